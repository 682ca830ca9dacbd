// Stand-in for Minecraft 1.21.1's net.minecraft.sounds.SoundEvents, written from Astral's callers for the test host.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	private SoundEvents() {
	}

	public static final SoundEvent COPPER_BREAK = register("block.copper.break");
	public static final SoundEvent COPPER_PLACE = register("block.copper.place");
	public static final SoundEvent COPPER_STEP = register("block.copper.step");
	public static final SoundEvent UI_BUTTON_CLICK = register("ui.button.click");

	private static SoundEvent register(String path) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
