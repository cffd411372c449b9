/*
 * Tests the My Agenda list against a database holding two itinerary sessions and two session
 * options. fill seeds the user, the options with their icons, the sessions and the itinerary.
 * openAgenda opens the home screen and shows the agenda fragment. Icons are blank PNGs of
 * different widths, so a row's icon width shows which image is displayed: 2 px is the normal
 * ImageURI icon and 3 px is the ImageURI2 icon.
 */
package ws.e2m.main.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.MainHome_Activity;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaAdapterTest {

    /**
     * Kept after fill so the tests can check bookmarks and itinerary rows that the adapter wrote.
     */
    private DataBaseHandler handler;

    /**
     * Writes a transparent size×size PNG into the cache dir and returns its absolute path for
     * storing in ImageURI columns. Only the width matters to the tests.
     */
    private static String icon(Context context, String name, int size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Before
    public void fill() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        handler = AppTestData.signedIn(context);
        // Both options are active session (SESN) options, with OptionCode 1 (Bookmark/Bookmarked)
        // and OptionCode 9 (Add/Remove). Each has a 2 px normal icon and a 3 px deselect icon.
        handler.ExecuteRequest("INSERT INTO EntityOptions (EventID, ID, Name, NameOff, EntityType, OptionCode, IsActive, ImageURI, ImageURI2) VALUES"
                + " ('e1','o1','Bookmark','Bookmarked','SESN','1','true','" + icon(context, "bm.png", 2) + "','" + icon(context, "bm_Deselect.png", 3) + "'),"
                + " ('e1','o9','Add','Remove','SESN','9','true','" + icon(context, "it.png", 2) + "','" + icon(context, "it_Deselect.png", 3) + "')");
        // Both sessions fall on the same day. Keynote, at 09:00, comes before Lunch at 12:00, so
        // Keynote is at adapter position 0 and Lunch at position 1.
        handler.ExecuteRequest("INSERT INTO Session (EventId, InstanceId, Title, StartDate, StartTime, EndTime) VALUES"
                + " ('e1','s1','Keynote','2026-12-16','09:00','10:00'), ('e1','s2','Lunch','2026-12-16','12:00','13:00')");
        // i1 (Keynote) allows removal and i2 (Lunch) does not, which the removal test depends on.
        handler.ExecuteRequest("INSERT INTO Itinerary (ID, EventID, SessionID, AllowRemoval, ParentID) VALUES ('i1','e1','s1','true','0'), ('i2','e1','s2','false','0')");
    }

    private RecyclerView openAgenda() {
        MainHome_Activity activity = Robolectric.buildActivity(MainHome_Activity.class).setup().get();
        // Calls the home screen's dynamic-menu handler directly and then idles, so the fragment
        // transaction commits before its view is read. The fragment's root view is expected to be
        // the RecyclerView itself.
        activity.onOptionsItemSelectedForDynamicMenu(5, true);
        AppTestData.idle();
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * Reads the width of the bitmap in the row's bookmark icon, which tells the two icon files
     * apart.
     */
    private static int iconWidth(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_swap_bookmrk)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void theBookmarkActionTogglesTheBookmarkAndItsIcon() {
        RecyclerView agenda = openAgenda();
        View row = agenda.findViewHolderForAdapterPosition(0).itemView;
        // The stored 24-hour times "09:00" and "10:00" show as a 12-hour range.
        assertEquals("09:00 AM - 10:00 AM", ((TextView) row.findViewById(R.id.tv_Time)).getText().toString());
        assertEquals("Keynote", ((TextView) row.findViewById(R.id.tv_Details)).getText().toString());
        // Width 2: an unbookmarked row shows the option's ImageURI icon.
        assertEquals(2, iconWidth(row));

        row.findViewById(R.id.ll_swap_bookmrk).performClick();
        // The click writes the bookmark to the database at once, looked up here by event, entity
        // "2", user and session s1.
        assertEquals(true, handler.getBookmarkByEntityIDInstanceID("e1", "2", "u1", "s1"));
        // The same row view is updated in place: it now shows the 3 px ImageURI2 icon and the
        // option's NameOff text.
        assertEquals(3, iconWidth(row));
        assertEquals("Bookmarked", ((TextView) row.findViewById(R.id.tv_bookmark)).getText().toString());

        // A second click clears the bookmark and brings back the 2 px icon, so the action toggles.
        row.findViewById(R.id.ll_swap_bookmrk).performClick();
        assertEquals(false, handler.getBookmarkByEntityIDInstanceID("e1", "2", "u1", "s1"));
        assertEquals(2, iconWidth(row));
    }

    @Test
    public void removeFromItineraryRemovesOnlyRowsTheItineraryAllowsToRemove() {
        RecyclerView agenda = openAgenda();
        // Position 1 is Lunch, whose itinerary row has AllowRemoval 'false', so clicking it leaves
        // both rows.
        agenda.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_swap_myitienary).performClick();
        assertEquals(2, agenda.getAdapter().getItemCount());
        // Position 0 is Keynote, which allows removal. It leaves both the adapter and the
        // database, and only s2 remains.
        agenda.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_swap_myitienary).performClick();
        assertEquals(1, agenda.getAdapter().getItemCount());
        assertEquals(1, handler.getItinerarySessions("e1").size());
        assertEquals("s2", handler.getItinerarySessions("e1").get(0).instanceId);
    }
}
