package ws.e2m.main.parser;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Parses entity options for one event. It records the last-modified time, deletes listed IDs,
 * downloads icons and upserts the parsed rows.
 */
public class GenericreadEntityOptionsParser {

	public String lastModifiedDate, deleted;
	public ArrayList<EntityOptions> entityList;
	private String eventID;
	Context context;

	public void doParse(DataBaseHandler handler, JSONObject rootObject,
			String eventID, Context context) {

		String dataType = rootObject.optString("DataType");
		this.eventID = eventID;
		this.context = context;

		if (UtilClass.isNullOrBlank(dataType)) {
		}

		lastModifiedDate = rootObject.optString("LastModifiedDate");
		// The timestamp is stored under "OPTN" only when it is present and differs from the
		// blank-date marker.
		if (!(UtilClass.isNullOrBlank(lastModifiedDate))
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			handler.insertLastUpdateTime("OPTN", lastModifiedDate, eventID,
					null);
		}

		String deletedIds = rootObject.optString("Deleted");

		if (!(UtilClass.isNullOrBlank(deletedIds))) {
			// The result is the body of an SQL IN clause. A blank result skips the delete.
			deleted = toSqlInList(UtilClass.removeCommaAtEnd(deletedIds));

			if (!(UtilClass.isNullOrBlank(deleted))) {
				String condition = " EventID=\"" + eventID + "\" AND "
						+ "ID IN (" + deleted + ")";
				String whereClause = "EntityOptions" + " WHERE "
						+ condition;
				String queryString = "DELETE FROM" + " " + whereClause;
				handler.ExecuteRequest(queryString);
			}
		}

		// Data may be an array or a single object. Any exception, including one from an icon
		// download, ends parsing silently. Rows already added stay in entityList and are still
		// written below.
		try {
			JSONArray nodesJsonArray = rootObject.optJSONArray("Data");

			if (nodesJsonArray != null) {
				// Read data from JSONArray
				int nodesLength = nodesJsonArray.length();

				entityList = new ArrayList<EntityOptions>(nodesLength);

				for (int i = 0; i < nodesLength; i++) {
					JSONObject nodeJsonObject = nodesJsonArray.optJSONObject(i);
					if (nodeJsonObject != null) {
						EntityOptions nodeObject = getEntityOptions(nodeJsonObject);

						nodeObject.eventID = eventID;
						entityList.add(nodeObject);
					}
				}
			} else {

				JSONObject nodeJsonObject = rootObject.optJSONObject("Data");
				if (nodeJsonObject != null) {
					entityList = new ArrayList<EntityOptions>(1);

					EntityOptions nodeObject = getEntityOptions(nodeJsonObject);

					nodeObject.eventID = eventID;
					entityList.add(nodeObject);
				}
			}
		} catch (Exception e) {

		}

		// entityList is not reset per call, so a reused instance can write an earlier call's rows
		// again when Data is absent.
		if (entityList != null && !entityList.isEmpty()) {
			handler.insertorupdateEntityOptions(entityList);
		}
	}

	/**
	 * Surrounding quotes are stripped and blanks dropped. Integers stay bare, and everything else
	 * is single-quoted with inner quotes doubled. Example: `3,'x',o'k` becomes `3,'x','o''k'`.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder builder = new StringBuilder();
		if (ids == null) {
			return builder.toString();
		}
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() >= 2
					&& ((value.startsWith("'") && value.endsWith("'")) || (value
							.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.length() == 0) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(',');
			}
			if (value.matches("-?\\d+")) {
				builder.append(value);
			} else {
				builder.append('\'').append(value.replace("'", "''")).append('\'');
			}
		}
		return builder.toString();
	}

	/**
	 * Blank JSON fields leave the model's defaults. When ImageURI is set, the icon is fetched into
	 * the event's icon directory and ImageURI is replaced by the local path.
	 */
	private EntityOptions getEntityOptions(JSONObject nodeJsonObject) {
		String imageUri;
		EntityOptions nodeObject = new EntityOptions();

		String iD = nodeJsonObject.optString("ID");
		if (!(UtilClass.isNullOrBlank(iD))) {
			nodeObject.ID = iD;
		}

		String name = nodeJsonObject.optString("Name");
		if (!(UtilClass.isNullOrBlank(name))) {
			nodeObject.Name = name;
		}

		String parentID = nodeJsonObject.optString("ParentID");
		if (!(UtilClass.isNullOrBlank(parentID))) {
			nodeObject.ParentID = parentID;
		}

		String description = nodeJsonObject.optString("Description");
		if (!(UtilClass.isNullOrBlank(description))) {
			nodeObject.Description = description;
		}

		String displayOrder = nodeJsonObject.optString("DisplayOrder");
		if (!(UtilClass.isNullOrBlank(displayOrder))) {
			nodeObject.DisplayOrder = displayOrder;
		}

		String entityType = nodeJsonObject.optString("EntityType");
		if (!(UtilClass.isNullOrBlank(entityType))) {
			nodeObject.EntityType = entityType;
		}

		imageUri = nodeJsonObject.optString("ImageURI");
		if (!(UtilClass.isNullOrBlank(imageUri))) {
			nodeObject.ImageURI = imageUri;
		}

		String isActive = nodeJsonObject.optString("IsActive");
		if (!(UtilClass.isNullOrBlank(isActive))) {
			nodeObject.IsActive = isActive;
		}

		String optionCode = nodeJsonObject.optString("OptionCode");
		if (!(UtilClass.isNullOrBlank(optionCode))) {
			nodeObject.OptionCode = optionCode;
		}

		String optionType = nodeJsonObject.optString("OptionType");
		if (!(UtilClass.isNullOrBlank(optionType))) {
			nodeObject.OptionType = optionType;
		}
		String nameOff = nodeJsonObject.optString("NameOff");
		if (!(UtilClass.isNullOrBlank(nameOff))) {
			nodeObject.NameOff = nameOff;
		}

		if (!(UtilClass.isNullOrBlank(nodeObject.ImageURI))) {

			// The local name is the text after the last '/'. For example, "img/a/icon.png" gives
			// "icon.png".
			String fileName = nodeObject.ImageURI.substring(nodeObject.ImageURI
					.lastIndexOf('/') + 1);
			String originURL = nodeObject.ImageURI;

			String iconDirName = UtilClass.getInstance().setSessionIconsDirPath(
					eventID, context);

			File iconsFileFolder = new File(iconDirName, fileName);
			// An existing file with the same name is reused without downloading again.
			if (!iconsFileFolder.exists()) {

				// ImageURI is always treated as relative to the base URL here.
				nodeObject.ImageURI = new HttpManager().downloadFromUrl(
						"https://cms.example/" + originURL, iconDirName,
						fileName.trim());
			} else {
				nodeObject.ImageURI = iconsFileFolder.getAbsolutePath();
			}

			// These option codes also get a deselected-state icon, stored in ImageURI2.
			if (nodeObject.OptionCode.equalsIgnoreCase("1")||nodeObject.OptionCode.equalsIgnoreCase("8")||nodeObject.OptionCode.equalsIgnoreCase("9")||nodeObject.OptionCode.equalsIgnoreCase("10")||nodeObject.OptionCode.equalsIgnoreCase("11")) {

				String deSelperatedFileName = null;
				int offsetDot = fileName.lastIndexOf(".");
				if (offsetDot > -1) {
					// "_Deselect" goes before the last dot, so "icon.png" becomes
					// "icon_Deselect.png". A name without a dot gets no variant.
					deSelperatedFileName = fileName.substring(0, offsetDot) + "_Deselect"
							+ fileName.substring(offsetDot);
				}
				if (deSelperatedFileName != null) {
					File iconsFileFolder2 = new File(iconDirName,
							deSelperatedFileName);

					if (!iconsFileFolder2.exists()) {
						String deSelperatedOriginURL=null;
						// The same insertion is made at the last dot of the source URL to build
						// the remote path of the variant.
						offsetDot = originURL.lastIndexOf(".");
						if (offsetDot > -1) {
							deSelperatedOriginURL = originURL.substring(0, offsetDot) + "_Deselect"
									+ originURL.substring(offsetDot);
						}
						if (deSelperatedOriginURL != null) {
							nodeObject.ImageURI2 = new HttpManager()
									.downloadFromUrl("https://cms.example/"
											+ deSelperatedOriginURL, iconDirName,
											deSelperatedFileName.trim());
						}
					} else {
						nodeObject.ImageURI2 = iconsFileFolder2.getAbsolutePath();
					}
				}

			}
		}

		return nodeObject;
	}
}
