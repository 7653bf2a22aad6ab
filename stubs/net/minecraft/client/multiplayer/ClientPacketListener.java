// Stand-in for Minecraft (the game is not rebuilt): the player's connection, which holds the advancements.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements();

    public ClientAdvancements getAdvancements() {
        return advancements;
    }
}
