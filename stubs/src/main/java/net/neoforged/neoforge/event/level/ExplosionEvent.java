// Stand-in for NeoForge 21.1's net.neoforged.neoforge.event.level.ExplosionEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;

/**
 * NeoForge's events carry the Explosion itself; this stub keeps center and radius, with no
 * getters.
 */
public abstract class ExplosionEvent extends Event {
	private final Level level;
	private final Vec3 center;
	private final float radius;

	protected ExplosionEvent(Level level, Vec3 center, float radius) {
		this.level = level;
		this.center = center;
		this.radius = radius;
	}

	public Level getLevel() {
		return level;
	}

	public static class Detonate extends ExplosionEvent {
		private final List<BlockPos> affectedBlocks;

		public Detonate(Level level, Vec3 center, float radius, List<BlockPos> affectedBlocks) {
			super(level, center, radius);
			this.affectedBlocks = affectedBlocks;
		}

		public List<BlockPos> getAffectedBlocks() {
			return affectedBlocks;
		}
	}
}
