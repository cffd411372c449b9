/*
 * Orders Attendee objects by a mode code fixed at construction in sortBy. Code "1" compares last
 * names and "2" compares first names, both ignoring case. Codes "3" and "4" order by the numeric
 * PriorityOrder, lowest first, and fall back to last or first name when the two priority strings
 * match. Any other code uses the priority alone.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;

/**
 * AttendeeComparator2 class that implements compare method to sort attendees.
 */
class AttendeeComparator2 implements Comparator<Attendee> {
    final String sortBy;
    final DataBaseHandler dataBaseHandler;

    AttendeeComparator2(DataBaseHandler dataBaseHandler, String sortBy) {
        this.dataBaseHandler = dataBaseHandler;
        this.sortBy = sortBy;

    }

    @Override
    public int compare(Attendee lhs, Attendee rhs) {
        if (sortBy.equalsIgnoreCase("1")) {
            return lhs.lastName.compareToIgnoreCase(rhs.lastName);
        } else if (sortBy.equalsIgnoreCase("2")) {
            return lhs.firstName.compareToIgnoreCase(rhs.firstName);
        } else if (sortBy.equalsIgnoreCase("3")) {
            // The name tie-break runs only when the priority strings match ignoring case. For "01"
            // and "1" it is skipped, because both parse to 1 and the pair compares as 0.
            if (lhs.PriorityOrder.equalsIgnoreCase(rhs.PriorityOrder)) {
                if (lhs != null && rhs != null) {
                    return lhs.lastName.compareToIgnoreCase(rhs.lastName);
                } else {
                    return 0;
                }
            }
            // PriorityOrder must hold a decimal integer, or Integer.parseInt throws
            // NumberFormatException and the sort stops. Priority 2 against 5 gives -1, so 2 sorts
            // first.
            int leftPrio = Integer.parseInt(lhs.PriorityOrder);
            int rightPrio = Integer.parseInt(rhs.PriorityOrder);
            if (leftPrio > rightPrio) {
                return 1;
            } else if (leftPrio >= rightPrio) {
                return 0;
            } else {
                return -1;
            }
        } else if (sortBy.equalsIgnoreCase("4")) {
            if (lhs.PriorityOrder.equalsIgnoreCase(rhs.PriorityOrder)) {
                if (lhs != null && rhs != null) {
                    return lhs.firstName.compareToIgnoreCase(rhs.firstName);
                } else {
                    return 0;
                }
            }
            int leftPrio = Integer.parseInt(lhs.PriorityOrder);
            int rightPrio = Integer.parseInt(rhs.PriorityOrder);
            if (leftPrio > rightPrio) {
                return 1;
            } else if (leftPrio >= rightPrio) {
                return 0;
            } else {
                return -1;
            }
        } else {
            // Unrecognised codes, such as "5" or an empty string, land here and compare by
            // priority only.
            int leftPrio = Integer.parseInt(lhs.PriorityOrder);
            int rightPrio = Integer.parseInt(rhs.PriorityOrder);
            if (leftPrio > rightPrio) {
                return 1;
            } else if (leftPrio >= rightPrio) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
