// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.DefaultVertexFormat, written from Astral's callers for the test host.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
	/**
	 * Formats carry only a name, with no vertex elements.
	 */
	public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
	public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP = new VertexFormat("position_color_tex_lightmap");
	public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");

	private DefaultVertexFormat() {}
}
