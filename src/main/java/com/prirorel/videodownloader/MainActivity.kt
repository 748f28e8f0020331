/*
 * Hosts four tabs in one container and switches between them by hiding and showing fragments. Each
 * tab's fragment is made once, tagged "tab" plus its index, and keeps its state. Each bottom icon
 * has its own listener, and onCreate selects and shows currentTab. Shared links, from the
 * launching intent or a later one, go to ShareIntentHandler posted on the root view, so it runs
 * after onCreate or onNewIntent has returned. Back opens a rate dialog, and dismissing that dialog
 * finishes the activity.
 */
package com.prirorel.videodownloader

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.RatingBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.binding.NavBaseBinding
import app.home.download.NewShortCodeFragment
import app.ui.DismissClickListener
import app.ui.EmptyRatingListener
import app.ui.ModeOneClickListener
import app.ui.ModeThreeClickListener
import app.ui.ModeTwoClickListener
import app.ui.ModeZeroClickListener
import app.ui.RateAppClickListener
import app.ui.ShareIntentHandler
import app.ui.dialog.CenterDialog
import app.ui.download.listeners.DownloadFragment
import app.ui.search.SearchDialogFragment
import app.ui.settings.SettingFragment

/**
 * The four tabs (home, search, downloads, settings); back shows the rate dialog, then the app
 * closes. A link shared into the app goes to the home tab.
 */
class MainActivity : FragmentActivity() {
    @JvmField
    val tag = "MainActivity"

    @JvmField
    var currentTab = 0
    lateinit var binding: NavBaseBinding
    private var rateDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null)
        setContentView(view)
        binding = DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_main) as NavBaseBinding
        binding.llHome.setOnClickListener(ModeZeroClickListener(this))
        binding.llSearch.setOnClickListener(ModeOneClickListener(this))
        binding.llRepost.setOnClickListener(ModeTwoClickListener(this))
        binding.llMine.setOnClickListener(ModeThreeClickListener(this))
        // Highlights and shows the tab in currentTab, which is 0 (home) on a fresh start.
        selectTab(currentTab)
        showFragment(currentTab)
        binding.root.post(ShareIntentHandler(intent, this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        binding.root.post(ShareIntentHandler(intent, this))
    }

    /**
     * Only the icon at index is selected; an index outside 0..3 leaves none selected.
     */
    fun selectTab(index: Int) {
        listOf(binding.imgHome, binding.imgSearch, binding.imgRepost, binding.imgMine)
            .forEachIndexed { i, icon -> icon.isSelected = i == index }
    }

    /** Shows the tab's fragment, made on its first use and kept with its state afterwards. */
    fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment is hidden first, so the chosen tab is the only one left visible.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag("tab$index")
        if (shown == null) {
            // Index 0 is home, 1 search and 2 downloads; any other value is settings.
            val fragment: Fragment = when (index) {
                0 -> NewShortCodeFragment()
                1 -> SearchDialogFragment()
                2 -> DownloadFragment()
                else -> SettingFragment()
            }
            transaction.add(R.id.content, fragment, "tab$index")
        } else {
            transaction.show(shown)
        }
        // commitNow applies the change before returning, so the next findFragmentByTag call sees
        // the added tag.
        transaction.commitNow()
    }

    /**
     * Built on first use and cached in rateDialog.
     */
    fun getRateDialog(): Dialog = rateDialog ?: CenterDialog(this).also { dialog ->
        val view = layoutInflater.inflate(R.layout.dialog_rate, null)
        view.findViewById<RatingBar>(R.id.rating).onRatingBarChangeListener = EmptyRatingListener.INSTANCE
        view.findViewById<android.view.View>(R.id.btn_rate).setOnClickListener(RateAppClickListener(this))
        view.findViewById<android.view.View>(R.id.btn_later).setOnClickListener(DismissClickListener(this))
        dialog.setDialogView(view)
        // Any dismissal of the dialog closes the activity, so back leaves the app through it.
        dialog.setOnDismissListener { finish() }
        rateDialog = dialog
    }

    override fun onBackPressed() {
        getRateDialog().show()
    }
}
