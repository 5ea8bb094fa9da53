// Stand-in for Minecraft's Random (yarn util.math.random.Random): a seeded random source.
package net.minecraft;

public interface class_5819 {
	int method_43048(int bound);

	int method_43054();

	long method_43055();

	float method_43057();

	double method_43058();

	boolean method_43056();

	static class_5819 method_43049(long seed) {
		// Unlike Minecraft's seeded random, this one never throws when it is used from several
		// threads.
		java.util.Random r = new java.util.Random(seed);
		return new class_5819() {
			public int method_43048(int bound) { return r.nextInt(bound); }
			public int method_43054() { return r.nextInt(); }
			public long method_43055() { return r.nextLong(); }
			public float method_43057() { return r.nextFloat(); }
			public double method_43058() { return r.nextDouble(); }
			public boolean method_43056() { return r.nextBoolean(); }
		};
	}

	static class_5819 method_43047() {
		return method_43049(System.nanoTime());
	}
}
