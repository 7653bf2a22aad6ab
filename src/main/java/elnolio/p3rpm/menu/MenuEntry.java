/*
 * Menu item that pairs an id with its display label and the action to run. All three fields are
 * public and set once in the constructor.
 */
package elnolio.p3rpm.menu;

import net.minecraft.network.chat.Component;

public final class MenuEntry {
    public final String id;
    public final Component label;
    public final MenuAction action;

    public MenuEntry(String id, Component label, MenuAction action) {
        this.id = id;
        this.label = label;
        this.action = action;
    }
}
