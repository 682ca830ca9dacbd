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
	public static final SoundEvent CHEST_OPEN = register("block.chest.open");
	public static final SoundEvent CHEST_CLOSE = register("block.chest.close");
	public static final SoundEvent CHEST_LOCKED = register("block.chest.locked");
	public static final SoundEvent UI_BUTTON_CLICK = register("ui.button.click");
	public static final SoundEvent UI_TOAST_IN = register("ui.toast.in");
	public static final SoundEvent UI_TOAST_OUT = register("ui.toast.out");
	public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
	public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
	public static final SoundEvent NOTE_BLOCK_PLING = register("block.note_block.pling");
	public static final SoundEvent ANVIL_USE = register("block.anvil.use");
	public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");

	private static SoundEvent register(String path) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
