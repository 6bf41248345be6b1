package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import d2d.v3m.`in`.R
import d2d.v3m.`in`.model.HouseholdAndMemberDataSource
import d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening.AdultReScreening
import d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening.ChildReScreening
import d2d.v3m.`in`.ui.rescreening.models.GetScreeningMemberDomain
import java.util.Locale

/**
 * Shows the members of one re-screening, loaded from the local data source using the
 * "reScreeningID" intent extra. The user can narrow the list by status with the radio buttons and
 * by text with the search box. Tapping a member opens the adult or child re-screening screen, and
 * the preview action opens a detail dialog.
 */
class ReferralReScreeningList : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ScreeningMemberAdapter
    private lateinit var memberCount : TextView
    /**
     * Full, unfiltered member list. Both filterData and filter always start from this list, and
     * onResume reloads it from the data source.
     */
    private var referralReScreeningData: ArrayList<GetScreeningMemberDomain> = ArrayList()
    private lateinit var search: SearchView
    /**
     * Last query typed into the search box, kept so onResume can apply it again after reloading
     * the data.
     */
    private var searchText = ""
    /**
     * Current status filter: "All", "Done" or "Not Done". "Done" keeps status "1" and "Not Done"
     * keeps status "0".
     */
    private var filterText = "All"
    private lateinit var radioGroupFilter : RadioGroup
    private lateinit var radioFilterAll : RadioButton
    private lateinit var radioFilterDone : RadioButton
    private lateinit var radioFilterNotDone : RadioButton
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_rescreening_list)

        search = findViewById(R.id.re_search)
        search.clearFocus()
        // Filtering happens on every text change; submitting the query does nothing extra.
        // Returning false leaves the default SearchView handling in place.
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filter(newText)
                return false
            }

        })
        radioGroupFilter=findViewById(R.id.filterRadioGroup)
        radioFilterAll=findViewById(R.id.allMembers)
        radioFilterDone=findViewById(R.id.doneMembers)
        radioFilterNotDone=findViewById(R.id.notDoneMembers)
        // The button is checked before the listener below is attached, so this does not call
        // filterData.
        radioFilterAll.isChecked=true
        // Each radio button resets the search box and reapplies the status filter through
        // filterData. An id not listed here is ignored.
        radioGroupFilter.setOnCheckedChangeListener{ _, checkedId ->
            when (checkedId) {
                R.id.allMembers -> {
                    filterData("All")
                }
                R.id.doneMembers -> {
                    filterData("Done")
                }
                R.id.notDoneMembers -> {
                    filterData("Not Done")
                }
            }
        }
        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener {
            finish()
            // Plays the slide-out animation for the screen being closed.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        // When the extra is missing, nothing is loaded here and memberCount and adapter stay
        // uninitialized.
        val getReScreeningId=intent.getStringExtra("reScreeningID")
        if(getReScreeningId!=null){
            val context = this
            val dataSource = HouseholdAndMemberDataSource(context)
            dataSource.open()
            // The same fetch runs again in setupRecyclerView from onResume, which always follows
            // onCreate.
            referralReScreeningData = dataSource.FetchReferralReScreeningData(getReScreeningId)
            Log.d("TAG", "onCreate: ${referralReScreeningData.size}")
            memberCount = findViewById(R.id.member_count)
            memberCount.text=referralReScreeningData.size.toString()
            // The adapter is created only when at least one member exists. Code that may run on an
            // empty list checks ::adapter.isInitialized first.
            if(referralReScreeningData.size!=0){
                recyclerView = findViewById(R.id.recyclerViewMember)
                adapter = ScreeningMemberAdapter(referralReScreeningData)
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)
                adapter.setOnItemClickListener(object :
                    ScreeningMemberAdapter.OnItemClickListener {
                    override fun onItemClick(item: GetScreeningMemberDomain) {
                        // Handle click action for the item (start new activity)
                        if (item.mem_Age.toInt() > 17) {
                            val intent = Intent(this@ReferralReScreeningList, AdultReScreening::class.java)
                            // The whole item travels as an extra, so its type must be Serializable
                            // or Parcelable for this putExtra overload.
                            intent.putExtra("SCREENING_MEMBER", item)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@ReferralReScreeningList, ChildReScreening::class.java)
                            intent.putExtra("SCREENING_MEMBER", item)
                            startActivity(intent)
                        }
                    }
                    override fun onPreviewDetailsClick(item: GetScreeningMemberDomain) {
                        // Handle click action for the item (show popup)
                        showDialogWithItemDetails(item)
                    }
                })

            }else{
                Toast.makeText(context, "No Patient Found", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Filters by status only and also clears the search box, so any typed query is dropped. For
     * example, with statuses "1", "0", "1" and filter "Done", two items remain and the count shows
     * "2".
     */
    private fun filterData(filter: String) {
        search.setQuery("",false)
        search.clearFocus()
        Log.d("TAG", "filterData: $filter")
        filterText=filter
        val filteredList = ArrayList<GetScreeningMemberDomain>()
        for (item in referralReScreeningData) {
            // A filter string other than these three adds nothing, which leaves the list empty.
            when (filter) {
                "Done" -> {
                    if (item.reScreening_MemberStatus == "1") {
                        filteredList.add(item)
                    }
                }
                "Not Done" -> {
                    if (item.reScreening_MemberStatus == "0") {
                        filteredList.add(item)
                    }
                }
                "All" -> {
                    filteredList.add(item)
                }
            }
        }
        // When the result is empty, the member count shows zero and the list is
        // emptied only if an adapter exists.
        if (filteredList.isEmpty()) {
            Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show()
            if (::memberCount.isInitialized) {
                memberCount.text = filteredList.size.toString()
            }
            // The adapter is only created when members were found in onCreate
            if (::adapter.isInitialized) {
                adapter.updateData(filteredList)
            }
        } else {
            // The member count changes only in filterData; text search in filter leaves it as it
            // was.
            memberCount.text =filteredList.size.toString()
            Log.d("TAG", "filter: ${filteredList.size}")
            adapter.updateData(filteredList)
        }
    }
    /**
     * Applies the search text on top of the current status filter. An item matches when the text
     * appears as a substring of the name, contact number, member ID or referral ID. Both sides are
     * lowercased, the fields with Locale.ROOT and the query with the default locale. For example,
     * "ra" matches the name "Ravi". An empty query matches every item because contains("") is
     * true.
     */
    private fun filter(text: String) {
       searchText=text
        Log.d("TAG", "filter: working")
        val filteredList = ArrayList<GetScreeningMemberDomain>()

        for (item in referralReScreeningData) {
            // Under "All", only items with status "1" or "0" are kept. By contrast, filterData's
            // "All" keeps every item whatever its status.
            if(filterText=="All"){
                if (item.mem_Name.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ContactNo.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ID.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ReferralId.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault()))){
                    if(item.reScreening_MemberStatus=="1" || item.reScreening_MemberStatus=="0"){
                        filteredList.add(item)
                    }
                }
            }else if(filterText=="Done"){
                if (item.mem_Name.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ContactNo.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ID.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ReferralId.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault()))){
                    if (item.reScreening_MemberStatus == "1") {
                        filteredList.add(item)
                    }
                }
            }else if(filterText=="Not Done"){
                if (item.mem_Name.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ContactNo.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ID.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault())) ||
                    item.mem_ReferralId.lowercase(Locale.ROOT).contains(text.lowercase(Locale.getDefault()))){
                    if (item.reScreening_MemberStatus == "0") {
                        filteredList.add(item)
                    }
                }
            }

        }

        // Shows a toast and empties the list if an adapter exists. The member count is not updated
        // here.
        if (filteredList.isEmpty()) {
            Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show()
            if (::adapter.isInitialized) {
                adapter.updateData(filteredList)
            }
        } else {
            Log.d("TAG", "filter: ${filteredList.size}")
            adapter.updateData(filteredList)
        }
    }
    /**
     * Fills the case-sheet dialog after show(). The views are looked up from the dialog's own
     * content, which setContentView has already set.
     */
    private fun showDialogWithItemDetails(item: GetScreeningMemberDomain) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_case_sheet)
        dialog.show()

        val close: ImageView = dialog.findViewById(R.id.close)
        close.setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.tv_regional_code).text = item.regionCode
        dialog.findViewById<TextView>(R.id.tv_vision_center_name).text = item.visionCenterName
        dialog.findViewById<TextView>(R.id.tv_project_name).text = item.activityProjectName
        dialog.findViewById<TextView>(R.id.tv_door_no).text = item.doorNo_Address
        dialog.findViewById<TextView>(R.id.tv_area).text = item.areaName
        dialog.findViewById<TextView>(R.id.tv_block).text = item.blockName
        dialog.findViewById<TextView>(R.id.tv_reg_date).text = item.registrationDate
        dialog.findViewById<TextView>(R.id.tv_member_id).text = item.mem_ID
        dialog.findViewById<TextView>(R.id.tv_member_name).text = item.mem_Name
        dialog.findViewById<TextView>(R.id.tv_gender).text = item.mem_Gender
        dialog.findViewById<TextView>(R.id.tv_age).text = item.mem_Age
        dialog.findViewById<TextView>(R.id.tv_contact).text = item.mem_ContactNo
        dialog.findViewById<TextView>(R.id.tv_any_cataract_operation).text = item.mem_AnyCataractOperation
        dialog.findViewById<TextView>(R.id.tv_using_specs).text = item.mem_SpectaclesUsed
        dialog.findViewById<TextView>(R.id.tv_right_eye).text = item.mem_RightEye
        dialog.findViewById<TextView>(R.id.tv_left_eye).text = item.mem_LeftEye
        dialog.findViewById<TextView>(R.id.tv_referred_status).text = item.mem_IsReferred
        dialog.findViewById<TextView>(R.id.tv_referral_id).text = item.mem_ReferralId
        dialog.findViewById<TextView>(R.id.tv_appointment_date).text = item.mEM_AppoinmentDate
        // The reported field always shows "NO", whatever the item holds.
        dialog.findViewById<TextView>(R.id.tv_reported).text = "NO"
        dialog.findViewById<TextView>(R.id.tv_chw_name).text = item.registrationBy
        // The screening date shows the item's registrationDate, the same value as the registration
        // date field.
        dialog.findViewById<TextView>(R.id.tv_screening_date).text = item.registrationDate
    }
    /**
     * Runs after onCreate and each time the user returns from a re-screening screen, so status
     * changes made there appear in the list.
     */
    override fun onResume() {
        super.onResume()
        Log.d("TAG", "onResume: ${referralReScreeningData.size}")
        // The query is copied first because setupRecyclerView runs filterData, which clears the
        // search box.
        val savedSearchText = searchText
        setupRecyclerView()
        // Reapplies the saved text on top of the status filter that filterData has just applied.
        if(savedSearchText!=""){
            Log.d("TAG", "onResume: $savedSearchText")
            filter(savedSearchText)
        }
        search.clearFocus()
    }

    /**
     * Reloads the data and reapplies the current status filter. It never creates the adapter, so
     * it relies on the one made in onCreate.
     */
    private fun setupRecyclerView() {
        val context = this
        val dataSource = HouseholdAndMemberDataSource(context)
        dataSource.open()
        // The extra may be null here; it is passed to the fetch unchecked.
        val getReScreeningId=intent.getStringExtra("reScreeningID")
        referralReScreeningData = dataSource.FetchReferralReScreeningData(getReScreeningId)
        Log.d("TAG", "onCreate: ${referralReScreeningData.size}")
        filterData(filterText)
    }
}
