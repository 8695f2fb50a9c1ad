package galnolix.apps.eiv.common;

/**
 * Drawer section title with a fixed id and label. It is never enabled, so it cannot be chosen.
 */
public class HeaderDrawer extends MenuItemDrawer {

    public HeaderDrawer(int id, String name) {
        super(id, name);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
