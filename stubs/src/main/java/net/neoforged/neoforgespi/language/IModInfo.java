// Stand-in for NeoForge 21.1's net.neoforged.neoforgespi.language.IModInfo, written from Astral's callers for the test host.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
	String getModId();

	String getDisplayName();

	String getDescription();

	default String getNamespace() {
		return getModId();
	}
}
