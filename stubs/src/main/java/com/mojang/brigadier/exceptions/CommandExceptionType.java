// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandExceptionType, written from Astral's callers for the test host.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
