/*
 * Holds a venue row; coordinates and the IsCentigrade flag are strings, and FloorMapIDs is a
 * single string.
 */
package ws.e2m.main.models;

/**
 * One row of the Venue table. Fields read without a null check start as "".
 */
public class Venue {
    public String eventID, ID, Address = "", City = "", ZipCode = "", CountryName = "", FloorMapIDs = "", Latitude = "", Longitude = "";
    public String Venue = "", IsCentigrade = "";
}
