// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or an error message (written from the mod's calls).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Neither case carries a Lifecycle in this stub, whereas DataFixerUpper's Success and Error
 * records also hold one, so nothing here can query or merge lifecycles.
 */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R value) { return new Success<>(value); }
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message, Optional.empty()); }
    static <R> DataResult<R> error(Supplier<String> message, R partial) { return new Error<>(message, Optional.ofNullable(partial)); }

    Optional<R> result();
    Optional<Error<R>> error();
    <U> DataResult<U> map(Function<? super R, ? extends U> f);
    <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f);

    default boolean isSuccess() { return this instanceof Success; }
    default R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Success<R> s) return s.value();
        throw exception.apply(((Error<R>) this).message());
    }
    default DataResult<R> ifSuccess(Consumer<? super R> action) { result().ifPresent(action); return this; }
    default DataResult<R> ifError(Consumer<? super Error<R>> action) { error().ifPresent(action); return this; }
    default DataResult<R> mapError(Function<String, String> f) {
        return this instanceof Error<R> e ? new Error<>(() -> f.apply(e.message()), e.partialValue()) : this;
    }

    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() { return Optional.ofNullable(value); }
        public Optional<Error<R>> error() { return Optional.empty(); }
        public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return new Success<>(f.apply(value)); }
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) { return f.apply(value); }
        @Override public String toString() { return "DataResult.Success[" + value + "]"; }
    }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        public Optional<R> result() { return Optional.empty(); }
        public Optional<Error<R>> error() { return Optional.of(this); }
        public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return new Error<>(messageSupplier, partialValue.map(f)); }
        public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) {
            if (partialValue.isEmpty()) return new Error<>(messageSupplier, Optional.empty());
            DataResult<U> next = f.apply(partialValue.get());
            return next instanceof Error<U> e ? new Error<>(() -> message() + "; " + e.message(), e.partialValue())
                    : new Error<>(messageSupplier, next.result());
        }
        @Override public String toString() { return "DataResult.Error[" + message() + "]"; }
    }
}
