// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.PlayerList, written from Astral's callers for the test host.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final List<ServerPlayer> view = Collections.unmodifiableList(players);

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public List<ServerPlayer> getPlayers() {
		return view;
	}

	public int getPlayerCount() {
		return players.size();
	}

	@Nullable
	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer player : players) {
			if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	@Nullable
	public ServerPlayer getPlayer(UUID uuid) {
		for (ServerPlayer player : players) {
			if (player.getUUID().equals(uuid)) return player;
		}
		return null;
	}

	public static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public ServerPlayer join(String name, int opLevel) {
		ServerPlayer online = getPlayerByName(name);
		if (online != null) return online;
		UUID uuid = offlineUuid(name);
		CompoundTag saved = readPlayerData(uuid);
		ServerLevel level = server.overworld();
		if (saved != null) {
			ResourceLocation dimension = ResourceLocation.tryParse(saved.getString("Dimension"));
			ServerLevel savedLevel = dimension == null ? null
				: server.getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
			if (savedLevel != null) level = savedLevel;
		}
		ServerPlayer player = new ServerPlayer(server, level, new GameProfile(uuid, name));
		if (saved != null) loadPlayerData(player, saved);
		player.setPermissionLevel(opLevel);
		players.add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	public void leave(ServerPlayer player) {
		if (!players.contains(player)) return;
		player.closeContainer();
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		savePlayerData(player);
		players.remove(player);
		player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}

	public void saveAll() {
		for (ServerPlayer player : players) savePlayerData(player);
	}

	private Path playerDataFile(UUID uuid) {
		return server.getWorldPath().resolve("playerdata").resolve(uuid + ".dat");
	}

	@Nullable
	private CompoundTag readPlayerData(UUID uuid) {
		Path file = playerDataFile(uuid);
		if (!Files.exists(file)) return null;
		try {
			return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read player data " + file, e);
		}
	}

	private void savePlayerData(ServerPlayer player) {
		if (player.isRemoved()) return;
		HolderLookup.Provider registries = server.registryAccess();
		CompoundTag tag = new CompoundTag();
		tag.putString("Dimension", player.serverLevel().dimension().location().toString());
		tag.putDouble("X", player.getX());
		tag.putDouble("Y", player.getY());
		tag.putDouble("Z", player.getZ());
		tag.putFloat("YRot", player.getYRot());
		tag.putFloat("XRot", player.getXRot());
		tag.putFloat("Health", player.getHealth());
		tag.putInt("GameType", player.gameMode.getGameModeForPlayer().getId());
		Inventory inventory = player.getInventory();
		tag.putInt("SelectedItemSlot", inventory.selected);
		ListTag items = new ListTag();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (stack.isEmpty()) continue;
			CompoundTag entry = new CompoundTag();
			entry.putInt("Slot", slot);
			entry.put("Item", stack.save(registries));
			items.add(entry);
		}
		tag.put("Inventory", items);
		Path file = playerDataFile(player.getUUID());
		try {
			Files.createDirectories(file.getParent());
			NbtIo.writeCompressed(tag, file);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not save player data " + file, e);
		}
	}

	private void loadPlayerData(ServerPlayer player, CompoundTag tag) {
		HolderLookup.Provider registries = server.registryAccess();
		player.moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
		if (tag.contains("Health")) {
			float health = tag.getFloat("Health");
			player.setHealth(health > 0.0F ? health : player.getMaxHealth());
		}
		player.setGameMode(GameType.byId(tag.getInt("GameType")));
		Inventory inventory = player.getInventory();
		inventory.selected = Math.max(0, Math.min(Inventory.SELECTION_SIZE - 1, tag.getInt("SelectedItemSlot")));
		for (Tag raw : tag.getList("Inventory", Tag.TAG_COMPOUND)) {
			CompoundTag entry = (CompoundTag) raw;
			ItemStack.parse(registries, entry.getCompound("Item"))
				.ifPresent(stack -> inventory.setItem(entry.getInt("Slot"), stack));
		}
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		for (ServerPlayer player : List.copyOf(players)) {
			if (overlay) player.displayClientMessage(message, true);
			else player.sendSystemMessage(message);
		}
	}

	@Override
	public String toString() {
		return "PlayerList" + players.stream().map(p -> p.getGameProfile().getName().toLowerCase(Locale.ROOT)).toList();
	}
}
