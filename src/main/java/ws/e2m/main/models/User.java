/*
 * Holds the user's id and email; names start empty rather than null.
 */
package ws.e2m.main.models;

/**
 * The signed-in user (row of the User table).
 */
public class User {
    public String userID, email, firstName = "", lastName = "";
}
