/*
 * Holds a place id and its photos; mPhotos starts empty, not null.
 */
package ws.e2m.main.models;

/**
 * A place of a nearby-search answer.
 */
public class Place {
    public String mPlaceId;
    public Photo[] mPhotos = new Photo[0];
}
