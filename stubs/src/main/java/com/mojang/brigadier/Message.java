// Stand-in for Brigadier's com.mojang.brigadier.Message, written from Astral's callers for the test host.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
