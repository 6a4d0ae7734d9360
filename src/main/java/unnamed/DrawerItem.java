package unnamed;

/**
 * A row of MainActivity's drawer: an icon resource and its name.
 */
public class DrawerItem {
    /**
     * A drawable resource id, given to setImageResource by DrawerAdapter.
     */
    public int icon;
    public String name;

    public DrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
