/*
 * Filters client sound playback by resource namespace. For any sound in the astral namespace, it
 * replaces the event's sound with null while the client sound setting reads false, so that sound
 * does not play.
 */
package net.elleria.astral.client;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.elleria.astral.faction.client.ClientFactionSettings;

/** One setting, zero sound logic: every Astral sound is cancelled here when
 *  {@link ClientFactionSettings#CLIENT_SOUNDS} is off. */
@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class ClientSoundEvents {
    private ClientSoundEvents() {}

    @SubscribeEvent
    public static void playSound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        // The null check guards against an event whose sound is already unset. The setting is read
        // on every event, so a toggle applies from the next sound on.
        if (sound != null && "astral".equals(sound.getLocation().getNamespace())
                && !ClientFactionSettings.CLIENT_SOUNDS.get()) event.setSound(null);
    }
}
