// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.material.MapColor, written from Astral's callers for the test host.
package net.minecraft.world.level.material;

public final class MapColor {
	private static final MapColor[] BY_ID = new MapColor[64];

	public static final MapColor NONE = new MapColor(0, 0);
	public static final MapColor GRASS = new MapColor(1, 0x7FB238);
	public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
	public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
	public static final MapColor DIRT = new MapColor(10, 0x976D4D);
	public static final MapColor STONE = new MapColor(11, 0x707070);
	public static final MapColor WOOD = new MapColor(13, 0x8F7748);
	public static final MapColor GOLD = new MapColor(30, 0xFAEE4D);
	public static final MapColor NETHER = new MapColor(35, 0x700200);

	public final int id;
	public final int col;

	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
		BY_ID[id] = this;
	}

	public static MapColor byId(int id) {
		// Out-of-range ids give NONE here; Minecraft's byId rejects them with an exception.
		MapColor color = id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
		return color == null ? NONE : color;
	}

	public int calculateRGBColor(Brightness brightness) {
		if (this == NONE) return 0;
		int m = brightness.modifier;
		int r = (col >> 16 & 0xFF) * m / 255;
		int g = (col >> 8 & 0xFF) * m / 255;
		int b = (col & 0xFF) * m / 255;
		return 0xFF000000 | b << 16 | g << 8 | r;
	}

	public enum Brightness {
		LOW(0, 180),
		NORMAL(1, 220),
		HIGH(2, 255),
		LOWEST(3, 135);

		public final int id;
		public final int modifier;

		Brightness(int id, int modifier) {
			this.id = id;
			this.modifier = modifier;
		}
	}
}
