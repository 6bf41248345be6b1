/*
 * Shows one card per screened member in a RecyclerView, with name, screening date, door number,
 * household, member and referral IDs and a colored status line. Tapping the card opens
 * HouseRegistrationActivity for that member. onBindViewHolder reads the record at the position,
 * fills a blank name or date with "NA", and derives the status from the sync flag, the referral ID
 * and the refusal answers, tested in a fixed order. filterList swaps the list that binding and
 * getItemCount read.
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
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import d2d.v3m.in.R;
import d2d.v3m.in.model.HouseRegAndMemberRegModel;
import d2d.v3m.in.ui.activity.Dashboard.VCDashboard.UIItems.HouseRegistrationActivity;

import java.util.ArrayList;

public class MyRecyclerViewAdaptor extends RecyclerView.Adapter<MyRecyclerViewAdaptor.ViewHolder> {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private Context context;
    private ArrayList<HouseRegAndMemberRegModel> fulllist;


    public MyRecyclerViewAdaptor(Context ct, ArrayList<HouseRegAndMemberRegModel> lis) {
        this.context = ct;
        this.fulllist = lis;
    }


    @NonNull
    @Override
    public MyRecyclerViewAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_list_dataitem2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyRecyclerViewAdaptor.ViewHolder holder, int position) {

        final HouseRegAndMemberRegModel listData = fulllist.get(position);

        Log.i("test", "onBindViewHolder: " + listData.getIsSync() + " " + listData.getMemReferralID());

        // A missing or empty member name shows "NA" alone, even when a surname is present;
        // otherwise name and surname are joined by one space.
        if (listData.getMemberName() != null && !listData.getMemberName().equalsIgnoreCase("")) {
            holder.textView.setText((listData.getMemberName()) + " " + listData.getSurname());
        } else {
            holder.textView.setText("NA");
        }
        if (listData.getScreeningDate() != null && !listData.getScreeningDate().equalsIgnoreCase("")) {
            holder.screendate.setText((listData.getScreeningDate()));
        } else {
            holder.screendate.setText("NA");
        }
        holder.House_No.setText((listData.getDoorNo()));
        holder.House_No.setSelected(true);

        holder.textViewhh.setText((listData.getHouseholid()));
        holder.textViewmm.setText((listData.getMemberID()));
        // The referral ID is shown as stored, so a stored "NA" or empty value appears as is,
        // unlike name and date.
        holder.textViewrr.setText((listData.getMemReferralID()));
        Log.i("test", "REFERRAL ID: " + listData.getMemReferralID());

        // Status text is set only when the sync flag is non-empty. With a null or empty flag, the
        // status view keeps whatever text and color the layout gives it.
        if (listData.getIsSync() != null && !listData.getIsSync().equalsIgnoreCase("")) {
            // Branches are tried in order, so the earliest match wins. Flag "9" with a real
            // referral ID (not null, empty or "NA") gives Hold & Referred, any other real referral
            // ID gives Referred, and flag "9" without one gives Hold; after that come member
            // refusal, house refusal and finally Normal. For example, flag "1" with referral "NA"
            // and member refusal "Yes" fails the first three tests and shows Refused By
            // Member(ID).
            if (listData.getIsSync().equalsIgnoreCase("9") && listData.getMemReferralID() != null && !listData.getMemReferralID().equalsIgnoreCase("NA") && !listData.getMemReferralID().equalsIgnoreCase("") ) {
                holder.Status.setText(("Hold & Referred" + " " + "(" + listData.getMemberID() + ")"));
                holder.Status.setTextColor(context.getResources().getColor(R.color.colorAccent));
                holder.Status.setSelected(true);
            }else if (listData.getMemReferralID() != null && !listData.getMemReferralID().equalsIgnoreCase("") && !listData.getMemReferralID().equalsIgnoreCase("NA")) {
                holder.Status.setText(("Referred" + " " + "(" + listData.getMemberID() + ")"));
                holder.Status.setTextColor(context.getResources().getColor(R.color.colorAccent));
                holder.Status.setSelected(true);
            }else if (listData.getIsSync().equalsIgnoreCase("9") && (listData.getMemReferralID() == null || listData.getMemReferralID().equalsIgnoreCase("NA") || listData.getMemReferralID().equalsIgnoreCase(""))) {
                // Hold, the refused labels and Normal put no space before the bracketed member ID,
                // unlike Hold & Referred and Referred.
                holder.Status.setText(("Hold" + "(" + listData.getMemberID() + ")"));
                holder.Status.setTextColor(context.getResources().getColor(R.color.cardpurple));
                holder.Status.setSelected(true);
            }
            else if (listData.getMemRefusedYesOrNo() != null && listData.getMemRefusedYesOrNo().equalsIgnoreCase("Yes")) {
                if (listData.getMemRefusedYesOrNo().equalsIgnoreCase("Yes")) {
                    // Neither refusal branch sets a text color, so these labels keep the view's
                    // current color.
                    holder.Status.setText(("Refused By Member" + "(" + listData.getMemberID() + ")"));
                    holder.Status.setSelected(true);

                }
            } else if (listData.getHouseRefusedYesNo() != null && listData.getHouseRefusedYesNo().equalsIgnoreCase("Yes")) {
                if (listData.getHouseRefusedYesNo().equalsIgnoreCase("Yes")) {
                    Log.i("test", "onBindViewHolder: Count " + listData.getHouseRefusedYesNo().toString());
                    holder.Status.setText(("Refused By House" + "(" + listData.getMemberID() + ")"));
                    holder.Status.setSelected(true);

                }
            } else if (listData.getIsSync().equalsIgnoreCase("1")) {
                // Flag "1" and any other remaining value produce the same Normal label in the
                // primary text color.
                holder.Status.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                holder.Status.setText("Normal" + "(" + listData.getMemberID() + ")");

                holder.Status.setSelected(true);

            } else {
                holder.Status.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                holder.Status.setText("Normal" + "(" + listData.getMemberID() + ")");
                holder.Status.setSelected(true);

            }
        }


        // A tap sends both the household ID and the member ID; the cast requires context to be an
        // Activity.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HouseRegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("houseHoldId", listData.getHouseholid());
                intent.putExtra("MemberId", listData.getMemberID());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Kept out of recycling, so RecyclerView does not pass this holder on to another position.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return fulllist.size();
    }

    public void filterList(ArrayList<HouseRegAndMemberRegModel> filterllist) {
        // Takes the given list by reference and rebinds every card.
        this.fulllist = filterllist;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView textViewhh;
        TextView textViewmm;
        TextView textViewrr;

        LinearLayout linearLayout;
        TextView screendate;
        TextView House_No;
        TextView Status;
        TableLayout tableLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.Member_Name);
            textViewhh = itemView.findViewById(R.id.house_hold_ID);
            textViewmm = itemView.findViewById(R.id.mem_id);
            textViewrr = itemView.findViewById(R.id.tv_no_reffers_id);

            linearLayout = itemView.findViewById(R.id.card_LL);
            screendate = itemView.findViewById(R.id.tv_screening_date);
            House_No = itemView.findViewById(R.id.House_Name);
            Status = itemView.findViewById(R.id.status);
            tableLayout = itemView.findViewById(R.id.table_layout);

        }
    }

}
