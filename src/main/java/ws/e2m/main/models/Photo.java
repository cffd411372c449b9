/*
 * Wraps the single photo reference string of a place photo.
 */
package ws.e2m.main.models;

/**
 * A photo reference of a place.
 */
public class Photo {
    public String mPhotoReference;
}
