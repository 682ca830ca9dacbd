// Stand-in for Brigadier's com.mojang.brigadier.context.ParsedCommandNode, written from Astral's callers for the test host.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> node, StringRange range) {
	public CommandNode<S> getNode() {
		return node;
	}

	public StringRange getRange() {
		return range;
	}
}
