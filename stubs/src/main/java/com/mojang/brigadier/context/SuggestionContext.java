// Stand-in for Brigadier's com.mojang.brigadier.context.SuggestionContext, written from Astral's callers for the test host.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public class SuggestionContext<S> {
	public final CommandNode<S> parent;
	public final int startPos;

	public SuggestionContext(CommandNode<S> parent, int startPos) {
		this.parent = parent;
		this.startPos = startPos;
	}
}
