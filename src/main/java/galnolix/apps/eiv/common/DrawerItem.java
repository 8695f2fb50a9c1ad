/*
 * Contract for drawer entries exposing an id, a label and an enabled flag.
 */
package galnolix.apps.eiv.common;

public interface DrawerItem {
    int getId();
    String getLabel();
    boolean isEnabled();
}
