// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionResult, written from Astral's callers for the test host.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	SUCCESS_NO_ITEM_USED,
	CONSUME,
	CONSUME_PARTIAL,
	PASS,
	FAIL;

}
