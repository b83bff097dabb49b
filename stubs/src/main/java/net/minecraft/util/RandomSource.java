// Stand-in for Minecraft's RandomSource (not the real class): only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

/**
 * A class wrapping java.util.Random, while the game's RandomSource is an interface.
 */
public class RandomSource {
    private final Random random;

    protected RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource m_216327_() {
        return new RandomSource(System.nanoTime());
    }

    public static RandomSource m_216335_(long seed) {
        return new RandomSource(seed);
    }

    public boolean m_188499_() {
        return random.nextBoolean();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public long m_188505_() {
        return random.nextLong();
    }

    public double m_188583_() {
        return random.nextGaussian();
    }
}
