package net.elleria.astral;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.neoforged.fml.loading.Host;

import org.junit.jupiter.api.AfterAll;

/** Boots the stand-in host with Astral, as the README's start does, and drives it with console lines. */
public abstract class HostTest {
    /**
     * Shared by every test in a class, and replaced on each start.
     */
    protected static Host host;

    /** Starts a host in a fresh world of this test class's own; extra start options may follow. */
    protected static void boot(Class<?> test, String... options) {
        String world = "world-" + test.getSimpleName();
        // Each class starts from an empty world folder named after it.
        delete(Path.of(world));
        host = Host.start(Stream.concat(Stream.of("--world", world), Stream.of(options)).toArray(String[]::new));
    }

    /** Stops the host and starts it again on the same world (data kept on disk). */
    protected static void restart(Class<?> test, String... options) {
        host.stop();
        // Uses the same world name as boot without deleting it, so saved data survives.
        host = Host.start(Stream.concat(Stream.of("--world", "world-" + test.getSimpleName()), Stream.of(options)).toArray(String[]::new));
    }

    /** Runs console lines and returns all that they printed. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            // Output is collected per line and joined in order.
            out.append(host.run(line));
        }
        return out.toString();
    }

    protected static void has(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), () -> "expected \"" + text + "\" in:\n" + output);
        }
    }

    protected static void lacks(String output, String... unexpected) {
        for (String text : unexpected) {
            assertTrue(!output.contains(text), () -> "did not expect \"" + text + "\" in:\n" + output);
        }
    }

    protected static void delete(Path path) {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            // Reverse path order deletes files before their folders. A file that fails to delete
            // is passed over without an error.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @AfterAll
    static void stopHost() {
        // A test may already have stopped the host.
        if (host != null && !host.isStopped()) host.stop();
    }
}
