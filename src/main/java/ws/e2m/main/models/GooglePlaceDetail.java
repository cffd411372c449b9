/*
 * Holds a place's international phone number and website as plain strings.
 */
package ws.e2m.main.models;

/**
 * The contact details of a place, from a place-details answer.
 */
public class GooglePlaceDetail {
    public String international_phone_number, website;
}
