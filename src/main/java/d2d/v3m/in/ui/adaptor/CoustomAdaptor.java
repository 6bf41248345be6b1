/*
 * Turns a list of member records into list rows showing name, household ID, member ID and referral
 * ID. Tapping a row's card opens HouseRegistrationActivity for that member's household.
 */
package d2d.v3m.in.ui.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;

import d2d.v3m.in.R;
import d2d.v3m.in.model.MemberRegistrationModel;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseRegistrationActivity;

import java.util.ArrayList;
import java.util.List;

public class CoustomAdaptor extends ArrayAdapter<MemberRegistrationModel> {
    private Context context;
    private AbstractViewRenderer context1;
    private List<MemberRegistrationModel> mData;


    /**
     * The list given here is kept as mData and is also handed to ArrayAdapter, so getView and the
     * adapter's count read the same list object.
     */
    public CoustomAdaptor(@NonNull Context context, int resource1, ArrayList<MemberRegistrationModel> objects) {
        super(context, resource1, objects);
        this.context=context;
        this.mData=objects;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so each redraw of
        // the list costs one inflation per visible row.
        View row_view = inflater.inflate(R.layout.member_list_dataitem, null);
        final MemberRegistrationModel me=mData.get(position);
        TextView memberName = (TextView) row_view.findViewById(R.id.Member_Name);
        TextView memberHousehold =(TextView)row_view.findViewById(R.id.house_hold_ID) ;
        TextView member_id=(TextView) row_view.findViewById(R.id.mem_id);
        TextView referral_id=(TextView)row_view.findViewById(R.id.tv_no_reffers_id);
        LinearLayout linearLayout=(LinearLayout)row_view.findViewById(R.id.card_LL);
        memberName.setText(me.getMemberName());
        memberHousehold.setText(me.getHouseholdID());
        member_id.setText(me.getMemberId());
        referral_id.setText(me.getReferralID());

        // Because me is final, the click listener captures this row's record. A tap passes its
        // household and member IDs as extras, and CLEAR_TOP brings an existing
        // HouseRegistrationActivity forward by closing the activities above it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HouseRegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("houseHoldId", me.getHouseholdID());
                intent.putExtra("MemberId", me.getMemberId());
                context.startActivity(intent);
            }
        });

        return row_view;
    }
}
