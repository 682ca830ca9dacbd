// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentSerialization, written from Astral's callers for the test host.
// Components are saved as NBT compounds: text or translate(+fallback, with), style fields, extra (siblings).
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
	private ComponentSerialization() {
	}

	private static FriendlyByteBuf friendly(ByteBuf buf) {
		return buf instanceof FriendlyByteBuf f ? f : new FriendlyByteBuf(buf);
	}

	public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::toTag, ComponentSerialization::fromTag);

	/**
	 * Accepts any ByteBuf and wraps it in a FriendlyByteBuf when needed; Minecraft's STREAM_CODEC
	 * is typed for RegistryFriendlyByteBuf and writes NBT through registry-aware codec ops.
	 */
	public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = StreamCodec.of(
			(buf, component) -> friendly(buf).writeNbt(toTag(component)),
			buf -> {
				CompoundTag tag = friendly(buf).readNbt();
				if (tag == null) {
					throw new DecoderException("Missing component");
				}
				return fromTag(tag);
			});

	/**
	 * Always writes a compound holding only text or translate, colour, the five flags and extra;
	 * Minecraft collapses an unstyled literal without siblings to a bare string, keeps number and
	 * boolean arguments as such instead of turning them into literals, and also writes events,
	 * insertion and font.
	 */
	public static CompoundTag toTag(Component component) {
		CompoundTag tag = new CompoundTag();
		ComponentContents contents = component.getContents();
		if (contents instanceof TranslatableContents t) {
			tag.putString("translate", t.getKey());
			if (t.getFallback() != null) {
				tag.putString("fallback", t.getFallback());
			}
			if (t.getArgs().length > 0) {
				ListTag with = new ListTag();
				for (Object arg : t.getArgs()) {
					with.add(toTag(arg instanceof Component c ? c : Component.literal(String.valueOf(arg))));
				}
				tag.put("with", with);
			}
		} else if (contents instanceof PlainTextContents p) {
			tag.putString("text", p.text());
		} else {
			tag.putString("text", component.getContents().visit(s -> java.util.Optional.of(s)).orElse(""));
		}
		Style style = component.getStyle();
		if (style.getColor() != null) {
			tag.putString("color", style.getColor().serialize());
		}
		putFlag(tag, "bold", style.rawBold());
		putFlag(tag, "italic", style.rawItalic());
		putFlag(tag, "underlined", style.rawUnderlined());
		putFlag(tag, "strikethrough", style.rawStrikethrough());
		putFlag(tag, "obfuscated", style.rawObfuscated());
		if (!component.getSiblings().isEmpty()) {
			ListTag extra = new ListTag();
			for (Component sibling : component.getSiblings()) {
				extra.add(toTag(sibling));
			}
			tag.put("extra", extra);
		}
		return tag;
	}

	private static void putFlag(CompoundTag tag, String name, Boolean value) {
		if (value != null) {
			tag.putBoolean(name, value);
		}
	}

	public static MutableComponent fromTag(Tag raw) {
		if (raw instanceof StringTag s) {
			return Component.literal(s.getAsString());
		}
		if (!(raw instanceof CompoundTag tag)) {
			throw new IllegalArgumentException("Not a component: " + raw);
		}
		MutableComponent component;
		if (tag.contains("translate", Tag.TAG_STRING)) {
			ListTag with = tag.getList("with", Tag.TAG_COMPOUND);
			Object[] args = new Object[with.size()];
			for (int i = 0; i < args.length; i++) {
				args[i] = fromTag(with.get(i));
			}
			String fallback = tag.contains("fallback", Tag.TAG_STRING) ? tag.getString("fallback") : null;
			component = MutableComponent.create(new TranslatableContents(tag.getString("translate"), fallback, args));
		} else if (tag.contains("text", Tag.TAG_STRING)) {
			component = Component.literal(tag.getString("text"));
		} else {
			throw new IllegalArgumentException("Component has neither text nor translate: " + tag);
		}
		Style style = Style.EMPTY;
		if (tag.contains("color", Tag.TAG_STRING)) {
			TextColor color = TextColor.parseColor(tag.getString("color"));
			if (color == null) {
				throw new IllegalArgumentException("Bad colour: " + tag.getString("color"));
			}
			style = style.withColor(color);
		}
		if (tag.contains("bold")) {
			style = style.withBold(tag.getBoolean("bold"));
		}
		if (tag.contains("italic")) {
			style = style.withItalic(tag.getBoolean("italic"));
		}
		if (tag.contains("underlined")) {
			style = style.withUnderlined(tag.getBoolean("underlined"));
		}
		if (tag.contains("strikethrough")) {
			style = style.withStrikethrough(tag.getBoolean("strikethrough"));
		}
		if (tag.contains("obfuscated")) {
			style = style.withObfuscated(tag.getBoolean("obfuscated"));
		}
		component.setStyle(style);
		for (Tag sibling : tag.getList("extra", Tag.TAG_COMPOUND)) {
			component.append(fromTag(sibling));
		}
		return component;
	}
}
