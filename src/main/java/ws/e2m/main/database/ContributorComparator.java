/*
 * Orders Contributor objects by name, using the sortBy code fixed at construction. Code "1"
 * compares last names, and every other code compares first names, both ignoring case.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Contributor;

/**
 * ContributorComparator class that implements compare method to sort
 * contributors.
 */
class ContributorComparator implements Comparator<Contributor> {
    final String sortBy;
    final DataBaseHandler dataBaseHandler;

    ContributorComparator(DataBaseHandler dataBaseHandler, String sortBy) {
        this.dataBaseHandler = dataBaseHandler;
        this.sortBy = sortBy;
    }

    @Override
    public int compare(Contributor lhs, Contributor rhs) {
        // A null sortBy throws NullPointerException here on the first comparison.
        if (sortBy.equalsIgnoreCase("1")) {
            return lhs.lastName.compareToIgnoreCase(rhs.lastName);
        } else {
            return lhs.firstName.compareToIgnoreCase(rhs.firstName);
        }
    }
}
