/*
 * Carries every column of a menu row as public strings; apart from Description and DisplayOrder
 * nothing has a default, so unset fields stay null, and order values such as BottomDisplayOrder
 * are kept as text rather than numbers.
 */
package ws.e2m.main.models;

/**
 * One row of the Menu table as the menu parser fills it. Description and DisplayOrder are NOT NULL columns, so they start as "".
 */
public class MenuList {
    public String EventID, ID, ParentID, PrivilegeCodes, Text, MenuIconLocalPath, MenuIconServerPath, IsFooter, BottomDisplayOrder, IsHome;
    public String HomeMenuDisplayOrder, IsDefaultMenu, HeaderCaptionList, HeaderCaptionDetails, HomeTemplateID, IsSystemMenu, ItemIDs, MenuType;
    public String IsMoreMenu, MoreMenuDisplayOrder, IsHomeMenuGroup, GroupMenuDisplayOrder, GroupParentID;
    public String Description = "", DisplayOrder = "";
}
