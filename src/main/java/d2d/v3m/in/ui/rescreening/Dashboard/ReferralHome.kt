/*
 * Shows a referral re-screening dashboard as a fragment. It inflates its layout, starts a banner
 * carousel that advances on a timer, links four tiles to other screens, and fills the summary text
 * views from HouseholdAndMemberDataSource. The same open, query and close sequence runs in
 * onCreateView and again in onResume, so the figures are read again whenever the fragment resumes.
 * The carousel timer is created in onCreateView and cancelled in onDestroyView, so those two steps
 * must stay paired.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import d2d.v3m.`in`.R
import d2d.v3m.`in`.model.GlobalModel
import d2d.v3m.`in`.model.HouseholdAndMemberDataSource
import d2d.v3m.`in`.ui.activity.Dashboard.VCDashboard.MainActivity
import d2d.v3m.`in`.ui.rescreening.Dashboard.FetchReferralData.FetchReferralData
import d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralProjectList
import d2d.v3m.`in`.ui.rescreening.Dashboard.sync.SyncProject

import java.util.Timer
import java.util.TimerTask

import unnamed.ImageSliderAdapter

class ReferralHome : Fragment() {

    private lateinit var llReferralList: LinearLayout
    private lateinit var llNewMember: LinearLayout
    private lateinit var llFetchReferralData: LinearLayout
    private lateinit var llSyncReScreeningData: LinearLayout
    private lateinit var tvVisionCenter: TextView
    private lateinit var tvProjectName: TextView
    private lateinit var tvTotalCount: TextView
    private lateinit var tvReScreeningDone: TextView
    private lateinit var tvReScreeningReferral: TextView

    private lateinit var viewPager: ViewPager2
    private lateinit var dotsIndicator: DotsIndicator
    private lateinit var sliderAdapter: ImageSliderAdapter
    /**
     * Holds the timer created in onCreateView so that onDestroyView can cancel it; it is null
     * again once the view is destroyed.
     */
    private var autoScrollTimer: Timer? = null

    /**
     * The order of this list sets the carousel sequence, and its size is the modulus that wraps
     * the carousel back to the first banner.
     */
    private val imageList = listOf(
        R.drawable.banner_1one,
        R.drawable.banner_two2,
        R.drawable.banner_new1,
        R.drawable.banner_44
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        val view: View = inflater.inflate(R.layout.fragment_referral_home, container, false)

        llReferralList = view.findViewById(R.id.rr_referral_list)
        llNewMember = view.findViewById(R.id.rr_add_member)
        llFetchReferralData = view.findViewById(R.id.rr_fetch_referral_data)
        llSyncReScreeningData = view.findViewById(R.id.rr_sync_re_screening_data)

        tvVisionCenter = view.findViewById(R.id.tv_vision_center)
        tvProjectName = view.findViewById(R.id.tv_project_name)
        tvTotalCount = view.findViewById(R.id.tv_total_re_screening)
        tvReScreeningDone = view.findViewById(R.id.tv_re_screening_done)
        tvReScreeningReferral = view.findViewById(R.id.tv_re_screening_referrals)

        viewPager = view.findViewById(R.id.viewPager)
        dotsIndicator = view.findViewById(R.id.dotsIndicator)


        sliderAdapter = ImageSliderAdapter(imageList)
        viewPager.adapter = sliderAdapter

        // Binds the dots to the pager so the highlighted dot follows the current page.
        dotsIndicator.setViewPager2(viewPager)

        // Auto scroll after 3 seconds
        val handler = Handler()
        val runnable = Runnable {
            // Wraps around the list, for example with four images at item 3: (3 + 1) % 4 = 0,
            // which returns to the first banner.
            val nextItem = (viewPager.currentItem + 1) % imageList.size
            viewPager.setCurrentItem(nextItem, true)
        }

        val timer = Timer()
        autoScrollTimer = timer
        // Each tick only posts the runnable to the handler, so every page change happens on the
        // main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(runnable)
            }
        }, 3000, 5000) // 3 sec delay, 5 sec interval

        // Adding a member goes through a confirmation dialog instead of opening a screen directly.
        llNewMember.setOnClickListener { view ->
            showConfirmationDialog()
        }
        llFetchReferralData.setOnClickListener { view ->
            startActivity(Intent(activity, FetchReferralData::class.java))
        }
        llReferralList.setOnClickListener { view ->
            startActivity(Intent(activity, ReferralProjectList::class.java))
        }

        llSyncReScreeningData.setOnClickListener { view ->
            startActivity(Intent(activity, SyncProject::class.java))
        }


        // The data source must be opened before any query and is closed once all the text views
        // are filled.
        val dataUserSource = HouseholdAndMemberDataSource(activity)
        dataUserSource.open()
        tvVisionCenter.setText(dataUserSource.getUserVisionCenter(GlobalModel.userName))

        // An empty project name is shown as "NA". The getter is called a second time to fill the
        // text view.
        if (dataUserSource.getUserProjectName() == "") {
            tvProjectName.setText("NA")
        } else {
            tvProjectName.setText(dataUserSource.getUserProjectName())
        }


        // An empty re-screening count is shown as "0".
        if (dataUserSource.getUserProjectReCount() == "") {
            tvTotalCount.setText("0")
        } else {
            tvTotalCount.setText(dataUserSource.getUserProjectReCount())
        }


        // The project id, stored here as userid, is the key for both counts below. Those counts
        // are shown as returned, with no empty-value fallback.
        val userid = dataUserSource.getUserProjectId()
        val reScreeningDone = dataUserSource.getUserProjectReScreeningDone(userid)
        val reScreeningReferral = dataUserSource.getUserProjectReScreeningReferrals(userid)
        tvReScreeningDone.setText(reScreeningDone)
        tvReScreeningReferral.setText(reScreeningReferral)
        dataUserSource.close()
        return view
    }

    override fun onDestroyView() {
        // Cancelling stops further ticks for a view that is being torn down. Runnables already
        // posted to the handler are not removed here.
        autoScrollTimer?.cancel()
        autoScrollTimer = null
        super.onDestroyView()
    }

    /**
     * Repeats the query block from onCreateView. On first display it runs right after
     * onCreateView, so the data source is queried twice.
     */
    override fun onResume() {

        val dataUserSource = HouseholdAndMemberDataSource(activity)
        dataUserSource.open()
        tvVisionCenter.setText(dataUserSource.getUserVisionCenter(GlobalModel.userName))

        if (dataUserSource.getUserProjectName() == "") {
            tvProjectName.setText("NA")
        } else {
            tvProjectName.setText(dataUserSource.getUserProjectName())
        }


        if (dataUserSource.getUserProjectReCount() == "") {
            tvTotalCount.setText("0")
        } else {
            tvTotalCount.setText(dataUserSource.getUserProjectReCount())
        }


        val userid = dataUserSource.getUserProjectId()
        val reScreeningDone = dataUserSource.getUserProjectReScreeningDone(userid)
        val reScreeningReferral = dataUserSource.getUserProjectReScreeningReferrals(userid)
        tvReScreeningDone.setText(reScreeningDone)
        tvReScreeningReferral.setText(reScreeningReferral)
        dataUserSource.close()
        super.onResume()
    }

    /**
     * Builds a Yes/No dialog. Only Yes changes the stored dashboard type and navigates away; No
     * only closes the dialog.
     */
    private fun showConfirmationDialog() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())

        alertDialogBuilder.setTitle("Confirmation")
            .setMessage("Are you sure you want to switch?")

            .setPositiveButton("Yes") { dialog, _ ->
                // Switch the dashboard type and open the main dashboard
                val credential = requireContext().getSharedPreferences("LOGINPREF", Context.MODE_PRIVATE)

                val editor = credential.edit()
                // Stores the dashboard type in the LOGINPREF preferences. apply() writes in the
                // background, and the activity starts without waiting for that write.
                editor.putString("DashboardType", "DTD")
                editor.apply()
                startActivity(Intent(requireContext(), MainActivity::class.java))
                // Called right after startActivity, so these slide animations apply to that
                // transition.
                requireActivity().overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);

                // Dismisses the dialog after the navigation has started.
                dialog.dismiss()
            }

            .setNegativeButton("No") { dialog, _ ->
                // Handle "No" action
                dialog.dismiss()
            }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

}
