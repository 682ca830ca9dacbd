// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.Property, written from Astral's callers for the test host.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * No equals override here, so properties match by identity; Minecraft compares name and value
 * class.
 */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final Class<T> clazz;

	protected Property(String name, Class<T> clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public Class<T> getValueClass() {
		return clazz;
	}

	public abstract Collection<T> getPossibleValues();

	public abstract String getName(T value);

	public Optional<T> getValue(String text) {
		for (T value : getPossibleValues()) {
			if (getName(value).equals(text)) return Optional.of(value);
		}
		return Optional.empty();
	}

	@Override
	public String toString() {
		return name;
	}

	static <E> List<E> copy(Collection<E> values) {
		return List.copyOf(values);
	}
}
