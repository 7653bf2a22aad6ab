// Stand-in for Minecraft's resource manager (the game is not rebuilt): a resource is the class-path
// file assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    public InputStream open(Identifier id) throws IOException {
        InputStream input = ResourceManager.class.getClassLoader()
                .getResourceAsStream("assets/" + id.namespace() + "/" + id.path());
        if (input == null) {
            throw new FileNotFoundException(id.toString());
        }
        return input;
    }
}
