// Stand-in for Minecraft's RandomSource: a seedable random number source (written from the mod's calls).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Seeded(new Random().nextLong()); }
    static RandomSource create(long seed) { return new Seeded(seed); }

    /** 0 (inclusive) to bound (exclusive); bound must be positive. */
    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();

    /** A java.util.Random. */
    final class Seeded implements RandomSource {
        private final Random random;
        public Seeded(long seed) { random = new Random(seed); }
        public int nextInt(int bound) { return random.nextInt(bound); }
        public long nextLong() { return random.nextLong(); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
    }
}
