// Stand-in for Minecraft's server (a game server is not rebuilt): what a world may be opened to.
package net.minecraft.server;

public abstract class MinecraftServer {
    public enum MultiplayerScope { LAN }
}
