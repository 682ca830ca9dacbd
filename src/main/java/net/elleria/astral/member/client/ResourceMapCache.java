/*
 * Client store for the latest resource map payload and the preview texture registered under
 * TEXTURE. accept has three paths: a status other than "ready" drops the texture and keeps the
 * payload; a "ready" payload without PNG bytes updates metadata only when its version matches the
 * shown texture; a "ready" payload with bytes is checked, decoded and registered. textured records
 * whether TEXTURE is currently registered, and clear releases it.
 */
package net.elleria.astral.member.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.elleria.astral.astral;
import net.elleria.astral.member.network.ResourceMapPayload;

/** Holds the latest resource map payload and its decoded preview texture. */
public final class ResourceMapCache {
    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("astral", "resource_preview");
    private static ResourceMapPayload data;
    private static boolean textured;

    private ResourceMapCache() {}

    public static ResourceMapPayload data() {
        return data;
    }

    public static String version() {
        // Reports a version only while a texture is registered, so metadata-only payloads are
        // matched against the image actually shown.
        return textured && data != null ? data.version() : "";
    }

    public static boolean hasImage() {
        return textured;
    }

    public static void clear() {
        // Releases only what was registered, so clear can be called repeatedly.
        if (textured) {
            Minecraft.getInstance().getTextureManager().release(TEXTURE);
        }
        textured = false;
        data = null;
    }

    public static void accept(ResourceMapPayload next) {
        if (!next.status().equals("ready")) {
            clear();
            // Stored after clear so the screen can read the status while no image exists.
            data = next;
            return;
        }
        if (next.png().length == 0) {
            // A version match keeps the current texture and replaces only the metadata; a mismatch
            // leaves neither image nor data, since the bytes for the new version are absent.
            if (!version().equals(next.version())) {
                clear();
                return;
            }
            data = next;
            return;
        }
        // Clearing first means a failed decode never leaves an older image behind.
        clear();
        NativeImage image = null;
        try {
            byte[] bytes = next.png();
            ByteBuffer header = ByteBuffer.wrap(bytes);
            // PNG signature, then an IHDR chunk whose width and height must both equal the map size
            if (bytes.length < 24
                    || header.getLong(0) != 0x89504E470D0A1A0AL
                    || header.getInt(8) != 13
                    || header.getInt(12) != 0x49484452
                    || header.getInt(16) != next.size()
                    || header.getInt(20) != next.size()) {
                // A map size of 128 with an IHDR giving 256 ends up here and is handled by the
                // catch below.
                throw new IllegalArgumentException("Unexpected map PNG dimensions");
            }
            image = NativeImage.read(new ByteArrayInputStream(bytes));
            DynamicTexture texture = new DynamicTexture(image);
            // The texture now owns the image, so it is nulled to keep the catch from closing it.
            image = null;
            // Turns off blur and mipmapping so each map pixel stays sharp when scaled.
            texture.setFilter(false, false);
            Minecraft.getInstance().getTextureManager().register(TEXTURE, texture);
            textured = true;
            // Copies the payload without the PNG bytes so the encoded image is not kept once
            // uploaded.
            data = new ResourceMapPayload(next.dimension(), next.status(), next.version(), next.size(),
                    next.scale(), next.centerX(), next.centerZ(), next.coverage(), next.refreshing(),
                    new byte[0]);
        } catch (Exception failure) {
            // Any failure, from the header check to registration, leaves textured false and
            // replaces data with an "unavailable" payload for the same dimension.
            if (image != null) image.close();
            data = ResourceMapPayload.empty(next.dimension(), "unavailable");
            astral.LOGGER.warn("Unable to decode resource map preview", failure);
        }
    }
}
