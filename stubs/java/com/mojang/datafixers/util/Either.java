// Stand-in for DataFixerUpper's Either: a value of one of two types (written from the mod's calls).
package com.mojang.datafixers.util;

import java.util.function.Function;

public final class Either<L, R> {
    private final L left; private final R right; private final boolean isLeft;
    private Either(L left, R right, boolean isLeft) { this.left = left; this.right = right; this.isLeft = isLeft; }
    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null, true); }
    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value, false); }
    public <C> C map(Function<? super L, ? extends C> l, Function<? super R, ? extends C> r) { return isLeft ? l.apply(left) : r.apply(right); }
    @Override public String toString() { return isLeft ? "Left[" + left + "]" : "Right[" + right + "]"; }
}
