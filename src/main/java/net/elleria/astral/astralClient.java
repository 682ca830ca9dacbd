/*
 * Client-only companion entry point with the same mod id, constructed only on the physical client.
 * Its constructor registers a config screen factory and the client config, and installs the client
 * caches, the notification toast and the travel fade overlay. It also adds mod-bus listeners that
 * register two key mappings and two GUI layers. A static subscriber logs the player's name at
 * client setup.
 */
package net.elleria.astral;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.elleria.astral.client.NotifToast;
import net.elleria.astral.client.TravelFadeOverlay;
import net.elleria.astral.currency.client.CurrencyClientCache;
import net.elleria.astral.faction.client.ClientFactionSettings;
import net.elleria.astral.faction.client.FactionClientCache;
import net.elleria.astral.faction.client.FactionClientEvents;
import net.elleria.astral.member.client.MemberClientCache;
import net.elleria.astral.member.client.MemberClientEvents;
import net.elleria.astral.shoplock.client.ShopLockClientCache;
import net.elleria.astral.vaultlock.client.VaultLockClientCache;

@Mod(value = astral.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = astral.MODID, value = Dist.CLIENT)
public class astralClient {
    public astralClient(ModContainer container, IEventBus modEventBus) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // CLIENT type means this spec is stored as astral-client.toml, separate from the common
        // spec registered by the main entry class.
        container.registerConfig(ModConfig.Type.CLIENT, ClientFactionSettings.SPEC);
        FactionClientCache.install();
        MemberClientCache.install();
        CurrencyClientCache.install();
        ShopLockClientCache.install();
        VaultLockClientCache.install();
        NotifToast.install();
        TravelFadeOverlay.install();
        // The event type of each listener is taken from the lambda's declared parameter type. Key
        // mappings only take effect when registered inside this event.
        modEventBus.addListener((RegisterKeyMappingsEvent event) -> {
            event.register(FactionClientEvents.OPEN);
            event.register(MemberClientEvents.OPEN);
        });
        // Each registerAboveAll call puts its layer on top of the layers registered so far, so
        // travel_fade, added second, draws over notif_toast.
        modEventBus.addListener((RegisterGuiLayersEvent event) -> {
            event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(astral.MODID, "notif_toast"), NotifToast::render);
            event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(astral.MODID, "travel_fade"), TravelFadeOverlay::render);
        });
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        astral.LOGGER.info("HELLO FROM CLIENT SETUP");
        // Minecraft.getInstance().getUser() gives the account the client is logged in with, and
        // its name is written to the log.
        astral.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
