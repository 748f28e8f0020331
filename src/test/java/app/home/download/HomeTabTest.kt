package app.home.download

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.data.prefs.MediaSaver
import com.google.gson.Gson
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.MainActivity
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.TestSupport
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.prirorel.videodownloader.modules.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val gson = Gson()

    /**
     * MainActivity keeps the home tab under the fragment tag "tab0".
     */
    private fun home(activity: MainActivity = TestSupport.start(MainActivity::class.java)) =
        activity.supportFragmentManager.findFragmentByTag("tab0") as NewShortCodeFragment

    /**
     * Goes through the input and the download button, the same path as a user tap.
     */
    private fun NewShortCodeFragment.fetch(input: String) {
        binding.shortcodeInput.setText(input)
        binding.downloadText.performClick()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * True until a record exists and the main looper has drained, so waiting for its negation also
     * lets the UI updates after the save run.
     */
    private fun saving() = TestSupport.records().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle

    private fun record(): Record {
        TestSupport.waitFor { TestSupport.records().isNotEmpty() }
        return TestSupport.records().single()
    }

    /**
     * Paths is a JSON map from media URL to saved content URI. Gson yields a raw Map, hence the
     * unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Record.saved() = gson.fromJson(paths, Map::class.java) as Map<String, String>

    /** Runs main-looper tasks one at a time until [done] holds; returns each value the ring took. */
    private fun NewShortCodeFragment.runUntil(done: () -> Boolean): List<Float> {
        val looper = shadowOf(Looper.getMainLooper())
        // Seeded with the starting value so that a change on the very first task is recorded as a
        // step.
        val seen = mutableListOf(binding.progressView.value)
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // One task at a time keeps every intermediate ring value visible. When idle, a short
            // sleep lets background work post new tasks instead of spinning.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            // Only changes are kept, so repeated values collapse; for example an album of two
            // gives [0, 50, 100, 0].
            binding.progressView.value.let { if (it != seen.last()) seen += it }
        }
        return seen
    }

    /** Clicks a login dialog's login button and returns the WebActivity intent it started for a result. */
    private fun NewShortCodeFragment.login(dialog: Dialog): Intent {
        dialog.findViewById<View>(R.id.btn_login).performClick()
        // The dialog must close before the login page is launched.
        assertFalse(dialog.isShowing)
        val intent = shadowOf(requireActivity()).nextStartedActivityForResult.intent
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals("https://www.instagram.com/accounts/login", intent.getStringExtra("url"))
        return intent
    }

    /** Paste puts the clipboard's first item into the input; the clear icon empties it. */
    @Test
    fun pasteAndClear() {
        TestSupport.reset().use {
            val f = home()
            // A second clip item proves that only the first one is pasted.
            val clip = ClipData.newPlainText("link", "https://www.instagram.com/p/CLIP/").apply { addItem(ClipData.Item("second")) }
            f.requireContext().getSystemService(ClipboardManager::class.java).setPrimaryClip(clip)
            f.binding.pasteText.performClick()
            // The paste may be posted to the main looper, so drain it before reading the input.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("https://www.instagram.com/p/CLIP/", f.binding.shortcodeInput.text.toString())
            f.binding.clearImage.performClick()
            assertEquals("", f.binding.shortcodeInput.text.toString())
        }
    }

    /** Empty or unusable input only toasts; a bare shortcode is read from the Embed element and shown. */
    @Test
    fun fetchReadsShortcodeAndShowsPost() {
        TestSupport.reset().use { server ->
            server.addPost("Elem_1", 1, "a caption").embed("element")
            val f = home()
            f.fetch("")
            // Both inputs give the same toast, which is counted twice, and neither may reach the
            // server.
            f.fetch("not a link!")
            assertEquals(2, ShadowToast.shownToastCount())
            assertEquals("Paste a post link first", toast())
            assertTrue(server.requests().isEmpty())
            // Surrounding spaces must be trimmed off before the shortcode is used.
            f.fetch(" Elem_1 ")
            TestSupport.waitFor { f.binding.pictureImage.drawable != null && f.binding.avatarImage.drawable != null }
            assertEquals("user_Elem_1", f.binding.usernameText.text.toString())
            assertEquals("a caption", f.binding.captionText.text.toString())
            assertEquals("Elem_1", record().code)
        }
    }

    /** A post link is downloaded into the gallery; the ring follows the bytes and the record holds the post. */
    @Test
    fun downloadSavesToGalleryAndRecord() {
        TestSupport.reset().use { server ->
            val post = server.addPost("IMG", 1, "pic")
            val f = home()
            // The query string has to be dropped; the record's url below has none.
            f.fetch("https://www.instagram.com/p/IMG/?igsh=abc")
            val seen = f.runUntil { !saving() }
            // The ring must reach at least 100 and then reset to 0 once saving ends.
            assertTrue(seen.max() >= 100f)
            assertEquals(0f, seen.last())
            assertEquals(View.INVISIBLE, f.binding.progressView.visibility)
            assertEquals("Download finished", toast())
            val r = record()
            assertEquals("IMG", r.code)
            assertEquals("https://www.instagram.com/p/IMG/", r.url)
            assertEquals("pic", gson.fromJson(r.content, MediaModel::class.java).caption)
            val uri = r.saved().getValue(post.displayUrl())
            assertTrue(uri.startsWith("content://media/external/images/"))
            assertNotNull(BitmapFactory.decodeStream(TestSupport.app.contentResolver.openInputStream(Uri.parse(uri))))
        }
    }

    /** A download the server fails gives the "failed" toast, resets the ring and stores nothing. */
    @Test
    fun failedDownloadResetsRing() {
        TestSupport.reset().use { server ->
            server.addPost("BAD", 1, "x").failMedia()
            val f = home()
            f.fetch("BAD")
            // Waits until the download has started, so the failure is seen after isDownloading was
            // true.
            f.runUntil { f.isDownloading }
            TestSupport.waitFor { toast() == "Download failed" }
            assertFalse(f.isDownloading)
            assertEquals(View.INVISIBLE, f.binding.progressView.visibility)
            assertEquals(0f, f.binding.progressView.value)
            assertTrue(TestSupport.records().isEmpty())
        }
    }

    /** A download cancelled midway, or one that brings an empty file, fails and resets the ring; an album leaves out only its cancelled item. */
    @Test
    fun cancelledOrEmptyDownloadFails() {
        TestSupport.reset().use { server ->
            val cut = server.addPost("CUT", 2, "c").slowMedia()
            server.addPost("NIL", 1, "n").emptyMedia()
            val f = home()
            for (code in listOf("CUT", "NIL")) {
                // Cleared each round so the wait sees this post's toast rather than the previous
                // one's.
                ShadowToast.reset()
                f.fetch(code)
                // CUT serves slowly so it can be cancelled during the transfer; NIL serves an
                // empty file.
                if (code == "CUT") TestSupport.cancelMidway(cut.videoUrl())
                TestSupport.waitFor { toast() == "Download failed" }
                assertFalse(f.isDownloading)
                assertEquals(View.INVISIBLE, f.binding.progressView.visibility)
            }
            assertTrue(TestSupport.records().isEmpty())
            val album = server.addPost("CAL", 8, "a").child(1).child(2)
            album.children()[1].slowMedia()
            f.fetch("CAL")
            // Cancelled once the ring shows 50, meaning the image (one of two items) is done. The
            // record then keeps only the image.
            TestSupport.cancelMidway(album.children()[1].videoUrl()) { f.binding.progressView.value == 50f }
            assertEquals(setOf(album.children()[0].displayUrl()), record().saved().keys)
        }
    }

    /** A video whose copy into the gallery breaks off gives no URI and leaves no entry. */
    @Test
    fun brokenVideoCopyLeavesNoEntry() {
        TestSupport.reset().use {
            // Yields 10000 bytes and then throws. saveVideo must return null and must not leave a
            // partial row in MediaStore.
            val broken = object : InputStream() {
                var left = 10000
                override fun read() = if (left-- > 0) 1 else throw IOException("read failed")
            }
            assertNull(MediaSaver.saveVideo(TestSupport.app, broken))
            val videos = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            TestSupport.app.contentResolver.query(videos, null, null, null, null)!!.use { assertEquals(0, it.count) }
        }
    }

    /** An album downloads as one batch: the ring counts finished items and each item's URI is stored. */
    @Test
    fun albumRingCountsFinishedItems() {
        TestSupport.reset().use { server ->
            val album = server.addPost("ALB", 8, "al").child(1).child(1)
            val f = home()
            f.fetch("ALB")
            // Each finished item of two adds 100 / 2 = 50 to the ring, and the ring then resets to
            // 0.
            assertEquals(listOf(0f, 50f, 100f, 0f), f.runUntil { !saving() })
            assertEquals(album.children().map { it.displayUrl() }.toSet(), record().saved().keys)
        }
    }

    /** An album holding a video is fetched through the proxy instead; the video goes into the gallery too. */
    @Test
    fun albumWithVideoUsesProxy() {
        TestSupport.reset().use { server ->
            val album = server.addPost("MIX", 8, "m").child(1).child(2)
            home().fetch("https://www.instagram.com/p/MIX/")
            val saved = record().saved()
            // Requests to api.scrape.do are the proxy fetches.
            assertTrue(server.requests().any { it.contains("api.scrape.do") })
            assertEquals(2, saved.size)
            assertTrue(saved.getValue(album.children()[1].videoUrl()).startsWith("content://media/external/video/"))
        }
    }

    /** An embed page with neither gql_data nor the Embed element falls back to the proxy's JSON. */
    @Test
    fun embedWithoutMarkersUsesProxy() {
        TestSupport.reset().use { server ->
            val post = server.addPost("VID", 2, "v").embed("none")
            home().fetch("VID")
            assertTrue(record().saved().getValue(post.videoUrl()).startsWith("content://media/external/video/"))
            assertTrue(server.requests().any { it.contains("api.scrape.do") && it.contains("VID") })
        }
    }

    /** A proxy refusal without a cookie shows the login dialog; its buttons open the login page or close it. */
    @Test
    fun proxyRefusalWithoutCookieAsksForLogin() {
        TestSupport.reset().use { server ->
            server.addPost("LOG", 1, "l").embed("none")
            // A 403 from the proxy with no cookie stored must lead to the login dialog and never
            // to GraphQL.
            server.proxyStatus = 403
            val f = home()
            f.fetch("LOG")
            TestSupport.waitFor { f.loginDialog.isShowing }
            f.loginDialog.findViewById<View>(R.id.btn_cancel).performClick()
            assertFalse(f.loginDialog.isShowing)
            f.fetch("LOG")
            TestSupport.waitFor { f.loginDialog.isShowing }
            val page = f.login(f.loginDialog)
            // Cancelling the login page brings up the second dialog; cancelling it a second time
            // only leaves that dialog open.
            shadowOf(f.requireActivity()).receiveResult(page, Activity.RESULT_CANCELED, null)
            assertTrue(f.secondLoginDialog.isShowing)
            f.login(f.secondLoginDialog)
            shadowOf(f.requireActivity()).receiveResult(page, Activity.RESULT_CANCELED, null)
            f.secondLoginDialog.findViewById<View>(R.id.btn_cancel).performClick()
            assertFalse(f.secondLoginDialog.isShowing)
            assertFalse(server.requests().any { it.contains("graphql") })
        }
    }

    /** After a login that stored a cookie the fetch is tried again, and the refused post comes through GraphQL. */
    @Test
    fun proxyRefusalWithCookieUsesGraphQL() {
        TestSupport.reset().use { server ->
            server.addPost("CKE", 1, "c").embed("none")
            // Here the refusal is a 500, and a cookie will be present after the login.
            server.proxyStatus = 500
            val f = home()
            f.fetch("CKE")
            TestSupport.waitFor { f.loginDialog.isShowing }
            val page = f.login(f.loginDialog)
            // Set before the result arrives, because the retry that follows an OK result needs the
            // cookie.
            BaseApplication.cookie = "sessionid=s1"
            shadowOf(f.requireActivity()).receiveResult(page, Activity.RESULT_OK, null)
            assertEquals("CKE", record().code)
            assertTrue(server.requests().any { it.contains("/graphql/query/") })
        }
    }

    /** While a download runs the picture only says "downloading"; after it, it opens the details with post and record. */
    @Test
    fun openDetailsAfterDownload() {
        TestSupport.reset().use { server ->
            server.addPost("DET", 1, "d")
            val f = home()
            val shadow = shadowOf(f.requireActivity())
            f.fetch("DET")
            f.runUntil { f.isDownloading }
            // Tapped mid-download, so it must only toast and start no activity.
            f.binding.pictureImage.performClick()
            assertEquals("Downloading, please wait", toast())
            assertNull(shadow.nextStartedActivity)
            // Waits for the stored record, then for the download flag to clear, before the tap
            // that opens the details.
            record()
            TestSupport.waitFor { !f.isDownloading }
            f.binding.pictureImage.performClick()
            val intent = shadow.nextStartedActivity
            assertEquals(BlogDetailsActivity::class.java.name, intent.component!!.className)
            // True is the default, so a missing extra also fails this check.
            assertFalse(intent.getBooleanExtra("need_download", true))
            assertEquals("DET", gson.fromJson(intent.getStringExtra("content"), MediaModel::class.java).shortcode)
            assertEquals("DET", gson.fromJson(intent.getStringExtra("record"), Record::class.java).code)
        }
    }

    /** The camera icon starts the Instagram app only when it is installed. */
    @Test
    fun openInstagramWhenInstalled() {
        TestSupport.reset().use {
            val f = home()
            val shadow = shadowOf(f.requireActivity())
            f.binding.cameraImage.performClick()
            // With the package absent, nothing may start.
            assertNull(shadow.nextStartedActivity)
            val app = ComponentName("com.instagram.android", "com.instagram.android.Main")
            shadowOf(f.requireActivity().packageManager).apply {
                addActivityIfNotPresent(app)
                // A MAIN/LAUNCHER filter makes the package manager see the app as launchable.
                addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
            f.binding.cameraImage.performClick()
            assertEquals(app, shadow.nextStartedActivity.component)
        }
    }

    /** A link shared into the app is put into the input and fetched; shared text without a URL changes nothing. */
    @Test
    fun sharedLinkIsFetched() {
        TestSupport.reset().use { server ->
            server.addPost("SHR", 1, "s")
            fun send(text: String) = Intent(TestSupport.app, MainActivity::class.java)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            // Shared text without a URL must leave the input empty and send no request.
            val main = Robolectric.buildActivity(MainActivity::class.java, send("no link here")).setup()
            val f = home(main.get())
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("", f.binding.shortcodeInput.text.toString())
            assertTrue(server.requests().isEmpty())
            // Only the first URL in the text is taken; the second link is ignored.
            main.newIntent(send("look https://www.instagram.com/p/SHR/ and https://example.com/"))
            assertEquals("SHR", record().code)
            assertEquals("https://www.instagram.com/p/SHR/", f.binding.shortcodeInput.text.toString())
        }
    }
}
