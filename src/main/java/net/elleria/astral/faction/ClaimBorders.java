/*
 * Returns the sides of a claimed chunk whose neighbouring chunk is not in the same claim set; an
 * unclaimed chunk gets an empty set.
 */
package net.elleria.astral.faction;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.EnumSet;

import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;

public final class ClaimBorders {
    private ClaimBorders() {}

    public static EnumSet<Direction> exposedEdges(LongSet claims, int chunkX, int chunkZ) {
        EnumSet<Direction> result = EnumSet.noneOf(Direction.class);
        if (!claims.contains(ChunkPos.asLong(chunkX, chunkZ))) return result;
        // North is negative z. For chunk (2,5) with only (2,4) and (3,5) also claimed, the result
        // is SOUTH and WEST.
        if (!claims.contains(ChunkPos.asLong(chunkX, chunkZ - 1))) result.add(Direction.NORTH);
        if (!claims.contains(ChunkPos.asLong(chunkX, chunkZ + 1))) result.add(Direction.SOUTH);
        if (!claims.contains(ChunkPos.asLong(chunkX - 1, chunkZ))) result.add(Direction.WEST);
        if (!claims.contains(ChunkPos.asLong(chunkX + 1, chunkZ))) result.add(Direction.EAST);
        return result;
    }
}
