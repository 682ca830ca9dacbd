// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.LevelRenderer, written from Astral's callers for the test host.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelRenderer {
	public static int getLightColor(Level level, BlockPos pos) {
		int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
		// Block light is always 0 here, unlike Minecraft's light engine.
		int sky = pos.getY() >= surface ? 15 : 0;
		return LightTexture.pack(0, sky);
	}
}
