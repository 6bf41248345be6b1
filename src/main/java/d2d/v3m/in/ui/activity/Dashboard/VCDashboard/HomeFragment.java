package d2d.v3m.in.ui.activity.Dashboard.VCDashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import d2d.v3m.in.R;
import d2d.v3m.in.model.GlobalModel;
import d2d.v3m.in.model.HouseholdAndMemberDataSource;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseOnHoldListActivity;

/**
 * Home tab of the door-to-door dashboard: the logged-in user's local counts of households,
 * members, referrals and houses on hold, and a tile that opens the list of houses on hold.
 */
public class HomeFragment extends Fragment {
    TextView tvHouseholdCount, tvMemberCount, tvReferralCount, tvHouseOnHoldCount;
    LinearLayout llHouseOnHold;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tvHouseholdCount = view.findViewById(R.id.tv_household_count);
        tvMemberCount = view.findViewById(R.id.tv_member_count);
        tvReferralCount = view.findViewById(R.id.tv_referral_count);
        tvHouseOnHoldCount = view.findViewById(R.id.tv_house_on_hold_count);
        llHouseOnHold = view.findViewById(R.id.ll_house_on_hold);

        llHouseOnHold.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), HouseOnHoldListActivity.class));
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
        return view;
    }

    /**
     * The counts are read here, so they are current on first display and after returning from a
     * registration or the hold list.
     */
    @Override
    public void onResume() {
        super.onResume();
        HouseholdAndMemberDataSource dataSource = new HouseholdAndMemberDataSource(requireContext());
        dataSource.open();
        tvHouseholdCount.setText(String.valueOf(dataSource.checkNoOfHousehold(GlobalModel.userName)));
        tvMemberCount.setText(String.valueOf(dataSource.checkNoOfMembers(GlobalModel.userName)));
        tvReferralCount.setText(String.valueOf(dataSource.checkReferrals(GlobalModel.userName)));
        tvHouseOnHoldCount.setText(String.valueOf(dataSource.checkNoOfHouseOnHold(GlobalModel.userName)));
        dataSource.close();
    }
}
