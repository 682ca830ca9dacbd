// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ItemStack, written from Astral's callers for the test host.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Void) null);

	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
			(buf, stack) -> {
				if (stack.isEmpty()) {
					throw new EncoderException("Empty ItemStack not allowed");
				}
				encodeOptional(buf, stack);
			},
			buf -> {
				ItemStack stack = decodeOptional(buf);
				if (stack.isEmpty()) {
					throw new DecoderException("Empty ItemStack not allowed");
				}
				return stack;
			});

	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
			ItemStack::encodeOptional, ItemStack::decodeOptional);

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Optional<Object>> patch;

	private ItemStack(Void empty) {
		this.item = null;
		this.count = 0;
		this.patch = new LinkedHashMap<>();
	}

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this(item, count, new LinkedHashMap<>());
	}

	private ItemStack(Item item, int count, Map<DataComponentType<?>, Optional<Object>> patch) {
		this.item = Objects.requireNonNull(item, "item");
		this.count = count;
		this.patch = patch;
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY) {
			this.count = count;
		}
	}

	public void grow(int n) {
		setCount(getCount() + n);
	}

	public void shrink(int n) {
		grow(-n);
	}

	public ItemStack split(int n) {
		int taken = Math.min(n, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		if (isEmpty()) {
			return EMPTY;
		}
		return new ItemStack(item, count, new LinkedHashMap<>(patch));
	}

	public ItemStack copyWithCount(int n) {
		if (isEmpty()) {
			return EMPTY;
		}
		ItemStack copy = copy();
		copy.setCount(n);
		return copy;
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		Optional<Object> patched = patch.get(type);
		if (patched != null) {
			return (T) patched.orElse(null);
		}
		return item == null ? null : (T) item.components().get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	public boolean has(DataComponentType<?> type) {
		return get(type) != null;
	}

	public <T> T set(DataComponentType<? super T> type, T value) {
		if (this == EMPTY || item == null) {
			return null;
		}
		@SuppressWarnings("unchecked") T previous = (T) get(type);
		putPatch(type, value);
		return previous;
	}

	private void putPatch(DataComponentType<?> type, Object value) {
		Object prototype = item.components().get(type);
		if (Objects.equals(value, prototype)) {
			patch.remove(type);
		} else {
			patch.put(type, Optional.ofNullable(value));
		}
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		T previous = get(type);
		if (this != EMPTY && item != null) {
			putPatch(type, null);
		}
		return previous;
	}

	public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
		return set(type, updater.apply(getOrDefault(type, fallback)));
	}

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		if (custom != null) {
			return custom;
		}
		Component itemName = get(DataComponents.ITEM_NAME);
		return itemName != null ? itemName : getItem().getName(this);
	}

	/**
	 * Unlike the game, the bracketed name gets no rarity colour and no hover event showing the
	 * stack.
	 */
	public Component getDisplayName() {
		MutableComponent name = Component.empty().append(getHoverName());
		if (has(DataComponents.CUSTOM_NAME)) {
			name.withStyle(ChatFormatting.ITALIC);
		}
		return Component.literal("[").append(name).append("]");
	}

	/**
	 * Only the name, the item's own hover text and, in advanced mode, the registry id are listed;
	 * the game also adds lines from components such as enchantments, lore and attribute modifiers,
	 * plus durability and a component count in advanced mode.
	 */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		MutableComponent name = Component.empty().append(getHoverName());
		if (has(DataComponents.CUSTOM_NAME)) {
			name.withStyle(ChatFormatting.ITALIC);
		}
		lines.add(name);
		getItem().appendHoverText(this, context, lines, flag);
		if (flag.isAdvanced()) {
			lines.add(Component.literal(String.valueOf(BuiltInRegistries.ITEM.getKey(getItem()))).withStyle(ChatFormatting.DARK_GRAY));
		}
		return lines;
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (a.getItem() != b.getItem()) {
			return false;
		}
		if (a.isEmpty() && b.isEmpty()) {
			return true;
		}
		return a.patch.equals(b.patch);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		if (a == b) {
			return true;
		}
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	public Tag save(HolderLookup.Provider registries) {
		if (isEmpty()) {
			throw new IllegalStateException("Cannot encode empty ItemStack");
		}
		return save(registries, new CompoundTag());
	}

	public Tag save(HolderLookup.Provider registries, Tag prefix) {
		if (isEmpty()) {
			throw new IllegalStateException("Cannot encode empty ItemStack");
		}
		CompoundTag tag = prefix instanceof CompoundTag c ? c : new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag components = new CompoundTag();
		for (Map.Entry<DataComponentType<?>, Optional<Object>> e : patch.entrySet()) {
			DataComponentType<?> type = e.getKey();
			if (type.isTransient()) {
				continue;
			}
			ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
			if (id == null) {
				throw new IllegalStateException("Unregistered component type on " + this);
			}
			if (e.getValue().isPresent()) {
				components.put(id.toString(), encode(type, e.getValue().get()));
			} else {
				components.put("!" + id, new CompoundTag());
			}
		}
		if (!components.isEmpty()) {
			tag.put("components", components);
		}
		return tag;
	}

	@SuppressWarnings("unchecked")
	private static <T> Tag encode(DataComponentType<T> type, Object value) {
		return type.codecOrThrow().encode((T) value);
	}

	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		if (!(tag instanceof CompoundTag compound)) {
			return Optional.empty();
		}
		ResourceLocation id = ResourceLocation.tryParse(compound.getString("id"));
		if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
			return Optional.empty();
		}
		Item item = BuiltInRegistries.ITEM.get(id);
		int count = compound.contains("count", Tag.TAG_ANY_NUMERIC) ? compound.getInt("count") : 1;
		if (item == Items.AIR || count <= 0 || count > 99) {
			return Optional.empty();
		}
		ItemStack stack = new ItemStack(item, count);
		CompoundTag components = compound.getCompound("components");
		try {
			for (String key : components.getAllKeys()) {
				boolean removal = key.startsWith("!");
				ResourceLocation typeId = ResourceLocation.tryParse(removal ? key.substring(1) : key);
				DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
				if (type == null || type.isTransient()) {
					return Optional.empty();
				}
				if (removal) {
					stack.remove(type);
				} else {
					decodeInto(stack, type, components.get(key));
				}
			}
		} catch (RuntimeException e) {
			return Optional.empty();
		}
		return Optional.of(stack);
	}

	private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, Tag value) {
		stack.set(type, type.codecOrThrow().decode(value));
	}

	/**
	 * The byte layout is this stub's own: the item and each component type are written as resource
	 * locations with a presence flag per entry, while the game writes numeric registry ids and
	 * sends added and removed components as two counted groups, so the two formats cannot read
	 * each other.
	 */
	private static void encodeOptional(RegistryFriendlyByteBuf buf, ItemStack stack) {
		if (stack.isEmpty()) {
			buf.writeVarInt(0);
			return;
		}
		buf.writeVarInt(stack.count);
		buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.item));
		List<Map.Entry<DataComponentType<?>, Optional<Object>>> sent = new ArrayList<>();
		for (Map.Entry<DataComponentType<?>, Optional<Object>> e : stack.patch.entrySet()) {
			if (e.getKey().streamCodec() != null) {
				sent.add(e);
			}
		}
		buf.writeVarInt(sent.size());
		for (Map.Entry<DataComponentType<?>, Optional<Object>> e : sent) {
			buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()));
			buf.writeBoolean(e.getValue().isPresent());
			if (e.getValue().isPresent()) {
				writeValue(buf, e.getKey(), e.getValue().get());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> void writeValue(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
		type.streamCodec().encode(buf, (T) value);
	}

	private static ItemStack decodeOptional(RegistryFriendlyByteBuf buf) {
		int count = buf.readVarInt();
		if (count <= 0) {
			return EMPTY;
		}
		ResourceLocation id = buf.readResourceLocation();
		if (!BuiltInRegistries.ITEM.containsKey(id)) {
			throw new DecoderException("Unknown item " + id);
		}
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
		int n = buf.readVarInt();
		for (int i = 0; i < n; i++) {
			ResourceLocation typeId = buf.readResourceLocation();
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
			if (type == null || type.streamCodec() == null) {
				throw new DecoderException("Unknown synchronized component " + typeId);
			}
			if (buf.readBoolean()) {
				readValue(buf, stack, type);
			} else {
				stack.remove(type);
			}
		}
		return stack;
	}

	private static <T> void readValue(RegistryFriendlyByteBuf buf, ItemStack stack, DataComponentType<T> type) {
		stack.set(type, type.streamCodec().decode(buf));
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
