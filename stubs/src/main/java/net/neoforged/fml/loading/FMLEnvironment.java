// Stand-in for NeoForge 21.1's net.neoforged.fml.loading.FMLEnvironment, written for the Astral test host.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
	/**
	 * Mutable here and switched by the loader when a client boots; FML's is final and set once at
	 * launch.
	 */
	public static Dist dist = Dist.DEDICATED_SERVER;
	public static final boolean production = false;

	private FMLEnvironment() {
	}
}
