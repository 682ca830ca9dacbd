package net.elleria.astral;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Mirrors selected root config files into per-owner subdirectories. The root files stay in place,
 * and all paths are relative to the working directory.
 */
public class ConfigManager {
    
    private static final String CONFIG_DIR = "config";
    private static final String ASTRAL_CONFIG_DIR = "astral";
    private static final String NEOFORGE_CONFIG_DIR = "neoforge";
    private static final String FML_CONFIG_DIR = "fml";
    
    /**
     * Resolves the subdirectory path a config file belongs in
     * @param filename The config file name
     * @return The full path to the config file in its subdirectory
     */
    public static Path getSubdirectoryPath(String filename) {
        // The prefixes are checked in order, and unmatched names stay in the config root. "fml."
        // matches fml.toml but not a name starting with "fml-".
        if (filename.startsWith("astral-")) {
            return Paths.get(CONFIG_DIR, ASTRAL_CONFIG_DIR, filename);
        } else if (filename.startsWith("neoforge-")) {
            return Paths.get(CONFIG_DIR, NEOFORGE_CONFIG_DIR, filename);
        } else if (filename.startsWith("fml.")) {
            return Paths.get(CONFIG_DIR, FML_CONFIG_DIR, filename);
        }
        return Paths.get(CONFIG_DIR, filename);
    }
    
    /**
     * Ensures the config directory structure exists
     */
    public static void ensureConfigStructure() {
        // Failures are logged, not thrown, so a config folder that cannot be written does not stop
        // mod construction.
        try {
            Path configRoot = Paths.get(CONFIG_DIR);
            Files.createDirectories(configRoot.resolve(ASTRAL_CONFIG_DIR));
            Files.createDirectories(configRoot.resolve(NEOFORGE_CONFIG_DIR));
            Files.createDirectories(configRoot.resolve(FML_CONFIG_DIR));
            astral.LOGGER.info("Config subdirectories ready");
        } catch (Exception e) {
            astral.LOGGER.error("Failed to create config subdirectories", e);
        }
    }
    
    /**
     * Creates symbolic links from root config files to subdirectories
     * or copies them if symbolic links cannot be created
     */
    public static void linkOrCopyConfigsToSubdirectories() {
        try {
            // The directories are created first so that each link or copy has a parent to write
            // into.
            ensureConfigStructure();
            
            // Link astral configs
            linkOrCopyIfNeeded("astral-common.toml", ASTRAL_CONFIG_DIR);
            linkOrCopyIfNeeded("astral-client.toml", ASTRAL_CONFIG_DIR);
            
            // Link neoforge configs
            linkOrCopyIfNeeded("neoforge-common.toml", NEOFORGE_CONFIG_DIR);
            linkOrCopyIfNeeded("neoforge-client.toml", NEOFORGE_CONFIG_DIR);
            linkOrCopyIfNeeded("neoforge-server.toml", NEOFORGE_CONFIG_DIR);
            
            // Link fml config
            linkOrCopyIfNeeded("fml.toml", FML_CONFIG_DIR);
            
        } catch (Exception e) {
            astral.LOGGER.warn("Failed to organize config files into subdirectories", e);
        }
    }
    
    /**
     * This acts only when the root file exists and the mirror does not. An existing mirror is
     * never overwritten.
     */
    private static void linkOrCopyIfNeeded(String filename, String subdir) {
        try {
            Path rootFile = Paths.get(CONFIG_DIR, filename);
            Path subFile = Paths.get(CONFIG_DIR, subdir, filename);
            
            if (Files.exists(rootFile) && !Files.exists(subFile)) {
                try {
                    // Try to create symbolic link; the target is relative to the link's own directory
                    Files.createSymbolicLink(subFile, subFile.getParent().relativize(rootFile));
                    astral.LOGGER.info("Created symlink: {} -> {}", subFile, filename);
                } catch (UnsupportedOperationException | SecurityException | IOException e) {
                    // If symlink creation fails, copy the file instead
                    Files.copy(rootFile, subFile);
                    astral.LOGGER.info("Copied config file: {} to {}", filename, subdir);
                }
            }
        } catch (Exception e) {
            // This is logged only at debug level, so these failures are silent at the default log
            // level.
            astral.LOGGER.debug("Could not link/copy {}: {}", filename, e.getMessage());
        }
    }
}
