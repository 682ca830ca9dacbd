/*
 * On ServerStartingEvent, asks ConfigManager to link or copy the root config files into their
 * per-category subdirectories.
 */
package net.elleria.astral;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber(modid = astral.MODID)
public class ConfigEventHandler {
    
    @SubscribeEvent
    static void onServerStarting(ServerStartingEvent event) {
        // Organize config files into subdirectories
        ConfigManager.linkOrCopyConfigsToSubdirectories();
    }
}
