/*
 * Turns a nearby-search answer into Place objects, each with its place id and photo references, in
 * the order the answer lists them.
 */
package ws.e2m.main.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Photo;
import ws.e2m.main.models.Place;

/**
 * Parses a places nearby-search answer into its places, nearest first as the answer lists them.
 */
public class PlaceJSONParser {

    /**
     * results is required: getJSONArray throws JSONException when it is missing, and so does a
     * non-object entry in results or in photos. The returned array holds exactly one Place per
     * result and is empty when results is empty.
     */
    public Place[] parse(JSONObject jObject) throws JSONException {
        JSONArray results = jObject.getJSONArray("results");
        Place[] places = new Place[results.length()];
        for (int i = 0; i < places.length; i++) {
            JSONObject result = results.getJSONObject(i);
            Place place = new Place();
            place.mPlaceId = result.optString("place_id");
            JSONArray photos = result.optJSONArray("photos");
            // A place without photos gets a zero-length array, not null, so callers can loop over
            // it without a check.
            place.mPhotos = new Photo[photos == null ? 0 : photos.length()];
            for (int j = 0; j < place.mPhotos.length; j++) {
                place.mPhotos[j] = new Photo();
                place.mPhotos[j].mPhotoReference = photos.getJSONObject(j).optString("photo_reference");
            }
            places[i] = place;
        }
        return places;
    }
}
