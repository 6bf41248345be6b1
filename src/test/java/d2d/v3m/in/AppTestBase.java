package d2d.v3m.in;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.MainActivityOnline;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.UIItems.DeviceRegistrationActivity;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.MainActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.rescreening.Dashboard.ReferralDashboard;
import stubserver.ApiServer;

/**
 * Shared set-up for the app's tests: the stand-in web API on 127.0.0.1 with GlobalModel.service_url
 * pointed at it, the permissions and device id a phone would have, and helpers that let the main
 * looper run until a screen has what a user waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEVICE_ID = "a1b2c3d4e5f60708";
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = ApiServer.start(0, null);
        GlobalModel.service_url = "http://127.0.0.1:" + server.port() + "/API_LIVE/";
        GlobalModel.Language = "en"; // as SplashScreen leaves it when no language was chosen yet
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run (Volley replies arrive there) until the condition holds, at most 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what + "; dialog: " + dialogText(), System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last (consumed), started the way the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        assertTrue("expected " + type.getSimpleName() + " but got " + intent.getComponent(),
                intent.getComponent().getClassName().equals(type.getName()));
        return launch(type, intent);
    }

    /** Text of the dialog on top, message and title, so a test can read what the user is told. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Every text on the activity's screen, one a line. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    /** Posts a body to the stand-in as another tablet would; the reply's text. */
    protected static String post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(GlobalModel.service_url + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until the activity has started another one (not consumed). */
    protected static void waitForStart(Activity from) {
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Types user name and password on a fresh login screen and presses Login. */
    protected static LoginActivity typeLogin(String user, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(user);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.cirLoginButton).performClick();
        return login;
    }

    /** The regional (RE) user logs in and lands on the RE dashboard with DashBoardOnline. */
    protected static MainActivityOnline loginAsRe() {
        LoginActivity login = typeLogin("re_user", "Re@12345");
        waitForStart(login);
        MainActivityOnline home = next(login, MainActivityOnline.class);
        idle();
        return home;
    }

    /** The RE registers the field worker on this device (DeviceRegistrationActivity from the home tile). */
    protected static MainActivityOnline registerOnDevice(String chwUser) {
        MainActivityOnline home = loginAsRe();
        home.findViewById(R.id.linear_layout_device_registration).performClick();
        DeviceRegistrationActivity registration = next(home, DeviceRegistrationActivity.class);
        ((EditText) registration.findViewById(R.id.editText_username)).setText(chwUser);
        registration.findViewById(R.id.cir_setDetailsbtn).performClick();
        waitFor("worker details", () -> registration.findViewById(R.id.relative_layout2).getVisibility() == View.VISIBLE);
        registration.findViewById(R.id.cir_RegisterUser).performClick();
        waitFor("registration", () -> dialogText().contains(registration.getString(R.string.dev_reg_12)));
        return home;
    }

    /** The RE runs the system update (master data download) from the home tile. */
    protected static void systemUpdate(MainActivityOnline home) {
        home.findViewById(R.id.layout_system_update).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("system update", () -> dialogText().contains(home.getString(R.string.device_update_successful)));
    }

    /** A registered field worker logs in and picks the DTD dashboard in the chooser. */
    protected static MainActivity loginToDtd(String chwUser, String password) {
        LoginActivity login = typeLogin(chwUser, password);
        waitFor("dashboard chooser", () -> dialogText().contains("DTD"));
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.card_dtd_btn).performClick();
        return next(login, MainActivity.class);
    }

    /** A registered field worker logs in and picks the re-screening dashboard in the chooser. */
    protected static ReferralDashboard loginToReScreening(String chwUser, String password) {
        LoginActivity login = typeLogin(chwUser, password);
        waitFor("dashboard chooser", () -> dialogText().contains("DTD"));
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.card_re_screening_btn).performClick();
        return next(login, ReferralDashboard.class);
    }
}
