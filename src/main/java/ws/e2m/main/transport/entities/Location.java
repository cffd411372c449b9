/*
 * Holds a latitude and longitude pair, set separately; it is Serializable so it can travel in an
 * Intent or a Bundle.
 */
package ws.e2m.main.transport.entities;

import java.io.Serializable;

/**
 * A place to be driven to, by its coordinates.
 */
public class Location implements Serializable {
    private double lat, lng;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
