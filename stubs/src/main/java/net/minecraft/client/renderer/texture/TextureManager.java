// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.TextureManager, written from Astral's callers for the test host.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
	private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

	public void register(ResourceLocation id, AbstractTexture texture) {
		AbstractTexture previous = textures.put(id, texture);
		if (previous != null && previous != texture) {
			previous.close();
		}
	}

	/**
	 * Gives null for unknown ids; Minecraft's loads the texture from resources instead.
	 */
	public AbstractTexture getTexture(ResourceLocation id) {
		return textures.get(id);
	}

	public void release(ResourceLocation id) {
		AbstractTexture texture = textures.remove(id);
		if (texture != null) {
			texture.close();
		}
	}
}
