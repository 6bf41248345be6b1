/*
 * Used as a one-argument function that logs the chosen date string and shows it in the child camp
 * field.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening

import android.util.Log

internal class ChildReScreeningCampDateListener(
    private val screening: ChildReScreening
) : (String) -> Unit {

    override fun invoke(selectedDate: String) {
        Log.d("TAG", "Selected date: $selectedDate")
        // Replaces any earlier text; the string is not parsed or checked.
        screening.datePicCamp.text = selectedDate
    }
}
