// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player, written from Astral's callers for the test host.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.HostLog;

public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	protected GameType gameType = GameType.SURVIVAL;
	protected int permissionLevel;
	private int containerCounter;

	protected Player(Level level, GameProfile gameProfile) {
		super(level);
		this.gameProfile = gameProfile;
		this.uuid = gameProfile.getId();
		this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		this.containerMenu = inventoryMenu;
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	@Override
	public Component getName() {
		return Component.literal(gameProfile.getName());
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public int getArmorValue() {
		int points = 0;
		for (ItemStack stack : inventory.armor) {
			points += net.minecraft.world.item.Items.armorPoints(stack.getItem());
		}
		return points;
	}

	@Override
	public ItemStack getMainHandItem() {
		return getInventory().getSelected();
	}

	@Override
	public ItemStack getOffhandItem() {
		return getInventory().offhand.get(0);
	}

	public boolean isSecondaryUseActive() {
		return isShiftKeyDown();
	}

	protected void applyGameType(GameType type) {
		this.gameType = type;
		abilities.instabuild = type == GameType.CREATIVE;
		abilities.mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
		abilities.invulnerable = abilities.mayfly;
		abilities.mayBuild = !type.isBlockPlacingRestricted();
		if (!abilities.mayfly) abilities.flying = false;
		if (type == GameType.SPECTATOR) abilities.flying = true;
	}

	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}

	public boolean hasInfiniteMaterials() {
		return abilities.instabuild;
	}

	public boolean hasPermissions(int level) {
		return permissionLevel >= level;
	}

	@Override
	public void sendSystemMessage(Component message) {
		HostLog.println("[chat " + gameProfile.getName() + "] " + message.getString());
	}

	public void displayClientMessage(Component message, boolean overlay) {
		HostLog.println("[" + (overlay ? "actionbar " : "chat ") + gameProfile.getName() + "] " + message.getString());
	}

	/**
	 * Minecraft's Player returns empty here and only ServerPlayer opens menus and sends packets;
	 * this stub opens it for any player and only logs.
	 */
	public OptionalInt openMenu(@Nullable MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		HostLog.println("[menu " + gameProfile.getName() + "] " + provider.getDisplayName().getString()
			+ " (" + menu.getClass().getSimpleName() + ")");
		return OptionalInt.of(menu.containerId);
	}

	public void closeContainer() {
		if (containerMenu == inventoryMenu) return;
		AbstractContainerMenu menu = containerMenu;
		containerMenu = inventoryMenu;
		menu.removed(this);
		HostLog.println("[menu " + gameProfile.getName() + "] closed (" + menu.getClass().getSimpleName() + ")");
	}

	@Nullable
	public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
		if (stack.isEmpty()) return null;
		ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
		if (!level().isClientSide()) level().addFreshEntity(entity);
		return entity;
	}
}
