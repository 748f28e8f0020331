/*
 * First-launch screen: the start button's listener asks for storage permission, and answers arrive
 * in onRequestPermissionsResult. A denied permission under request code 101 brings up a prompt
 * with a settings button and a cancel button.
 */
package com.prirorel.videodownloader.modules.login

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.binding.ButtonBaseBinding
import app.ui.login.listeners.DismissClickListener
import app.ui.login.listeners.PermissionClickListener
import app.ui.login.listeners.SettingsClickListener
import com.prirorel.videodownloader.DataBinderMapperImpl
import com.prirorel.videodownloader.R

/**
 * The first launch: the start button asks for storage access, then opens the main screen.
 */
class FirstActivity : FragmentActivity() {
    /**
     * The denial prompt appears only when the answer carries this code.
     */
    @JvmField
    val permissionRequestCode = 101
    lateinit var binding: ButtonBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_first, null)
        setContentView(view)
        binding = DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_first) as ButtonBaseBinding
        binding.startButton.setOnClickListener(PermissionClickListener(this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // any() is false for an empty array, so a cancelled request shows no prompt, and neither
        // does a full grant. For example, results of granted and denied do show it.
        if (requestCode == permissionRequestCode && grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            AlertDialog.Builder(this).setMessage(R.string.permission_tip)
                .setPositiveButton(R.string.settings, SettingsClickListener(this))
                .setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE)
                .show()
        }
    }
}
