// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.SkinManager, written from Astral's callers for the test host.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
	private static final ResourceLocation WIDE = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
	private static final ResourceLocation SLIM = ResourceLocation.withDefaultNamespace("textures/entity/player/slim/alex.png");

	public PlayerSkin getInsecureSkin(GameProfile profile) {
		// Never fetches the profile's skin, unlike Minecraft.
		boolean slim = (profile.getId().hashCode() & 1) == 1;
		return new PlayerSkin(slim ? SLIM : WIDE, false);
	}
}
