// Stand-in for DataFixerUpper's Codec: encodes and decodes values through a DynamicOps (written from the mod's calls).
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** Implementations give {@code parse} and {@code encodeStart}; every other member is built on those two. */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) { return DataResult.success(ops.createBoolean(input)); }
    };
    Codec<Integer> INT = numeric(Number::intValue);
    Codec<Long> LONG = numeric(Number::longValue);
    Codec<Float> FLOAT = numeric(Number::floatValue);

    private static <N extends Number> Codec<N> numeric(Function<Number, N> convert) {
        return new Codec<>() {
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(convert); }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) { return DataResult.success(ops.createNumeric(input)); }
        };
    }
    private static <N extends Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        return codec.validate(n -> n.compareTo(min) >= 0 && n.compareTo(max) <= 0 ? DataResult.success(n)
                : DataResult.error(() -> "Value " + n + " outside of range [" + min + ":" + max + "]", n));
    }
    static Codec<Integer> intRange(int min, int max) { return range(INT, min, max); }
    static Codec<Float> floatRange(float min, float max) { return range(FLOAT, min, max); }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<>() {
            public <T> DataResult<List<E>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<E> out = new ArrayList<>(); List<String> errors = new ArrayList<>();
                    stream.forEach(t -> element.parse(ops, t).ifSuccess(out::add).ifError(e -> { errors.add(e.message()); e.partialValue().ifPresent(out::add); }));
                    List<E> list = Collections.unmodifiableList(out);
                    return errors.isEmpty() ? DataResult.success(list) : DataResult.error(() -> String.join("; ", errors), list);
                });
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<E> input) {
                List<T> out = new ArrayList<>(); List<String> errors = new ArrayList<>();
                for (E e : input) element.encodeStart(ops, e).ifSuccess(out::add).ifError(err -> errors.add(err.message()));
                T list = ops.createList(out.stream());
                return errors.isEmpty() ? DataResult.success(list) : DataResult.error(() -> String.join("; ", errors), list);
            }
        };
    }
    default Codec<List<A>> listOf() { return list(this); }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> out = new LinkedHashMap<>(); List<String> errors = new ArrayList<>();
                    map.forEach((k, v) -> {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(k));
                        DataResult<V> value = valueCodec.parse(ops, v);
                        if (key.isSuccess() && value.isSuccess()) out.put(key.getOrThrow(), value.getOrThrow());
                        key.ifError(e -> errors.add(e.message())); value.ifError(e -> errors.add(e.message()));
                    });
                    Map<K, V> result = Collections.unmodifiableMap(out);
                    return errors.isEmpty() ? DataResult.success(result) : DataResult.error(() -> String.join("; ", errors), result);
                });
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>(); List<String> errors = new ArrayList<>();
                input.forEach((k, v) -> {
                    DataResult<String> key = keyCodec.encodeStart(ops, k).flatMap(ops::getStringValue);
                    DataResult<T> value = valueCodec.encodeStart(ops, v);
                    if (key.isSuccess() && value.isSuccess()) out.put(key.getOrThrow(), value.getOrThrow());
                    key.ifError(e -> errors.add(e.message())); value.ifError(e -> errors.add(e.message()));
                });
                T map = ops.createMap(out);
                return errors.isEmpty() ? DataResult.success(map) : DataResult.error(() -> String.join("; ", errors), map);
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
                DataResult<F> a = first.parse(ops, input);
                if (a.isSuccess()) return a.map(Either::left);
                DataResult<S> b = second.parse(ops, input);
                if (b.isSuccess()) return b.map(Either::right);
                return DataResult.error(() -> "Failed to parse either. First: " + a.error().get().message() + "; Second: " + b.error().get().message());
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> input) {
                return input.map(l -> first.encodeStart(ops, l), r -> second.encodeStart(ops, r));
            }
        };
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) { return from.apply(input).flatMap(a -> self.encodeStart(ops, a)); }
        };
    }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }
    default Codec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in " + input.keySet()) : self.parse(ops, value);
            }
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, input).map(t -> { out.put(name, t); return out; });
            }
        };
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of);
            }
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                return input.isEmpty() ? DataResult.success(out) : self.encodeStart(ops, input.get()).map(t -> { out.put(name, t); return out; });
            }
        };
    }
    /** A missing field reads as the default; a value equal to the default is left out when writing. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /** This codec reads and writes the type key; the value's own fields sit beside it in the same map. */
    default <V> MapCodec<V> dispatchMap(String typeKey, Function<? super V, ? extends A> type, Function<? super A, ? extends MapCodec<? extends V>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<V> decode(DynamicOps<T> ops, Map<String, T> input) {
                T key = input.get(typeKey);
                if (key == null) return DataResult.error(() -> "No key " + typeKey + " in " + input.keySet());
                return self.parse(ops, key).flatMap(k -> {
                    MapCodec<? extends V> c = codec.apply(k);
                    if (c == null) return DataResult.error(() -> "Unknown " + typeKey + ": " + k);
                    // Here the type key is removed before the inner map codec reads the rest;
                    // DataFixerUpper's own dispatch hands the inner codec the whole map, type key
                    // included.
                    Map<String, T> rest = new LinkedHashMap<>(input); rest.remove(typeKey);
                    return c.decode(ops, rest).map(v -> (V) v);
                });
            }
            @SuppressWarnings("unchecked")
            public <T> DataResult<Map<String, T>> encode(V input, DynamicOps<T> ops, Map<String, T> out) {
                A k = type.apply(input);
                MapCodec<V> c = (MapCodec<V>) codec.apply(k);
                if (c == null) return DataResult.error(() -> "Unknown " + typeKey + ": " + k);
                return self.encodeStart(ops, k).flatMap(t -> { out.put(typeKey, t); return c.encode(input, ops, out); });
            }
        };
    }
    default <V> Codec<V> dispatch(String typeKey, Function<? super V, ? extends A> type, Function<? super A, ? extends MapCodec<? extends V>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }
    default <V> Codec<V> dispatch(Function<? super V, ? extends A> type, Function<? super A, ? extends MapCodec<? extends V>> codec) {
        return dispatch("type", type, codec);
    }
}
