// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level, written from Astral's callers for the test host.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockGetter {
	public static final ResourceKey<Level> OVERWORLD = key("overworld");
	public static final ResourceKey<Level> NETHER = key("the_nether");
	public static final ResourceKey<Level> END = key("the_end");

	public static final int SURFACE_Y = 63;

	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;
	public final boolean isClientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<Long, NavigableMap<Integer, BlockState>> columns = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private long gameTime;

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
		this.dimension = dimension;
		this.isClientSide = isClientSide;
		this.dimensionType = dimension.equals(NETHER) ? DimensionType.NETHER_LIKE
			: dimension.equals(END) ? DimensionType.END_LIKE : DimensionType.OVERWORLD_LIKE;
	}

	private static ResourceKey<Level> key(String path) {
		return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public DimensionType dimensionType() {
		return dimensionType;
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	@Nullable
	public MinecraftServer getServer() {
		// Always null in this stub, whereas a server level in the game returns its server.
		return null;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILTIN;
	}

	public List<? extends Player> players() {
		return List.of();
	}

	public long getGameTime() {
		Level source = blockSource();
		return source != this ? source.getGameTime() : gameTime;
	}

	public int getMinBuildHeight() {
		return dimensionType.minY();
	}

	public int getMaxBuildHeight() {
		return dimensionType.minY() + dimensionType.height();
	}

	public int getHeight() {
		return dimensionType.height();
	}

	public boolean isOutsideBuildHeight(int y) {
		return y < getMinBuildHeight() || y >= getMaxBuildHeight();
	}

	public boolean isOutsideBuildHeight(BlockPos pos) {
		return isOutsideBuildHeight(pos.getY());
	}

	public static boolean isInSpawnableBounds(BlockPos pos) {
		return Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
	}

	public boolean isLoaded(BlockPos pos) {
		return !isOutsideBuildHeight(pos) && isInSpawnableBounds(pos);
	}

	public boolean hasChunk(int chunkX, int chunkZ) {
		return Math.abs(chunkX) < 30_000_000 / 16 + 1 && Math.abs(chunkZ) < 30_000_000 / 16 + 1;
	}

	protected Level blockSource() {
		return this;
	}

	/**
	 * Terrain is a fixed flat layout from y alone: bedrock at the bottom, then stone, three dirt
	 * layers and grass at 63; the game reads generated chunks.
	 */
	protected BlockState terrainAt(int y) {
		if (isOutsideBuildHeight(y) || y > SURFACE_Y) return Blocks.AIR.defaultBlockState();
		if (y == getMinBuildHeight()) return Blocks.BEDROCK.defaultBlockState();
		if (y < SURFACE_Y - 3) return Blocks.STONE.defaultBlockState();
		if (y < SURFACE_Y) return Blocks.DIRT.defaultBlockState();
		return Blocks.GRASS_BLOCK.defaultBlockState();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		Level source = blockSource();
		if (source != this) return source.getBlockState(pos);
		BlockState set = blocks.get(pos);
		return set != null ? set : terrainAt(pos.getY());
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		Level source = blockSource();
		if (source != this) return source.getBlockEntity(pos);
		return blockEntities.get(pos);
	}

	/**
	 * Of the flags, only the known-shape bit is read; no onPlace, onRemove, neighbour-changed
	 * calls or client updates happen, unlike in the game.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (!isLoaded(pos)) return false;
		BlockState old = getBlockState(pos);
		if (old.equals(state)) return false;
		BlockPos key = pos.immutable();
		blocks.put(key, state);
		columns.computeIfAbsent(columnKey(key.getX(), key.getZ()), k -> new TreeMap<>()).put(key.getY(), state);
		BlockEntity existing = blockEntities.get(key);
		if (existing != null && !state.is(old.getBlock())) {
			existing.setRemoved();
			blockEntities.remove(key);
			existing = null;
		}
		if (state.getBlock() instanceof EntityBlock entityBlock) {
			if (existing != null) {
				existing.setBlockState(state);
			} else {
				BlockEntity created = entityBlock.newBlockEntity(key, state);
				if (created != null) {
					created.setLevel(this);
					blockEntities.put(key, created);
				}
			}
		}
		invalidateCapabilities(key);
		if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) updateNeighbourShapes(key, state);
		return true;
	}

	/**
	 * Only the four horizontal neighbours are updated; the game also updates the blocks above and
	 * below.
	 */
	private void updateNeighbourShapes(BlockPos pos, BlockState state) {
		for (Direction direction : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
			BlockPos neighborPos = pos.relative(direction);
			if (!isLoaded(neighborPos)) continue;
			BlockState neighbor = getBlockState(neighborPos);
			BlockState updated = neighbor.getBlock().updateShape(neighbor, direction.getOpposite(), state, this, neighborPos, pos);
			if (!updated.equals(neighbor)) setBlock(neighborPos, updated, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
		}
	}

	/**
	 * Drops are one item with the block's id rather than loot-table drops, container contents are
	 * spilled here instead of by the block's removal, and no break particles or sound event is
	 * fired.
	 */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		if (!isClientSide && getBlockEntity(pos) instanceof Container container) {
			for (int slot = 0; slot < container.getContainerSize(); slot++) {
				ItemStack stack = container.removeItemNoUpdate(slot);
				if (!stack.isEmpty()) Block.popResource(this, pos, stack);
			}
		}
		if (dropBlock && !isClientSide) {
			ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
			if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
				Item item = BuiltInRegistries.ITEM.get(id);
				Block.popResource(this, pos, new ItemStack(item));
			}
		}
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	private static long columnKey(int x, int z) {
		return (long) x << 32 | (z & 0xFFFFFFFFL);
	}

	public int getHeight(Heightmap.Types type, int x, int z) {
		Level source = blockSource();
		if (source != this) return source.getHeight(type, x, z);
		var predicate = type.isOpaque();
		NavigableMap<Integer, BlockState> column = columns.getOrDefault(columnKey(x, z), java.util.Collections.emptyNavigableMap());
		for (Map.Entry<Integer, BlockState> entry : column.descendingMap().entrySet()) {
			if (entry.getKey() <= SURFACE_Y) break;
			if (predicate.test(entry.getValue())) return entry.getKey() + 1;
		}
		for (int y = Math.min(SURFACE_Y, getMaxBuildHeight() - 1); y >= getMinBuildHeight(); y--) {
			BlockState state = column.get(y);
			if (predicate.test(state != null ? state : terrainAt(y))) return y + 1;
		}
		return getMinBuildHeight();
	}

	@Nullable
	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
		return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
	}

	@Nullable
	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable BlockState state,
			@Nullable BlockEntity blockEntity, @Nullable C context) {
		return capability.getCapability(this, pos, state != null ? state : getBlockState(pos),
			blockEntity != null ? blockEntity : getBlockEntity(pos), context);
	}

	/**
	 * Empty here; NeoForge invalidates capability caches at this position.
	 */
	public void invalidateCapabilities(BlockPos pos) {
	}

	/**
	 * Entities are only kept in a list and item drops are logged; nothing ticks or syncs them as
	 * in the game.
	 */
	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		if (entity instanceof ItemEntity item) {
			ItemStack stack = item.getItem();
			HostLog.println("[drop] " + stack.getCount() + "x " + BuiltInRegistries.ITEM.getKey(stack.getItem())
				+ " at " + format(entity.getX()) + " " + format(entity.getY()) + " " + format(entity.getZ()));
		}
		return true;
	}

	public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	/**
	 * Only logs the sound; nothing is sent to players.
	 */
	public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
			float volume, float pitch) {
		HostLog.println("[sound] " + sound.getLocation() + " at " + format(x) + " " + format(y) + " " + format(z));
	}

	public static String format(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value)) return Long.toString((long) value);
		String text = String.format(Locale.ROOT, "%.2f", value);
		return text.endsWith("0") ? text.substring(0, text.length() - 1) : text;
	}

	public void tick() {
		gameTime++;
	}
}
