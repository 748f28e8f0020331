/*
 * Robolectric tests of TagDetailsActivity, each run against the test server that TestSupport.reset
 * returns and that the use block closes afterwards. A test adds posts by code and type, where
 * children make an album, then opens the screen with or without a download request. It taps the
 * screen's buttons and waits for asynchronous work. It then checks views, toasts, the stored
 * records and the saved paths keyed by media URL. WallShadow captures wallpaper calls so their
 * flags and bitmaps can be read back.
 */
package app.details.listeners

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.TestSupport
import com.prirorel.videodownloader.WallShadow
import com.prirorel.videodownloader.TestSupport.records
import com.prirorel.videodownloader.TestSupport.waitFor
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.modules.details.TagDetailsActivity
import com.prirorel.videodownloader.modules.details.VideoActivity
import com.prirorel.videodownloader.room.RecordDB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallShadow::class])
class TagDetailsTest {
    /**
     * Every helper call opens this activity class.
     */
    private val tag = TagDetailsActivity::class.java
    /**
     * The post URL the screen stores as a record's code, so records are checked against it.
     */
    private fun link(code: String) = "https://www.instagram.com/p/$code/"
    /**
     * Opens without a download request and waits for tagResult, which is only set once the full
     * post was fetched, so it suits only posts whose fetch succeeds.
     */
    private fun fetched(p: MediaModel) = open(tag, p, false).also { a -> waitFor { a.tagResult != null } }
    /**
     * Gives the screen only a link and a media type, so everything else it shows must come from
     * its own fetch.
     */
    private fun bare(code: String, type: Int) = MediaModel().apply { url = link(code); mediaType = type }

    /** The screen fetches the full post of its link, shows it and enables its buttons. */
    @Test
    fun openFetchesFullPost() = TestSupport.reset().use { s ->
        s.addPost("T1", 8, "tag cap").child(1).child(2).owner("alice")
        // T1 is an album with two children owned by alice, so realCount 2 shows that the fetched
        // children, not the bare model, fill the pager.
        val a = fetched(bare("T1", 8))
        assertEquals("alice", a.binding.username.text.toString())
        assertEquals("tag cap", a.binding.tvTitle.text.toString())
        // realCount counts the pager's items.
        assertEquals(2, a.binding.viewPager.realCount)
        assertFalse(a.progressDialog.isShowing)
    }

    /** A failed fetch says "failed" and leaves the buttons off (no tagResult), even when opened to download. */
    @Test
    fun failedFetchSaysFailed() = TestSupport.reset().use { s ->
        s.proxyStatus = 500
        // The true flag asks for a download on open, but the proxy's 500 makes the fetch fail
        // before any download.
        val a = open(tag, model(s.addPost("T2", 1, "")), true)
        waitFor { toast() == "Failed to load the post" }
        assertNull(a.tagResult)
        assertFalse(a.progressDialog.isShowing)
        // No record proves the download never started.
        assertTrue(records().isEmpty())
    }

    /** From search the fetched post is downloaded and recorded under its link; again gives "exist". */
    @Test
    fun searchOpenDownloadsImage() = TestSupport.reset().use { s ->
        val p = s.addPost("T3", 1, "")
        val a = downloaded(tag, p)
        assertEquals(link("T3"), records().single().code)
        // An image is saved as a MediaStore images content URI, keyed by the post's displayUrl.
        assertTrue(paths()[p.displayUrl()].toString().startsWith("content://media/external/images/"))
        assertEquals(View.INVISIBLE, a.binding.circleProgress.visibility)
        // A second tap on download only toasts, because a record for the link exists.
        tap(a.binding.btnDownload, "Already downloaded")
    }

    /**
     * The album holds a video child and then an image child, and the paths key each item by the
     * URL it was downloaded from: videoUrl for the video and displayUrl for the image.
     */
    @Test
    fun albumDownloadSavesEveryItem() = TestSupport.reset().use { s ->
        val p = s.addPost("T4", 8, "").child(2).child(1)
        downloaded(tag, p)
        val c = p.children()
        assertEquals(setOf(c[0].videoUrl(), c[1].displayUrl()), paths().keys)
    }

    /**
     * storage = false resets without the storage permission, and permissionFlow runs the request
     * once the fetch is done.
     */
    @Test
    fun missingPermissionIsRequested() = TestSupport.reset(storage = false).use { s ->
        val a = open(tag, model(s.addPost("T5", 2, "")), true)
        waitFor { a.tagResult != null }
        permissionFlow(a)
    }

    /**
     * failMedia makes the media requests fail, so the failure toast comes with no record and a
     * hidden ring.
     */
    @Test
    fun failedDownloadStoresNothing() = TestSupport.reset().use { s ->
        val a = open(tag, model(s.addPost("T6", 2, "").failMedia()), true)
        waitFor { toast() == "Download failed" }
        assertTrue(records().isEmpty())
        assertEquals(View.INVISIBLE, a.binding.circleProgress.visibility)
    }

    /**
     * This is the shared cancel and empty-file check, with circleProgress as the ring it watches.
     */
    @Test
    fun cancelledOrEmptyDownloadFails() = TestSupport.reset().use { s ->
        cancelledOrEmptyFails(tag, s, "T16") { it.binding.circleProgress }
    }

    /** Wallpaper needs a download first, then sets the saved image on the chosen screens. */
    @Test
    fun wallpaperSetsChosenScreens() = TestSupport.reset().use { s ->
        val a = fetched(model(s.addPost("T7", 1, "")))
        // Before any download the wallpaper icon only toasts.
        tap(a.binding.imgWall, "Download it first")
        a.binding.btnDownload.performClick()
        waitFor { records().isNotEmpty() }
        wallModes(a.binding.imgWall)
    }

    /** In an album the shown page counts; a video post or an empty album is not supported. */
    @Test
    fun wallpaperUsesShownPageAndRefuses() = TestSupport.reset().use { s ->
        val a = downloaded(tag, s.addPost("T8", 8, "").child(2).child(1))
        // Page 0 of T8 is its video child, so the lock-screen choice is refused. Page 1, the
        // image, then sets key 2, which is WallpaperManager.FLAG_LOCK.
        wall(a.binding.imgWall, R.id.btn_lock)
        assertEquals("Not supported", toast())
        a.binding.viewPager.setCurrentItem(1, false)
        wall(a.binding.imgWall, R.id.btn_lock)
        assertNotNull(WallShadow.set[2])
        for ((code, type) in listOf("T9" to 2, "T15" to 8)) {
            s.addPost(code, type, "")
            // The hand-made record has empty paths but marks the post downloaded, so the refusal
            // comes from the post's type and not from a missing download.
            runBlocking { RecordDB.getInstance().recordDao.insert(Record(null, "{}", 0, link(code), link(code), "{}")) }
            wall(fetched(bare(code, type)).binding.imgWall, if (type == 2) R.id.btn_both else R.id.btn_home)
            assertEquals("Not supported", toast())
        }
    }

    /** Repost opens the saved file of the shown page: an image in a chooser, a video in VideoActivity. */
    @Test
    fun repostOpensSavedFile() = TestSupport.reset().use { s ->
        val p = s.addPost("T10", 8, "").child(1).child(2)
        val a = fetched(model(p))
        tap(a.binding.imgRepost, "Download it first")
        a.binding.btnDownload.performClick()
        waitFor { records().isNotEmpty() }
        a.binding.imgRepost.performClick()
        // The chooser wraps the ACTION_VIEW intent, whose data is the saved URI of the shown
        // image.
        val view = started(a).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(paths()[p.children()[0].displayUrl()], view.data.toString())
        a.binding.viewPager.setCurrentItem(1, false)
        a.binding.imgRepost.performClick()
        // On the video page, VideoActivity gets the saved path as its "url" extra.
        assertEquals(paths()[p.children()[1].videoUrl()], started(a).getStringExtra("url"))
        s.addPost("T17", 8, "")
        runBlocking { RecordDB.getInstance().recordDao.insert(Record(null, "{}", 0, link("T17"), link("T17"), "{}")) }
        // T17 is an album with no children but with a record, so repost loads the record and then
        // has no page file to open.
        val empty = fetched(bare("T17", 8))
        empty.binding.imgRepost.performClick()
        waitFor { empty.record != null }
        assertNull(shadowOf(empty).nextStartedActivity)
    }

    @Test
    fun copyPutsLinkOnClipboard() = TestSupport.reset().use { s ->
        val a = open(tag, model(s.addPost("T11", 1, "")), false)
        a.binding.imgCaption.performClick()
        assertEquals(link("T11"), clip(a))
        assertEquals("Copied", toast())
    }

    /** The play icon of a video post and of an album's video page open VideoActivity. */
    @Test
    fun playIconsOpenVideo() = TestSupport.reset().use { s ->
        val p = s.addPost("T12", 2, "")
        val a = open(tag, model(p), false)
        a.binding.imgPlay.performClick()
        // The play icon of a single video post passes the post's videoUrl, not a saved path.
        assertEquals(p.videoUrl(), shadowOf(a).nextStartedActivity.getStringExtra("url"))
        val album = s.addPost("T13", 8, "").child(1).child(2)
        val b = fetched(model(album))
        b.binding.viewPager.setCurrentItem(1, false)
        // ViewPager2 keeps its pages in its first child, a RecyclerView, so the page at position 1
        // is found as its view holder.
        val pages = b.binding.viewPager.viewPager2.getChildAt(0) as RecyclerView
        var page: MediaItemFragment? = null
        // The holder appears only after the pager binds page 1, so the test waits for it.
        waitFor { (pages.findViewHolderForAdapterPosition(1) as MediaItemFragment?).also { page = it } != null }
        assertEquals(View.VISIBLE, page!!.play.visibility)
        page!!.play.performClick()
        val i = shadowOf(b).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, i.component!!.className)
        assertEquals(album.children()[1].videoUrl(), i.getStringExtra("url"))
    }

    @Test
    fun backCloses() = TestSupport.reset().use { s ->
        val a = open(tag, model(s.addPost("T14", 1, "")), false)
        // Back finishes the activity.
        a.binding.imgBack.performClick()
        assertTrue(a.isFinishing)
    }
}
