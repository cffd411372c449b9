/*
 * Parses one event's tutorial JSON and syncs it into the local database. doParse reads the
 * ResultSet object and deletes the tutorials listed in its Deleted field, using toSqlInList to
 * build the ID list. It then builds a TutorialSettings record, and one Tutorial per TutorialFiles
 * entry through getTutorialInfo. Finally it replaces the event's settings row and writes the
 * tutorials. Parsed results sit in instance fields between parsing and writing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Tutorial;
import ws.e2m.main.models.TutorialSettings;
import ws.e2m.main.util.UtilClass;

public class GenericTutorialDataParser {

	/**
	 * Set only when TutorialFiles is present; while it stays null or empty the tutorial write at
	 * the end is skipped.
	 */
	private ArrayList<Tutorial> allTutorialList;
	private DataBaseHandler dbHandler;
	/**
	 * Set only when ResultSet exists, so a later call on the same instance without ResultSet still
	 * holds the earlier settings.
	 */
	private TutorialSettings mTutorialSettings;

	public void doParse(DataBaseHandler handler, String jsonString,
			String eventID) {
		// Null or blank input does nothing, not even the settings delete below.
		if (!(UtilClass.isNullOrBlank(jsonString))) {
			try {
				JSONObject rootObject = new JSONObject(jsonString);
				JSONObject resultSetRootObject = rootObject
						.optJSONObject("ResultSet");

				if (resultSetRootObject != null) {
					dbHandler = handler;
					// optString yields an empty string for a missing key, so deletedIds ends up
					// null and no delete runs.
					String deleted = resultSetRootObject.optString("Deleted");
					String deletedIds = UtilClass.isNullOrBlank(deleted) ? null
							: toSqlInList(UtilClass.removeCommaAtEnd(deleted));
					if (!(UtilClass.isNullOrBlank(deletedIds))) {
						// Example: eventID E1 and an ID list of 5,'a' give DELETE FROM Tutorial
						// WHERE EventID="E1" AND ID IN (5,'a').
						String condition = " EventID=\"" + eventID + "\" AND "
								+ "ID IN (" + deletedIds + ")";
						String whereClause = "Tutorial"
								+ " WHERE " + condition;
						String queryString = "DELETE FROM" + " "
								+ whereClause;
						// A failed delete is only logged, so settings and tutorial parsing still
						// go ahead.
						try {
							handler.ExecuteRequest(queryString);
						} catch (Exception e) {

							e.printStackTrace();
						}
					}

					mTutorialSettings = new TutorialSettings();
					mTutorialSettings.EventId = eventID;
					mTutorialSettings.Id = resultSetRootObject
							.optString("ID");
					mTutorialSettings.IsSkipEnabled = resultSetRootObject
							.optString("IsSkipEnabled");
					mTutorialSettings.IsEverytimeEnabled = resultSetRootObject
							.optString("IsEverytimeEnabled");
					mTutorialSettings.FileType=resultSetRootObject
							.optString("FileType");
					mTutorialSettings.IsHiddenFromMenuEnabled = resultSetRootObject
							.optString("IsHiddenFromMenuEnabled");


					// TutorialFiles may be an array or a single object; optJSONArray returns null
					// for an object, which sends that case to the else branch.
					JSONArray tutorialFilesJsonArray = resultSetRootObject
							.optJSONArray("TutorialFiles");

					if (tutorialFilesJsonArray != null) {
						// Read data from JSONArray
						int filesLength = tutorialFilesJsonArray.length();

						allTutorialList = new ArrayList<Tutorial>(
								filesLength);

						for (int i = 0; i < filesLength; i++) {
							JSONObject fileJsonObject = tutorialFilesJsonArray
									.optJSONObject(i);
							// Array entries that are not objects are skipped, so the list can be
							// shorter than filesLength.
							if (fileJsonObject != null) {

								Tutorial mTutorial = getTutorialInfo(
										fileJsonObject, eventID);
								allTutorialList.add(mTutorial);
							}
						}
					} else {

						JSONObject fileJsonObject = resultSetRootObject
								.optJSONObject("TutorialFiles");
						if (fileJsonObject != null) {

							allTutorialList = new ArrayList<Tutorial>(
									1);
							Tutorial mTutorial = getTutorialInfo(
									fileJsonObject, eventID);
							allTutorialList.add(mTutorial);
						}
					}
				}
			} catch (JSONException je) {
				// Malformed JSON is only logged; the settings delete after the catch still runs.
				je.printStackTrace();
			}

			// Runs whether or not parsing succeeded, so the event's stored settings are cleared
			// even when no new settings row follows.
			handler.ExecuteRequest("DELETE FROM TutorialSettings WHERE " + "EventID" + "=\"" + eventID + "\"");

			if (mTutorialSettings != null) {
				handler.insertorupdateTutorialSettings(mTutorialSettings);
			}

			if (allTutorialList != null && (!allTutorialList.isEmpty())) {
				handler.insertorupdateTutorial(allTutorialList);
			}

		}
	}


	/**
	 * Builds the body of a SQL IN list from comma-separated IDs. Each item is trimmed and loses
	 * one pair of matching quotes, and empty items are dropped. Integers stay bare; other values
	 * are single-quoted with inner quotes doubled. Example: 12, "ab", o'k gives 12,'ab','o''k'.
	 * Null gives an empty string.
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
				// The length check keeps a lone quote character from reaching substring(1, 0),
				// which would throw.
				value = value.substring(1, value.length() - 1);
			}
			if (value.length() == 0) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(',');
			}
			// -7 stays bare, but 1.5 or 07a are quoted as strings.
			if (value.matches("-?\\d+")) {
				builder.append(value);
			} else {
				builder.append('\'').append(value.replace("'", "''")).append('\'');
			}
		}
		return builder.toString();
	}

	/**
	 * Copies one TutorialFiles entry into a Tutorial; fields whose JSON value is blank keep the
	 * Tutorial defaults.
	 */
	private Tutorial getTutorialInfo(JSONObject currentObject,String eventID){
		Tutorial mTutorial = new Tutorial();
		mTutorial.EventId = eventID;
		String ID = currentObject.optString("ID");

		if (!(UtilClass.isNullOrBlank(ID))) {
			mTutorial.Id = ID;
		}

		String fileName = currentObject.optString("FileName");
		if (!(UtilClass.isNullOrBlank(fileName))) {
			mTutorial.FileName = fileName;
		}

		String filePath = currentObject.optString("FilePath");
		if (!(UtilClass.isNullOrBlank(filePath))) {
			// Paths beginning with http are kept as-is, which also covers https. Other paths are
			// appended to the fixed base URL: files/a.png becomes that URL followed by
			// files/a.png.
			if (filePath.startsWith("http")
					|| filePath.startsWith("https")) {
				mTutorial.UrlPath = filePath;
			} else {
				mTutorial.UrlPath = "https://cms.example/" + filePath;
			}

		}

		String displayOrder = currentObject.optString("DisplayOrder");
		if (!(UtilClass.isNullOrBlank(displayOrder))) {
			mTutorial.DisplayOrder = displayOrder;
		}

		String screenX = currentObject.optString("ScreenX");
		if (!(UtilClass.isNullOrBlank(screenX))) {
			mTutorial.ScreenX = screenX;
		}

		String screenY = currentObject.optString("ScreenY");
		if (!(UtilClass.isNullOrBlank(screenY))) {
			mTutorial.ScreenY = screenY;
		}

		return mTutorial;
	}
}
