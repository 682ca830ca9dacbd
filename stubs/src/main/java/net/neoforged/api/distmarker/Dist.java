// Stand-in for NeoForge 21.1's net.neoforged.api.distmarker.Dist, written from Astral's callers for the test host.
package net.neoforged.api.distmarker;

/**
 * Lacks the isClient and isDedicatedServer methods of NeoForge's Dist.
 */
public enum Dist {
	CLIENT,
	DEDICATED_SERVER;

}
