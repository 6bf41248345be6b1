/*
 * Loads the current user's cards once in onCreate from the local database, hands them to the
 * adapter and then narrows what is shown as the search text changes. memberList stays the full
 * loaded list; each change builds a new filtered list from it and passes that to the adapter, so
 * deleting characters widens the result again. The list is read only in onCreate, not again when
 * the screen comes back into view.
 */
package d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d2d.v3m.in.R;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseRegAndMemberRegModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.ui.adaptor.MyRecyclerViewAdaptor;

import java.util.ArrayList;

/**
 * Lists the user's screened households with their members and status; the search box filters by
 * member name, door number or household id. A row opens the household registration.
 */
public class MemberListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    SearchView searchView;
    /**
     * The full list from the database; filter always starts from this, never from what the adapter
     * currently shows.
     */
    private ArrayList<HouseRegAndMemberRegModel> memberList = new ArrayList<>();
    private MyRecyclerViewAdaptor adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        recyclerView = findViewById(R.id.recyclerview_memberlist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(MemberListActivity.this);
        // The data source is opened only for this one read and closed right after; the returned
        // list is used after the close.
        dataSource.open();
        memberList = dataSource.getMemberlistCards(GlobalModel.userName);
        dataSource.close();

        adapter = new MyRecyclerViewAdaptor(MemberListActivity.this, memberList);
        recyclerView.setAdapter(adapter);

        searchView = findViewById(R.id.search_view);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each text change.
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
     * Case-insensitive substring match; an empty query shows the whole list again.
     */
    private void filter(String newText) {
        // The query is lowercased once and each field is lowercased in contains, so "RAM" matches
        // a member named "Ramesh".
        String query = newText.toLowerCase();
        ArrayList<HouseRegAndMemberRegModel> filteredlist = new ArrayList<>();
        for (HouseRegAndMemberRegModel item : memberList) {
            // An item is kept if any one of the three fields holds the query; for "12", a door
            // number "12B" matches even when the name does not.
            if (contains(item.getMemberName(), query) || contains(item.getDoorNo(), query) || contains(item.getHouseholid(), query)) {
                filteredlist.add(item);
            }
        }
        // The toast shows on every change that leaves no match, so typing further after a miss
        // shows it again.
        if (filteredlist.isEmpty()) {
            Toast.makeText(MemberListActivity.this, "No Data Found..", Toast.LENGTH_SHORT).show();
        }
        adapter.filterList(filteredlist);
    }

    private boolean contains(String value, String query) {
        // An empty query matches every item, so clearing the box restores the full list; a null
        // field does not match a non-empty query rather than throwing.
        return query.isEmpty() || (value != null && value.toLowerCase().contains(query));
    }

    public void BackToDashboad(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
