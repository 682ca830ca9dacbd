/*
 * Checks that a target chunk is at most three chunks from the centre on both axes, which makes a
 * 7-by-7 square.
 */
package net.elleria.astral.faction;

import net.minecraft.world.level.ChunkPos;

public final class ClaimRange {
    public static final int MAX_DISTANCE = 3;

    private ClaimRange() {
    }

    public static boolean contains(ChunkPos center, ChunkPos target) {
        return Math.abs(center.x - target.x) <= MAX_DISTANCE && Math.abs(center.z - target.z) <= MAX_DISTANCE;
    }
}
