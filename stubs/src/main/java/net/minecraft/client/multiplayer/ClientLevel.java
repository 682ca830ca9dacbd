// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.ClientLevel, written from Astral's callers for the test host.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final Level source;

	public ClientLevel(Level source) {
		super(source.dimension(), true);
		this.source = source;
	}

	@Override
	protected Level blockSource() {
		return source;
	}

	public Level hostSource() {
		return source;
	}
}
