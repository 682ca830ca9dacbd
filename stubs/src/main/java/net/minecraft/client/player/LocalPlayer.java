// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.LocalPlayer, written from Astral's callers for the test host.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends AbstractClientPlayer {
	private final Player mirror;

	public LocalPlayer(ClientLevel level, Player mirror) {
		super(level, mirror.getGameProfile());
		this.mirror = mirror;
		hostSync();
	}

	public void hostSync() {
		setPos(mirror.getX(), mirror.getY(), mirror.getZ());
		setYRot(mirror.getYRot());
		setXRot(mirror.getXRot());
		setShiftKeyDown(mirror.isShiftKeyDown());
	}

	/**
	 * Returns the mirrored player's inventory, not one owned by this player.
	 */
	@Override
	public Inventory getInventory() {
		return mirror.getInventory();
	}
}
