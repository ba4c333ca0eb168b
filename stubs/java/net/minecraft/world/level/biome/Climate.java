// Stand-in for Minecraft's Climate: climate values at a position, quantized as longs (written from the mod's calls).
package net.minecraft.world.level.biome;

import java.util.Random;

public final class Climate {
    private Climate() {}
    public static long quantizeCoord(float value) { return (long) (value * 10000.0F); }
    public static float unquantizeCoord(long value) { return value / 10000.0F; }

    public record TargetPoint(long temperature, long humidity) {}

    /** Temperature and humidity as smooth waves over the quart position, between -1 and 1, shifted by the seed. */
    public static final class Sampler {
        private final double tx, tz, hx, hz;

        public Sampler(long seed) {
            Random random = new Random(seed);
            tx = random.nextInt(100000); tz = random.nextInt(100000); hx = random.nextInt(100000); hz = random.nextInt(100000);
        }
        private static double wave(double x, double z) {
            return 0.6 * Math.sin(x / 70.0) * Math.cos(z / 90.0) + 0.4 * Math.sin((x + z) / 41.0);
        }
        public TargetPoint sample(int x, int y, int z) {
            return new TargetPoint(quantizeCoord((float) wave(x + tx, z + tz)), quantizeCoord((float) wave(z + hz, x + hx)));
        }
    }
}
