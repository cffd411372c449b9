/*
 * Screen-facing menu entry; all six fields are public strings with no defaults, so each may be
 * null.
 */
package ws.e2m.main.models;

/**
 * A menu as the screens show it: id, parent (ChildID), name, local icon path and the group and system flags.
 */
public class Menu {
    public String menuID, ChildID, menuName, MenuLocalPath, IsHomeMenuGroup, IsSystemMenu;
}
