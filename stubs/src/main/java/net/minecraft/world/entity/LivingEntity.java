// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.LivingEntity, written from Astral's callers for the test host.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
	public static final float DEFAULT_MAX_HEALTH = 20.0F;

	private float health;
	protected boolean dead;
	private BlockPos sleepingPos;

	protected LivingEntity(Level level) {
		super(level);
		this.health = getMaxHealth();
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public float getMaxHealth() {
		// Always 20 here, and armor below is always 0, where Minecraft reads both from the
		// entity's attributes.
		return DEFAULT_MAX_HEALTH;
	}

	public int getArmorValue() {
		return 0;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && health > 0.0F;
	}

	public boolean isSleeping() {
		return sleepingPos != null;
	}

	public void stopSleeping() {
		this.sleepingPos = null;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
	}

	public ItemStack getMainHandItem() {
		// Both hands are always empty in this stub, while Minecraft reads them from the equipment
		// slots.
		return ItemStack.EMPTY;
	}

	public ItemStack getOffhandItem() {
		return ItemStack.EMPTY;
	}

	public boolean die() {
		if (dead || isRemoved()) return false;
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) {
			if (health <= 0.0F) health = 1.0F;
			return false;
		}
		dead = true;
		health = 0.0F;
		stopSleeping();
		stopRiding();
		onDied();
		return true;
	}

	protected void onDied() {
		remove(RemovalReason.KILLED);
	}

	@Override
	public void kill() {
		die();
	}
}
