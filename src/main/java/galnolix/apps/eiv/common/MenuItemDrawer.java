/*
 * DrawerItem whose id and label are fixed at construction; it always reports itself as enabled.
 */
package galnolix.apps.eiv.common;

public class MenuItemDrawer implements DrawerItem {
    private int id;
	private String label;

	public MenuItemDrawer(int id, String name) {
        label = name;
        this.id = id;
	}

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
