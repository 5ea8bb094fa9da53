// Stand-in for DataFixerUpper's Products (com.mojang.datafixers.Products): the 1- to 6-value groups that apply a constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Products {
	/**
	 * Unlike DataFixerUpper's P1 to P6, these stub classes have no accessors for their values and
	 * no and() to extend a group, so a group here can only come from Kind1.group.
	 */
	final class P1<F extends K1, T1> {
		private final App<F, T1> t1;

		public P1(App<F, T1> t1) {
			this.t1 = t1;
		}

		public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
			return instance.map(function, t1);
		}
	}

	final class P2<F extends K1, T1, T2> {
		private final App<F, T1> t1;
		private final App<F, T2> t2;

		public P2(App<F, T1> t1, App<F, T2> t2) {
			this.t1 = t1;
			this.t2 = t2;
		}

		public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> function) {
			return instance.apply2(function, t1, t2);
		}
	}

	final class P3<F extends K1, T1, T2, T3> {
		private final App<F, T1> t1;
		private final App<F, T2> t2;
		private final App<F, T3> t3;

		public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
		}

		public <R> App<F, R> apply(Applicative<F, ?> instance, Function3<T1, T2, T3, R> function) {
			return instance.apply3(function, t1, t2, t3);
		}
	}

	final class P4<F extends K1, T1, T2, T3, T4> {
		private final App<F, T1> t1;
		private final App<F, T2> t2;
		private final App<F, T3> t3;
		private final App<F, T4> t4;

		public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
			this.t4 = t4;
		}

		public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> function) {
			return instance.apply4(function, t1, t2, t3, t4);
		}
	}

	final class P5<F extends K1, T1, T2, T3, T4, T5> {
		private final App<F, T1> t1;
		private final App<F, T2> t2;
		private final App<F, T3> t3;
		private final App<F, T4> t4;
		private final App<F, T5> t5;

		public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
			this.t4 = t4;
			this.t5 = t5;
		}

		public <R> App<F, R> apply(Applicative<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> function) {
			return instance.apply5(function, t1, t2, t3, t4, t5);
		}
	}

	final class P6<F extends K1, T1, T2, T3, T4, T5, T6> {
		private final App<F, T1> t1;
		private final App<F, T2> t2;
		private final App<F, T3> t3;
		private final App<F, T4> t4;
		private final App<F, T5> t5;
		private final App<F, T6> t6;

		public P6(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
			this.t4 = t4;
			this.t5 = t5;
			this.t6 = t6;
		}

		public <R> App<F, R> apply(Applicative<F, ?> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
			return instance.apply6(function, t1, t2, t3, t4, t5, t6);
		}
	}
}
