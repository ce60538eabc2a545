/*
 * Building one makes a local icon list and keeps nothing.
 */
package unnamed;

public final class ScreenLoader {

    public ScreenLoader() {
        ObjectList items = new ObjectList("icon");
    }
}
