/*
 * Holds direct references to the views of one member row. They are looked up once when the holder
 * is built, so each bind in the adapter only sets values.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import d2d.v3m.`in`.R

class ScreeningMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val memberId: TextView = itemView.findViewById(R.id.member_id)
    val referralId: TextView = itemView.findViewById(R.id.referral_id)
    val memberName: TextView = itemView.findViewById(R.id.member_name)
    val memberGender: TextView = itemView.findViewById(R.id.gender)
    val memberArea: TextView = itemView.findViewById(R.id.member_area)
    val memberAge: TextView = itemView.findViewById(R.id.age)
    val memberContactNo: TextView = itemView.findViewById(R.id.contact_no)
    /**
     * The adapter sets this image to green or red from the member's status.
     */
    val status: ImageView = itemView.findViewById(R.id.status)
    /**
     * Its tap is sent to the listener as a preview request, apart from the tap on the whole row.
     */
    val previewDetails: ImageView = itemView.findViewById(R.id.previewDetails)

}
