/*
 * Settings screen that, once its data loads, shows the version text, wires share, logout and
 * feedback clicks, and builds the feedback dialog a single time. onResume then shows or hides the
 * logout row from BaseApplication.cookie each time the screen returns. The small view map is
 * emptied both when the view is destroyed and when clearViewCache is called.
 */
package app.ui.settings

import android.app.AlertDialog
import android.view.View
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.R
import app.binding.AbstractSettingsBinding
import app.ui.base.BaseFragment

class SettingFragment :
    BaseFragment<AbstractSettingsBinding>() {

    /**
     * Assigned in loadData; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var feedbackDialog: AlertDialog
    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initListeners() {

    }


    override fun loadData() {

        binding.versionText.text = "1.5.4";

        binding.shareLayout.setOnClickListener(ShareClickListener(this));
        binding.logoutLayout.setOnClickListener(LogoutClickListener(this));

        // Builds the dialog once from the fragment's current context; later clicks reuse the same
        // instance.
        var alertDialog = AlertDialog.Builder(context)
        alertDialog.setMessage(getString(R.string.feedbackstr))

        alertDialog.setPositiveButton("OK", DismissDialogClickListener.INSTANCE)


        feedbackDialog = alertDialog.create()
        binding.feedbackLayout.setOnClickListener(AlertDialogShowListener(this));
    }

    override fun onResume() {
        super.onResume()

        // Logout is only offered while a session cookie is stored
        if (BaseApplication.cookie == null) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            binding.logoutLayout.visibility = View.INVISIBLE
        } else {
            binding.logoutLayout.visibility = View.VISIBLE
        }



    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewCache2.clear()
    }


    override fun clearViewCache() {
        viewCache2.clear()
    }

    private val viewCache2: MutableMap<Int, View> = mutableMapOf()
}
