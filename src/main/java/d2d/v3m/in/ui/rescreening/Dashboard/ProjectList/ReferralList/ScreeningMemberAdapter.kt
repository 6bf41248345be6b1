/*
 * Shows a list of screening members as rows built from the item_screening_member layout, filling
 * each row's views through ScreeningMemberViewHolder. One optional listener gets the bound item
 * when a row or its preview icon is tapped. updateData replaces the whole list and redraws every
 * row.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import d2d.v3m.`in`.R
import d2d.v3m.`in`.ui.rescreening.models.GetScreeningMemberDomain

/**
 * The list is never changed in place; updateData replaces it, and bound rows always read from the
 * current list by position.
 */
class ScreeningMemberAdapter(private var data: List<GetScreeningMemberDomain>) : RecyclerView.Adapter<ScreeningMemberViewHolder>() {

    /**
     * Read when a tap happens, not when a row is bound, so a listener set after binding still gets
     * taps; while it is null, taps do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    // Define the interface
    interface OnItemClickListener {
        fun onItemClick(item: GetScreeningMemberDomain)
        fun onPreviewDetailsClick(item: GetScreeningMemberDomain)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun updateData(newData: List<GetScreeningMemberDomain>) {
        data = newData
        // Redraws every row because no change detail is computed between the old and new lists.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreeningMemberViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_screening_member, parent, false)

        return ScreeningMemberViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ScreeningMemberViewHolder, position: Int) {
        val item = data[position]
        holder.memberId.text = item.mem_ID
        holder.memberName.text = item.mem_Name
        holder.memberAge.text = item.mem_Age
        holder.memberContactNo.text = item.mem_ContactNo
        holder.referralId.text = item.mem_ReferralId
        // Only the codes "M" and "F" are turned into labels; any other code clears the text in this
        // bind.
        if (item.mem_Gender == "M") {
            holder.memberGender.text = "Male"
        } else if (item.mem_Gender == "F") {
            holder.memberGender.text = "Female"
        } else {
            holder.memberGender.text = ""
        }

        // Only the exact string "1" shows the green dot; any other value, null included, shows the
        // red background.
        if (item.reScreening_MemberStatus == "1") {
            holder.status.setImageResource(R.drawable.circular_green)
        } else {
            holder.status.setImageResource(R.drawable.circular_red_background)

        }

        holder.memberArea.text = item.areaName
        // Click handlers are reset on every bind so a reused holder reports the item now in that
        // row rather than an earlier one.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }

        holder.previewDetails.setOnClickListener {
            onItemClickListener?.onPreviewDetailsClick(item)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
