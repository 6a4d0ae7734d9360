/*
 * Launches the app as the launcher would and checks that the screen reached after the splash is
 * PDF_Skip_Acitivity. The launch intent comes from the package manager, launch builds and shows
 * the activity it names, and the splash's next started intent is launched in turn. The final
 * screen's decor view is then drawn into a bitmap and written as a PNG, which relies on the native
 * graphics mode set on the class.
 */
package com.fenvolin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from its MAIN/LAUNCHER intent, follows the splash to the screen
 * it hands on to, and saves a picture of that screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = launch(next);
        assertEquals("com.fenvolin.videoplayer.Activity.PDF_Skip_Acitivity", screen.getClass().getName());

        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the 360 x 640 dp xhdpi
        // qualifiers.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored. The file path is relative to the
            // working directory.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; picture: target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the name in the intent's component. Idling the main looper runs
        // work the screen posted, so an intent it posts has already started when this returns.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
