/*
 * Robolectric check of the app's start. It takes the launcher activity from the package manager's
 * launch intent, runs it through setup and lets the main looper go idle. It then walks the
 * window's views to print their texts, draws the decor view into a PNG, and finally asserts the
 * login button's text and that the phone field is shown.
 */
package com.neu.pandoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the host does it: the manifest's Application is created, the launcher activity is
 * launched, and the texts on its screen are printed and its picture written to target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        // The application class comes from the manifest, so this confirms the app's own class was
        // created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PandoctorApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.neu.pandoctor");
        // The class name comes from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Lets posted work run so the screen has settled before it is read.
        shadowOf(activity.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.print(texts);
        // Uses the laid-out size of the decor view; in NATIVE graphics mode the canvas draws real
        // pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("发送验证码", ((TextView) activity.findViewById(R.id.button03)).getText().toString());
        assertTrue(activity.findViewById(R.id.phone_editText).isShown());
    }

    static void collectTexts(View view, StringBuilder texts) {
        // Only shown text views are printed, but children of any ViewGroup are still visited.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty text prints the hint in brackets, and a missing hint prints as [null].
            texts.append(textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
