/*
 * Shows one card per registered house in a RecyclerView, with door number, surname, member counts
 * and screened count. screeningType decides which layout is inflated and which counts are shown.
 * onCreateViewHolder picks the mixed layout only for "MIXED MODE", and onBindViewHolder fills the
 * card from the record at that position and makes it open HouseRegistrationActivity for that
 * household. filterList swaps in a new list, which getItemCount and binding then read.
 */
package d2d.v3m.in.ui.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import d2d.v3m.in.R;
import d2d.v3m.in.model.HouseRegListModel;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseRegistrationActivity;

import java.util.ArrayList;

public class HouseRegisterListAdaptor extends RecyclerView.Adapter<HouseRegisterListAdaptor.ViewHolder> {
    private Context context;
    private ArrayList<HouseRegListModel> fulllist;
    /**
     * Compared case-insensitively with "ADULT", "CHILD" and "MIXED MODE". It must not be null,
     * because both onCreateViewHolder and onBindViewHolder call equalsIgnoreCase on it.
     */
    private String screeningType;

    public HouseRegisterListAdaptor(Context ct, ArrayList<HouseRegListModel> lis, String screeningType) {
        this.context = ct;
        this.fulllist = lis;
        this.screeningType = screeningType;
    }

    @NonNull
    @Override
    public HouseRegisterListAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // "mixed mode" in any letter case selects the mixed layout; every other value, unknown
        // ones included, gets the standard layout.
        if (screeningType.equalsIgnoreCase("MIXED MODE")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_register_list_model_mixed, parent, false);
            return new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_register_list_model, parent, false);
            return new ViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull HouseRegisterListAdaptor.ViewHolder holder, int position) {


        final HouseRegListModel listData = fulllist.get(position);

        // The ADULT branch and the final else bind the same five fields, so an unrecognised type
        // displays exactly like ADULT.
        if (screeningType.equalsIgnoreCase("ADULT")) {
            holder.tv_Hosueno.setText(listData.getDoorNo());
            holder.tv_Surname.setText(listData.getSurname());
            holder.tv_No_Member.setText(listData.getNoOFMember());
            holder.tv_Absent_Member.setText(listData.getNoOFAbsentMember());
            holder.tv_ScreenedMember.setText(listData.getScreenedMember());
            Log.i("test", "onBindViewHolder: Screened Member " + listData.getScreenedMember());
        } else if (screeningType.equalsIgnoreCase("CHILD")) {

            // CHILD reuses the member columns for child counts: tv_No_Member gets getNoOfChild and
            // tv_Absent_Member gets getNoOFAbsentChild.
            holder.tv_Hosueno.setText(listData.getDoorNo());
            holder.tv_Surname.setText(listData.getSurname());
            holder.tv_No_Member.setText(listData.getNoOfChild());
            holder.tv_Absent_Member.setText(listData.getNoOFAbsentChild());
            holder.tv_ScreenedMember.setText(listData.getScreenedMember());

            Log.i("test", "onBindViewHolder: Screened Member " + listData.getScreenedMember());
        } else if (screeningType.equalsIgnoreCase("MIXED MODE")) {

            holder.tv_Hosueno.setText(listData.getDoorNo());
            holder.tv_Surname.setText(listData.getSurname());
            holder.tv_No_Member.setText(listData.getNoOFMember());
            holder.tv_Absent_Member.setText(listData.getNoOFAbsentMember());
            holder.tv_ScreenedMember.setText(listData.getScreenedMember());
            // Only this branch writes tv_ChildNo and tv_Child_Absent, so only the mixed card shows
            // member counts and child counts together.
            holder.tv_ChildNo.setText(listData.getNoOfChild());
            holder.tv_Child_Absent.setText(listData.getNoOFAbsentChild());
        } else {
            holder.tv_Hosueno.setText(listData.getDoorNo());
            holder.tv_Surname.setText(listData.getSurname());
            holder.tv_No_Member.setText(listData.getNoOFMember());
            holder.tv_Absent_Member.setText(listData.getNoOFAbsentMember());
            holder.tv_ScreenedMember.setText(listData.getScreenedMember());
            Log.i("test", "onBindViewHolder: Screened Member " + listData.getScreenedMember());
        }

        // The listener captures this position's record through the final listData. A tap sends its
        // household ID plus AddAbsentMember=true, and the cast means context must be an Activity
        // or the tap throws ClassCastException.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HouseRegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("houseHoldId", listData.getHouseHoldId());
                intent.putExtra("AddAbsentMember", true);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Marks the holder as not recyclable, so RecyclerView does not hand this card on to
        // another position while it stays in that state.
        holder.setIsRecyclable(false);
    }

    public void filterList(ArrayList<HouseRegListModel> filterllist) {
        // Replaces the list reference instead of copying it, then asks for a full rebind. Any
        // later changes the caller makes to that list show up on the next bind.
        this.fulllist = filterllist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fulllist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Hosueno, tv_Surname, tv_No_Member, tv_Absent_Member, tv_ScreenedMember;
        LinearLayout linearLayout;
        TextView tv_ChildNo, tv_Child_Absent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_Hosueno = itemView.findViewById(R.id.tv_house_name);
            tv_Surname = itemView.findViewById(R.id.tv_surname);
            tv_No_Member = itemView.findViewById(R.id.tv_no_of_member);
            tv_Absent_Member = itemView.findViewById(R.id.tv_absent_mem);
            tv_ScreenedMember = itemView.findViewById(R.id.tv_screened_mem);
            linearLayout = itemView.findViewById(R.id.card_LLForHouseList);
            // These two views are looked up for every layout but are bound only in MIXED MODE.
            tv_ChildNo = itemView.findViewById(R.id.tv_no_of_child);
            tv_Child_Absent = itemView.findViewById(R.id.tv_no_of_absent_children);

        }
    }

}
