/*
 * Shows a dashboard fragment with a rotating image banner and four action tiles: device
 * registration, password change, a system update that reloads local master tables from the server,
 * and logout. onCreateView builds the pager and its indicator dots. onCreate starts a timer that
 * advances the pager and begins a Play in-app update check. onStart wires the tiles, and onResume
 * refreshes the device identifier that the system update later sends. The system update posts a
 * JSON body through Volley, rewrites the master tables through MasterDataSource when the status is
 * a success, and reports every outcome in a dialog. Logout clears the stored login preferences and
 * opens the login screen in a fresh task, while a separate store-page version check can ask the
 * user to update or close the app.
 */
package d2d.v3m.in.ui.activity.Dashboard.REDashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnSuccessListener;

import d2d.v3m.in.R;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.MasterDataSource;
import d2d.v3m.in.model.Validation;
import d2d.v3m.in.ui.activity.Dashboard.ChangePasswordActivity;
import d2d.v3m.in.ui.activity.Dashboard.REDashboard.UIItems.DeviceRegistrationActivity;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.adaptor.ViewPagerAdaptor;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Views, the timer and the update manager are kept in fields between lifecycle callbacks, so
 * onStart and the timer's runnable both rely on onCreateView having already filled the view
 * fields.
 */
public class DashBoardOnline extends Fragment {
    LinearLayout LLDevice_registration,LLChangePassword,LLSystem_Update,LLLogout;
    /**
     * The Update runnable resets currentPage when it reaches NUM_PAGES - 1, which is 4, so the
     * pager is sent to items 0, 1, 2, 3 and then back to 0.
     */
    private static final int NUM_PAGES = 5;
    ViewPager mViewPager;
    ViewPagerAdaptor mViewPagerAdapter;
    private int dotcount;
    private ImageView[] dots;
    LinearLayout sliderDotspanel;
    int currentPage = 0;
    Timer timer;
    /**
     * The first banner step runs 500 ms after onCreate, and each later step runs PERIOD_MS, 3000
     * ms, after the one before.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;//time in miliseconds between successive task executions.
    /**
     * These drawables go to ViewPagerAdaptor, and the number of dots comes from that adapter's
     * getCount rather than straight from this array's length.
     */
    int[] images = { R.drawable.banner_1one
            ,R.drawable.banner_two2
            ,R.drawable.banner_new1
            ,R.drawable.banner_44};
    /**
     * Set by the first back press and cleared 2000 ms later, so the app only closes when a second
     * press comes inside that window.
     */
    boolean doubleBackToExitPressedOnce = false;
    JSONArray objHHJsonArray, objHMJsonArray, objLocJsonArray;
    String imei;
    TelephonyManager tm;
    /**
     * currentVersion and packageName are filled by CheckForUpdate, then read by GetVersionCode
     * when comparing versions and by showUpdateDialog when building the store link.
     */
    String currentVersion="", latestVersion="", packageName="";
    /**
     * Stays empty until getUniqueIMEIId runs in onResume. SystemUpdate sends whatever value it
     * holds when the request is built.
     */
    String DeviceIMEI= "";
    /**
     * Kept in a field so the Volley success and error callbacks, which run after SystemUpdate
     * returns, can dismiss it.
     */
    ProgressDialog progressDialog;
    private AppUpdateManager mAppUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult to
     * pick out the update flow's result.
     */
    private static final int RC_APP_UPDATE = 11;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_dashboard_online_layout, container, false);
        mViewPager = view.findViewById(R.id.viewPagerMain);
        sliderDotspanel = view.findViewById(R.id.Sliderdots);

        LLDevice_registration=view.findViewById(R.id.linear_layout_device_registration);
        LLChangePassword=view.findViewById(R.id.linear_layout_password);
        LLSystem_Update=view.findViewById(R.id.layout_system_update);
        LLLogout=view.findViewById(R.id.layout_logout);

        mViewPagerAdapter = new ViewPagerAdaptor(getContext(), images);
        mViewPager.setAdapter(mViewPagerAdapter);

        // Makes one dot ImageView per adapter page, each with 8 px left and right margins, and
        // adds them to the panel in page order so dot index equals page index.
        dotcount = mViewPagerAdapter.getCount();
        dots = new ImageView[dotcount];
        for (int i = 0; i < dotcount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nonactive_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            sliderDotspanel.addView(dots[i], params);
            // Runs on every pass, but the loop always ends with dots[0] active and every other dot
            // inactive, matching the pager's first page.
            dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
        }
        // The root view must be focusable and focused to receive key events at all, otherwise the
        // back-key listener below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_UP is handled, so one back press acts once instead of twice for its
                // down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    Log.i("test", "onKey Back listener is working!!!");
                    exitfromapplication();
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the fragment
                    // back stack. Returning true stops the activity from also handling the press.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void exitfromapplication() {
        // A second press while the flag is still set calls finishAffinity, which finishes this
        // activity and every activity below it in the same task with the same affinity.
        if (doubleBackToExitPressedOnce) {
            getActivity().finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(getActivity(), R.string.please_click_back_again_to_exit, Toast.LENGTH_SHORT).show();
        // Clears the flag 2000 ms after the first press, so a later press starts the two-press
        // sequence again and only shows the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on the main thread in onCreate, so runnables posted to it from the timer thread
        // run on the main thread, where view changes are allowed.
        final Handler handler = new Handler();
        // The update check only needs the hosting activity, not the views, so it can start here
        // before onCreateView runs.
        inAppUpdate();

        final Runnable Update = new Runnable() {
            public void run() {
                // Trace from currentPage 0: ticks one to four show items 0 to 3 and leave
                // currentPage at 4. The fifth tick sees 4, resets to 0, shows item 0 and sets
                // currentPage to 1.
                if (currentPage == NUM_PAGES-1) {
                    currentPage = 0;
                }
                mViewPager.setCurrentItem(currentPage++, true);
                // Clearing first keeps exactly one page listener on the pager, even though a new
                // one is added on every tick.
                mViewPager.clearOnPageChangeListeners();
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                        // The first argument of onPageScrolled is the index of the page at the
                        // left of the screen. All dots are reset and only that one is lit, so
                        // during a swipe from page 2 to 3 dot 2 stays lit until page 3 fills the
                        // view.
                        for (int i2 = 0; i2 < dotcount; i2++) {
                            dots[i2].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nonactive_dot));
                        }
                        dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
                    }
                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                    @Override
                    public void onPageSelected(int i) {
                    }
                });
            }
        };
        // java.util.Timer runs its tasks on its own background thread, which is why the task only
        // posts to the handler instead of touching the pager itself.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                // Hands each tick to the main-thread handler. The first tick comes after DELAY_MS,
                // and onCreateView, which sets mViewPager, runs after onCreate.
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);



    }

    @Override
    public void onStart() {
        super.onStart();
        // The click listeners are attached in onStart, which always follows onCreateView, so the
        // tile views are already found. Each restart simply replaces the same listeners.
        LLDevice_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DeviceRegistrationActivity.class));
                // overridePendingTransition must be called right after startActivity for the slide
                // animation to apply to that transition.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        LLChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        LLSystem_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUpdate(getActivity(),getString(R.string.device_update),getString(R.string.do_you_want_to_update_system));

            }
        });
        LLLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(getActivity(),getString(R.string.alert),getString(R.string.do_you_want_to_logout));
            }
        });
    }
    public void AlertDialogUpdate(Context context,String Title,String MSG)
    {

        // create() builds the dialog without showing it, so the title, message and buttons can be
        // set before show() is called.
        AlertDialog alertDialog=new AlertDialog.Builder(context,R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        // Falls back to the app name as the title when Title is null.
        if(Title!=null && Title!="")
        {
            alertDialog.setTitle(Title);
        }
        else
        {
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        }
        alertDialog.setMessage(MSG);
        // Only the positive button starts the server reload. The negative button's empty listener
        // just lets the dialog close.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(R.string.update),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SystemUpdate();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();

    }
    // system update click
    private void  SystemUpdate()
    {
        // Stays on screen until one of the Volley callbacks dismisses it. The success path checks
        // isShowing to decide whether to show its result alert.
        progressDialog=new ProgressDialog(getContext(),R.style.DialogTheme2);
        progressDialog.setTitle(getString(R.string.system_updating));
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.show();

        // Each call builds a new request queue for one request. Both callbacks stop it once that
        // request has finished.
        RequestQueue objRQ= Volley.newRequestQueue(getActivity());
        String url= GlobalModel.service_url+"CHW/Mob_GetCHWConfigurationData";
        Log.i("device", "SystemUpdate: Url "+url);

        EncryptDecryptString encryptDecryptString=new EncryptDecryptString(getContext());
        // The body carries the region code, vision-centre code, device identifier and user name
        // from GlobalModel and this fragment, plus the key field from EncryptDecryptString. A
        // failure while filling it is ignored, and the request still goes out with whatever fields
        // were set.
        final JSONObject objJson=new JSONObject();
        try {


            objJson.put("TextField", GlobalModel.RegionCode);//Region Code
            objJson.put("ValueField", GlobalModel.vcCode);
            objJson.put("ValueField1", DeviceIMEI);
            objJson.put("ValueField2", GlobalModel.userName);//UserName
            objJson.put("Key",encryptDecryptString.getSclLocalSecretKey());
        }
        catch (Exception ex){
        }

        // Because the body argument is not null, this JsonObjectRequest constructor sends a POST.
        // The listener and error listener run on the main thread.
        JsonObjectRequest objRequest= new JsonObjectRequest(url, objJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                objRQ.stop();

                if (response != null) {

                    Log.i("device", "onResponse: received");

                    try{
                        // ResultStatus and ResultYear are both required. If either is missing,
                        // getString throws and control goes to the catch block, which shows the
                        // contact-admin alert.
                        JSONObject responce = new JSONObject(String.valueOf(response));
                        String resultNumber = responce.getString("ResultStatus");
                        String resultYear = responce.getString("ResultYear");
                        // Status "99" is the only one that reloads data. Statuses "1" to "10" each
                        // name a missing master, and any other value falls to the final else.
                        if(resultNumber.equalsIgnoreCase("99")) {
                            {
                                MasterDataSource MasterDataSource = new MasterDataSource(getActivity());
                                MasterDataSource.open();
                                String screeningyear=MasterDataSource.getScreeningYear();
                                String DeviceCode=MasterDataSource.getDeviceCode();
                                // The stored screening year is replaced only when it is present
                                // and the server year is larger as an integer. For example, a
                                // stored "5" with ResultYear "6" is updated, but "6" with "6" is
                                // left alone.
                                if(screeningyear!=null &&!screeningyear.equalsIgnoreCase(""))
                                {
                                    Log.i("test", "onResponse: ScreeningYear is not null ");
                                    // A non-numeric year in either value throws
                                    // NumberFormatException, which ends in the catch block before
                                    // any master table is touched.
                                    if(Integer.parseInt(resultYear)>Integer.parseInt(screeningyear))
                                    {
                                        Log.i("test", "onResponse: ScreeningYear Updated");


                                        MasterDataSource.open();
                                        MasterDataSource.UpdateScreeningYear(DeviceCode,resultYear);
                                        MasterDataSource.close();
                                    }
                                }

                                MasterDataSource.open();
                                // The refill below runs only when truncateMasterTable returns 1.
                                // For any other value, nothing is inserted and the success alert
                                // is still shown.
                                int Mst = MasterDataSource.truncateMasterTable();
                                if (Mst==1) {
                                    //→Mst_CardType
                                    JSONArray objJsonArrayCardType = new JSONArray(response.getString("Mst_CardType"));
                                    // Each master array is a list of objects whose ValueField is
                                    // the id and TextField is the name. A missing array key or
                                    // field throws, which skips every master after it and goes to
                                    // the catch block.
                                    for (int i = 0; i < objJsonArrayCardType.length(); i++) {

                                        String hh_id = objJsonArrayCardType.getJSONObject(i).getString("ValueField");
                                        String hh_name = objJsonArrayCardType.getJSONObject(i).getString("TextField");
                                        MasterDataSource.createCardData(hh_id, hh_name);
                                    }

                                    //→Mst_EyeHospital
                                    JSONArray objJsonArrayEyeHosp = new JSONArray(response.getString("Mst_EyeHospital"));
                                    for (int i = 0; i < objJsonArrayEyeHosp.length(); i++) {

                                        String hosp_id = objJsonArrayEyeHosp.getJSONObject(i).getString("ValueField");
                                        String hosp_name = objJsonArrayEyeHosp.getJSONObject(i).getString("TextField");
                                        MasterDataSource.createHospital(hosp_id, hosp_name);
                                    }
                                    //→Mst_VisionCenter
                                    JSONArray objJsonArrayVisionCent = new JSONArray(response.getString("Mst_VisionCenter"));
                                    for (int i = 0; i < objJsonArrayVisionCent.length(); i++) {

                                        String vc_code = objJsonArrayVisionCent.getJSONObject(i).getString("ValueField");
                                        String vc_name = objJsonArrayVisionCent.getJSONObject(i).getString("TextField");
                                        MasterDataSource.createVisionCenter(vc_code, vc_name);
                                    }
                                    //→ReasonForReferral
                                    JSONArray objJsonArrayReasonForReferal = new JSONArray(response.getString("ReasonForReferral"));
                                    for (int i = 0; i < objJsonArrayReasonForReferal.length(); i++) {

                                        String RFR_Id = objJsonArrayReasonForReferal.getJSONObject(i).getString("ValueField");
                                        String RFR_Name = objJsonArrayReasonForReferal.getJSONObject(i).getString("TextField");

                                        MasterDataSource.createReasonForReferral(RFR_Id, RFR_Name);

                                    }
                                    //→Mst_EyeVisionPower
                                    JSONArray objJsonArrayEyeVisionPower = new JSONArray(response.getString("Mst_EyeVisionPower"));

                                    for (int i = 0; i < objJsonArrayEyeVisionPower.length(); i++) {
                                    }
                                    //→Mst_IdentityType
                                    JSONArray objJsonArrayIdentityType = new JSONArray(response.getString("Mst_IdentityType"));
                                    for (int i = 0; i < objJsonArrayIdentityType.length(); i++) {

                                        String IdentityId = objJsonArrayIdentityType.getJSONObject(i).getString("ValueField");
                                        String IdentityName = objJsonArrayIdentityType.getJSONObject(i).getString("TextField");
                                        MasterDataSource.createIdentityType(IdentityId, IdentityName);
                                    }
                                    //→Mst_Qualification
                                    JSONArray objJsonArrayQualification = new JSONArray(response.getString("Mst_Qualification"));
                                    for (int i = 0; i < objJsonArrayQualification.length(); i++) {

                                        String value = objJsonArrayQualification.getJSONObject(i).getString("ValueField");
                                        String text = objJsonArrayQualification.getJSONObject(i).getString("TextField");
                                        MasterDataSource.createQualification(value, text);
                                    }
                                    //→ Mst_Relation
                                    JSONArray objJsonArrayRelation = new JSONArray(response.getString("Mst_Relation"));
                                    for (int i = 0; i < objJsonArrayRelation.length(); i++) {

                                        String value = objJsonArrayRelation.getJSONObject(i).getString("ValueField");
                                        String text = objJsonArrayRelation.getJSONObject(i).getString("TextField");
                                        MasterDataSource.createRelation(value, text);
                                    }
                                    //→ Mst_VCMSConfiguration
                                    JSONArray objJsonArrayMaster = new JSONArray(response.getString("Mst_VCMSConfiguration"));
                                    for (int i = 0; i < objJsonArrayMaster.length(); i++) {
                                    }
                                    //→ Mst_MailConfig

                                    if (response.has("Mst_MailConfig"))
                                    {
                                        // Mail settings are optional and read only when
                                        // Mst_MailConfig is present. Each row maps TextField to
                                        // the mail id and ValueField through ValueField6 to the
                                        // server, port, SSL flag, credential flag, display name,
                                        // password and the value passed as the second argument.
                                        JSONArray objMailSetting = new JSONArray(response.getString("Mst_MailConfig"));
                                        for (int i = 0; i < objMailSetting.length(); i++) {

                                            String MailID = objMailSetting.getJSONObject(i).getString("TextField");
                                            String smtp = objMailSetting.getJSONObject(i).getString("ValueField");
                                            String Port = objMailSetting.getJSONObject(i).getString("ValueField1");
                                            String SSlEnable = objMailSetting.getJSONObject(i).getString("ValueField2");
                                            String UseCredential = objMailSetting.getJSONObject(i).getString("ValueField3");
                                            String DisplayName = objMailSetting.getJSONObject(i).getString("ValueField4");
                                            String Password = objMailSetting.getJSONObject(i).getString("ValueField5");
                                            String azure = objMailSetting.getJSONObject(i).getString("ValueField6");
                                            // MailID is passed both as the first and the fourth
                                            // argument of createMailSetting.
                                            MasterDataSource.createMailSetting(MailID, azure, DisplayName, MailID, Password, smtp, Port, SSlEnable);
                                        }
                                    }

                                }
                                // The source is closed only after every insert. Earlier open and
                                // close pairs around the year update leave it open again for the
                                // truncate and inserts that follow.
                                MasterDataSource.close();
                                // The success alert only appears when the progress dialog is still
                                // showing. If something else already dismissed it, the reload
                                // finishes with no message.
                                if(progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                    Validation.showAlertDialog(getActivity(),getString(R.string.system_update), getString(R.string.device_update_successful), true);
                                }
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("1"))
                        {

                            if(progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                                // Status "1" reports a missing card-type master. Statuses "2" to
                                // "10" below follow the same pattern, each with its own
                                // missing-master message.
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg),getString(R.string.missing_card_type),false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("2"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_region), false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("3"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_hospital), false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("4"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_vision_center), false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("5"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_referal_master), false);
                            }
                        }

                        else if(resultNumber.equalsIgnoreCase("6"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_qualification_master), false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("7"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_relation_master), false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("8"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_eyevision_power), false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("9"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_VCMS_configuration), false);
                            }
                        }
                        else if(resultNumber.equalsIgnoreCase("10"))
                        {
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(),getString(R.string.error_msg), getString(R.string.missing_identity_type), false);
                            }
                        }

                        else
                        {
                            // Any status not listed above, including an empty string, shows the
                            // generic contact-admin alert.
                            if(progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Validation.showAlertDialog(getActivity(), getString(R.string.error_msg), getString(R.string.contact_admin), false);
                            }
                        }

                    }
                    catch (Exception e) {
                        // Reached on a JSON, parse or database exception from any step above. The
                        // dialog is dismissed without an isShowing check, so the error alert
                        // always appears.
                        Log.i("test", "onResponse: "+e.toString());
                        progressDialog.dismiss();

                        Validation.showAlertDialog(getActivity(), getString(R.string.error_msg), getString(R.string.contact_admin), false);
                    }
                }
                else {
                    // Runs only if Volley delivers a null object. The progress dialog is not
                    // dismissed here.
                    Validation.showAlertDialog(getActivity(), getString(R.string.error_msg), getString(R.string.service_down), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, timeouts and non-2xx responses end here. The queue is stopped
                // and the service-down alert is shown.
                objRQ.stop();
                progressDialog.dismiss();
                Validation.showAlertDialog(getActivity(), getString(R.string.error_msg), getString(R.string.service_down), false);
            }
        });

// Adding request to request queue
        objRQ.add(objRequest);
    }

    public void showAlertDialog(Context context, String Title, String MSG)
    {

        // Builds the logout confirmation with the same layout as AlertDialogUpdate. Only the
        // positive button acts, by calling ExitFromApp.
        AlertDialog alertDialog=new AlertDialog.Builder(context,R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        if(Title!=null && Title!="")
        {
            alertDialog.setTitle(Title);
        }
        else
        {
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        }
        alertDialog.setMessage(MSG);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(R.string.logout),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ExitFromApp();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();

    }
    public void  ExitFromApp()
    {
        // Mode 0 is MODE_PRIVATE. The keys removed below are the login fields kept in the
        // LOGINPREF file. Other keys in that file are left alone.
        SharedPreferences sp=getActivity().getSharedPreferences("LOGINPREF", 0);
        SharedPreferences.Editor spE= sp.edit();
        spE.remove("EmployeeCode");
        spE.remove("EmployeeFirstName");
        spE.remove("EmployeeAge");
        spE.remove("EmployeeGender");
        spE.remove("EmployeeMobile");
        spE.remove("EmployeeEmail");
        spE.remove("EmployeeQualification");
        spE.remove("EmployeeIdProof");
        spE.remove("EmployeeIdProofDetails");
        spE.remove("EmployeeAddress");

        spE.remove("EmployeeIdProofId");
        spE.remove("EmployeeQualificationId");
        spE.remove("EmployeeLoginStatus");
        spE.remove("USERTYPE");

        spE.remove("EmployeeLastName");
        spE.remove("Employee_G_UserName");
        spE.remove("Employee_G_FullName");
        spE.remove("Employee_G_RoleName");
        spE.remove("Employee_G_RegionName");
        spE.remove("Employee_G_Designation");
        spE.remove("Employee_G_RegionCode");

        spE.remove("GlobalLoginStatus");
        spE.remove("GlobalVcCode");
        spE.remove("GlobalGender");
        // commit writes synchronously, so the removals are on disk before LoginActivity starts and
        // reads the same preferences.
        spE.commit();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task before
        // LoginActivity starts, so back cannot return to the dashboard after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    //appupdate
    public void CheckForUpdate()
    {
        // Reads this app's own versionName and packageName, then starts GetVersionCode to fetch
        // the store's version for comparison.
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If getPackageInfo threw, info is still null at this point.
        currentVersion = info.versionName;
        packageName=info.packageName ;
        Log.i("test", "CheckForUpdate: PackageName "+packageName);
        new GetVersionCode().execute();
    }
    /**
     * Scrapes the public store page on a background thread and hands the version text it finds to
     * onPostExecute on the main thread.
     */
    private class GetVersionCode extends AsyncTask<Void, String , String > {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Waits up to 30000 ms for the page and sends a fixed desktop browser user agent
                // and referrer with the request.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en" )
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Looks for elements whose own text contains "Current Version". Each sibling's
                    // text overwrites newVersion, so the last sibling of the last match wins, and
                    // newVersion stays null when there is no match.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On an IOException, such as a timeout or no network, the method returns null, and
                // onPostExecute then does nothing.
                e.printStackTrace();
                Log.i("test", "doInBackground: CheckforUpdate "+e.toString());
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A null or empty result means no version was found, so no dialog is shown.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                try {
                    // Both names are parsed as floats before comparing. "2.0" and "2" become the
                    // same value and count as equal, "1.4" against "1.5" shows the dialog, and a
                    // name like "1.4.2" throws NumberFormatException, which is only logged.
                    BigDecimal currentVersionBD = new BigDecimal(Float.valueOf(currentVersion));
                    BigDecimal onlineVersionBD =  new BigDecimal(Float.valueOf(onlineVersion));
                    if(!currentVersionBD.equals(onlineVersionBD))
                    {
                        showUpdateDialog();
                    }
                }
                catch (Exception e) {
                    Log.i("test", "onPostExecute: Failure Update "+e.toString());
                }
            }
        }
    }
    private void showUpdateDialog() {
        // The dialog cannot be cancelled, so the user must either go to the store or close the
        // app.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.DialogTheme3);
        builder.setTitle(R.string.new_version_available);
        builder.setMessage(R.string.update_popup);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                {

                    HouseholdAndMemberDataSource HouseholdListDS = new HouseholdAndMemberDataSource(getActivity());
                    HouseholdListDS.open();
                    // Counts household or member records still waiting to sync. Any positive count
                    // blocks the store link and shows the update alert instead.
                    int SyncRequiredCount = HouseholdListDS.IsSyncRequiredAdminLoggedIN();
                    HouseholdListDS.close();
                    if (SyncRequiredCount > 0) {
                        Log.i("test", "SyncRequired True: ");
                        // Uses the four-argument overload with false, so the alert shows the
                        // failure icon.
                        showAlertDialog(getActivity(),getResources().getString(R.string.app_name), getString(R.string.update_alert), false);
                    }
                    else{
                        // Opens the store page for this package with an ACTION_VIEW intent and
                        // closes the version dialog.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName +"&hl=en")));
                        dialog.dismiss();
                        Log.i("test", "SyncRequired False: ");
                    }
                }
        }
    });
        builder.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Declining the update closes this activity and every activity below it with the same
            // affinity.
            getActivity().finishAffinity();
        }
    });
        builder.setCancelable(false);
        builder.show();
}

    /**
     * A one-button information alert. sCode chooses the success icon when true and the failure
     * icon when false, and unboxing a null sCode would throw.
     */
    public void showAlertDialog(Context context, String Title, String MSG, Boolean sCode)
    {

        AlertDialog alertDialog=new AlertDialog.Builder(context,R.style.DialogTheme).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        if(Title!=null && Title!="")
        {
            alertDialog.setTitle(Title);
        }
        else
        {
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        }
        alertDialog.setMessage(MSG);
        if(sCode)
        {
            alertDialog.setIcon(R.drawable.ic_success);
        }
        else
        {
            alertDialog.setIcon(R.drawable.ic_cancel);
        }
        // The single OK button uses the two-argument setButton, which places it as the positive
        // button. Its empty listener only lets the dialog close.
        alertDialog.setButton(getString(R.string.ok),new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Besides returning a value, this method sets the DeviceIMEI field that SystemUpdate sends. It
     * returns "" without READ_PHONE_STATE, the telephony device id when one is available, and
     * "not_found" otherwise.
     */
    public String getUniqueIMEIId(Context context) {
        String imei = "not_found";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission it returns "" at once and leaves DeviceIMEI at
            // its previous value.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            // On Android 10 and later, ANDROID_ID is used instead of the telephony device id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DeviceIMEI = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                // Used below Android 10. A non-empty id is both stored and returned. A null or
                // empty id falls back to ANDROID_ID, but the method then still returns
                // "not_found".
                String imearesult = telephonyManager.getDeviceId();
                if (imearesult != null && !imearesult.isEmpty()) {

                    DeviceIMEI = imearesult;
                    return imearesult;
                }
                DeviceIMEI = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            // Any exception, including a SecurityException from getDeviceId, is only printed, and
            // the method returns "not_found".
            e.printStackTrace();
        }

        return imei;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The return value is ignored because only the DeviceIMEI field matters. Running this on
        // every resume picks up a permission granted while the fragment was paused.
        getUniqueIMEIId(getActivity());
    }

    @Override
    public void onDestroy() {
        // Stops the banner timer thread and unregisters the install listener. Both were created in
        // onCreate, which always runs before onDestroy.
        timer.cancel();
        mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        super.onDestroy();
    }

    private void inAppUpdate(){
        // Creates the Play update manager tied to the host activity. requireActivity throws if the
        // fragment is not attached.
        mAppUpdateManager = AppUpdateManagerFactory.create(requireActivity());
        // The install listener is registered before the flow starts, so a DOWNLOADED state
        // reported while this fragment exists reaches showCompleteUpdate.
        mAppUpdateManager.registerListener(installStateUpdatedListener);
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // A flow starts only when the store reports an available update that allows the
                // FLEXIBLE type, which downloads in the background while the app stays usable.
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) ){
                    try {
                        // The user's choice in the update prompt comes back through
                        // onActivityResult with RC_APP_UPDATE.
                        mAppUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE,
                                requireActivity(), RC_APP_UPDATE );
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showCompleteUpdate() {
        // The snackbar stays up until the user taps Install. completeUpdate then installs the
        // downloaded update and restarts the app.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), "New App is ready!", Snackbar.LENGTH_INDEFINITE).setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppUpdateManager.completeUpdate();
            }
        }).show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK for the update request, such as the user dismissing the
        // prompt, shows a short "Update Canceled" toast. Other request codes pass straight to the
        // superclass.
        if (requestCode == RC_APP_UPDATE){
            if (resultCode != Activity.RESULT_OK){
                Toast.makeText(requireActivity(), "Update Canceled", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Field initializers run when the fragment is constructed, before onCreate, so this listener
     * already exists when inAppUpdate registers it.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState state) {
            // Only the DOWNLOADED status is acted on. The other install states reported by Play
            // Core are ignored.
            if (state.installStatus() ==InstallStatus.DOWNLOADED){
                showCompleteUpdate();
            }
        }
    };
}
