/*
 * Checks how the attendee, grouped-attendee and contributor comparators order entries for each
 * sort code. checkCodes runs one fixed set of comparisons against any comparator family, using a
 * factory that builds a comparator from a code and a second factory that builds the compared
 * objects. Each comparator is built with a null first argument and only its code.
 */
package ws.e2m.main.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Contributor;
import ws.e2m.main.models.GroupedAttendee;

public class ComparatorsTest {

    /**
     * Builds an attendee with only the fields that the comparators read.
     */
    private static Attendee a(String first, String last, String priority) {
        Attendee a = new Attendee();
        a.firstName = first;
        a.lastName = last;
        a.PriorityOrder = priority;
        return a;
    }

    private static GroupedAttendee g(String first, String last, String priority) {
        GroupedAttendee g = new GroupedAttendee();
        g.firstName = first;
        g.lastName = last;
        g.PriorityOrder = priority;
        return g;
    }

    /** Codes 1 and 2 sort by last and first name; 3 and 4 by priority, then last or first name; others by priority alone. */
    private static <T> void checkCodes(java.util.function.Function<String, Comparator<T>> byCode,
                                       java.util.function.Function<String[], T> make) {
        // The case is mixed on purpose ("ann"/"Bob", "Zed"/"adams"), so the comparisons below hold
        // only if names compare case-insensitively.
        T annZed = make.apply(new String[]{"ann", "Zed", "2"});
        T bobAdams = make.apply(new String[]{"Bob", "adams", "10"});
        T carlAdams = make.apply(new String[]{"carl", "Adams", "2"});
        // Code 1, last name first: "Zed" > "adams" ignoring case, so the result is positive. Code
        // 2, first name: "ann" < "Bob", so negative.
        assertTrue(byCode.apply("1").compare(annZed, bobAdams) > 0);
        assertTrue(byCode.apply("2").compare(annZed, bobAdams) < 0);
        // Code 3 compares priority numerically: 2 < 10 is negative, where the strings "2" and "10"
        // would compare the other way. With equal priorities (2 and 2), last name decides: "Zed" >
        // "Adams".
        assertTrue(byCode.apply("3").compare(annZed, bobAdams) < 0);
        assertTrue(byCode.apply("3").compare(annZed, carlAdams) > 0);
        // Code 4 falls back to first name on equal priority ("ann" < "carl"). It still puts
        // priority 10 after priority 2.
        assertTrue(byCode.apply("4").compare(annZed, carlAdams) < 0);
        assertTrue(byCode.apply("4").compare(bobAdams, annZed) > 0);
        // Any other code, "0" here, compares priority only. Equal priorities give 0 even though
        // the names differ, and 10 against 2 is positive.
        assertEquals(0, byCode.apply("0").compare(annZed, carlAdams));
        assertTrue(byCode.apply("0").compare(bobAdams, carlAdams) > 0);
    }

    @Test
    public void attendeeComparatorsSortBySortCode() {
        checkCodes(code -> new AttendeeComparator1(null, code), s -> a(s[0], s[1], s[2]));
        checkCodes(code -> new AttendeeComparator2(null, code), s -> a(s[0], s[1], s[2]));
        checkCodes(code -> new AttendeeComparator3(null, code), s -> a(s[0], s[1], s[2]));
    }

    @Test
    public void groupedAttendeeComparatorsSortBySortCode() {
        checkCodes(code -> new GroupedAttendeeComparator1(null, code), s -> g(s[0], s[1], s[2]));
        checkCodes(code -> new GroupedAttendeeComparator2(null, code), s -> g(s[0], s[1], s[2]));
        checkCodes(code -> new GroupedAttendeeComparator3(null, code), s -> g(s[0], s[1], s[2]));
    }

    @Test
    public void contributorComparatorSortsByLastNameForCodeOneElseFirstName() {
        Contributor ann = new Contributor();
        ann.firstName = "ann";
        ann.lastName = "Zed";
        Contributor bob = new Contributor();
        bob.firstName = "Bob";
        bob.lastName = "adams";
        // Code "1" sorts by last name ("Zed" after "adams"). Code "7", like any code other than
        // "1", sorts by first name ("ann" before "Bob").
        assertTrue(new ContributorComparator(null, "1").compare(ann, bob) > 0);
        assertTrue(new ContributorComparator(null, "7").compare(ann, bob) < 0);
    }
}
