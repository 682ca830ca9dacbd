/*
 * Mirrors faction claims onto BlueMap as one marker set per world. apply reads claims from the
 * overworld's saved data and gathers the factions that still resolve by id. For each level that
 * BlueMap knows, buildMarkerSet groups that level's claims by faction. regions splits each
 * faction's claims into connected pieces, outline traces each piece into block-space loops, and
 * signedArea picks the outer loop, leaving the rest as holes. Each marker carries an HTML detail
 * listing the faction's members. Every BlueMap call is wrapped so that a missing or failing
 * BlueMap only logs a warning.
 */
package net.elleria.astral.faction.integration.bluemap;

import com.flowpowered.math.vector.Vector2d;

import de.bluecolored.bluemap.api.BlueMapAPI;
import de.bluecolored.bluemap.api.BlueMapMap;
import de.bluecolored.bluemap.api.BlueMapWorld;
import de.bluecolored.bluemap.api.markers.MarkerSet;
import de.bluecolored.bluemap.api.markers.ShapeMarker;
import de.bluecolored.bluemap.api.math.Color;
import de.bluecolored.bluemap.api.math.Shape;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.fml.ModList;
import net.elleria.astral.astral;
import net.elleria.astral.faction.Faction;
import net.elleria.astral.faction.FactionManager;
import net.elleria.astral.faction.FactionSavedData;
import net.elleria.astral.faction.PlayerFactionState;
import net.elleria.astral.faction.Rank;

/** Publishes faction territory as BlueMap marker sets; no-op when BlueMap is absent. */
public final class FactionBlueMapIntegration {
    /**
     * Evaluated once when the class loads; each public entry point returns early when this is
     * false, so BlueMap classes are not touched without the mod.
     */
    private static final boolean PRESENT = ModList.get().isLoaded("bluemap");
    /**
     * The same id is used for put and remove, so each update replaces or clears the previous set
     * on every map.
     */
    private static final String MARKER_SET_ID = "astral_faction_claims";

    private FactionBlueMapIntegration() { }

    public static boolean present() {
        return PRESENT;
    }

    public static void init(MinecraftServer server) {
        if (!PRESENT) return;
        try {
            // The callback runs when BlueMap enables its API; catching LinkageError as well keeps
            // a class-loading failure in the BlueMap API from propagating out of server start.
            BlueMapAPI.onEnable(api -> updateSafely(server, api));
        } catch (LinkageError | RuntimeException e) {
            astral.LOGGER.warn("Failed to hook BlueMap integration", e);
        }
    }

    public static void update(MinecraftServer server) {
        if (!PRESENT) return;
        try {
            // getInstance is empty while BlueMap is not enabled, so update does nothing in that
            // case.
            BlueMapAPI.getInstance().ifPresent(api -> updateSafely(server, api));
        } catch (LinkageError | RuntimeException e) {
            astral.LOGGER.warn("Failed to update BlueMap markers", e);
        }
    }

    private static void updateSafely(MinecraftServer server, BlueMapAPI api) {
        try {
            apply(server, api);
        } catch (LinkageError | RuntimeException e) {
            astral.LOGGER.warn("Failed to update BlueMap markers", e);
        }
    }

    private static void apply(MinecraftServer server, BlueMapAPI api) {
        // Claims for every dimension are read from the overworld's data, with each claim naming
        // its own dimension; factions holds only ids that still resolve, and buildMarkerSet skips
        // claims of any other id.
        FactionSavedData data = FactionManager.get(server.overworld());
        Map<UUID, Faction> factions = new HashMap<>();
        for (FactionSavedData.Claim claim : data.claims()) {
            Faction faction = data.byId(claim.factionId());
            if (faction != null) factions.putIfAbsent(claim.factionId(), faction);
        }

        for (ServerLevel level : server.getAllLevels()) {
            Optional<BlueMapWorld> world = api.getWorld(level);
            if (world.isEmpty()) continue;

            // One MarkerSet instance is built per level and shared by all of that world's maps.
            MarkerSet markerSet = buildMarkerSet(data, factions, level);
            for (BlueMapMap map : world.get().getMaps()) {
                // An empty set is removed rather than stored, so a level without claims carries no
                // empty marker set.
                if (markerSet.getMarkers().isEmpty()) {
                    map.getMarkerSets().remove(MARKER_SET_ID);
                } else {
                    map.getMarkerSets().put(MARKER_SET_ID, markerSet);
                }
            }
        }
    }

    private static MarkerSet buildMarkerSet(FactionSavedData data, Map<UUID, Faction> factions, ServerLevel level) {
        Map<UUID, LongSet> claimsByFaction = new HashMap<>();
        for (FactionSavedData.Claim claim : data.claims()) {
            // Only claims whose dimension equals this level's are kept, with the packed chunk
            // longs collected into one set per faction.
            if (claim.dimension().equals(level.dimension())) {
                claimsByFaction.computeIfAbsent(claim.factionId(), id -> new LongOpenHashSet()).add(claim.chunk());
            }
        }

        MarkerSet markerSet = new MarkerSet("Faction Claims");
        // Shape markers need a fixed height; dimensions with a ceiling use a higher one.
        float y = level.dimensionType().hasCeiling() ? 90f : 65f;
        for (Map.Entry<UUID, LongSet> entry : claimsByFaction.entrySet()) {
            Faction faction = factions.get(entry.getKey());
            if (faction == null) continue;

            Color lineColor = colorOf(faction, 1f);
            Color fillColor = colorOf(faction, 0.25f);
            String detail = detail(data, faction);
            // index numbers the markers of one faction, so ids come out as the faction id followed
            // by "_0", "_1" and so on, one for each region.
            int index = 0;
            for (LongSet region : regions(entry.getValue())) {
                List<List<Vector2d>> loops = outline(region);
                List<Vector2d> outer = null;
                double outerArea = 0;
                // The outer loop is the one with the largest positive signed area; loops with zero
                // or negative area never qualify, and if none qualifies the region gets no marker.
                for (List<Vector2d> loop : loops) {
                    double area = signedArea(loop);
                    if (area > outerArea) {
                        outer = loop;
                        outerArea = area;
                    }
                }
                if (outer == null) continue;

                ShapeMarker marker = new ShapeMarker(faction.name(), new Shape(outer), y);
                for (List<Vector2d> loop : loops) {
                    // Every loop other than the outer one becomes a hole, so a ring of claims
                    // around an unclaimed chunk renders with the gap left open.
                    if (loop != outer) marker.getHoles().add(new Shape(loop));
                }
                marker.setDetail(detail);
                marker.setLineColor(lineColor);
                marker.setFillColor(fillColor);
                marker.setLineWidth(2);
                // Draw over terrain instead of being hidden by it.
                marker.setDepthTestEnabled(false);
                markerSet.getMarkers().put(faction.id() + "_" + index++, marker);
            }
        }
        return markerSet;
    }

    private static Color colorOf(Faction faction, float alpha) {
        DyeColor banner = faction.bannerColor();
        // A faction without a banner colour is drawn white; callers use full alpha for the outline
        // and 0.25 for the fill.
        return new Color(banner == null ? 0xFFFFFF : banner.getTextColor(), alpha);
    }

    private static String detail(FactionSavedData data, Faction faction) {
        StringBuilder html = new StringBuilder("<div style=\"min-width:160px;max-width:280px\">");
        html.append("<div style=\"font-size:0.8em;opacity:0.7;text-transform:uppercase;letter-spacing:0.05em\">Faction Territory</div>");
        html.append("<div style=\"font-size:1.3em;font-weight:bold;margin:2px 0 6px\">")
                .append(escape(faction.name())).append("</div>");
        // A blank description is left out of the popup entirely.
        if (!faction.description().isBlank()) {
            html.append("<div style=\"font-style:italic;margin-bottom:6px;white-space:pre-wrap\">")
                    .append(escape(faction.description())).append("</div>");
        }
        List<Map.Entry<UUID, Rank>> members = new ArrayList<>(faction.members().entrySet());
        // Members are ordered by Rank's natural enum order first, then by display name ignoring
        // case.
        members.sort(Comparator.<Map.Entry<UUID, Rank>, Rank>comparing(Map.Entry::getValue)
                .thenComparing(e -> memberName(data, e.getKey()), String.CASE_INSENSITIVE_ORDER));
        html.append("<div style=\"font-weight:bold;border-top:1px solid rgba(128,128,128,0.5);padding-top:4px\">")
                .append("Members (").append(members.size()).append(")</div>");
        for (Map.Entry<UUID, Rank> member : members) {
            html.append("<div>").append(escape(memberName(data, member.getKey())));
            // Plain members get no label; other ranks show rankName, which capitalises the first
            // letter and lower-cases the rest, as in MEMBER becoming "Member".
            if (member.getValue() != Rank.MEMBER) {
                html.append(" <span style=\"opacity:0.7\">(").append(rankName(member.getValue())).append(")</span>");
            }
            html.append("</div>");
        }
        return html.append("</div>").toString();
    }

    private static String memberName(FactionSavedData data, UUID id) {
        PlayerFactionState state = data.state(id);
        String name = state == null ? null : state.name();
        // Falls back to the UUID string when the player has no stored state or an empty name, so
        // every member line shows something.
        return (name == null || name.isEmpty()) ? id.toString() : name;
    }

    private static String rankName(Rank rank) {
        String name = rank.name().toLowerCase(Locale.ROOT);
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Escapes the five HTML-special characters so that names and descriptions appear as text
     * inside the detail markup instead of being read as tags.
     */
    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<' -> out.append("&lt;");
                case '>' -> out.append("&gt;");
                case '&' -> out.append("&amp;");
                case '"' -> out.append("&quot;");
                case '\'' -> out.append("&#39;");
                default -> out.append(c);
            }
        }
        return out.toString();
    }

    /** Split claimed chunks into orthogonally-connected regions (4-way flood fill). */
    private static List<LongSet> regions(LongSet chunks) {
        // Works on a copy so the caller's set is unchanged; a chunk leaves remaining when it is
        // queued, so it is never queued twice. For example, chunks (0,0), (1,0) and (5,5) give two
        // regions.
        LongSet remaining = new LongOpenHashSet(chunks);
        List<LongSet> regions = new ArrayList<>();
        while (!remaining.isEmpty()) {
            long first = remaining.iterator().nextLong();
            remaining.remove(first);
            LongSet region = new LongOpenHashSet();
            LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
            queue.enqueue(first);
            while (!queue.isEmpty()) {
                long current = queue.dequeueLong();
                region.add(current);
                int x = ChunkPos.getX(current);
                int z = ChunkPos.getZ(current);
                for (long neighbour : new long[] {
                        ChunkPos.asLong(x + 1, z), ChunkPos.asLong(x - 1, z),
                        ChunkPos.asLong(x, z + 1), ChunkPos.asLong(x, z - 1)}) {
                    // remove returns true only when the neighbour was still unvisited, so it
                    // serves as the visited check.
                    if (remaining.remove(neighbour)) queue.enqueue(neighbour);
                }
            }
            regions.add(region);
        }
        return regions;
    }

    // Directions 0..3 as (dx, dz): +x, +z, -x, -z.
    private static final int[] DX = {1, 0, -1, 0};
    /**
     * Adding 1 to an index turns a quarter turn from +x toward +z, for example 0 to 1; preferred
     * depends on this cyclic order.
     */
    private static final int[] DZ = {0, 1, 0, -1};

    /** Walk the region's boundary edges into block-space loops (outer boundary plus holes). */
    private static List<List<Vector2d>> outline(LongSet region) {
        // Boundary edges keyed by start corner, valued by direction.
        Map<Long, List<Integer>> edges = new HashMap<>();
        // Each chunk adds an edge for every side not shared with a claimed neighbour, using
        // chunk-unit corners; a lone chunk (0,0) gives edges starting at (0,0), (1,0), (1,1) and
        // (0,1).
        for (LongIterator iterator = region.iterator(); iterator.hasNext(); ) {
            long encoded = iterator.nextLong();
            int x = ChunkPos.getX(encoded), z = ChunkPos.getZ(encoded);
            if (!region.contains(ChunkPos.asLong(x, z - 1))) addEdge(edges, x, z, 0); // N
            if (!region.contains(ChunkPos.asLong(x + 1, z))) addEdge(edges, x + 1, z, 1); // E
            if (!region.contains(ChunkPos.asLong(x, z + 1))) addEdge(edges, x + 1, z + 1, 2); // S
            if (!region.contains(ChunkPos.asLong(x - 1, z))) addEdge(edges, x, z + 1, 3); // W
        }

        List<List<Vector2d>> loops = new ArrayList<>();
        // Walking a loop removes its edges, so the outer loop ends once every boundary edge has
        // been used.
        while (!edges.isEmpty()) {
            // Start a new loop at any remaining edge.
            long startCorner = edges.keySet().iterator().next();
            int startDir = takeEdge(edges, startCorner, -1);
            int x = ChunkPos.getX(startCorner), z = ChunkPos.getZ(startCorner);
            List<Vector2d> loop = new ArrayList<>();
            int dir = startDir;
            while (true) {
                x += DX[dir];
                z += DZ[dir];
                long corner = ChunkPos.asLong(x, z);
                // Back at the start corner, the walk closes only if the start direction is the
                // preferred choice there; where loops touch at a shared corner it continues along
                // the more preferred edge that remains.
                boolean closing = corner == startCorner
                        && preferred(edges.get(corner), startDir, dir) == startDir;
                int next = closing ? startDir : takeEdge(edges, corner, dir);
                // With no edge leaving the corner the walk stops, and the partial loop is kept
                // only if it already has four corners.
                if (next < 0) break;
                // Corners are recorded only where the direction changes, so a straight run of
                // several chunks yields one vertex at each end; chunk corners are scaled by 16
                // into block coordinates.
                if (next != dir) loop.add(new Vector2d(x * 16.0, z * 16.0)); // corner on the turn
                if (closing) break;
                dir = next;
            }
            // Drop degenerate loops with fewer than four corners.
            if (loop.size() >= 4) loops.add(loop);
        }
        return loops;
    }

    private static void addEdge(Map<Long, List<Integer>> edges, int x, int z, int dir) {
        edges.computeIfAbsent(ChunkPos.asLong(x, z), k -> new ArrayList<>(2)).add(dir);
    }

    /**
     * Remove and return an outgoing direction at the corner. Without an incoming direction the
     * first option is taken; otherwise a left turn is preferred, then straight, then a right turn.
     */
    private static int takeEdge(Map<Long, List<Integer>> edges, long corner, int incoming) {
        List<Integer> options = edges.get(corner);
        if (options == null || options.isEmpty()) return -1;
        int chosen = incoming < 0
                ? options.get(0)
                : preferred(options, -1, incoming);
        if (chosen < 0) return -1;
        // Integer.valueOf makes List.remove delete by value rather than treat chosen as an index.
        options.remove(Integer.valueOf(chosen));
        if (options.isEmpty()) edges.remove(corner);
        return chosen;
    }

    /** Most-preferred direction among the options, also accepting the extra direction. */
    private static int preferred(List<Integer> options, int extra, int incoming) {
        for (int turn : new int[] {3, 0, 1}) { // left, straight, right
            // Adding 3 modulo 4 is a left turn and adding 1 is a right turn; with incoming 0 (+x)
            // it tries 3 (-z), then 0, then 1 (+z).
            int candidate = (incoming + turn) % 4;
            if (candidate == extra || (options != null && options.contains(candidate))) return candidate;
        }
        return -1;
    }

    private static double signedArea(List<Vector2d> loop) {
        double area = 0;
        for (int i = 0; i < loop.size(); i++) {
            // Shoelace sum that wraps from the last vertex back to the first. A lone chunk at the
            // origin traces (16,0), (16,16), (0,16), (0,0) and gives +256, while a hole is traced
            // the other way round and comes out negative.
            Vector2d a = loop.get(i), b = loop.get((i + 1) % loop.size());
            area += a.getX() * b.getY() - b.getX() * a.getY();
        }
        return area / 2;
    }
}
