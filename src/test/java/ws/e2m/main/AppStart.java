/*
 * Renders the app's launcher screen under Robolectric, with native graphics, on a 360×640 dp xhdpi
 * screen, and reports what it shows. start builds the activity, draws its decor view into a bitmap
 * and writes that bitmap as a PNG. It then hands the same view tree to printTexts, which prints
 * each visible text field's content.
 */
package ws.e2m.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ws.e2m.main.screens.EventListActivity;

/**
 * Starts the app in its host, Robolectric: launches the launcher activity, saves a picture of the
 * screen to target/start-screen.png and prints the texts it shows. Run by the README's start
 * command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() runs create, start, resume and the first layout, so the decor view already has
        // its final size when it is measured below.
        Activity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's pixel size. At xhdpi, where one dp is two pixels, the
        // 360×640 dp qualifiers give 720×1280.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone returns here before any of its children are visited, so
        // its whole subtree stays out of the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead. A field with neither text nor
            // hint prints "[null]".
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
