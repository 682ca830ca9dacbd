/*
 * Keeps the client's latest balance in centicredits. install replaces CurrencyPayloads.client so
 * that each balance payload lands here, and it must run first, or earlier payloads reach the
 * default no-op.
 */
package net.elleria.astral.currency.client;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.currency.network.CurrencyPayloads;
import net.elleria.astral.currency.network.RequestDepositAllPayload;
import net.elleria.astral.member.client.gui.MemberScreen;

public final class CurrencyClientCache {
    private static long balance;

    private CurrencyClientCache() {
    }

    public static long balance() {
        return balance;
    }

    public static void clear() {
        balance = 0;
    }

    public static void install() {
        CurrencyPayloads.client = payload -> {
            balance = payload.centicredits();
            if (Minecraft.getInstance().screen instanceof MemberScreen screen) screen.refreshCurrency();
        };
    }

    public static void depositAll() {
        // Only asks the server; the cached balance changes only through the install handler, never
        // here.
        PacketDistributor.sendToServer(new RequestDepositAllPayload());
    }
}
