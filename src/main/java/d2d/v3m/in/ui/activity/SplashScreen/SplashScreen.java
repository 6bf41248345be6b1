package d2d.v3m.in.ui.activity.SplashScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import d2d.v3m.in.R;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;

import java.util.Locale;

/**
 * Launcher screen. Restores the language chosen on the login screen, shows the app name briefly
 * and then opens LoginActivity, which routes a logged-in user on to the right dashboard.
 */
public class SplashScreen extends AppCompatActivity {
    private static final long SPLASH_DELAY_MS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable openLogin = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashScreen.this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySavedLanguage();
        setContentView(R.layout.activity_splash_screen);
        handler.postDelayed(openLogin, SPLASH_DELAY_MS);
    }

    /**
     * LoginActivity writes "hi" or "en" under "language" in LanguageSharePref. With nothing saved
     * yet, English is used, which is also what the login screen's spinner falls back to.
     */
    private void applySavedLanguage() {
        SharedPreferences sharedPreferences = getSharedPreferences("LanguageSharePref", MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "en");
        if (!"hi".equalsIgnoreCase(language)) {
            language = "en";
        }
        GlobalModel.Language = language;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (Back) must not open the login screen afterwards.
        handler.removeCallbacks(openLogin);
        super.onDestroy();
    }
}
