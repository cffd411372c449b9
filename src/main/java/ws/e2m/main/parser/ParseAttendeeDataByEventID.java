/*
 * Parses one page of an event's attendee listing. The Attendees object goes to
 * GenericAttendeParser, which handles storage. Paging metadata is copied into public string fields
 * so the caller can decide on the next request.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class ParseAttendeeDataByEventID {

	/**
	 * Only non-blank values overwrite these, so a field keeps its value from an earlier call when
	 * a later page omits it.
	 */
	public String recordCount, totalPage, currentPage, nextPage, revisionNo,
			sortType;

	public void doParse(DataBaseHandler handler, String jsonString,
			String eventId) {
		if (!(UtilClass.isNullOrBlank(jsonString))) {
			try {
				JSONObject rootObject = new JSONObject(jsonString);
				JSONObject attendeesJsonObject = rootObject
						.optJSONObject("Attendees");
				if (attendeesJsonObject != null) {
					// Runs before the paging fields are read, so a failure inside it that surfaces
					// as JSONException leaves them unchanged.
					new GenericAttendeParser().doParseAttende(handler,
							attendeesJsonObject, eventId, false);
				}

				String recordCount = rootObject.optString("RecordCount");
				if (!(UtilClass.isNullOrBlank(recordCount))) {
					this.recordCount = recordCount;
				}

				String totalPage = rootObject.optString("TotalPage");
				if (!(UtilClass.isNullOrBlank(totalPage))) {
					this.totalPage = totalPage;
				}

				String currentPage = rootObject.optString("CurrentPage");
				if (!(UtilClass.isNullOrBlank(currentPage))) {
					this.currentPage = currentPage;
				}

				String nextPage = rootObject.optString("NextPage");
				if (!(UtilClass.isNullOrBlank(nextPage))) {
					this.nextPage = nextPage;
				}

				String revisionNo = rootObject.optString("RevisionNo");
				if (!(UtilClass.isNullOrBlank(revisionNo))) {
					this.revisionNo = revisionNo;
				}

				String sortType = rootObject.optString("SortType");
				if (!(UtilClass.isNullOrBlank(sortType))) {
					this.sortType = sortType;
				}
			} catch (JSONException je) {
				// Malformed JSON is only logged; nothing is stored and the paging fields keep
				// their old values.
				je.printStackTrace();
			}
		}

	}

}
