// Stand-in for Minecraft 1.21.1's net.minecraft.client.User, written from Astral's callers for the test host.
package net.minecraft.client;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class User {
	private final String name;
	private final UUID profileId;

	/**
	 * Minecraft's constructor also takes token, xuid, client id and type.
	 */
	public User(String name, UUID profileId) {
		this.name = name;
		this.profileId = profileId;
	}

	public static User offline(String name) {
		return new User(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	public String getName() {
		return name;
	}

}
