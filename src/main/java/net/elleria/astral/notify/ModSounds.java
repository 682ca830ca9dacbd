/*
 * Registers six notification sounds under the astral namespace through one deferred register.
 * forType maps each NotifyType to one of four of them, while CURRENCY_ACTION and WHOOSH are
 * reached only through their own holders.
 */
package net.elleria.astral.notify;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Notification sounds. */
public final class ModSounds {
    private ModSounds() {
    }

    /**
     * The holders below resolve only after this register has been attached to the mod event bus
     * and the sound registry has been filled, so calling get() before then fails.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "astral");

    /**
     * Each supplier runs at registry time and builds a variable-range event, whose audible
     * distance grows with the volume it is played at. The registered name matches the event's own
     * location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SYNTH_INFO = SOUND_EVENTS.register("synth_info",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("astral", "synth_info")));
    public static final DeferredHolder<SoundEvent, SoundEvent> SYNTH_SUCCESS = SOUND_EVENTS.register("synth_success",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("astral", "synth_success")));
    public static final DeferredHolder<SoundEvent, SoundEvent> SYNTH_WARNING = SOUND_EVENTS.register("synth_warning",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("astral", "synth_warning")));
    public static final DeferredHolder<SoundEvent, SoundEvent> SYNTH_ERROR = SOUND_EVENTS.register("synth_error",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("astral", "synth_error")));
    public static final DeferredHolder<SoundEvent, SoundEvent> CURRENCY_ACTION = SOUND_EVENTS.register("currency_action",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("astral", "currency_action")));
    public static final DeferredHolder<SoundEvent, SoundEvent> WHOOSH = SOUND_EVENTS.register("whoosh",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("astral", "whoosh")));

    /** The sound paired with each notification type. */
    public static SoundEvent forType(NotifyType type) {
        // This switch expression has no default, so adding a NotifyType constant will not compile
        // until it gets a case. TERRITORY reuses the info sound.
        return switch (type) {
            case INFO, TERRITORY -> SYNTH_INFO.get();
            case SUCCESS -> SYNTH_SUCCESS.get();
            case WARNING -> SYNTH_WARNING.get();
            case ERROR -> SYNTH_ERROR.get();
        };
    }
}
