// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.LocalPlayer, written from Astral's callers for the test host.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** This client's player. It mirrors the integrated server's player: same profile and UUID,
 *  position and rotation copied on every client tick and frame, and the same inventory. */
public class LocalPlayer extends AbstractClientPlayer {
    private final Player mirror;

    public LocalPlayer(ClientLevel level, Player mirror) {
        super(level, mirror.getGameProfile());
        this.mirror = mirror;
        hostSync();
    }

    /** Host: the server player this one mirrors. */
    public Player hostMirror() {
        return mirror;
    }

    /** Host: copy position, rotation and sneaking from the server player. */
    public void hostSync() {
        setPos(mirror.getX(), mirror.getY(), mirror.getZ());
        setYRot(mirror.getYRot());
        setXRot(mirror.getXRot());
        setShiftKeyDown(mirror.isShiftKeyDown());
    }

    @Override
    public Inventory getInventory() {
        return mirror.getInventory();
    }
}
