// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.connection.ConnectionType, written from Astral's callers for the test host.
package net.neoforged.neoforge.network.connection;

public enum ConnectionType {
	OTHER,
	NEOFORGE;

}
