// Stand-in for the Codex mod's net.elleria.codex.world.config.NewGenConfig, written from Astral's callers for the test host.
package net.elleria.codex.world.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class NewGenConfig {
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	public static final ModConfigSpec.ConfigValue<List<? extends String>> ORES;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> DROPS;

	static {
		BUILDER.push("generation");
		ORES = BUILDER
				.comment("Extra ore veins in newly generated chunks of a resource world, one rule per entry:",
						"dimension|block|veinSize|veinsPerChunk|minY|maxY")
				.defineListAllowEmpty("ores", List.of(),
						() -> "minecraft:overworld|minecraft:coal_ore|17|20|0|128", NewGenConfig::validOre);
		DROPS = BUILDER
				.comment("Custom drops in a resource world, one item per entry; entries with the same dimension,",
						"source and mode form one rule: dimension|BLOCK or ENTITY|source|ADD or REPLACE|item|min|max|chance")
				.defineListAllowEmpty("drops", List.of(),
						() -> "minecraft:overworld|BLOCK|minecraft:stone|ADD|minecraft:coal|1|1|0.05", NewGenConfig::validDrop);
		BUILDER.pop();
	}

	public static final ModConfigSpec SPEC = BUILDER.build();

	private NewGenConfig() {}

	public static boolean validOre(Object entry) {
		if (!(entry instanceof String text)) return false;
		String[] p = text.split("\\|", -1);
		if (p.length != 6 || !id(p[0]) || !id(p[1])) return false;
		try {
			int size = Integer.parseInt(p[2]), veins = Integer.parseInt(p[3]);
			int minY = Integer.parseInt(p[4]), maxY = Integer.parseInt(p[5]);
			return size >= 0 && size <= 64 && veins >= 0 && veins <= 256 && minY <= maxY;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean validDrop(Object entry) {
		if (!(entry instanceof String text)) return false;
		String[] p = text.split("\\|", -1);
		if (p.length != 8 || !id(p[0]) || !id(p[2]) || !id(p[4])) return false;
		if (!p[1].equals("BLOCK") && !p[1].equals("ENTITY")) return false;
		if (!p[3].equals("ADD") && !p[3].equals("REPLACE")) return false;
		try {
			int min = Integer.parseInt(p[5]), max = Integer.parseInt(p[6]);
			double chance = Double.parseDouble(p[7]);
			return min >= 0 && max >= min && chance >= 0 && chance <= 1;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean id(String text) {
		return text.matches("[a-z0-9_.-]+:[a-z0-9_./-]+");
	}
}
