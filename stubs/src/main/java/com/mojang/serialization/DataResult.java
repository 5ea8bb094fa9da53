// Stand-in for DataFixerUpper's DataResult (com.mojang.serialization.DataResult): a value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
	static <R> DataResult<R> success(R result) {
		return new Success<>(result);
	}

	static <R> DataResult<R> error(Supplier<String> message) {
		return new Error<>(message, Optional.empty());
	}

	static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
		return new Error<>(message, Optional.of(partialResult));
	}

	Optional<R> result();

	Optional<Error<R>> error();

	Optional<R> resultOrPartial(Consumer<String> onError);

	<T> DataResult<T> map(Function<? super R, ? extends T> function);

	<R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

	<E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E;

	default R getOrThrow() {
		return getOrThrow(IllegalStateException::new);
	}

	default boolean isSuccess() {
		return this instanceof Success;
	}

	default boolean isError() {
		return this instanceof Error;
	}

	/**
	 * Holds only the value, and Error below holds only the message and partial value; DFU's
	 * Success and Error records also carry a Lifecycle, which this stub keeps on neither.
	 */
	record Success<R>(R value) implements DataResult<R> {
		@Override
		public Optional<R> result() {
			return Optional.of(value);
		}

		@Override
		public Optional<Error<R>> error() {
			return Optional.empty();
		}

		@Override
		public Optional<R> resultOrPartial(Consumer<String> onError) {
			return Optional.of(value);
		}

		@Override
		public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
			return new Success<>(function.apply(value));
		}

		@Override
		public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
			return function.apply(value);
		}

		@Override
		public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) {
			return value;
		}

		@Override
		public String toString() {
			return "DataResult.Success[" + value + "]";
		}
	}

	record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
		public String message() {
			return messageSupplier.get();
		}

		@Override
		public Optional<R> result() {
			return Optional.empty();
		}

		@Override
		public Optional<Error<R>> error() {
			return Optional.of(this);
		}

		@Override
		public Optional<R> resultOrPartial(Consumer<String> onError) {
			onError.accept(message());
			return partialValue;
		}

		@Override
		public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
			return new Error<>(messageSupplier, partialValue.map(function));
		}

		@Override
		public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
			if (partialValue.isEmpty()) {
				return new Error<>(messageSupplier, Optional.empty());
			}
			DataResult<R2> second = function.apply(partialValue.get());
			if (second instanceof Error<R2> e) {
				return new Error<>(() -> message() + "; " + e.message(), e.partialValue());
			}
			return new Error<>(messageSupplier, second.result());
		}

		@Override
		public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
			throw exceptionSupplier.apply(message());
		}

		@Override
		public String toString() {
			return "DataResult.Error['" + message() + "'" + partialValue.map(p -> ": " + p).orElse("") + "]";
		}
	}
}
