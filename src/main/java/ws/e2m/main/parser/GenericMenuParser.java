/*
 * Syncs an event's menu from a server payload into the local database and keeps each menu icon as
 * a local file. doParseMenu records the LastModifiedDate under the MENU key, deletes the rows
 * listed in Deleted, then turns Data, either an array or a single object, into MenuList models via
 * getMenu and stores them with insertorupdateMenu. getMenu reads the context field, so doParseMenu
 * must set it before any item is parsed. isdbChanged becomes true on any delete or insert and is
 * read afterwards through getIsDbChanged.
 */
package ws.e2m.main.parser;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericMenuParser {

    Context context;
    private String lastModifiedDate;
    /**
     * Only ever set to true in this class, so a reused instance keeps reporting true after its
     * first change.
     */
    private boolean isdbChanged = false;
    private ArrayList<MenuList> menuList;

    private String eventID;

    private String deleted;

    public boolean getIsDbChanged() {
        return isdbChanged;
    }


    public void
    doParseMenu(DataBaseHandler dbh, JSONObject jsonObject, String eventID, Context context) {
        // Stored before parsing because getMenu uses it to find the menu icon directory.
        this.context = context;
        String dataType = jsonObject.optString("DataType");
        this.eventID = eventID;
        if (UtilClass.isNullOrBlank(dataType)) {

        }

        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        // Only a non-blank value that differs from UtilClass.BLANK_DATE, ignoring case, is
        // recorded, keyed by MENU and this event.
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

            } else {
                dbh.insertLastUpdateTime("MENU", lastModifiedDate, eventID, null);
            }
        }

        deleted = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deleted)) {
            deleted = UtilClass.removeCommaAtEnd(deleted);
            // The IDs go verbatim into the IN list and the delete is limited to this event, so
            // other events' menus with the same IDs remain.
            String query = "DELETE FROM Menu WHERE EventID=\"" + eventID + "\" AND ID IN (" + deleted + ")";
            dbh.ExecuteRequest(query);
            isdbChanged = true;
        }

        JSONArray data = jsonObject.optJSONArray("Data");
        if (data != null) {
            int length = data.length();
            // Presized to the array length; entries that are not objects are skipped, so the list
            // can end shorter or empty, and an empty list causes no write and leaves the change
            // flag alone.
            menuList = new ArrayList<MenuList>(length);

            for (int i = 0; i < length; i++) {
                JSONObject jObj = data.optJSONObject(i);
                if (jObj != null) {
                    MenuList menu = getMenu(jObj);
                    menu.EventID = this.eventID;
                    menuList.add(menu);
                }
            }

            if (menuList != null && !menuList.isEmpty()) {
                dbh.insertorupdateMenu(menuList);
                isdbChanged = true;
            }
        } else {
            // optJSONArray returns null when Data is a single object, so this branch stores that
            // one menu the same way as an array item.
            JSONObject jObj = jsonObject.optJSONObject("Data");
            if (jObj != null) {
                menuList = new ArrayList<MenuList>(1);
                MenuList menu = getMenu(jObj);
                menu.EventID = this.eventID;
                menuList.add(menu);

                if (menuList != null && !menuList.isEmpty()) {
                    dbh.insertorupdateMenu(menuList);
                    isdbChanged = true;
                }
            }
        }
    }

    private MenuList getMenu(JSONObject jObj) {

        MenuList menuList = new MenuList();
        String str = jObj.optString("Description");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.Description = str;
        }
        str = jObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.DisplayOrder = str;
        }
        str = jObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.ID = str;
        }
        str = jObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.ParentID = str;
        }
        str = jObj.optString("PrivilegeCodes");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.PrivilegeCodes = str;
        }
        // The server's Name key fills the model's Text field.
        str = jObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.Text = str;
        }
        str = jObj.optString("MenuIconURI");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.MenuIconServerPath = str;
        }
        str = jObj.optString("IsBottomMenu");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.IsFooter = str;
        }
        str = jObj.optString("BottomDisplayOrder");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.BottomDisplayOrder = str;
        }
        str = jObj.optString("IsHomeMenu");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.IsHome = str;
        }
        str = jObj.optString("HomeMenuDisplayOrder");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.HomeMenuDisplayOrder = str;
        }
        str = jObj.optString("IsDefaultMenu");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.IsDefaultMenu = str;
        }
        str = jObj.optString("IsSystemMenu");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.IsSystemMenu = str;
        }
        str = jObj.optString("ItemIDs");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.ItemIDs = str;
        }
        str = jObj.optString("MenuType");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.MenuType = str;
        }

        str = jObj.optString("HeaderCaptionList");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.HeaderCaptionList = str;
        }
        str = jObj.optString("HeaderCaptionDetails");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.HeaderCaptionDetails = str;
        }

        str = jObj.optString("HomeTemplateID");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.HomeTemplateID = str;
        }
        str = jObj.optString("IsMoreMenu");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.IsMoreMenu = str;
        }
        str = jObj.optString("MoreMenuDisplayOrder");
        if (!UtilClass.isNullOrBlank(str)) {
            menuList.MoreMenuDisplayOrder = str;
        }

        // These three keys are optional; when absent the fields keep their defaults.
        if (jObj.has("IsHomeMenuGroup")) {
            str = jObj.optString("IsHomeMenuGroup");
            if (!UtilClass.isNullOrBlank(str)) {
                menuList.IsHomeMenuGroup = str;
            }
        }

        if (jObj.has("GroupMenuDisplayOrder")) {
            str = jObj.optString("GroupMenuDisplayOrder");
            if (!UtilClass.isNullOrBlank(str)) {
                menuList.GroupMenuDisplayOrder = str;
            }
        }

        if (jObj.has("GroupParentId")) {
            str = jObj.optString("GroupParentId");
            if (!UtilClass.isNullOrBlank(str)) {
                menuList.GroupParentID = str;
            }
        }


        // Icons are cached by file name only: the part after the last slash, so icons/home.png is
        // stored as home.png in the menu icon directory, and two paths ending in the same name
        // share one file.
        if (!UtilClass.isNullOrBlank(menuList.MenuIconServerPath)) {

            String menuImageName = menuList.MenuIconServerPath;
            String menuIconFileName = menuImageName.substring(menuImageName.lastIndexOf('/') + 1);

            String menupicdirpath = UtilClass.getInstance().setMenuIconsDirPath("", context);

            File file = new File(menupicdirpath, menuIconFileName);

            // download the icon only when it is not cached locally yet
            if (!file.exists()) {
                // On a cache miss the relative server path is joined to the server prefix and
                // downloaded, and MenuIconLocalPath takes whatever path downloadFromUrl returns.
                HttpManager httpManager = new HttpManager();
                String url = "https://cms.example/" + menuList.MenuIconServerPath;
                menuList.MenuIconLocalPath = httpManager.downloadFromUrl(url, menupicdirpath, menuIconFileName.trim());

            } else {
                // An existing file is reused as is, without checking the server copy again.
                menuList.MenuIconLocalPath = file.getAbsolutePath();
            }
        }

        System.out.println("menuList.MenuIconLocalPath:" + menuList.MenuIconLocalPath);

        return menuList;
    }
}
