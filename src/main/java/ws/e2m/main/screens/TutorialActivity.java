/*
 * Shows the current event's tutorial images one page at a time, in a layout built in code. page
 * indexes the list read from the database: Next moves it on, and showPage loads that image or
 * finishes once past the end, so an event with no tutorials closes at once. Skip shows only when
 * the event's skip setting is "true".
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Tutorial;
import ws.e2m.main.util.UtilClass;

/**
 * The event's tutorial: its images one after the other in display order; Next goes on and closes
 * after the last; Skip, shown when the tutorial settings enable it, closes at once.
 */
public class TutorialActivity extends Activity {

    private ArrayList<Tutorial> tutorials;
    private int page = 0;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the current event from UtilClass, so an event must have been chosen before this
        // screen starts.
        String eventID = UtilClass.getInstance().currentevents.eventID;
        DataBaseHandler databaseHandler = DataBaseHandler.getInstance(this);
        tutorials = databaseHandler.getTutorials(eventID);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(this);
        // A height of 0 with weight 1 gives the image all the space left above the two buttons.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button next = new Button(this);
        next.setId(R.id.btn_next);
        next.setText(R.string.next);
        layout.addView(next);
        Button skip = new Button(this);
        skip.setId(R.id.btn_skip);
        skip.setText(R.string.skip);
        skip.setVisibility("true".equalsIgnoreCase(databaseHandler.getTutorialSkipEnabled(eventID)) ? View.VISIBLE : View.GONE);
        layout.addView(skip);
        setContentView(layout);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                showPage();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showPage();
    }

    private void showPage() {
        // An index at or past the end finishes the screen. With three images, the third tap on
        // Next makes page 3 and closes it.
        if (page >= tutorials.size()) {
            finish();
            return;
        }
        // Glide loads the image from its URL into the ImageView, replacing the previous page's
        // image.
        Glide.with(this).load(tutorials.get(page).UrlPath).into(image);
    }
}
