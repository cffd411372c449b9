/*
 * Turns a JSON response whose "Data" member is either an array or a single object into AppSettings
 * and EntityOptions records, and saves them through the DataBaseHandler. doParseAppSettings is the
 * entry point. It stores the event id and Context on the instance, routes each item by its
 * EntityID and Type, and builds it with getEntityOptions or getAppSettings. Both builders download
 * the item's icon and its "_Deselect" variant into a per-event directory, using the fields that
 * doParseAppSettings set, so they depend on that call having run first. The image fields of the
 * saved records hold local file paths rather than the server paths from the JSON.
 */
package ws.e2m.main.parser;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Utility for parsing JSON response.
 */
public class GenericAppSettingsParser {

    /**
     * Replaced on each doParseAppSettings call that finds a "Data" array or object. When "Data" is
     * absent, neither branch assigns the lists, so the previous call's contents are still here and
     * are passed to the handler again.
     */
    private List<AppSettings> appSettingsList;
    /**
     * Set by doParseAppSettings and read by both builders through this.eventId to choose the icon
     * directory. It is not the per-item EventID.
     */
    private String eventId;
    Context context;
    private String deleted;
    private String lastModifiedDate;
    /**
     * Public and replaced on each parse, so outside readers see only the entity options from the
     * latest call that carried "Data".
     */
    public ArrayList<EntityOptions> sessionentityList;

    public void doParseAppSettings(DataBaseHandler handler, JSONObject result, String passedEventId, Context contxt) {
        eventId = passedEventId;
        this.context=contxt;
        UtilClass.isNullOrBlank(result.optString("DataType"));
        // optJSONArray returns null when "Data" is missing or is not an array, which sends a
        // single-object payload to the else branch.
        JSONArray jsonArray = result.optJSONArray("Data");
        if (jsonArray != null) {
            int count = jsonArray.length();
            appSettingsList = new ArrayList<>(count);
            sessionentityList=new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                JSONObject appSettingsDetailsJson = jsonArray
                        .optJSONObject(i);
                if (appSettingsDetailsJson != null) {
                    String entityId = appSettingsDetailsJson.optString("EntityID");
                    String type = appSettingsDetailsJson.optString("Type");
                    // optString returns "" for a missing key, so items lacking EntityID or Type,
                    // or with blank values, are dropped without a record.
                    if (!UtilClass.isNullOrBlank(entityId) && !UtilClass.isNullOrBlank(type)){
                        // Example: EntityID "2" with Type "2" becomes an EntityOptions. EntityID
                        // "2" with Type "1", or EntityID "5" with Type "2", becomes an
                        // AppSettings.
                        if(entityId.equalsIgnoreCase("2") && type.equalsIgnoreCase("2")){
                            EntityOptions sessionentities=getEntityOptions(appSettingsDetailsJson);
                            sessionentityList.add(sessionentities);
                        }else {
                            AppSettings appSettingsDetail=getAppSettings(appSettingsDetailsJson);
                            appSettingsList.add(appSettingsDetail);
                        }


                    }
                }
            }
        }else {
            // Handles a "Data" that is one object, using the same routing rule as the loop but for
            // a single item.
            JSONObject appSettingsDetailsJsonObject = result.optJSONObject("Data");
            if (appSettingsDetailsJsonObject != null) {
                appSettingsList = new ArrayList<>(1);
                sessionentityList=new ArrayList<>(1);
                String entityId = appSettingsDetailsJsonObject.optString("EntityID");
                String type = appSettingsDetailsJsonObject.optString("Type");
                if(!UtilClass.isNullOrBlank(entityId) && !UtilClass.isNullOrBlank(type)) {
                    if (entityId.equalsIgnoreCase("2") && type.equalsIgnoreCase("2")) {
                        EntityOptions sessionentities = getEntityOptions(appSettingsDetailsJsonObject);
                        sessionentityList.add(sessionentities);
                    } else {
                        AppSettings appSettingsDetail = getAppSettings(appSettingsDetailsJsonObject);
                        appSettingsList.add(appSettingsDetail);
                    }
                }
            }
        }
        // Only non-empty lists reach the database, so a payload whose items were all skipped makes
        // no write. App settings are written before entity options.
        if (appSettingsList != null && !appSettingsList.isEmpty()){
            handler.insertorupdateAppSettings(appSettingsList);
        }
        if (sessionentityList != null && !sessionentityList.isEmpty()){
            handler.insertorupdateEntityOptions(sessionentityList);
        }


    }

    /**
     * Copies each JSON field only when it is non-blank, so absent fields keep whatever
     * EntityOptions starts with. After that it resolves the icon files, which can block on network
     * downloads.
     */
    private EntityOptions getEntityOptions(JSONObject sessionEntitiesJson){
        EntityOptions  se = new EntityOptions();
        // This local hides the field of the same name. The item's own EventID goes into the
        // record, while the icon directory below uses this.eventId.
        String eventId = sessionEntitiesJson.optString("EventID");
        if(!UtilClass.isNullOrBlank(eventId)){
            se.eventID = eventId;
        }
        String id = sessionEntitiesJson.optString("ID");
        if(!UtilClass.isNullOrBlank(id)){
            se.ID = id;
        }
        String name = sessionEntitiesJson.optString("Name");
        if(!UtilClass.isNullOrBlank(name)){
            se.Name = name;
        }
        String ParentID = sessionEntitiesJson.optString("ParentID");
        if(!UtilClass.isNullOrBlank(ParentID)){
            se.ParentID = ParentID;
        }
        String description = sessionEntitiesJson.optString("Description");
        if(!UtilClass.isNullOrBlank(description)){
            se.Description = description;
        }
        String displayOrder = sessionEntitiesJson.optString("DisplayOrder");
        if(!UtilClass.isNullOrBlank(displayOrder)){
            se.DisplayOrder = displayOrder;
        }
        // EntityID is only checked for presence, and EntityType is fixed to "SESN". Every item
        // routed here from doParseAppSettings has a non-blank EntityID, so the tag is always set
        // on that path.
        String entityType = sessionEntitiesJson.optString("EntityID");
        if(!UtilClass.isNullOrBlank(entityType)){
            se.EntityType = "SESN";
        }
        String imageURL = sessionEntitiesJson.optString("ImageURL");
        if(!UtilClass.isNullOrBlank(imageURL)){
            se.ImageURI = imageURL;
        }
        String isActive = sessionEntitiesJson.optString("IsActive");
        if(!UtilClass.isNullOrBlank(isActive)){
            se.IsActive = isActive;
        }
        String optionCode = sessionEntitiesJson.optString("OptionCode");
        if(!UtilClass.isNullOrBlank(optionCode)){
            se.OptionCode = optionCode;
        }
        String optionType = sessionEntitiesJson.optString("OptionType");
        if(!UtilClass.isNullOrBlank(optionType)){
            se.OptionType = optionType;
        }
        String offsetName = sessionEntitiesJson.optString("OffsetName");
        if(!UtilClass.isNullOrBlank(offsetName)){
            se.NameOff = offsetName;
        }

        //downloading the session icons and saving localpath to database
        if (!UtilClass.isNullOrBlank(se.ImageURI)) {
            // Example: "icons/ses/Star.png" gives "Star.png". With no slash, lastIndexOf returns
            // -1 and the whole string is kept.
            String filename = se.ImageURI.substring(se.ImageURI.lastIndexOf('/') + 1);

            // The server path is kept here because se.ImageURI is overwritten with a local path
            // just below, and the "_Deselect" server path is derived from this copy.
            String imageORG = se.ImageURI;

            String dirPath = UtilClass.getInstance().setSessionIconsDirPath(this.eventId, context);
            File iconFile = new File(dirPath, filename);

            // An icon already on disk is reused without any network call. Otherwise the server
            // path is appended to a fixed host prefix, and ImageURI takes whatever path
            // downloadFromUrl returns.
            if (!iconFile.exists()) {
                HttpManager hm=new HttpManager();
                String returnedFilePath = hm.downloadFromUrl("https://cms.example/" + imageORG, dirPath, filename.trim());
                se.ImageURI = returnedFilePath;
            } else {
                se.ImageURI = iconFile.getAbsolutePath();
            }

            // these option codes also have a "_Deselect" variant of the icon
            if(se.OptionCode.equalsIgnoreCase("1") || se.OptionCode.equalsIgnoreCase("8") || se.OptionCode.equalsIgnoreCase("9") ||
                    se.OptionCode.equalsIgnoreCase("10") || se.OptionCode.equalsIgnoreCase("11")){
                String filename2 = null;
                // Inserts the suffix before the last dot, so "Star.png" becomes
                // "Star_Deselect.png". A file name with no dot leaves filename2 null.
                int pos2 = filename.lastIndexOf(".");
                if (pos2 > -1) {
                    String namePart = filename.substring(0, pos2);
                    String extPart = filename.substring(pos2);
                    filename2 = namePart + "_Deselect" + extPart;
                }

                String imageORG2 = null;
                // Applies the same insertion to the full server path, so "icons/ses/Star.png"
                // becomes "icons/ses/Star_Deselect.png" for the download request.
                int pos = imageORG.lastIndexOf(".");
                if (pos > -1) {
                    String namePart = imageORG.substring(0, pos);
                    String extPart = imageORG.substring(pos);
                    imageORG2 = namePart + "_Deselect" + extPart;
                }

                // ImageURI2 stays unset when the file name has no extension, so the record then
                // carries only the main icon.
                if (filename2 != null) {
                    File deselectIconFile = new File(dirPath, filename2);
                    if (!deselectIconFile.exists()) {
                        if (imageORG2 != null) {
                            HttpManager hm=new HttpManager();
                            String returnedFilePath = hm.downloadFromUrl("https://cms.example/" + imageORG2, dirPath, filename2.trim());
                            se.ImageURI2 = returnedFilePath;
                        }
                    } else {
                        se.ImageURI2 = deselectIconFile.getAbsolutePath();
                    }
                }


            }




        }
        return se;
    }

    /**
     * Builds an AppSettings by copying each non-blank field. Unlike getEntityOptions, it looks for
     * the "_Deselect" icon for every item that has an ImageURL, whatever its OptionCode, and
     * stores it as OffsetImageURL.
     */
    private AppSettings getAppSettings(JSONObject appSettingsJson) {
        AppSettings appsttings = new AppSettings();
        String id = appSettingsJson.optString("EventID");
        if (!UtilClass.isNullOrBlank(id)) {
            appsttings.eventId = id;
        }
        String entityId = appSettingsJson.optString("EntityID");
        if (!UtilClass.isNullOrBlank(entityId)) {
            appsttings.entityId = entityId;
        }
        String entityName = appSettingsJson.optString("EntityName");
        if (!UtilClass.isNullOrBlank(entityName)) {
            appsttings.entityName = entityName;
        }

        // "ID" is the record's own id, kept apart from EventID and EntityID.
        String ID = appSettingsJson.optString("ID");
        if (!UtilClass.isNullOrBlank(ID)) {
            appsttings.Id = ID;
        }
        String type = appSettingsJson.optString("Type");
        if (!UtilClass.isNullOrBlank(type)) {
            appsttings.type = type;
        }
        String optionCode = appSettingsJson.optString("OptionCode");
        if (!UtilClass.isNullOrBlank(optionCode)) {
            appsttings.optionCode = optionCode;
        }

        String isActive = appSettingsJson.optString("IsActive");
        if (!UtilClass.isNullOrBlank(isActive)) {
            appsttings.isActive = isActive;
        }
        String name = appSettingsJson.optString("Name");
        if (!UtilClass.isNullOrBlank(name)) {
            appsttings.name = name;
        }
        String desr = appSettingsJson.optString("Descr");
        if (!UtilClass.isNullOrBlank(desr)) {
            appsttings.desr = desr;
        }
        String imageURL = appSettingsJson.optString("ImageURL");
        if (!UtilClass.isNullOrBlank(imageURL)) {
            appsttings.imageUrl = imageURL;
            //downloading the session icons and saving localpath to database
            if (!UtilClass.isNullOrBlank(appsttings.imageUrl)) {
                // Keeps the text after the last '/', the same as in getEntityOptions. That name is
                // reused as the local file name in the per-event directory.
                String filename = appsttings.imageUrl.substring(appsttings.imageUrl.lastIndexOf('/') + 1);

                 // Holds the server path before imageUrl is replaced by the local path, so the
                 // "_Deselect" server path can still be built from it.
                 String imageORG = appsttings.imageUrl;

                String dirPath = UtilClass.getInstance().setSessionIconsDirPath(this.eventId, context);
                File iconFile = new File(dirPath, filename);

                // Same reuse-or-download rule as for entity icons. When the file is missing, a
                // download is made on the calling thread, and imageUrl takes the returned path.
                if (!iconFile.exists()) {
                    HttpManager hm=new HttpManager();
                    String returnedFilePath = hm.downloadFromUrl("https://cms.example/" + imageORG, dirPath, filename.trim());
                    appsttings.imageUrl = returnedFilePath;
                } else {
                    appsttings.imageUrl = iconFile.getAbsolutePath();
                }

                // the "_Deselect" variant of the icon is used as the offset image
                String filename2 = null;
                // Example: "Home.jpg" gives "Home_Deselect.jpg". Without a dot no offset image is
                // looked for.
                int pos2 = filename.lastIndexOf(".");
                if (pos2 > -1) {
                    String namePart = filename.substring(0, pos2);
                    String extPart = filename.substring(pos2);
                    filename2 = namePart + "_Deselect" + extPart;
                }

                String imageORG2 = null;
                int pos = imageORG.lastIndexOf(".");
                if (pos > -1) {
                    String namePart = imageORG.substring(0, pos);
                    String extPart = imageORG.substring(pos);
                    imageORG2 = namePart + "_Deselect" + extPart;
                }

                if (filename2 != null) {
                    File deselectIconFile = new File(dirPath, filename2);
                    // A "_Deselect" file already on disk is used as is. Otherwise it is downloaded
                    // only if a server path could be derived.
                    if (!deselectIconFile.exists()) {
                        if (imageORG2 != null) {
                            String returnedFilePath = new HttpManager().downloadFromUrl("https://cms.example/" + imageORG2, dirPath, filename2.trim());
                            appsttings.OffsetImageURL = returnedFilePath;
                        }
                    } else {
                        appsttings.OffsetImageURL = deselectIconFile.getAbsolutePath();
                    }
                }


            }
        }

        // The offset text fields are read after the image step, so they are copied whether or not
        // any icon was resolved.
        String isOffset = appSettingsJson.optString("IsOffset");
        if (!UtilClass.isNullOrBlank(isOffset)) {
            appsttings.isOffset = isOffset;
        }
        String offsetName = appSettingsJson.optString("OffsetName");
        if (!UtilClass.isNullOrBlank(offsetName)){
            appsttings.isOffsetName = offsetName;
        }
        String offsetDescr = appSettingsJson.optString("OffsetDescr");
        if (!UtilClass.isNullOrBlank(offsetDescr)){
            appsttings.isOffsetDescr = offsetDescr;
        }
        String captionKey = appSettingsJson.optString("CaptionKey");
        if (!UtilClass.isNullOrBlank(captionKey)){
            appsttings.captionKey = captionKey;
        }
        // DisplayOrder is stored as the raw string from the JSON, with no numeric parsing here.
        String displayOrder = appSettingsJson.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(displayOrder)){
            appsttings.displayOrder = displayOrder;
        }



        // The returned record carries local file paths in imageUrl and OffsetImageURL whenever the
        // icons were found on disk or downloaded.
        return appsttings;

    }

}
