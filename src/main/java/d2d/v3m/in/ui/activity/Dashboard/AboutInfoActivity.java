/*
 * Shows an about screen with the logged-in user's full name from GlobalModel, fixed version
 * values, the device manufacturer and model, the app's first-install date and time, and a device
 * identifier. onCreate inflates the layout, then registerinit binds every TextView before it calls
 * the three fillers. The views must be bound first, or the fillers' setText calls would reach null
 * views. Each filler writes only to its own views, and failures in the install-time and identifier
 * lookups are caught, so neither stops the screen from opening.
 */
package d2d.v3m.in.ui.activity.Dashboard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import d2d.v3m.in.R;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.ui.activity.SplashScreen.SplashScreen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutInfoActivity extends AppCompatActivity {
    /**
     * Bound once in registerinit; every method below assumes these views are non-null.
     */
    TextView ver_name,ver_code,text_device_name,text_device_id,logged_user,InstalledDate,InstalledTime;
    SplashScreen splashScreen;
    String imei;
    TelephonyManager tm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_info);
        registerinit();
    }

    public void registerinit(){
        ver_name = (TextView) findViewById(R.id.text_version_name);
        ver_code = (TextView) findViewById(R.id.text_version_code);
        text_device_name = (TextView) findViewById(R.id.text_device_name);
        text_device_id = (TextView) findViewById(R.id.tv_device_id);
        logged_user = (TextView) findViewById(R.id.logged_user);
        InstalledDate = (TextView) findViewById(R.id.tv_installed_date);
        InstalledTime = (TextView) findViewById(R.id.tv_installed_time);
        splashScreen = new SplashScreen();
        setPermisionForImei();
        setInstalledDateTime();
        getUniqueIMEIId(AboutInfoActivity.this);
    }

    /**
     * Fills the user name, version name and code, and device label. It requests no permission. The
     * version values are literals, not read from the installed package, so they change only when
     * edited here.
     */
    public void setPermisionForImei(){
        logged_user.setText(GlobalModel.userFullName);
        String versionName = "2.2";
        int versionCode =  14;
        ver_name.setText(versionName);
        ver_code.setText(String.valueOf(versionCode));

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Joined as manufacturer, space, comma, model: manufacturer "maker" and model "m1" show as
        // "maker ,m1".
        text_device_name.setText(manufacturer+" ,"+model);
    }

    /**
     * Closes this screen with a slide-to-the-right exit. The View parameter gives it the signature
     * of a click handler, and the transition is set after finish so it applies to this closing
     * screen.
     */
    public void BackToDashboad(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Looks up this app's package by its fixed name and shows the first-install moment, as a date
     * in one view and a 24-hour time in the other. Each lookup or reflection failure is caught
     * separately and logged under the Test tag. Both views keep their layout text then, because
     * setText runs only after every risky step.
     */
    public void setInstalledDateTime(){
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo("d2d.v3m.in", 0);
            // read via reflection so a missing field is reported instead of failing
            long firstInstallTime = PackageInfo.class.getField("firstInstallTime").getLong(pi);
            // firstInstallTime is in milliseconds since the epoch, which is the unit Date takes.
            Date date = new Date(firstInstallTime);

            DateFormat dfDate = new SimpleDateFormat("dd-MMM-yyyy");
            DateFormat dfTime = new SimpleDateFormat("HH:MM:SS");
            DateFormat df24 = new SimpleDateFormat("HH:mm:ss z");

            InstalledDate.setText(dfDate.format(date));
            // Lowercase mm and ss are minutes and seconds, so this shows hours:minutes:seconds
            // followed by the device's time zone name.
            InstalledTime.setText(df24.format(date));
            Log.i("Test","DATA "+df24.format(date));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i("Test","setInstalledDateTime:1 ");
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.i("Test","setInstalledDateTime:2 ");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("Test","setInstalledDateTime:3 ");
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.i("Test","setInstalledDateTime:5 ");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.i("Test","setInstalledDateTime:4 ");
        }
    }

    /**
     * Picks a device identifier and shows it in the device-id view. Below Android 10 without
     * READ_PHONE_STATE, it returns "" and shows nothing. From Android 10 on, it shows ANDROID_ID.
     * Below Android 10 with the permission, it shows and returns the telephony device id when that
     * is non-empty, and otherwise shows ANDROID_ID. Every path other than those two early returns,
     * including both ANDROID_ID cases and any caught exception, returns "not_found".
     */
    public String getUniqueIMEIId(Context context) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                String androidId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                text_device_id.setText(androidId);
            }
            else {
                String device_id = telephonyManager.getDeviceId();
                if (device_id != null && !device_id.isEmpty()) {
                    text_device_id.setText(device_id);
                    return device_id;
                } else {
                    String androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    text_device_id.setText(androidId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "not_found";
    }

}
