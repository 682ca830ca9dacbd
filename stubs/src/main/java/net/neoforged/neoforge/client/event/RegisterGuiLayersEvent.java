// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Offers only registerAboveAll, which appends each id last; hostLayers returns them bottom to top.
 */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
	private final List<ResourceLocation> order = new ArrayList<>();
	private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

	public RegisterGuiLayersEvent() {
	}

	public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
		add(order.size(), id, layer);
	}

	private int indexOf(ResourceLocation id) {
		int index = order.indexOf(id);
		if (index < 0) {
			throw new IllegalArgumentException("No GUI layer " + id);
		}
		return index;
	}

	private void add(int index, ResourceLocation id, LayeredDraw.Layer layer) {
		if (layers.containsKey(id)) {
			throw new IllegalArgumentException("GUI layer registered twice: " + id);
		}
		order.add(index, id);
		layers.put(id, layer);
	}

	public Map<ResourceLocation, LayeredDraw.Layer> hostLayers() {
		Map<ResourceLocation, LayeredDraw.Layer> ordered = new LinkedHashMap<>();
		for (ResourceLocation id : order) {
			ordered.put(id, layers.get(id));
		}
		return ordered;
	}
}
