// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayerGameMode, written from Astral's callers for the test host.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	private GameType gameModeForPlayer = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public boolean changeGameModeForPlayer(GameType type) {
		if (type == gameModeForPlayer) return false;
		gameModeForPlayer = type;
		return true;
	}

	public boolean isCreative() {
		return gameModeForPlayer.isCreative();
	}

	public boolean isSurvival() {
		return gameModeForPlayer.isSurvival();
	}
}
