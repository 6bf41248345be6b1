/*
 * Lets the user pick a re-screening project from a spinner filled from the local household and
 * member data source. The id of the chosen project is kept in a field. Next opens
 * ReferralReScreeningList with that id as the "reScreeningID" extra, or shows a prompt instead.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import d2d.v3m.`in`.R
import d2d.v3m.`in`.model.HouseholdAndMemberDataSource
import d2d.v3m.`in`.ui.rescreening.Dashboard.FetchReferralData.FetchReferralData
import d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.ReferralReScreeningList

class ReferralProjectList : AppCompatActivity() {

    lateinit var reScreeningSpinner: Spinner
    lateinit var btnNext: Button
    private var referralReScreeningProject: ArrayList<FetchReferralData.DataItem> = ArrayList()
    /**
     * Stays empty until the spinner reports a selection; it then holds the valueField of the
     * chosen entry.
     */
    private var reScreeningId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_project_list)
        reScreeningSpinner = findViewById(R.id.spinner_re_screening_name)
        btnNext = findViewById(R.id.btn_fetch_data)

        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener {
            finish()
            // Called after finish so the closing screen slides out to the right as this one goes
            // away.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        val helper = HouseholdAndMemberDataSource(this)
        // The data source is opened before the fetch below reads from it.
        helper.open()

        referralReScreeningProject = helper.FetchReferralProjectList()

        // Labels keep the list's order, so a spinner position is also an index into
        // referralReScreeningProject.
        val spinnerReScreeningProject: List<String> = referralReScreeningProject.map { it.textField }


        val reScreeningAdapter = ArrayAdapter(this, R.layout.spinner_item2, spinnerReScreeningProject)
        reScreeningAdapter.setDropDownViewResource(R.layout.spinner_item2)
        reScreeningSpinner.adapter = reScreeningAdapter
        reScreeningSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Uses the same position to get the matching entry, for example position 2 gives
                // the third fetched project and its valueField.
                val selectedProjectId = referralReScreeningProject[position]
                reScreeningId = selectedProjectId.valueField
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


        btnNext.setOnClickListener {
            // Only an id equal to "Select" shows the prompt; any other value, the empty starting
            // one included, is sent on.
            if (reScreeningId != "Select") {
                val intent = Intent(this, ReferralReScreeningList::class.java)
                intent.putExtra("reScreeningID", reScreeningId)
                startActivity(intent)
            } else {
                Toast.makeText(this, "Please Select Re-Screening Name", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
