/*
 * Draws glowing vertical ray walls and floor lines along the outer edges of faction-claimed chunks
 * near the player, when SHOW_BORDERS is on. Each frame, claims from the cached snapshot are
 * grouped per faction for the current dimension. ClaimBorders.exposedEdges then picks each chunk's
 * edges to draw. renderEdge emits one-block columns of quads, tinted by the faction's banner dye
 * and animated by shimmer and heightFade. All geometry goes into one custom render type that is
 * flushed at the end of render.
 */
package net.elleria.astral.faction.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.elleria.astral.faction.ClaimBorders;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class FactionBorderRenderer {
  /**
   * Compared per axis, so the drawn area is a square 11 chunks across (player chunk ±5), not a
   * circle.
   */
  private static final int RADIUS_CHUNKS = 5;
  private static final int RAY_HEIGHT_BLOCKS = 12;
  /**
   * Splits the 12-block ray into 16 slices of 0.75 blocks each, so the fade is sampled at 17
   * heights instead of interpolated linearly across one quad.
   */
  private static final int RAY_SEGMENTS = 16;
  private static final float WALL_ALPHA = 0.42F;
  /**
   * Position-and-colour triangles with lightning-style transparency; the colour-only write mask
   * keeps the rays out of the depth buffer, LEQUAL testing still lets terrain hide them, and
   * NO_CULL shows walls from both sides.
   */
  private static final RenderType BORDER_GLOW = RenderType.create(
    "astral_faction_border",
    DefaultVertexFormat.POSITION_COLOR,
    VertexFormat.Mode.TRIANGLES,
    1536,
    false,
    false,
    RenderType.CompositeState.builder()
      .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
      .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
      .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
      .setWriteMaskState(RenderStateShard.COLOR_WRITE)
      .setCullState(RenderStateShard.NO_CULL)
      .createCompositeState(false));

  @SubscribeEvent
  public static void render(RenderLevelStageEvent event) {
    // The event fires once per stage every frame, so drawing only at AFTER_PARTICLES keeps the
    // borders from being drawn several times.
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || !ClientFactionSettings.SHOW_BORDERS.get()) {
      return;
    }
    Minecraft mc = Minecraft.getInstance();
    if (mc.player == null || mc.level == null) {
      return;
    }
    OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
    // Nothing is drawn before the first sync or for a player without a faction, even if other
    // factions' claims are in the snapshot.
    if (snapshot == null || !snapshot.hasFaction()) {
      return;
    }

    // Claims are kept per faction because exposedEdges is given one faction's set, so a boundary
    // between two factions' chunks is drawn from both sides.
    Map<UUID, LongSet> claimsByFaction = new HashMap<>();
    Map<UUID, Integer> bannerByFaction = new HashMap<>();
    for (OpenFactionScreenPayload.ClaimInfo claim : snapshot.claims()) {
      if (!claim.dimension().equals(mc.level.dimension().location())) {
        continue;
      }
      claimsByFaction.computeIfAbsent(claim.factionId(), id -> new LongOpenHashSet()).add(claim.chunk());
      // The first claim seen for a faction fixes its colour; later claims with a different id are
      // ignored.
      bannerByFaction.putIfAbsent(claim.factionId(), claim.bannerColorId());
    }
    if (claimsByFaction.isEmpty()) {
      return;
    }

    // Seconds within a 24000-tick cycle (20 minutes), which keeps the float small; at the wrap the
    // shimmer phase jumps once.
    float time = (mc.level.getGameTime() % 24000L) / 20.0F;
    Vec3 camera = event.getCamera().getPosition();
    PoseStack pose = event.getPoseStack();
    pose.pushPose();
    // Shifting by the negative camera position lets renderEdge pass raw world coordinates to quad.
    pose.translate(-camera.x, -camera.y, -camera.z);
    VertexConsumer vertices = mc.renderBuffers().bufferSource().getBuffer(BORDER_GLOW);
    ChunkPos playerChunk = mc.player.chunkPosition();

    for (var entry : claimsByFaction.entrySet()) {
      LongSet claims = entry.getValue();
      float[] rgb = bannerRgb(bannerByFaction.get(entry.getKey()));
      LongIterator iterator = claims.iterator();
      while (iterator.hasNext()) {
        long encoded = iterator.nextLong();
        ChunkPos chunk = new ChunkPos(encoded);
        if (Math.abs(chunk.x - playerChunk.x) > RADIUS_CHUNKS
          || Math.abs(chunk.z - playerChunk.z) > RADIUS_CHUNKS
          || !mc.level.hasChunk(chunk.x, chunk.z)) {
          continue;
        }
        for (Direction edge : ClaimBorders.exposedEdges(claims, chunk.x, chunk.z)) {
          renderEdge(mc, pose, vertices, chunk, edge, rgb, time);
        }
      }
    }

    // Flushes only this render type, while the camera translation is still pushed.
    mc.renderBuffers().bufferSource().endBatch(BORDER_GLOW);
    pose.popPose();
  }

  private static float[] bannerRgb(int bannerColorId) {
    // A negative id means no banner colour and yields white.
    if (bannerColorId < 0) {
      return new float[] { 1.0F, 1.0F, 1.0F };
    }
    int packed = DyeColor.byId(bannerColorId).getTextColor();
    // Unpacks 0xRRGGBB into 0–1 floats, e.g. 0xFF8040 gives 1.0, 0.502, 0.251.
    return new float[] { ((packed >> 16) & 0xFF) / 255.0F, ((packed >> 8) & 0xFF) / 255.0F, (packed & 0xFF) / 255.0F };
  }

  private static void renderEdge(Minecraft mc, PoseStack pose, VertexConsumer vertices, ChunkPos chunk, Direction edge, float[] rgb, float time) {
    int minX = chunk.getMinBlockX();
    int minZ = chunk.getMinBlockZ();
    // North and south edges run along x; west and east edges run along z.
    boolean alongX = edge == Direction.NORTH || edge == Direction.SOUTH;

    for (int offset = 0; offset < 16; offset++) {
      // EAST and SOUTH lines sit at +16, the first block of the neighbouring chunk, e.g. chunk (2,
      // -1) EAST at offset 3 gives x=48, z=-13.
      double x = edge == Direction.WEST ? minX : edge == Direction.EAST ? minX + 16 : minX + offset;
      double z = edge == Direction.NORTH ? minZ : edge == Direction.SOUTH ? minZ + 16 : minZ + offset;
      // Clamping keeps the height sample inside this chunk: x=48 is sampled at 47.
      int sampleX = Math.min(minX + 15, (int) x);
      int sampleZ = Math.min(minZ + 15, (int) z);
      // The extra 0.025 lifts the line just above the surface so it doesn't z-fight with the block
      // top.
      double y = mc.level.getHeight(Heightmap.Types.MOTION_BLOCKING, sampleX, sampleZ) + 0.025D;
      double x1 = x + (alongX ? 1 : 0);
      double z1 = z + (alongX ? 0 : 1);
      // Keyed on the world coordinate along the edge, so ripples on neighbouring chunks line up.
      float shimmer = shimmer(alongX ? x : z, time);

      // Segment 0 spans y to y+0.75, with bottom alpha 0.42·shimmer and top alpha
      // 0.42·heightFade(0.0625)·shimmer.
      for (int segment = 0; segment < RAY_SEGMENTS; segment++) {
        float start = segment / (float) RAY_SEGMENTS;
        float end = (segment + 1.0F) / RAY_SEGMENTS;
        quad(pose, vertices,
          x, y + start * RAY_HEIGHT_BLOCKS, z,
          x1, y + start * RAY_HEIGHT_BLOCKS, z1,
          x1, y + end * RAY_HEIGHT_BLOCKS, z1,
          x, y + end * RAY_HEIGHT_BLOCKS, z,
          rgb,
          WALL_ALPHA * heightFade(start) * shimmer,
          WALL_ALPHA * heightFade(end) * shimmer);
      }

      // Floor glow: layers 5 to 2 are wide faint strips (half-widths 0.35, 0.28, 0.21, 0.14 at
      // alpha 0.10), which overlap so brightness rises toward the edge; layer 1 is a thin core
      // whose alpha runs from 0.45 to 0.75 with shimmer.
      for (int layer = 5; layer >= 1; layer--) {
        double half = layer == 1 ? 0.025D : layer * 0.07D;
        // The strip widens perpendicular to the edge: in z for north/south edges, in x for
        // west/east.
        double dx = alongX ? 0.0D : half;
        double dz = alongX ? half : 0.0D;
        float alpha = layer == 1 ? 0.45F + 0.30F * shimmer : 0.10F;
        quad(pose, vertices,
          x - dx, y, z - dz,
          x1 - dx, y, z1 - dz,
          x1 + dx, y, z1 + dz,
          x + dx, y, z + dz,
          rgb,
          alpha,
          alpha);
      }
    }
  }

  /** Smooth 1→0 fade along the ray, taking t through smoothstep so it eases off rather than
      fading linearly. */
  private static float heightFade(float t) {
    float remaining = Math.min(1.0F, Math.max(0.0F, 1.0F - t));
    float smooth = remaining * remaining * (3.0F - 2.0F * remaining);
    // Squaring the smoothstep thins the top faster: t=0.5 gives smoothstep 0.5 and returns 0.25.
    return smooth * smooth;
  }

  /** Rippling brightness travelling along the edge over time; never drops below 0.55. */
  private static float shimmer(double positionAlongEdge, float time) {
    // 0.40 rad per block and 2.4 rad per second make the ripple travel 6 blocks per second toward
    // increasing coordinates.
    float phase = (float) (positionAlongEdge * 0.40D) - time * 2.4F;
    float wave = Math.max(0.0F, (float) Math.sin(phase));
    // Negative sine halves are clamped to 0, so about half of each cycle sits flat at 0.55; the
    // peak is 1.0 where the sine is 1.
    return 0.55F + 0.45F * wave * wave * wave;
  }

  /** Two triangles with a bottom alpha at a and b and a top alpha at c and d, so a wall can fade in
      height. The inner cores reuse it flat by passing the same alpha for both. */
  private static void quad(PoseStack pose, VertexConsumer out, double ax, double ay, double az,
    double bx, double by, double bz, double cx, double cy, double cz, double dx, double dy, double dz,
    float[] rgb, float bottom, float top) {
    Matrix4f matrix = pose.last().pose();
    out.addVertex(matrix, (float) ax, (float) ay, (float) az).setColor(rgb[0], rgb[1], rgb[2], bottom);
    out.addVertex(matrix, (float) bx, (float) by, (float) bz).setColor(rgb[0], rgb[1], rgb[2], bottom);
    out.addVertex(matrix, (float) cx, (float) cy, (float) cz).setColor(rgb[0], rgb[1], rgb[2], top);
    // The quad is split into triangles a-b-c and a-c-d, so the four corners must be passed in
    // order around the quad.
    out.addVertex(matrix, (float) ax, (float) ay, (float) az).setColor(rgb[0], rgb[1], rgb[2], bottom);
    out.addVertex(matrix, (float) cx, (float) cy, (float) cz).setColor(rgb[0], rgb[1], rgb[2], top);
    out.addVertex(matrix, (float) dx, (float) dy, (float) dz).setColor(rgb[0], rgb[1], rgb[2], top);
  }
}
