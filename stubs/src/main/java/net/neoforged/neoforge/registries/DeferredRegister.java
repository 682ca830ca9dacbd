// Stand-in for NeoForge 21.1's net.neoforged.neoforge.registries.DeferredRegister, written from Astral's callers for the test host.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

/**
 * Collects named factories but, unlike NeoForge, never listens on the event bus passed to
 * register: it only adds itself to a static list, and nothing is built until createAllEntries runs
 * every listed register, sorted as data components, sound events, blocks, items, then the rest.
 * Each register then calls its factories in insertion order, puts the results into the matching
 * BuiltInRegistries registry, binds the holders and logs their names. A registry missing from
 * BuiltInRegistries throws, and a register that was never given a bus is skipped.
 */
public class DeferredRegister<T> {
	private static final List<DeferredRegister<?>> REGISTERED = new ArrayList<>();

	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean registered;
	private boolean created;

	protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		this.registryKey = registryKey;
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		return new DeferredRegister<>(registryKey, namespace);
	}

	public static Items createItems(String namespace) {
		return new Items(namespace);
	}

	public static Blocks createBlocks(String namespace) {
		return new Blocks(namespace);
	}

	public static DataComponents createDataComponents(String namespace) {
		return new DataComponents(namespace);
	}

	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
		return register(name, id -> supplier.get());
	}

	public <I extends T> DeferredHolder<T, I> register(String name, Function<ResourceLocation, ? extends I> factory) {
		if (created) {
			throw new IllegalStateException("Cannot register new entries to DeferredRegister after entries were created");
		}
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
		DeferredHolder<T, I> holder = createHolder(ResourceKey.create(registryKey, id));
		for (DeferredHolder<T, ? extends T> existing : entries.keySet()) {
			if (existing.getId().equals(id)) {
				throw new IllegalArgumentException("Duplicate registration " + name);
			}
		}
		entries.put(holder, () -> factory.apply(id));
		return holder;
	}

	protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<T> key) {
		return new DeferredHolder<>(key);
	}

	public void register(IEventBus bus) {
		if (registered) {
			throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
		}
		registered = true;
		synchronized (REGISTERED) {
			REGISTERED.add(this);
		}
	}

	public String getNamespace() {
		return namespace;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void createEntries() {
		if (created) {
			return;
		}
		created = true;
		Registry<T> registry = BuiltInRegistries.byKey(registryKey);
		if (registry == null) {
			throw new IllegalStateException("No registry " + registryKey.location() + " in the host");
		}
		List<String> names = new ArrayList<>();
		for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entry : entries.entrySet()) {
			T value = entry.getValue().get();
			Registry.register(registry, entry.getKey().getId(), value);
			((DeferredHolder) entry.getKey()).bind(value);
			names.add(entry.getKey().getId().getPath());
		}
		if (!names.isEmpty()) {
			net.neoforged.fml.loading.HostLog.println("Astral host: registered " + registryKey.location().getPath() + " "
					+ namespace + ":" + String.join(", ", names));
		}
	}

	public static void createAllEntries() {
		List<DeferredRegister<?>> registers;
		synchronized (REGISTERED) {
			registers = new ArrayList<>(REGISTERED);
		}
		List<ResourceKey<?>> order = List.of(Registries.DATA_COMPONENT_TYPE, Registries.SOUND_EVENT, Registries.BLOCK, Registries.ITEM);
		registers.sort(java.util.Comparator.comparingInt(register -> {
			int index = order.indexOf(register.registryKey);
			return index < 0 ? order.size() : index;
		}));
		for (DeferredRegister<?> register : registers) {
			register.createEntries();
		}
	}

	public static class Items extends DeferredRegister<Item> {
		protected Items(String namespace) {
			super(Registries.ITEM, namespace);
		}

		@Override
		public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
			return (DeferredItem<I>) super.<I>register(name, supplier);
		}

		@Override
		public <I extends Item> DeferredItem<I> register(String name, Function<ResourceLocation, ? extends I> factory) {
			return (DeferredItem<I>) super.<I>register(name, factory);
		}

		@Override
		protected <I extends Item> DeferredItem<I> createHolder(ResourceKey<Item> key) {
			return new DeferredItem<>(key);
		}

		public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, Item.Properties properties) {
			return register(name, () -> factory.apply(properties));
		}

		public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
			return registerItem(name, Item::new, properties);
		}

	}

	public static class Blocks extends DeferredRegister<Block> {
		protected Blocks(String namespace) {
			super(Registries.BLOCK, namespace);
		}
	}

	public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
		protected DataComponents(String namespace) {
			super(Registries.DATA_COMPONENT_TYPE, namespace);
		}

		public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(
				String name, UnaryOperator<DataComponentType.Builder<D>> builder) {
			return register(name, () -> builder.apply(DataComponentType.builder()).build());
		}
	}
}
