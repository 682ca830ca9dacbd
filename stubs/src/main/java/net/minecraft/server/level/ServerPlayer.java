// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer, written from Astral's callers for the test host.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
		this.gameMode = new ServerPlayerGameMode(this);
		BlockPos spawn = level.getSharedSpawnPos();
		moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	public boolean setGameMode(GameType type) {
		if (!gameMode.changeGameModeForPlayer(type)) return false;
		applyGameType(type);
		return true;
	}

	public void setPermissionLevel(int level) {
		this.permissionLevel = Math.max(0, Math.min(4, level));
	}

	public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
		ServerLevel from = serverLevel();
		stopRiding();
		if (isSleeping()) stopSleeping();
		setLevel(newLevel);
		moveTo(x, y, z, yRot, xRot);
		if (from != newLevel) {
			NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), newLevel.dimension()));
		}
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(server, serverLevel(), position(), permissionLevel, getGameProfile().getName(), this);
	}

	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Minecraft sends a sound packet to this player's client; this stub plays the sound
		// locally only when the local client's player has this UUID, and otherwise just logs it.
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.player != null && minecraft.player.getUUID().equals(getUUID())) {
			minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, getX(), getY(), getZ()));
			return;
		}
		HostLog.println("[sound " + getGameProfile().getName() + "] " + sound.getLocation());
	}

	@Override
	public void tick() {
		// Only closes a menu that is no longer valid, where Minecraft's player tick does much
		// more.
		if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
			closeContainer();
		}
	}

	@Override
	protected void onDied() {
		closeContainer();
		server.getPlayerList().broadcastSystemMessage(Component.literal(getGameProfile().getName() + " died"), false);
		// Respawn happens at once in the overworld, while Minecraft waits for the client to ask
		// for it.
		respawn();
	}

	public void respawn() {
		ServerLevel overworld = server.overworld();
		BlockPos spawn = overworld.getSharedSpawnPos();
		setLevel(overworld);
		moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
		dead = false;
		setHealth(getMaxHealth());
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
	}
}
