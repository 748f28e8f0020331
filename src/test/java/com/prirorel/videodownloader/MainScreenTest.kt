/*
 * Checks the first-run screen and MainActivity under Robolectric: the storage permission flow
 * before entering the app, the four bottom tabs and the rate dialog shown on back. Every test
 * starts from TestSupport.reset, whose flags set the first-login and storage-permission state, and
 * launches activities through TestSupport.start. Started activities, requested permissions and
 * dialogs are read back through Robolectric shadows rather than real system UI, and
 * TestSupport.idle runs pending main-thread work after a click that dismisses a dialog.
 */
package com.prirorel.videodownloader

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.RatingBar
import app.data.prefs.Prefs
import com.prirorel.videodownloader.modules.login.FirstActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /** The start button asks for storage access, then stores the flag and opens the main screen. */
    @Test
    fun startButtonAsksPermissionThenOpensMainScreen() {
        // storage = false leaves read access ungranted, so the first tap must request the
        // permission instead of moving on.
        TestSupport.reset(firstLogin = true, storage = false).use {
            val first = TestSupport.start(FirstActivity::class.java)
            first.binding.startButton.performClick()
            assertEquals(first.permissionRequestCode, shadowOf(first).lastRequestedPermission.requestCode)
            // The permission request is observed as a started activity carrying the
            // request-permissions action.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(first).nextStartedActivity.action)
            // Once granted, the same button skips the request, clears the first-login flag in
            // Prefs and in BaseApplication, opens MainActivity and finishes.
            shadowOf(TestSupport.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            first.binding.startButton.performClick()
            assertFalse(Prefs.getFlag("firstLogin"))
            assertFalse(BaseApplication.isFirstLogin)
            assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
            assertTrue(first.isFinishing)
        }
    }

    /** A refused permission shows a dialog that opens the app's settings page or closes. */
    @Test
    fun refusedPermissionOffersTheSettingsPage() {
        TestSupport.reset(firstLogin = true, storage = false).use {
            val first = TestSupport.start(FirstActivity::class.java)
            // The result is fed in directly as PERMISSION_DENIED, reaching the refusal dialog
            // without any system prompt.
            first.onRequestPermissionsResult(first.permissionRequestCode, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            TestSupport.idle()
            val settings = shadowOf(first).nextStartedActivity
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
            // The settings intent must carry the app's own package as its data URI.
            assertEquals("package:com.prirorel.videodownloader", settings.dataString)
            assertFalse(dialog.isShowing)
            // A second refusal builds a new dialog; its negative button only closes it, so no
            // activity is started.
            first.onRequestPermissionsResult(first.permissionRequestCode, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
            ShadowAlertDialog.getLatestAlertDialog().apply { getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); TestSupport.idle(); assertFalse(isShowing) }
            assertNull(shadowOf(first).nextStartedActivity)
        }
    }

    /** Each tab row marks its icon, shows its fragment and keeps it, state included, when shown again. */
    @Test
    fun tabsShowTheirFragmentsAndKeepThem() {
        TestSupport.reset().use {
            val main = TestSupport.start(MainActivity::class.java)
            // Rows and icons share indexes 0 to 3, matching the fragment tags tab0 to tab3 checked
            // below.
            val rows = listOf(main.binding.llHome, main.binding.llSearch, main.binding.llRepost, main.binding.llMine)
            val icons = listOf(main.binding.imgHome, main.binding.imgSearch, main.binding.imgRepost, main.binding.imgMine)
            val home = main.supportFragmentManager.findFragmentByTag("tab0") as app.home.download.NewShortCodeFragment
            // Text typed into the home fragment is the state that must survive tab switching.
            home.binding.shortcodeInput.setText("kept")
            val seen = arrayOfNulls<Any>(4)
            // Two rounds over all tabs: the first records each fragment instance and the second
            // requires the same instance again, so tabs are hidden and shown rather than rebuilt.
            for (round in 0..1) for (tab in 0..3) {
                rows[tab].performClick()
                assertEquals(tab, main.currentTab)
                // Only the current tab's icon is selected; every other icon is not.
                icons.forEachIndexed { i, icon -> assertEquals(i == tab, icon.isSelected) }
                val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
                assertEquals(1, shown.size)
                assertSame(shown[0], main.supportFragmentManager.findFragmentByTag("tab$tab"))
                if (round == 0) seen[tab] = shown[0] else assertSame(seen[tab], shown[0])
            }
            rows[0].performClick()
            assertEquals("kept", home.binding.shortcodeInput.text.toString())
        }
    }

    /** Back shows the rate dialog; rating opens the store (the web page without a store app), then the app closes. */
    @Test
    fun backShowsRateDialogThenCloses() {
        TestSupport.reset().use {
            val main = TestSupport.start(MainActivity::class.java)
            // Back does not finish at once; it shows the rate dialog first.
            main.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertNotNull(dialog.findViewById<RatingBar>(R.id.rating))
            dialog.findViewById<android.view.View>(R.id.btn_rate).performClick()
            TestSupport.idle()
            // Without activity checking, the store-scheme intent counts as started even though
            // nothing is registered for it.
            assertEquals("market://details?id=com.prirorel.videodownloader", shadowOf(main).nextStartedActivity.dataString)
            assertTrue(main.isFinishing)

            val again = TestSupport.start(MainActivity::class.java)
            // With checking on and only a browser registered for https VIEW intents, the store
            // scheme cannot resolve, so rating must fall back to the https page.
            shadowOf(TestSupport.app).checkActivities(true)
            val browser = ComponentName("com.example.browser", "Browser")
            shadowOf(TestSupport.app.packageManager).addActivityIfNotPresent(browser)
            shadowOf(TestSupport.app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) })
            again.onBackPressed()
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_rate).performClick()
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.prirorel.videodownloader"), shadowOf(again).nextStartedActivity.data)

            val later = TestSupport.start(MainActivity::class.java)
            later.onBackPressed()
            // The later button closes the dialog and finishes without starting anything.
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_later).performClick()
            TestSupport.idle()
            assertNull(shadowOf(later).nextStartedActivity)
            assertTrue(later.isFinishing)
        }
    }
}
