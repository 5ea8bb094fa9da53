// Stand-in for DataFixerUpper's Applicative (com.mojang.datafixers.kinds.Applicative): map and apply2..apply6 over boxed values.
package com.mojang.datafixers.kinds;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * DataFixerUpper derives apply2 to apply6 from point and ap; this stub lacks both and leaves them
 * abstract.
 */
public interface Applicative<F extends K1, Mu extends Applicative.Mu> extends Kind1<F, Mu> {
	<T, R> App<F, R> map(Function<? super T, ? extends R> func, App<F, T> ts);

	<A, B, R> App<F, R> apply2(BiFunction<A, B, R> f, App<F, A> fa, App<F, B> fb);

	<T1, T2, T3, R> App<F, R> apply3(Function3<T1, T2, T3, R> f, App<F, T1> t1, App<F, T2> t2, App<F, T3> t3);

	<T1, T2, T3, T4, R> App<F, R> apply4(Function4<T1, T2, T3, T4, R> f, App<F, T1> t1, App<F, T2> t2, App<F, T3> t3,
			App<F, T4> t4);

	<T1, T2, T3, T4, T5, R> App<F, R> apply5(Function5<T1, T2, T3, T4, T5, R> f, App<F, T1> t1, App<F, T2> t2,
			App<F, T3> t3, App<F, T4> t4, App<F, T5> t5);

	<T1, T2, T3, T4, T5, T6, R> App<F, R> apply6(Function6<T1, T2, T3, T4, T5, T6, R> f, App<F, T1> t1, App<F, T2> t2,
			App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6);

	interface Mu extends Kind1.Mu {
	}
}
