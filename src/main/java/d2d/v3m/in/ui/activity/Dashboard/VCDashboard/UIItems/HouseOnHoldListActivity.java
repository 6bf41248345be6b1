/*
 * Shows the current user's on-hold households from the local database and lets the user filter
 * them by door number. onCreate first reads the project screening type from the stored location
 * details, then picks the matching on-hold query, hands the result to HouseRegisterListAdaptor and
 * wires the SearchView. Each text change filters the full loaded list and passes matches to the
 * adapter. Every time the screen resumes it checks that GlobalModel still holds a user name; if
 * not, it clears the stored login preferences and restarts at LoginActivity in a new task.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d2d.v3m.in.R;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseRegListModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.model.VillageLocationModel;
import d2d.v3m.in.ui.activity.LoginScreen.LoginActivity;
import d2d.v3m.in.ui.adaptor.HouseRegisterListAdaptor;

import java.util.ArrayList;

public class HouseOnHoldListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Full list loaded once in onCreate; filter always searches this copy, never the adapter's
     * filtered list, so deleting query text widens results again.
     */
    private ArrayList<HouseRegListModel> HouseHoldList = new ArrayList<>();
    private HouseRegisterListAdaptor adapter;
    SearchView searchView;
    /**
     * Set by GetScreeningType before the list query; stays "" only until then.
     */
    String ScreeningType = "";
    String ProjectIdOrCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_on_hold_list);
        // Must run before the query below, since the branch chosen depends on ScreeningType.
        GetScreeningType();
        recyclerView = findViewById(R.id.recyclerview_hhlist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Caps pooled views of view type 0 at 10 and keeps 10 off-screen rows cached for faster
        // scrolling.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setItemViewCacheSize(10);
        HouseholdAndMemberDataSource householdAndMemberDataSource = new HouseholdAndMemberDataSource(HouseOnHoldListActivity.this);
        householdAndMemberDataSource.open();
        // Matching is case-insensitive: "ADULT", "CHILD" and "MIXED MODE" each pick their own
        // query; any other value, including "empty", uses the same query as ADULT. Each branch
        // closes the data source after its query.
        if (ScreeningType.equalsIgnoreCase("ADULT")) {
            HouseHoldList = householdAndMemberDataSource.getHouseOnHoldList(GlobalModel.userName);
            householdAndMemberDataSource.close();
        } else if (ScreeningType.equalsIgnoreCase("CHILD")) {
            HouseHoldList = householdAndMemberDataSource.getHouseOnHoldChildList(GlobalModel.userName);
            householdAndMemberDataSource.close();
        } else if (ScreeningType.equalsIgnoreCase("MIXED MODE")) {
            HouseHoldList = householdAndMemberDataSource.getHouseOnHoldMixedList(GlobalModel.userName);
            householdAndMemberDataSource.close();
        } else {
            HouseHoldList = householdAndMemberDataSource.getHouseOnHoldList(GlobalModel.userName);
            householdAndMemberDataSource.close();
        }


        // The adapter also receives the screening type, so rows can differ by project type.
        adapter = new HouseRegisterListAdaptor(HouseOnHoldListActivity.this, HouseHoldList, ScreeningType);
        recyclerView.setAdapter(adapter);
        // Wired after the adapter exists, because filter calls adapter.filterList.
        registerinit();
    }

    public void GetScreeningType() {
        HouseholdAndMemberDataSource objDataSource = new HouseholdAndMemberDataSource(HouseOnHoldListActivity.this);
        objDataSource.open();
        VillageLocationModel villageLocationModel = new VillageLocationModel();
        villageLocationModel = objDataSource.getLocationDetails(GlobalModel.userName);
        objDataSource.close();
        // A null or empty screening type sets both fields to "empty"; otherwise the stored value
        // is kept as is, e.g. "Child" later matches CHILD through equalsIgnoreCase.
        if (villageLocationModel.getLoc_ProjectScreeningType() != null && !villageLocationModel.getLoc_ProjectScreeningType().equalsIgnoreCase("")) {
            ScreeningType = villageLocationModel.getLoc_ProjectScreeningType();
            ProjectIdOrCode = villageLocationModel.getProjectID();
        } else {
            ScreeningType = "empty";
            ProjectIdOrCode = "empty";
        }
    }

    public void registerinit() {

        searchView = (SearchView) findViewById(R.id.search_view);


        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);

                return false;
            }
        });
    }

    /**
     * Case-insensitive substring match on door number, e.g. query "12a" matches "12A/3". Items
     * with a null or empty door number never match, so even an empty query omits them.
     */
    private void filter(String newText) {

        // creating a new array list to filter our data.
        ArrayList<HouseRegListModel> filteredlist = new ArrayList<HouseRegListModel>();

        // running a for loop to compare elements.
        for (HouseRegListModel item : HouseHoldList) {
            if (item.getDoorNo() != null && !item.getDoorNo().equalsIgnoreCase("")) {

                if (item.getDoorNo().toLowerCase().contains(newText.toLowerCase())) {

                    filteredlist.add(item);
                }
            }

        }
        // When nothing matches, only a toast is shown and the adapter keeps its previous rows.
        if (filteredlist.isEmpty()) {
            Toast.makeText(HouseOnHoldListActivity.this, "No Data Found..", Toast.LENGTH_SHORT).show();
        } else {

            adapter.filterList(filteredlist);
        }
    }

    public void BackToDashboad(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the screen, not just on first start.
        CheckGlobalModelValues();
    }

    public void CheckGlobalModelValues() {
        // A null or empty user name is treated as a lost session and forces logout.
        if (GlobalModel.userName == null || GlobalModel.userName.equalsIgnoreCase("")) {
            ExitFromApp();
        } else {
            Log.i("test", "values" + GlobalModel.userFullName + " " + GlobalModel.userCode + " " + GlobalModel.userName);
        }
    }

    public void ExitFromApp() {
        // Removes the stored login and profile keys from LOGINPREF; commit writes them
        // synchronously, so they are gone before LoginActivity starts.
        SharedPreferences prefs = getSharedPreferences("LOGINPREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("EmployeeCode");
        editor.remove("EmployeeFirstName");
        editor.remove("EmployeeAge");
        editor.remove("EmployeeGender");
        editor.remove("EmployeeMobile");
        editor.remove("EmployeeEmail");
        editor.remove("EmployeeQualification");
        editor.remove("EmployeeIdProof");
        editor.remove("EmployeeIdProofDetails");
        editor.remove("EmployeeAddress");
        editor.remove("EmployeeIdProofId");
        editor.remove("EmployeeQualificationId");
        editor.remove("EmployeeLoginStatus");
        editor.remove("USERTYPE");

        editor.remove("EmployeeLastName");
        editor.remove("Employee_G_UserName");
        editor.remove("Employee_G_FullName");
        editor.remove("Employee_G_RoleName");
        editor.remove("Employee_G_RegionName");
        editor.remove("Employee_G_Designation");
        editor.remove("Employee_G_RegionCode");
        editor.remove("GlobalLoginStatus");
        editor.remove("GlobalVcCode");
        editor.remove("GlobalGender");

        editor.commit();
        Intent i = new Intent(HouseOnHoldListActivity.this, LoginActivity.class);
        // Clearing the task means back from the login screen cannot return to this list.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
