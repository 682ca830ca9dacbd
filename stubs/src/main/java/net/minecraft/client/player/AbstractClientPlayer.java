// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.AbstractClientPlayer, written from Astral's callers for the test host.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
	public final ClientLevel clientLevel;

	public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
		this.clientLevel = level;
	}

	/**
	 * Minecraft's reads the connection's player info, or a default skin.
	 */
	public PlayerSkin getSkin() {
		return Minecraft.getInstance().getSkinManager().getInsecureSkin(getGameProfile());
	}
}
