// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.PlayerSkin, written from Astral's callers for the test host.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, boolean secure) {
}
