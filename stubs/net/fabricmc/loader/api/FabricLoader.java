// Stand-in for Fabric Loader (not served by any registry): the game folder is the system property
// fabric.gameDir (the current folder when unset), and config/ lies under it.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.gameDir", ".")).resolve("config");
    }
}
