package game;

public final class IconLoader {

    public IconLoader() {
        Menu items = new Menu("icon");
    }
}
