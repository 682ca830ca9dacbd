// Stand-in for Minecraft 1.21.1's net.minecraft.core.component.DataComponents, written from Astral's callers for the test host.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

public final class DataComponents {
	private DataComponents() {
	}

	/**
	 * Codec.INT takes any int, whereas Minecraft limits max_stack_size to 1 through 99.
	 */
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
			b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	/**
	 * Minecraft uses ComponentSerialization.FLAT_CODEC for this and for ITEM_NAME.
	 */
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
			b -> b.persistent(ComponentSerialization.CODEC).networkSynchronized(ComponentSerialization.STREAM_CODEC));
	public static final DataComponentType<Component> ITEM_NAME = register("item_name",
			b -> b.persistent(ComponentSerialization.CODEC).networkSynchronized(ComponentSerialization.STREAM_CODEC));

	private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
				builder.apply(DataComponentType.builder()).build());
	}
}
