/*
 * Main mod entry point. It holds the logger and the deferred registers for blocks, items and a
 * creative tab, and declares the coin, lock and vault-key items along with a tab that lists some
 * of them. FML calls the constructor with the mod event bus. The constructor first prepares the
 * config subdirectories, then attaches every deferred register to that bus so its entries are
 * created during registry events. It then subscribes the instance to the game bus for server start
 * and stop log lines, and registers the common config spec.
 */
package net.elleria.astral;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.elleria.astral.notify.ModSounds;
import net.elleria.astral.vaultlock.VaultKeyItem;
import net.elleria.astral.vaultlock.VaultKeys;

import org.slf4j.Logger;

@Mod(astral.MODID)
public class astral {
    public static final String MODID = "astral";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister
            .create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * registerSimpleItem creates a plain Item with the given properties under the id
     * astral:coin_copper. The holder stays unbound until registration runs.
     */
    public static final DeferredItem<Item> COIN_COPPER = ITEMS.registerSimpleItem("coin_copper", new Item.Properties());
    public static final DeferredItem<Item> COIN_SILVER = ITEMS.registerSimpleItem("coin_silver", new Item.Properties());
    public static final DeferredItem<Item> COIN_GOLD = ITEMS.registerSimpleItem("coin_gold", new Item.Properties());
    public static final DeferredItem<Item> COIN_PLATINUM = ITEMS.registerSimpleItem("coin_platinum", new Item.Properties());
    /**
     * stacksTo(16) caps stacks of this lock at 16 instead of the default 64.
     */
    public static final DeferredItem<Item> SHOP_LOCK = ITEMS.registerSimpleItem("lock_shop", new Item.Properties().stacksTo(16));
    public static final DeferredItem<Item> VAULT_LOCK = ITEMS.registerSimpleItem("lock_vault", new Item.Properties().stacksTo(16));
    /**
     * registerItem hands the properties to VaultKeyItem::new, so the key gets its own item class
     * while keeping the 16-item stack cap.
     */
    public static final DeferredItem<VaultKeyItem> VAULT_KEY = ITEMS.registerItem("key_vault", VaultKeyItem::new, new Item.Properties().stacksTo(16));

    /**
     * withTabsBefore(COMBAT) places this tab after the combat tab. The icon is a supplier because
     * COIN_GOLD.get() only works once the item registry has been filled, not during static
     * initialization.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ASTRAL_TAB = CREATIVE_MODE_TABS.register(
            "astral_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.astral"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> COIN_GOLD.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Only the four coins and the shop lock are offered here, so the vault
                        // lock and vault key do not appear in this tab.
                        output.accept(COIN_COPPER.get());
                        output.accept(COIN_SILVER.get());
                        output.accept(COIN_GOLD.get());
                        output.accept(COIN_PLATINUM.get());
                        output.accept(SHOP_LOCK.get());
                    }).build());

    /**
     * Runs once at mod construction, before registry events fire, which is the point where
     * deferred registers must already be attached.
     */
    public astral(IEventBus modEventBus, ModContainer modContainer) {
        // Ensure config structure is organized at startup
        ConfigManager.ensureConfigStructure();
        
        // Each register must be attached to the mod bus here; entries of a register that is never
        // attached are never created, and get() on their holders then fails.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        VaultKeys.DATA_COMPONENTS.register(modEventBus);

        // Registering the instance subscribes its non-static @SubscribeEvent methods,
        // onServerStarting and onServerStopped, on the game bus.
        NeoForge.EVENT_BUS.register(this);

        // COMMON gives the file name astral-common.toml, which is one of the names ConfigManager
        // mirrors into config/astral.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("ASTRAL ✦");
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        LOGGER.info("ASTRAL ✧");
    }
}
