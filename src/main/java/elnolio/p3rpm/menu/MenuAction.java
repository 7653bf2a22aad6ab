/*
 * Callback type stored in each MenuEntry and run with a MenuContext.
 */
package elnolio.p3rpm.menu;

@FunctionalInterface
public interface MenuAction {
    void run(MenuContext context);
}
