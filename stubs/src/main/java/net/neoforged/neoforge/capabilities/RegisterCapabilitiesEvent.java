// Stand-in for NeoForge 21.1's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Mod-bus event where capability providers are registered. Creating one starts a new registration round
 * (a host started again in the same JVM): providers from an earlier round are dropped.
 */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public RegisterCapabilitiesEvent() {
        Capabilities.ItemHandler.BLOCK.clearProviders();
    }

    /** Registers {@code provider} for each of {@code blocks}, after any providers registered before it. */
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        if (blocks.length == 0) throw new IllegalArgumentException("Must register at least one block");
        for (Block block : blocks) {
            capability.register(provider, block);
        }
    }

    public boolean isBlockRegistered(BlockCapability<?, ?> capability, Block block) {
        return capability.isRegistered(block);
    }
}
