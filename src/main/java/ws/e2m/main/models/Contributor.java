/*
 * Holds just a contributor's first and last name, both starting as empty strings.
 */
package ws.e2m.main.models;

/**
 * A person listed as a contributor, sorted by ContributorComparator.
 */
public class Contributor {
    public String firstName = "", lastName = "";
}
