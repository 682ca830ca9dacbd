// Stand-in for NeoForge 21.1's net.neoforged.neoforge.capabilities.BlockCapability, written from Astral's callers for the test host.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps per-block provider lists; getCapability returns the first non-null provider result, or
 * null.
 */
public final class BlockCapability<T, C> {
	private final ResourceLocation name;
	private final Class<T> typeClass;
	private final Class<C> contextClass;
	private final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new IdentityHashMap<>();

	private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		this.name = name;
		this.typeClass = typeClass;
		this.contextClass = contextClass;
	}

	/**
	 * A new instance is made on every call, whereas NeoForge returns the one already created for
	 * that name.
	 */
	public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		return new BlockCapability<>(name, typeClass, contextClass);
	}

	public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
		return create(name, typeClass, Direction.class);
	}

	public ResourceLocation name() {
		return name;
	}

	synchronized void register(IBlockCapabilityProvider<T, C> provider, Block block) {
		providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
	}

	synchronized void clearProviders() {
		providers.clear();
	}

	@Nullable
	public T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, @Nullable C context) {
		List<IBlockCapabilityProvider<T, C>> list;
		synchronized (this) {
			List<IBlockCapabilityProvider<T, C>> found = providers.get(state.getBlock());
			if (found == null) return null;
			list = List.copyOf(found);
		}
		for (IBlockCapabilityProvider<T, C> provider : list) {
			T value = provider.getCapability(level, pos, state, blockEntity, context);
			if (value != null) return value;
		}
		return null;
	}

	@Override
	public String toString() {
		return "BlockCapability[" + name + "]";
	}
}
