/*
 * Runs the launcher under Robolectric, captures its screen, advances the main looper past the
 * splash delay and checks that the login screen it opens has its login button and the expected
 * version text, capturing that screen too. The screenshot helper forces a layout at a known size
 * so it can draw even when the window was never laid out.
 */
package d2d.v3m.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.activity.SplashScreen.SplashScreen;

/**
 * The start example: the app starts from its launcher (SplashScreen) and reaches the login screen,
 * as a user sees it; a screenshot of each screen is saved under target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        SplashScreen splash = launch(SplashScreen.class);
        screenshot(splash, "splash");
        // Two seconds of looper time passes the 1.5 s splash delay, so the posted runnable has
        // started LoginActivity before next() looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = next(splash, LoginActivity.class);
        Button loginButton = login.findViewById(R.id.cirLoginButton);
        assertNotNull(loginButton);
        assertEquals("Version 2.2", ((TextView) login.findViewById(R.id.tvVersionName)).getText().toString());
        screenshot(login, "login");
    }

    /** Draws what the activity shows into target/screenshots/NAME.png. */
    static void screenshot(Activity activity, String name) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out reports 0; falling back to 480 by 800 keeps
        // createBitmap from getting a zero size, which it rejects.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measuring and laying out at exactly that size makes draw render the views to fill the
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // If the folder cannot be made, opening the file below throws, so the result of mkdirs is
        // not checked.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
