// Stand-in for the Codex mod's net.elleria.codex.world.GenProfiles, written from Astral's callers for the test host.
package net.elleria.codex.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.elleria.codex.world.config.NewGenConfig;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public final class GenProfiles {
	public enum SourceType { BLOCK, ENTITY }

	public enum DropMode { ADD, REPLACE }

	public record OreRule(ResourceLocation blockId, OreConfiguration configuration, int veinsPerChunk, int minY, int maxY) {}

	public record DropEntry(ResourceLocation itemId, int minCount, int maxCount, double chance) {}

	public record DropRule(SourceType sourceType, ResourceLocation sourceId, DropMode mode, List<DropEntry> drops) {}

	public record Profile(ResourceLocation dimension, List<OreRule> ores, List<DropRule> drops) {}

	private GenProfiles() {}

	@Nullable
	public static Profile forDimension(ResourceKey<Level> dimension) {
		String id = dimension.location().toString();
		List<OreRule> ores = new ArrayList<>();
		for (String entry : NewGenConfig.ORES.get()) {
			if (!NewGenConfig.validOre(entry)) continue;
			String[] p = entry.split("\\|", -1);
			if (!p[0].equals(id)) continue;
			ores.add(new OreRule(ResourceLocation.parse(p[1]), new OreConfiguration(List.of(), Integer.parseInt(p[2])),
					Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5])));
		}
		Map<String, List<DropEntry>> grouped = new LinkedHashMap<>();
		for (String entry : NewGenConfig.DROPS.get()) {
			if (!NewGenConfig.validDrop(entry)) continue;
			String[] p = entry.split("\\|", -1);
			if (!p[0].equals(id)) continue;
			grouped.computeIfAbsent(p[1] + "|" + p[2] + "|" + p[3], k -> new ArrayList<>()).add(new DropEntry(
					ResourceLocation.parse(p[4]), Integer.parseInt(p[5]), Integer.parseInt(p[6]), Double.parseDouble(p[7])));
		}
		List<DropRule> drops = new ArrayList<>();
		for (Map.Entry<String, List<DropEntry>> rule : grouped.entrySet()) {
			String[] key = rule.getKey().split("\\|");
			drops.add(new DropRule(SourceType.valueOf(key[0]), ResourceLocation.parse(key[1]), DropMode.valueOf(key[2]),
					List.copyOf(rule.getValue())));
		}
		if (ores.isEmpty() && drops.isEmpty()) return null;
		return new Profile(dimension.location(), List.copyOf(ores), List.copyOf(drops));
	}
}
