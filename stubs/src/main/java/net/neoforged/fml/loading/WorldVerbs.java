// Stand-in host console: world interaction verbs (no NeoForge counterpart), written for the Astral test host.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.items.IItemHandler;

final class WorldVerbs {
	private WorldVerbs() {
	}

	static void setblock(Console console, String[] args) {
		Console.need(args, 5, "setblock <x> <y> <z> <block> [facing] [single|left|right]");
		ServerLevel level = console.server().overworld();
		BlockPos pos = pos(args, 1);
		ResourceLocation id = ResourceLocation.tryParse(args[4].toLowerCase(Locale.ROOT));
		if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
			throw new Console.UsageException("unknown block " + args[4], false);
		}
		BlockState state = BuiltInRegistries.BLOCK.get(id).defaultBlockState();
		if (state.hasProperty(ChestBlock.FACING) && args.length > 5) {
			state = state.setValue(ChestBlock.FACING, horizontal(args[5]));
		}
		if (state.hasProperty(ChestBlock.TYPE) && args.length > 6) {
			state = state.setValue(ChestBlock.TYPE, chestType(args[6]));
		}
		level.setBlock(pos, state, 3);
		HostLog.println("set " + at(pos) + " to " + level.getBlockState(pos));
	}

	static void place(Console console, String[] args) {
		Console.need(args, 7, "place <name> <x> <y> <z> chest <facing> [left|right]");
		ServerPlayer player = console.player(args[1]);
		BlockPos pos = pos(args, 2);
		if (!args[5].equals("chest")) {
			throw new Console.UsageException("place only places a chest");
		}
		ServerLevel level = player.serverLevel();
		BlockState previous = level.getBlockState(pos);
		if (!previous.isAir()) {
			HostLog.println("cannot place at " + at(pos) + ": " + previous + " is there");
			return;
		}
		// The half type, and so whether a partner chest is joined, comes only from the arguments,
		// whereas vanilla placement joins an adjacent single chest on its own unless the player
		// sneaks.
		ChestType type = args.length > 7 ? chestType(args[7]) : ChestType.SINGLE;
		BlockState placed = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, horizontal(args[6])).setValue(ChestBlock.TYPE, type);
		BlockPos partnerPos = null;
		BlockState partnerBefore = null;
		if (type != ChestType.SINGLE) {
			partnerPos = pos.relative(ChestBlock.getConnectedDirection(placed));
			partnerBefore = level.getBlockState(partnerPos);
			if (!partnerBefore.is(Blocks.CHEST) || partnerBefore.getValue(ChestBlock.TYPE) != ChestType.SINGLE
					|| partnerBefore.getValue(ChestBlock.FACING) != placed.getValue(ChestBlock.FACING)) {
				HostLog.println("cannot place a " + type.getSerializedName() + " chest half at " + at(pos)
						+ ": no single chest facing the same way at " + at(partnerPos));
				return;
			}
		}
		level.setBlock(pos, placed, 3);
		if (partnerPos != null) {
			level.setBlock(partnerPos, partnerBefore.setValue(ChestBlock.TYPE, type.getOpposite()), 3);
		}
		BlockEvent.EntityPlaceEvent event = NeoForge.EVENT_BUS.post(
				new BlockEvent.EntityPlaceEvent(level, pos, placed, level.getBlockState(pos.below()), player));
		if (event.isCanceled()) {
			level.setBlock(pos, previous, 3);
			if (partnerPos != null) {
				level.setBlock(partnerPos, partnerBefore, 3);
			}
			HostLog.println("placement at " + at(pos) + " cancelled");
			return;
		}
		HostLog.println(name(player) + " placed " + level.getBlockState(pos) + " at " + at(pos));
	}

	static void use(Console console, String[] args) {
		Console.need(args, 5, "use <name> <x> <y> <z> [sneak]");
		ServerPlayer player = console.player(args[1]);
		BlockPos pos = pos(args, 2);
		boolean sneak = args.length > 5 && args[5].equals("sneak");
		boolean wasSneaking = player.isShiftKeyDown();
		player.setShiftKeyDown(sneak);
		try {
			PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
					new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, Direction.UP));
			if (event.isCanceled()) {
				HostLog.println("use at " + at(pos) + " handled by the mod (" + event.getCancellationResult() + ")");
				return;
			}
			ServerLevel level = player.serverLevel();
			BlockState state = level.getBlockState(pos);
			boolean bypassBlock = player.isSecondaryUseActive()
					&& (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
			if (!bypassBlock && state.getBlock() instanceof ChestBlock chest) {
				Container container = ChestBlock.getContainer(chest, state, level, pos, false);
				if (container == null) {
					HostLog.println("the chest at " + at(pos) + " has no inventory");
					return;
				}
				int rows = container.getContainerSize() / 9;
				// Titles are fixed English text, where vanilla chests use the translatable
				// container.chest and container.chestDouble keys.
				Component title = Component.literal(rows > 3 ? "Large Chest" : "Chest");
				player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new ChestMenu(
						rows > 3 ? MenuType.GENERIC_9x6 : MenuType.GENERIC_9x3, id, inventory, container, rows), title));
				return;
			}
			HostLog.println("nothing happens (" + state + ")");
		} finally {
			player.setShiftKeyDown(wasSneaking);
		}
	}

	static void useitem(Console console, String[] args) {
		Console.need(args, 2, "useitem <name>");
		ServerPlayer player = console.player(args[1]);
		PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(
				new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
		if (event.isCanceled()) {
			HostLog.println("useitem handled by the mod (" + event.getCancellationResult() + ")");
		} else {
			HostLog.println("nothing happens (" + Console.describe(player.getMainHandItem()) + ")");
		}
	}

	static void breakBlock(Console console, String[] args) {
		Console.need(args, 5, "break <name> <x> <y> <z>");
		ServerPlayer player = console.player(args[1]);
		BlockPos pos = pos(args, 2);
		ServerLevel level = player.serverLevel();
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			HostLog.println("nothing to break at " + at(pos));
			return;
		}
		BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
		if (event.isCanceled()) {
			HostLog.println("breaking " + state + " at " + at(pos) + " cancelled");
			return;
		}
		// Drops depend only on the player not being in creative mode, while vanilla also withholds
		// them when the held tool cannot harvest the block; no tool damage is applied here either.
		level.destroyBlock(pos, !player.isCreative());
		HostLog.println(name(player) + " broke " + state + " at " + at(pos));
	}

	static void explode(Console console, String[] args) {
		Console.need(args, 5, "explode <x> <y> <z> <radius>");
		ServerLevel level = console.server().overworld();
		double x = Console.number(args[1], "x");
		double y = Console.number(args[2], "y");
		double z = Console.number(args[3], "z");
		float radius = (float) Console.number(args[4], "radius");
		if (radius <= 0 || radius > 16) {
			throw new Console.UsageException("radius must be in (0, 16]");
		}
		Vec3 center = new Vec3(x, y, z);
		List<BlockPos> affected = new ArrayList<>();
		int r = (int) Math.ceil(radius);
		BlockPos origin = BlockPos.containing(x, y, z);
		// Blocks are picked by plain distance inside a sphere, and blast resistance is ignored
		// except that bedrock is skipped, unlike vanilla explosions, which trace rays that lose
		// strength through resistant blocks.
		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					BlockPos pos = origin.offset(dx, dy, dz);
					double distance = Math.sqrt(Math.pow(pos.getX() + 0.5 - x, 2) + Math.pow(pos.getY() + 0.5 - y, 2)
							+ Math.pow(pos.getZ() + 0.5 - z, 2));
					BlockState state = level.getBlockState(pos);
					if (distance <= radius && !state.isAir() && !state.is(Blocks.BEDROCK)) {
						affected.add(pos);
					}
				}
			}
		}
		int before = affected.size();
		// Only blocks are affected here, while vanilla explosions also damage and push the
		// entities in range.
		ExplosionEvent.Detonate event = NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, center, radius, affected));
		for (BlockPos pos : List.copyOf(event.getAffectedBlocks())) {
			// Destroyed blocks never drop items here, whereas vanilla explosions can drop them.
			level.destroyBlock(pos, false);
		}
		HostLog.println("explosion at " + Console.fmt(x) + " " + Console.fmt(y) + " " + Console.fmt(z) + " radius "
				+ Console.fmt(radius) + ": " + event.getAffectedBlocks().size() + " blocks destroyed"
				+ (before != event.getAffectedBlocks().size() ? ", " + (before - event.getAffectedBlocks().size()) + " spared" : ""));
	}

	static void pull(Console console, String[] args) {
		Console.need(args, 4, "pull <x> <y> <z>");
		BlockPos pos = pos(args, 1);
		IItemHandler handler = console.server().overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
		if (handler == null) {
			HostLog.println("pull: no item handler at " + at(pos));
			return;
		}
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			if (!handler.extractItem(slot, 1, true).isEmpty()) {
				ItemStack pulled = handler.extractItem(slot, 1, false);
				HostLog.println("pulled " + Console.describe(pulled) + " from slot " + slot + " at " + at(pos));
				return;
			}
		}
		HostLog.println("pull: nothing extractable at " + at(pos));
	}

	static void push(Console console, String[] args) {
		Console.need(args, 5, "push <x> <y> <z> <item> [count]");
		BlockPos pos = pos(args, 1);
		Item item = Console.item(args[4]);
		int count = args.length > 5 ? Console.integer(args[5], "count") : 1;
		if (count < 1) {
			throw new Console.UsageException("count must be at least 1");
		}
		IItemHandler handler = console.server().overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
		if (handler == null) {
			HostLog.println("push: no item handler at " + at(pos));
			return;
		}
		ItemStack remaining = new ItemStack(item, count);
		for (int slot = 0; slot < handler.getSlots() && !remaining.isEmpty(); slot++) {
			remaining = handler.insertItem(slot, remaining, false);
		}
		HostLog.println("pushed " + (count - remaining.getCount()) + " of " + count + " " + BuiltInRegistries.ITEM.getKey(item)
				+ " into " + at(pos));
	}

	static void click(Console console, String[] args) {
		Console.need(args, 3, "click <name> <slot> [shift]");
		ServerPlayer player = console.player(args[1]);
		AbstractContainerMenu menu = player.containerMenu;
		if (menu == null || menu == player.inventoryMenu) {
			HostLog.println(name(player) + " has no menu open");
			return;
		}
		int slot = Console.integer(args[2], "slot");
		if (slot < 0 || slot >= menu.slots.size()) {
			throw new Console.UsageException("slot must be 0.." + (menu.slots.size() - 1));
		}
		boolean shift = args.length > 3 && args[3].equals("shift");
		menu.clicked(slot, 0, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
		menu.broadcastChanges();
		if (player.containerMenu == menu) {
			HostLog.println("slot " + slot + ": " + Console.describe(menu.getSlot(slot).getItem()) + "; carried: "
					+ Console.describe(menu.getCarried()));
		}
	}

	static void anvil(Console console, String[] args) {
		Console.need(args, 4, "anvil <name> <leftSlot> <rightSlot> [new name]");
		ServerPlayer player = console.player(args[1]);
		Inventory inventory = player.getInventory();
		int leftSlot = Console.slot(inventory, args[2]);
		int rightSlot = Console.slot(inventory, args[3]);
		if (leftSlot == rightSlot) {
			throw new Console.UsageException("left and right slots must differ");
		}
		ItemStack left = inventory.getItem(leftSlot);
		ItemStack right = inventory.getItem(rightSlot);
		if (left.isEmpty()) {
			HostLog.println("anvil: nothing in slot " + leftSlot);
			return;
		}
		String newName = args.length > 4 ? String.join(" ", Arrays.copyOfRange(args, 4, args.length))
				: left.getHoverName().getString();
		// Only the event can produce a result, so with no handler output the anvil yields nothing,
		// while vanilla computes repairs, merges and renames itself when the event leaves the
		// output empty.
		AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, newName, 0L, player));
		if (event.isCanceled() || event.getOutput().isEmpty()) {
			HostLog.println("anvil: no result for " + Console.describe(left) + " + " + Console.describe(right));
			return;
		}
		ItemStack output = event.getOutput().copy();
		inventory.setItem(leftSlot, ItemStack.EMPTY);
		if (event.getMaterialCost() > 0 && !right.isEmpty() && right.getCount() > event.getMaterialCost()) {
			right.shrink(event.getMaterialCost());
			inventory.setItem(rightSlot, right);
		} else {
			inventory.setItem(rightSlot, ItemStack.EMPTY);
		}
		String described = Console.describe(output);
		if (!inventory.add(output)) {
			player.drop(output, false);
		}
		// The level cost is only printed, whereas vanilla anvils take those levels from a player
		// who is not in creative mode.
		HostLog.println(name(player) + " took " + described + " from the anvil (cost " + event.getCost() + " levels)");
	}

	private static String name(ServerPlayer player) {
		return player.getGameProfile().getName();
	}

	private static BlockPos pos(String[] args, int from) {
		return new BlockPos(Console.integer(args[from], "x"), Console.integer(args[from + 1], "y"), Console.integer(args[from + 2], "z"));
	}

	private static String at(BlockPos pos) {
		return pos.getX() + " " + pos.getY() + " " + pos.getZ();
	}

	private static Direction horizontal(String name) {
		for (Direction direction : Direction.values()) {
			if (direction.getName().equals(name.toLowerCase(Locale.ROOT)) && direction.getAxis().isHorizontal()) {
				return direction;
			}
		}
		throw new Console.UsageException("facing must be north, south, east or west: " + name);
	}

	private static ChestType chestType(String name) {
		return switch (name.toLowerCase(Locale.ROOT)) {
			case "single" -> ChestType.SINGLE;
			case "left" -> ChestType.LEFT;
			case "right" -> ChestType.RIGHT;
			default -> throw new Console.UsageException("chest type must be single, left or right: " + name);
		};
	}
}
