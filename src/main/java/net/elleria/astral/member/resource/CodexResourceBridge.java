package net.elleria.astral.member.resource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.elleria.astral.astral;
import net.elleria.astral.member.network.ResourceSnapshotPayload;

/** Compile-optional Codex integration: reads Codex's active world and generation profiles reflectively. */
public final class CodexResourceBridge {
	/**
	 * A single flag is shared by all three readers, so only the first failure of any kind is
	 * logged.
	 */
	private static boolean loggedFailure;

	private CodexResourceBridge() {}

	/** Outer empty = Codex is absent, not yet loaded or unreadable; inner empty = no resource world is open yet. */
	public static Optional<Optional<ResourceKey<Level>>> activeDimension() {
		if (!ModList.get().isLoaded("codex")) return Optional.empty();
		try {
			Class<?> active = Class.forName("net.elleria.codex.world.ActiveResourceWorld");
			// Until Codex finishes loading, the outer Optional stays empty and callers fall back
			// to Astral's configured world.
			if (!(Boolean) active.getMethod("isLoaded").invoke(null)) return Optional.empty();
			@SuppressWarnings("unchecked") ResourceKey<Level> key = (ResourceKey<Level>) active.getMethod("get").invoke(null);
			return Optional.of(Optional.ofNullable(key));
		} catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
			if (!loggedFailure) { astral.LOGGER.warn("Unable to read Codex's active resource world", failure); loggedFailure = true; }
			return Optional.empty();
		}
	}

	/**
	 * Never throws and always returns at least one row. Any failure becomes one explanatory line.
	 */
	public static List<ResourceSnapshotPayload.Row> describe(ResourceKey<Level> dimension) {
		if (!ModList.get().isLoaded("codex")) return List.of(ResourceSnapshotPayload.Row.text("Boost/drop information unavailable: Codex is not installed."));
		try {
			ModConfigSpec config = (ModConfigSpec) Class.forName("net.elleria.codex.world.config.NewGenConfig").getField("SPEC").get(null);
			// Profiles are not read until Codex's config has loaded.
			if (!config.isLoaded()) return List.of(ResourceSnapshotPayload.Row.text("Boost/drop information unavailable: Codex is still loading."));
			Object profile = Class.forName("net.elleria.codex.world.GenProfiles")
					.getMethod("forDimension", ResourceKey.class).invoke(null, dimension);
			return describeProfile(profile);
		} catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
			if (!loggedFailure) { astral.LOGGER.warn("Unable to read Codex resource profiles", failure); loggedFailure = true; }
			return List.of(ResourceSnapshotPayload.Row.text("Boost/drop information unavailable: incompatible Codex integration."));
		}
	}

	/**
	 * A null profile still yields both section headers, each followed by its "No ..." line. The
	 * result may exceed PAGE_SIZE, so callers must page it.
	 */
	static List<ResourceSnapshotPayload.Row> describeProfile(Object profile) throws ReflectiveOperationException {
		List<ResourceSnapshotPayload.Row> rows = new ArrayList<>();
		rows.add(ResourceSnapshotPayload.Row.text("EXTRA ORE GENERATION"));
		rows.add(ResourceSnapshotPayload.Row.text("Applies to newly generated chunks; extra veins, not a percentage boost."));
		List<?> ores = profile == null ? List.of() : (List<?>) read(profile, "ores");
		if (ores.isEmpty()) rows.add(ResourceSnapshotPayload.Row.text("No extra ore generation."));
		for (Object ore : ores) {
			ResourceLocation id = (ResourceLocation) read(ore, "blockId");
			OreConfiguration config = (OreConfiguration) read(ore, "configuration");
			// Example: "Iron Ore | +3 Veins | -1 Size | Y -64 to 32". A line over MAX_LINE makes
			// Row throw.
			rows.add(new ResourceSnapshotPayload.Row(icon(id), blockName(id) + " | " + signed(((Number) read(ore, "veinsPerChunk")).intValue())
					+ " Veins | " + signed(config.size) + " Size | Y " + read(ore, "minY") + " to " + read(ore, "maxY"), 0));
		}
		rows.add(ResourceSnapshotPayload.Row.blank());
		rows.add(ResourceSnapshotPayload.Row.text("CUSTOM DROPS"));
		rows.add(ResourceSnapshotPayload.Row.text("Applies immediately to future block breaks and mob deaths."));
		List<?> drops = profile == null ? List.of() : (List<?>) read(profile, "drops");
		if (drops.isEmpty()) rows.add(ResourceSnapshotPayload.Row.text("No custom drops."));
		for (Object rule : drops) {
			ResourceLocation id = (ResourceLocation) read(rule, "sourceId");
			// Any source type other than "BLOCK" is treated as an entity id.
			boolean block = read(rule, "sourceType").toString().equals("BLOCK");
			String name = block ? blockName(id) : BuiltInRegistries.ENTITY_TYPE.getOptional(id)
					.map(type -> type.getDescription().getString()).orElse(id.toString());
			// An entity is shown by its spawn egg, e.g. minecraft:zombie uses
			// minecraft:zombie_spawn_egg. The icon is empty when no such item exists.
			rows.add(new ResourceSnapshotPayload.Row(block ? icon(id) : icon(id.withSuffix("_spawn_egg")),
					name + " | " + (read(rule, "mode").toString().equals("ADD") ? "Adds to normal drops" : "Replaces normal drops"), 0));
			List<?> entries = (List<?>) read(rule, "drops");
			if (entries.isEmpty()) rows.add(new ResourceSnapshotPayload.Row("", "No items configured.", 1));
			for (Object entry : entries) {
				ResourceLocation item = (ResourceLocation) read(entry, "itemId");
				String itemName = BuiltInRegistries.ITEM.getOptional(item).map(i -> i.getDescription().getString()).orElse(item.toString());
				int min = ((Number) read(entry, "minCount")).intValue(), max = ((Number) read(entry, "maxCount")).intValue();
				// Example: min 1, max 3, chance 0.25 gives "+1-3 Items | 25.00% Chance".
				// Locale.ROOT keeps the decimal point fixed.
				rows.add(new ResourceSnapshotPayload.Row(icon(item), itemName + " | +" + (min == max ? min : min + "-" + max)
						+ " Items | " + String.format(Locale.ROOT, "%.2f%%", ((Number) read(entry, "chance")).doubleValue() * 100) + " Chance", 1));
			}
		}
		return List.copyOf(rows);
	}

	private static Object read(Object value, String accessor) throws ReflectiveOperationException {
		Method method = value.getClass().getMethod(accessor);
		// getMethod finds only public accessors. Calling one still needs access when its declaring
		// class is not public.
		if (!method.canAccess(value) && !method.trySetAccessible()) throw new IllegalAccessException(accessor);
		return method.invoke(value);
	}
	private static String blockName(ResourceLocation id) { return BuiltInRegistries.BLOCK.getOptional(id).map(b -> b.getName().getString()).orElse(id.toString()); }
	private static String icon(ResourceLocation id) { return BuiltInRegistries.ITEM.containsKey(id) ? id.toString() : ""; }
	/**
	 * Zero is shown as "+0".
	 */
	private static String signed(int value) { return value < 0 ? String.valueOf(value) : "+" + value; }
}
