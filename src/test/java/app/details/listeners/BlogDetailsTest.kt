package app.details.listeners

import android.app.Activity
import android.app.WallpaperManager
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.View
import app.ui.dialog.BottomDialog
import at.grabner.circleprogress.CircleProgressView
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.TestSupport
import com.prirorel.videodownloader.WallShadow
import com.prirorel.videodownloader.TestSupport.records
import com.prirorel.videodownloader.TestSupport.waitFor
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.prirorel.videodownloader.modules.details.PostDetailsActivity
import com.prirorel.videodownloader.modules.details.VideoActivity
import com.prirorel.videodownloader.room.RecordDB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.InstagramStandIn
import standin.InstagramStandIn.Post
import java.io.InputStream


/**
 * Builds the post as the app would receive it: the link comes from the shortcode, and album
 * children are mapped the same way.
 */
internal fun model(p: Post): MediaModel = MediaModel().apply {
    mediaType = p.type; shortcode = p.shortcode; url = "https://www.instagram.com/p/${p.shortcode}/"
    thumbnailUrl = p.displayUrl(); videoUrl = p.videoUrl(); caption = p.caption
    username = p.username; avatarUrl = p.avatarUrl(); resources = p.children().map(::model)
}

/** Starts a details screen as the home tab or a search result does. */
internal fun <T : Activity> open(type: Class<T>, content: MediaModel, download: Boolean, record: Record? = null): T {
    // Clears the wallpapers recorded by earlier screens, so each screen's wallpaper checks start
    // from an empty map.
    WallShadow.set.clear()
    return TestSupport.start(type, Intent(TestSupport.app, type).putExtra("content", Gson().toJson(content))
        .putExtra("need_download", download).apply { if (record != null) putExtra("record", Gson().toJson(record)) })
}

/**
 * Returns only once the download has stored its record.
 */
internal fun <T : Activity> downloaded(type: Class<T>, p: Post): T = open(type, model(p), true).also { waitFor { records().isNotEmpty() } }
internal fun toast(): String? = ShadowToast.getTextOfLatestToast()
/**
 * The toast is reset first, so a toast left over from an earlier tap cannot satisfy the wait.
 */
internal fun tap(v: View, text: String) { ShadowToast.reset(); v.performClick(); waitFor { toast() == text } }
/**
 * single() fails when more than one record was stored.
 */
internal fun paths(): Map<*, *> = Gson().fromJson(records().single().paths, Map::class.java)
/**
 * Waits until the screen has started another activity, then returns that intent.
 */
internal fun started(a: Activity): Intent { var i: Intent? = null; waitFor { shadowOf(a).nextStartedActivity.also { i = it } != null }; return i!! }
internal fun clip(a: Activity) = (a.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString()

/** Taps the wallpaper icon, waits for the options and picks one. */
internal fun wall(v: View, option: Int) {
    // The option is picked only once the bottom dialog is really showing.
    v.performClick(); waitFor { (ShadowDialog.getLatestDialog() as? BottomDialog)?.isShowing == true }
    ShadowToast.reset(); ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
}

/** Sets the saved image through each option: home, lock screen, both. */
internal fun wallModes(v: View) = listOf(R.id.btn_home to 1, R.id.btn_lock to 2, R.id.btn_both to 3).forEach { (id, flag) ->
    wall(v, id)
    assertEquals(8, WallShadow.set.remove(flag)!!.width)
    // Nothing is left under any other flag.
    assertTrue(WallShadow.set.isEmpty())
}

/** Asks for storage when it is missing; a cancelled answer does nothing, a refusal offers the settings, the grant downloads. */
internal fun permissionFlow(a: PostDetailsActivity) {
    val req = shadowOf(a).lastRequestedPermission
    val code = a.permissionRequestCode
    assertEquals(code, req.requestCode)
    // An empty result is an interrupted request, so no new request is made.
    a.onRequestPermissionsResult(code, req.requestedPermissions, intArrayOf())
    assertSame(req, shadowOf(a).lastRequestedPermission)
    // -1 is PERMISSION_DENIED, which must show the settings dialog and store nothing.
    a.onRequestPermissionsResult(code, req.requestedPermissions, intArrayOf(-1))
    assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
    assertTrue(records().isEmpty())
    // Permission is granted first, so that the button clicked again downloads instead of asking
    // again.
    shadowOf(TestSupport.app).grantPermissions(*req.requestedPermissions)
    // 0 is PERMISSION_GRANTED.
    a.onRequestPermissionsResult(code, req.requestedPermissions, intArrayOf(0))
    waitFor { records().isNotEmpty() }
}

/** A download cancelled midway, or one that brings an empty file, says "failed" and stores nothing; an album leaves out only its cancelled item. */
internal fun <T : PostDetailsActivity> cancelledOrEmptyFails(type: Class<T>, s: InstagramStandIn, code: String, progress: (T) -> CircleProgressView) {
    // A slow video, cancelled below, and an image whose body is empty.
    for (p in listOf(s.addPost(code + "C", 2, "").slowMedia(), s.addPost(code + "E", 1, "").emptyMedia())) {
        ShadowToast.reset()
        val a = open(type, model(p), true)
        // Only the video is cancelled; the image fails on its own through its empty file.
        if (p.type == 2) TestSupport.cancelMidway(p.videoUrl())
        waitFor { toast() == "Download failed" }
        assertEquals(View.INVISIBLE, progress(a).visibility)
    }
    assertTrue(records().isEmpty())
    val album = s.addPost(code + "A", 8, "").child(1).child(2)
    album.children()[1].slowMedia()
    val b = open(type, model(album), true)
    // Cancels the second item once progress reaches 50, when the first of the two items is done.
    TestSupport.cancelMidway(album.children()[1].videoUrl()) { progress(b).value == 50f }
    waitFor { records().isNotEmpty() }
    // Only the first item was saved.
    assertEquals(setOf(album.children()[0].displayUrl()), paths().keys)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallShadow::class])
class BlogDetailsTest {
    /** From the home tab: the post and its record are shown, an album page by page in the Banner. */
    @Test
    fun homeOpenShowsAlbum() = TestSupport.reset().use { s ->
        val p = s.addPost("B1", 8, "two items").child(1).child(2)
        // The record is passed as an extra, as a caller that already holds one would pass it.
        val a = open(BlogDetailsActivity::class.java, model(p), false, Record(null, "{}", 0, p.displayUrl(), "B1", "{}"))
        val b = a.binding
        assertEquals(p.username, b.username.text.toString())
        assertEquals("two items", b.tvTitle.text.toString())
        // An album hides the single picture and pages through its two items.
        assertEquals(View.GONE, b.picture.visibility)
        assertEquals(2, b.viewPager.realCount)
        assertEquals("B1", a.record.code)
        waitFor { b.avatar.drawable != null }
    }

    /** From search: the post is downloaded at once and recorded under its shortcode; again gives "exist". */
    @Test
    fun searchOpenDownloadsVideo() = TestSupport.reset().use { s ->
        val p = s.addPost("B2", 2, "clip")
        val a = downloaded(BlogDetailsActivity::class.java, p)
        assertEquals("B2", records().single().code)
        // The saved path is a MediaStore video content URI.
        assertTrue(paths()[p.videoUrl()].toString().startsWith("content://media/external/video/"))
        assertEquals(View.INVISIBLE, a.binding.progressView.visibility)
        // A second tap finds the record and downloads nothing.
        tap(a.binding.btnDownload, "Already downloaded")
    }

    @Test
    fun albumDownloadSavesEveryItem() = TestSupport.reset().use { s ->
        val p = s.addPost("B3", 8, "").child(1).child(2)
        downloaded(BlogDetailsActivity::class.java, p)
        val c = p.children()
        assertEquals(setOf(c[0].displayUrl(), c[1].videoUrl()), paths().keys)
    }

    /** An album item with no video url is left out, also for a post without a shortcode; the other items are downloaded. */
    @Test
    fun albumItemWithoutVideoUrlIsLeftOut() = TestSupport.reset().use { s ->
        val p = s.addPost("B16", 8, "").child(1).child(2)
        // Drops the second item's video URL and the post's shortcode from the JSON before the
        // screen is started.
        val content = Gson().toJsonTree(model(p).apply { resources[1].videoUrl = null }).asJsonObject.apply { add("shortcode", JsonNull.INSTANCE) }
        TestSupport.start(BlogDetailsActivity::class.java, Intent(TestSupport.app, BlogDetailsActivity::class.java)
            .putExtra("content", content.toString()).putExtra("need_download", true))
        waitFor { records().isNotEmpty() }
        assertEquals(setOf(p.children()[0].displayUrl()), paths().keys)
    }

    @Test
    fun missingPermissionIsRequested() = TestSupport.reset(storage = false).use { s ->
        permissionFlow(open(BlogDetailsActivity::class.java, model(s.addPost("B4", 1, "")), true))
    }

    @Test
    fun failedDownloadStoresNothing() = TestSupport.reset().use { s ->
        val a = open(BlogDetailsActivity::class.java, model(s.addPost("B5", 1, "").failMedia()), true)
        waitFor { toast() == "Download failed" }
        assertTrue(records().isEmpty())
        assertEquals(View.INVISIBLE, a.binding.progressView.visibility)
    }

    @Test
    fun cancelledOrEmptyDownloadFails() = TestSupport.reset().use { s ->
        cancelledOrEmptyFails(BlogDetailsActivity::class.java, s, "B15") { it.binding.progressView }
    }

    /** Wallpaper needs a download first, then sets the saved image on the chosen screens. */
    @Test
    fun wallpaperSetsChosenScreens() = TestSupport.reset().use { s ->
        val a = open(BlogDetailsActivity::class.java, model(s.addPost("B6", 1, "")), false)
        // Before a download the wallpaper option only asks to download first.
        tap(a.binding.imgWall, "Download it first")
        a.binding.btnDownload.performClick()
        waitFor { records().isNotEmpty() }
        wallModes(a.binding.imgWall)
    }

    /** In an album the shown page counts; a video, an unsaved image or an empty album is not supported. */
    @Test
    fun wallpaperUsesShownPageAndRefuses() = TestSupport.reset().use { s ->
        val a = downloaded(BlogDetailsActivity::class.java, s.addPost("B7", 8, "").child(2).child(1))
        wall(a.binding.imgWall, R.id.btn_home)
        assertEquals("Not supported", toast())
        a.binding.viewPager.setCurrentItem(1, false)
        wall(a.binding.imgWall, R.id.btn_home)
        assertNotNull(WallShadow.set[1])
        for (p in listOf(s.addPost("B8", 8, ""), s.addPost("B14", 1, ""))) {
            // A record whose paths are empty, so nothing has been saved for the album or the
            // image.
            val e = open(BlogDetailsActivity::class.java, model(p), false, Record(null, "{}", 0, "", p.shortcode, "{}"))
            wall(e.binding.imgWall, R.id.btn_both)
            assertEquals("Not supported", toast())
        }
    }

    /** Repost opens the saved file of the shown page: an image in a chooser, a video in VideoActivity. */
    @Test
    fun repostOpensSavedFile() = TestSupport.reset().use { s ->
        val p = s.addPost("B9", 8, "").child(1).child(2)
        val a = open(BlogDetailsActivity::class.java, model(p), false)
        tap(a.binding.imgRepost, "Download it first")
        a.binding.btnDownload.performClick()
        waitFor { records().isNotEmpty() }
        a.binding.imgRepost.performClick()
        // The chooser wraps the view intent in EXTRA_INTENT.
        val view = started(a).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(paths()[p.children()[0].displayUrl()], view.data.toString())
        a.binding.viewPager.setCurrentItem(1, false)
        a.binding.imgRepost.performClick()
        val video = started(a)
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals(paths()[p.children()[1].videoUrl()], video.getStringExtra("url"))
        val empty = open(BlogDetailsActivity::class.java, model(s.addPost("B17", 8, "")), false)
        // A record stored with empty paths gives repost nothing to open.
        runBlocking { RecordDB.getInstance().recordDao.insert(Record(null, "{}", 0, "", "B17", "{}")) }
        empty.binding.imgRepost.performClick()
        // Waits for the screen to pick up the stored record, then checks that no activity was
        // started.
        waitFor { empty.record != null }
        assertNull(shadowOf(empty).nextStartedActivity)
    }

    @Test
    fun copyPutsCaptionOnClipboard() = TestSupport.reset().use { s ->
        val a = open(BlogDetailsActivity::class.java, model(s.addPost("B10", 1, "nice caption")), false)
        a.binding.imgCaption.performClick()
        assertEquals("nice caption", clip(a))
        assertEquals("Copied", toast())
    }

    /** The play icon, shown with its word, opens VideoActivity for a video only; the player gets the URL and its back icon closes it. */
    @Test
    fun playIconOpensVideo() = TestSupport.reset().use { s ->
        val image = open(BlogDetailsActivity::class.java, model(s.addPost("B11", 1, "")), false)
        image.binding.imgPlay.performClick()
        assertNull(shadowOf(image).nextStartedActivity)
        // The play label stays hidden for an image.
        assertEquals(View.GONE, image.findViewById<View>(R.id.tv_play).visibility)
        val p = s.addPost("B12", 2, "")
        val a = open(BlogDetailsActivity::class.java, model(p), false)
        assertEquals(View.VISIBLE, a.binding.imgPlay.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_play).visibility)
        a.binding.imgPlay.performClick()
        val i = shadowOf(a).nextStartedActivity
        // The play icon passes the post's thumbnail along with the video.
        assertEquals(p.displayUrl(), i.getStringExtra("thumbnailUrl"))
        val v = TestSupport.start(VideoActivity::class.java, i)
        // The player receives the web video URL, not a saved path.
        assertEquals(p.videoUrl(), v.binding.videoPlayer.url)
        v.binding.imageView.performClick()
        assertTrue(v.isFinishing)
    }

    /** Back: the interstitial has no fill, so the screen closes without one. */
    @Test
    fun backCloses() = TestSupport.reset().use { s ->
        val a = open(BlogDetailsActivity::class.java, model(s.addPost("B13", 1, "")), false)
        // The interstitial has no fill, so back finishes the screen directly.
        a.binding.imgBack.performClick()
        assertTrue(a.isFinishing)
    }
}
