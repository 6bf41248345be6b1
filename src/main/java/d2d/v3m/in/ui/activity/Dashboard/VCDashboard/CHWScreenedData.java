/*
 * Fetches a summary of registration and screening counts for the logged-in user from the server
 * and shows it on one screen. onCreate binds the text views and then calls GetCHWSyncedHistory,
 * which shows a progress dialog and queues a Volley request carrying the user name, region code
 * and vc code from GlobalModel. The response listener dismisses the dialog and either fills the
 * views or shows a generic alert, and the error listener does the same on network or server
 * failure. onDestroy cancels any request still pending on the same queue and dismisses the dialog,
 * so it relies on GetCHWSyncedHistory having set both fields first.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import d2d.v3m.in.R;
import d2d.v3m.in.model.EncryptDecryptString;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.Validation;

import org.json.JSONObject;

public class CHWScreenedData extends AppCompatActivity {
    /**
     * Shared by GetCHWSyncedHistory, its listeners and onDestroy; both are assigned during
     * onCreate, before onDestroy can run.
     */
    ProgressDialog progressDialog;
    RequestQueue requestQueue2;
    /**
     * Written only from the response listener, so they must be bound before the request is queued.
     */
    TextView HouseNum, ScreenedNum, ReferralNum, ReportedNum, LastSynDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chwscreened_data);
        HouseNum = findViewById(R.id.HouseNo);
        ScreenedNum = findViewById(R.id.ScreenedNo);
        ReferralNum = findViewById(R.id.NoReferrals);
        ReportedNum = findViewById(R.id.NoReported);
        LastSynDate = findViewById(R.id.LastSynDate);
        // Runs after the views are bound, because the listener writes into them.
        GetCHWSyncedHistory();
    }

    private void GetCHWSyncedHistory() {
        progressDialog = new ProgressDialog(CHWScreenedData.this, R.style.DialogTheme2);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Getting Data..!");
        progressDialog.show();
        // A fresh queue for each call; onDestroy cancels through this same reference.
        requestQueue2 = Volley.newRequestQueue(CHWScreenedData.this);
        String url = GlobalModel.service_url + "CHW/Mob_GetCHWRegistrationReport";
        Log.i("test", "GetCHWSyncedHistory: " + url);
        EncryptDecryptString encryptDecryptString = new EncryptDecryptString(getApplicationContext());
        // Request body: Key from EncryptDecryptString, TextField the user name, ValueField the
        // region code, ValueField1 the vc code. If a put throws, it is only logged and the request
        // is still sent with the fields set so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Key", encryptDecryptString.getSclLocalSecretKey());
            jsonObject.put("TextField", GlobalModel.userName);
            jsonObject.put("ValueField", GlobalModel.RegionCode);
            jsonObject.put("ValueField1", GlobalModel.vcCode);
        } catch (Exception e) {
            Log.i("test", "GetCHWSyncedHistory: Exception  " + e.toString());
        }
        // With a non-null body, Volley's JsonObjectRequest sends a POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("test", "Data Response: " + response.toString());
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        // Only a "key" of "1" (any case) counts as success; any other value
                        // dismisses the dialog and shows the alert.
                        if (jsonObject.getString("key").equalsIgnoreCase("1")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Each getString throws if its field is missing, which jumps to the
                            // catch below. All seven reads happen before any setText, so one
                            // missing field leaves every view unchanged and shows the alert.
                            String HouseNo = jsonObject.getString("textField");
                            String Screened = jsonObject.getString("valueField");
                            String VillageCount = jsonObject.getString("valueField1");
                            String Referral = jsonObject.getString("valueField2");
                            String Reported = jsonObject.getString("valueField3");
                            String Synced = jsonObject.getString("valueField4");
                            String LastSyncDate = jsonObject.getString("valueField5");
                            HouseNum.setText(HouseNo);
                            ScreenedNum.setText(Screened);
                            ReferralNum.setText(Referral);
                            ReportedNum.setText(Reported);
                            Log.i("test", "onResponse: LastSyncDate " + LastSyncDate);
                            // An empty date string shows the R.string.na text instead of a blank.
                            if (LastSyncDate.isEmpty() || LastSyncDate == null) {
                                LastSynDate.setText(R.string.na);

                            } else {
                                LastSynDate.setText(LastSyncDate);
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Validation.showAlertDialog(CHWScreenedData.this, getResources().getString(R.string.app_name), "Something Went Wrong !!", false);
                        }
                    } catch (Exception ex) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Validation.showAlertDialog(CHWScreenedData.this, getResources().getString(R.string.app_name), "Something Went Wrong !!", false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", "onResponse: " + error.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Validation.showAlertDialog(CHWScreenedData.this, getResources().getString(R.string.app_name), "Something Went Wrong !!", false);
            }
        });
        requestQueue2.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // A reply still pending is cancelled, so no alert is shown on this closed screen.
        requestQueue2.cancelAll(request -> true);
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Closes the screen with the same slide-left/slide-right transition that the back button uses.
     */
    public void BackToDashboad(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after finishing, so leaving by back uses the slide
        // animation instead of the default.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
