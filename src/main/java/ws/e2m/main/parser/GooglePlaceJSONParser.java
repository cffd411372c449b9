/*
 * Reads the result object of a place-details answer into a GooglePlaceDetail holding the phone
 * number and website.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.GooglePlaceDetail;

/**
 * Parses a place-details answer into the place's phone number and website.
 */
public class GooglePlaceJSONParser {

    /**
     * getJSONObject throws JSONException when result is missing, and the exception goes to the
     * caller. A missing phone number or website stays null, not empty, because null is given as
     * the fallback.
     */
    public GooglePlaceDetail parse(JSONObject jObject) throws JSONException {
        JSONObject result = jObject.getJSONObject("result");
        GooglePlaceDetail detail = new GooglePlaceDetail();
        detail.international_phone_number = result.optString("international_phone_number", null);
        detail.website = result.optString("website", null);
        return detail;
    }
}
