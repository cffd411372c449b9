/*
 * Checks TutorialActivity against two tutorial images and a skip setting written straight into the
 * database. The open helper stores those rows, puts event e1 into UtilClass's shared currentevents
 * field and then builds the activity, which reads all of them when it starts.
 */
package ws.e2m.main.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private TutorialActivity open(String skip) {
        DataBaseHandler handler = AppTestData.signedIn(RuntimeEnvironment.getApplication());
        handler.ExecuteRequest("INSERT INTO Tutorial (EventID, ID, DisplayOrder, UrlPath) VALUES ('e1','1','1','https://cms.example/a.png'), ('e1','2','2','https://cms.example/b.png')");
        // IsSkipEnabled is stored as the text true or false, and this value decides whether
        // btn_skip is shown.
        handler.ExecuteRequest("INSERT INTO TutorialSettings (EventID, ID, IsSkipEnabled) VALUES ('e1','t','" + skip + "')");
        // The activity reads the event from this shared field, so the field must be set before the
        // activity is built.
        UtilClass.getInstance().currentevents = handler.getEventByID("e1");
        return Robolectric.buildActivity(TutorialActivity.class).setup().get();
    }

    @Test
    public void nextGoesThroughTheImagesAndClosesAfterTheLast() {
        TutorialActivity tutorial = open("false");
        assertEquals(View.GONE, tutorial.findViewById(R.id.btn_skip).getVisibility());
        // With two images, the first Next moves to the second image and the second Next finishes
        // the activity.
        tutorial.findViewById(R.id.btn_next).performClick();
        assertFalse(tutorial.isFinishing());
        tutorial.findViewById(R.id.btn_next).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void skipClosesAtOnceWhenTheSettingsEnableIt() {
        TutorialActivity tutorial = open("true");
        tutorial.findViewById(R.id.btn_skip).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
