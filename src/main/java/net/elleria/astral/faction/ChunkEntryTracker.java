/*
 * Remembers the last chunk key seen and reports true only when a different key arrives; clear
 * forgets it.
 */
package net.elleria.astral.faction;

public final class ChunkEntryTracker {
    private long lastChunk = Long.MIN_VALUE;

    public boolean entered(long chunk) {
        if (chunk == lastChunk) return false;
        lastChunk = chunk;
        return true;
    }

    public void clear() {
        lastChunk = Long.MIN_VALUE;
    }
}
