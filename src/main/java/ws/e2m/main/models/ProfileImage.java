/*
 * Holds a profile image row; DisplayOrder alone is an int, defaulting to 0.
 */
package ws.e2m.main.models;

/**
 * One row of the ProfileImage table.
 */
public class ProfileImage {
    public String UserID, ID, ImageUrl, IsDefault, Name, EventID, LastModifiedDate;
    public int DisplayOrder;
}
