/*
 * Ranks are declared from highest to lowest; canKick compares ordinals, so a rank may kick only
 * strictly lower ranks.
 */
package net.elleria.astral.faction;

public enum Rank {
    OWNER,
    OFFICER,
    MEMBER;

    public boolean canInvite() {
        return this != MEMBER;
    }

    public boolean canKick(Rank target) {
        return target != null && ordinal() < target.ordinal();
    }

    public boolean canPromote() {
        return this == OWNER;
    }

    public boolean canClaim() {
        return this != MEMBER;
    }

    public boolean canDisband() {
        return this == OWNER;
    }
}
