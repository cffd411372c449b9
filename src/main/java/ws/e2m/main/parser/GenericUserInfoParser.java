/*
 * Reads a user-info JSON object and, when it carries QRForGamePath, downloads that image. The
 * bytes are turned into a string by getB64ByteArraytoString and stored for the event and user.
 * Relative paths are joined to a fixed base URL first.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * 
 * Parse user information.
 * 
 */
public class GenericUserInfoParser {

	private String lastModifiedDate, deleted;
	private String qRGamePath;

	public void doParseUserInfo(DataBaseHandler handler, JSONObject rootObject,
			String eventID, String userId) {

		String dataType = rootObject.optString("DataType");

		if (UtilClass.isNullOrBlank(dataType)) {
		}

		lastModifiedDate = rootObject.optString("LastModifiedDate");

		String qRGamePath = rootObject.optString("QRForGamePath");

		if (!(UtilClass.isNullOrBlank(qRGamePath))) {

			String url;
			if (qRGamePath.startsWith("http")
					|| qRGamePath.startsWith("https")) {
				url = qRGamePath;
			} else {
				url = "https://cms.example/" + qRGamePath;
			}
			byte[] imageInBytes = new HttpManager().getByteArray(url);
			this.qRGamePath = UtilClass.getInstance()
					.getB64ByteArraytoString(imageInBytes);

		}
		// Tests the field, not the local string, so a value kept from an earlier call on this
		// instance is saved again.
		if (!(UtilClass.isNullOrBlank(this.qRGamePath))) {
			handler.updateUserQRGamePath(eventID, userId, this.qRGamePath);
		}
	}

}
