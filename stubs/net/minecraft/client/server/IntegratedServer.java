// Stand-in for Minecraft's integrated server (a game server is not rebuilt): publishing records the
// port and game mode and opens no socket.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameType;

import org.slf4j.LoggerFactory;

public class IntegratedServer extends MinecraftServer {
    public int publishedPort = -1;
    public GameType publishedMode;

    public boolean isPublished() {
        return publishedPort >= 0;
    }

    public boolean publishServer(MultiplayerScope scope, GameType mode, boolean allowCommands, int port) {
        publishedPort = port;
        publishedMode = mode;
        LoggerFactory.getLogger("Minecraft").info("Published to {} on port {} in {}", scope, port, mode);
        return true;
    }
}
