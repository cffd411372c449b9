/*
 * Parses one event's entity-options JSON into EntityOptions records and writes them to the local
 * database. doParse records LastModifiedDate as the OPTN update time and deletes the rows listed
 * in Deleted via toSqlInList. It then builds records from Data, either an array or a single
 * object, with getEntityOptions and stores them in one insert-or-update call. getEntityOptions
 * downloads each option image into the event's icon directory unless it is already there, and for
 * some option codes also fetches a _Deselect image. doParse sets eventID and context before
 * getEntityOptions reads them.
 */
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

public class GenericreadEntityOptionsParser {

	/**
	 * Public so callers can read the update time, the deleted ID list and the parsed records after
	 * doParse.
	 */
	public String lastModifiedDate, deleted;
	public ArrayList<EntityOptions> entityList;
	private String eventID;
	/**
	 * Passed to UtilClass to resolve the event's icon directory during image downloads.
	 */
	Context context;

	public void doParse(DataBaseHandler handler, JSONObject rootObject,
			String eventID, Context context) {

		String dataType = rootObject.optString("DataType");
		this.eventID = eventID;
		this.context = context;

		if (UtilClass.isNullOrBlank(dataType)) {
		}

		lastModifiedDate = rootObject.optString("LastModifiedDate");
		// Skipped when blank or equal to UtilClass.BLANK_DATE, so a blank-marker date never
		// overwrites the stored OPTN time.
		if (!(UtilClass.isNullOrBlank(lastModifiedDate))
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			handler.insertLastUpdateTime("OPTN", lastModifiedDate, eventID,
					null);
		}

		String deletedIds = rootObject.optString("Deleted");

		if (!(UtilClass.isNullOrBlank(deletedIds))) {
			// Example: eventID E1 with IDs 3,"x" runs DELETE FROM EntityOptions WHERE EventID="E1"
			// AND ID IN (3,'x').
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

		try {
			// Data may be an array or a single object; optJSONArray returns null for an object,
			// which moves that case to the else branch.
			JSONArray dataJsonArray = rootObject.optJSONArray("Data");

			if (dataJsonArray != null) {
				// Read data from JSONArray
				int dataLength = dataJsonArray.length();

				// Replaced on every call that finds Data, so records from an earlier call are not
				// added again.
				entityList = new ArrayList<EntityOptions>(dataLength);

				for (int i = 0; i < dataLength; i++) {
					JSONObject optionJsonObject = dataJsonArray.optJSONObject(i);
					if (optionJsonObject != null) {
						EntityOptions entityOption = getEntityOptions(optionJsonObject);

						entityOption.eventID = eventID;
						entityList.add(entityOption);
					}
				}
			} else {

				JSONObject optionJsonObject = rootObject.optJSONObject("Data");
				if (optionJsonObject != null) {
					entityList = new ArrayList<EntityOptions>(1);

					EntityOptions entityOption = getEntityOptions(optionJsonObject);

					entityOption.eventID = eventID;
					entityList.add(entityOption);
				}
			}
		} catch (Exception e) {

		}

		if (entityList != null && !entityList.isEmpty()) {
			handler.insertorupdateEntityOptions(entityList);
		}
	}

	/**
	 * Same IN-list builder as the tutorial parser: items are trimmed and unquoted, blanks are
	 * dropped, integers stay bare and other values are single-quoted with inner quotes doubled.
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
	 * Copies the option fields, leaving defaults for blank values. It then replaces ImageURI with
	 * the local file path, so the stored record points at the device copy.
	 */
	private EntityOptions getEntityOptions(JSONObject optionJsonObject) {
		String imageUri;
		EntityOptions entityOption = new EntityOptions();

		String id = optionJsonObject.optString("ID");
		if (!(UtilClass.isNullOrBlank(id))) {
			entityOption.ID = id;
		}

		String name = optionJsonObject.optString("Name");
		if (!(UtilClass.isNullOrBlank(name))) {
			entityOption.Name = name;
		}

		String parentID = optionJsonObject.optString("ParentID");
		if (!(UtilClass.isNullOrBlank(parentID))) {
			entityOption.ParentID = parentID;
		}

		String description = optionJsonObject.optString("Description");
		if (!(UtilClass.isNullOrBlank(description))) {
			entityOption.Description = description;
		}

		String displayOrder = optionJsonObject.optString("DisplayOrder");
		if (!(UtilClass.isNullOrBlank(displayOrder))) {
			entityOption.DisplayOrder = displayOrder;
		}

		String entityType = optionJsonObject.optString("EntityType");
		if (!(UtilClass.isNullOrBlank(entityType))) {
			entityOption.EntityType = entityType;
		}

		imageUri = optionJsonObject.optString("ImageURI");
		if (!(UtilClass.isNullOrBlank(imageUri))) {
			entityOption.ImageURI = imageUri;
		}

		String isActive = optionJsonObject.optString("IsActive");
		if (!(UtilClass.isNullOrBlank(isActive))) {
			entityOption.IsActive = isActive;
		}

		String optionCode = optionJsonObject.optString("OptionCode");
		if (!(UtilClass.isNullOrBlank(optionCode))) {
			entityOption.OptionCode = optionCode;
		}

		String optionType = optionJsonObject.optString("OptionType");
		if (!(UtilClass.isNullOrBlank(optionType))) {
			entityOption.OptionType = optionType;
		}
		String nameOff = optionJsonObject.optString("NameOff");
		if (!(UtilClass.isNullOrBlank(nameOff))) {
			entityOption.NameOff = nameOff;
		}

		if (!(UtilClass.isNullOrBlank(entityOption.ImageURI))) {

			// The file name is the text after the last slash, so icons/a.png gives a.png; with no
			// slash the whole string is used.
			String fileName = entityOption.ImageURI.substring(entityOption.ImageURI
					.lastIndexOf('/') + 1);
			String originURL = entityOption.ImageURI;

			String iconDirName = UtilClass.getInstance().setSessionIconsDirPath(
					eventID, context);

			File iconFile = new File(iconDirName, fileName);
			// An existing file is reused, so each icon is downloaded once per event directory.
			if (!iconFile.exists()) {

				// The original path is always appended to the fixed base URL here. ImageURI
				// becomes whatever path downloadFromUrl returns.
				entityOption.ImageURI = new HttpManager().downloadFromUrl(
						"https://cms.example/" + originURL, iconDirName,
						fileName.trim());
			} else {
				entityOption.ImageURI = iconFile.getAbsolutePath();
			}

			// Option codes 1, 8, 9, 10 and 11 also have an unselected-state image, stored in
			// ImageURI2.
			if (entityOption.OptionCode.equalsIgnoreCase("1")||entityOption.OptionCode.equalsIgnoreCase("8")||entityOption.OptionCode.equalsIgnoreCase("9")||entityOption.OptionCode.equalsIgnoreCase("10")||entityOption.OptionCode.equalsIgnoreCase("11")) {

				String deselectFileName = null;
				int offsetDot = fileName.lastIndexOf(".");
				// _Deselect goes before the last dot: a.png becomes a_Deselect.png. A name without
				// a dot gets no second image.
				if (offsetDot > -1) {
					deselectFileName = fileName.substring(0, offsetDot) + "_Deselect"
							+ fileName.substring(offsetDot);
				}
				if (deselectFileName != null) {
					File deselectIconFile = new File(iconDirName,
							deselectFileName);

					if (!deselectIconFile.exists()) {
						String deselectOriginURL=null;
						// The dot is found again in the full original path, so icons/a.png becomes
						// icons/a_Deselect.png for the download.
						offsetDot = originURL.lastIndexOf(".");
						if (offsetDot > -1) {
							deselectOriginURL = originURL.substring(0, offsetDot) + "_Deselect"
									+ originURL.substring(offsetDot);
						}
						if (deselectOriginURL != null) {
							entityOption.ImageURI2 = new HttpManager()
									.downloadFromUrl("https://cms.example/"
											+ deselectOriginURL, iconDirName,
											deselectFileName.trim());
						}
					} else {
						entityOption.ImageURI2 = deselectIconFile.getAbsolutePath();
					}
				}

			}
		}

		return entityOption;
	}
}
