// Stand-in for NeoForge 21.1's net.neoforged.neoforge.event.entity.living.LivingDeathEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Unlike NeoForge's, this stub has no damage source.
 */
public class LivingDeathEvent extends LivingEvent implements ICancellableEvent {
	public LivingDeathEvent(LivingEntity entity) {
		super(entity);
	}
}
