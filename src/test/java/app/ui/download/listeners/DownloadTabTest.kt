/*
 * Robolectric tests of the downloads tab, the DownloadFragment that MainActivity shows under tag
 * "tab2". Tests write records straight into RecordDB: each holds gson JSON of a MediaModel, a
 * createdTime and a paths map from media URL to saved content URI. A test then opens the tab and
 * drives row taps and the action, download, wallpaper-type and delete paths. DeleteRequest
 * replaces MediaStore's delete request and WallShadow captures wallpaper calls, so files asked for
 * deletion and wallpaper flags can be checked. Waits advance the main looper in small steps until
 * a condition holds.
 */
package app.ui.download.listeners

import android.app.Activity
import android.app.PendingIntent
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.prefs.MediaSaver
import com.google.gson.Gson
import com.prirorel.videodownloader.MainActivity
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.TestSupport
import com.prirorel.videodownloader.WallShadow
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.modules.details.VideoActivity
import com.prirorel.videodownloader.room.RecordDB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.InstagramStandIn.Post
import java.io.InputStream
import java.time.Duration


/** The system's delete request (Robolectric's media provider has none): records the URIs asked for. */
@Implements(MediaStore::class)
class DeleteRequest {
    /**
     * The captured URIs sit in a static field, so open() clears them before each test.
     */
    companion object {
        var uris: List<Uri>? = null
        @JvmStatic @Implementation
        fun createDeleteRequest(resolver: ContentResolver, uris: Collection<Uri>): PendingIntent {
            // Keeps a list copy of the requested URIs for tests to compare in order.
            this.uris = uris.toList()
            // An immutable PendingIntent for a dummy action is enough to launch. Tests deliver its
            // result by hand with callOnActivityResult.
            return PendingIntent.getActivity(TestSupport.app, 0, Intent("delete"), PendingIntent.FLAG_IMMUTABLE)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallShadow::class, DeleteRequest::class])
class DownloadTabTest {
    private val gson = Gson()
    private lateinit var main: MainActivity
    private lateinit var f: DownloadFragment

    /**
     * A null url becomes an empty thumbnail, and items become the album's resources. url and
     * shortcode stay unset.
     */
    private fun media(type: Int, url: String?, video: String? = null, caption: String = "", vararg items: MediaModel) =
        MediaModel().apply { mediaType = type; thumbnailUrl = url ?: ""; videoUrl = video; this.caption = caption; resources = items.toList() }

    /**
     * Inserts a record with the model's JSON, the given createdTime and the pairs as a JSON paths
     * map. With no pairs the map is empty, so the post counts as not saved.
     */
    private fun store(m: MediaModel, time: Long, vararg paths: Pair<String?, String>) = runBlocking {
        RecordDB.getInstance().recordDao.insert(Record(null, gson.toJson(m), time, m.url, m.shortcode, gson.toJson(mapOf(*paths))))
    }

    /**
     * Decodes the post's image bytes and saves them through MediaSaver into the gallery, returning
     * the URI string. The !! fails the test when saving returns null.
     */
    private fun saved(p: Post) = p.imageBytes().let { MediaSaver.saveBitmap(TestSupport.app, BitmapFactory.decodeByteArray(it, 0, it.size))!! }

    /**
     * Each poll advances the main looper by 50 ms of clock before checking, so posted and delayed
     * work runs.
     */
    private fun idle(condition: () -> Boolean) = TestSupport.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition()
    }

    /** Starts MainActivity and shows the downloads tab with the given number of rows. */
    private fun open(rows: Int) {
        DeleteRequest.uris = null
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // llRepost is the tab button that shows the fragment tagged "tab2".
        main.binding.llRepost.performClick()
        f = main.supportFragmentManager.findFragmentByTag("tab2") as DownloadFragment
        shown(rows)
    }

    /**
     * Waits until both the loaded records and the RecyclerView's laid-out children reach the
     * count, since the list loads asynchronously and binds later.
     */
    private fun shown(rows: Int) = idle { f.records.size == rows && f.binding.recyclerView.childCount == rows }

    private fun row(i: Int) = f.binding.recyclerView.getChildAt(i)

    /** Taps a row's action icon, then a button of the action dialog. */
    private fun act(i: Int, button: Int) {
        row(i).findViewById<View>(R.id.img_action).performClick()
        // The button is looked up in the fragment's action dialog, which the icon tap opened.
        f.actionDialog.findViewById<View>(button).performClick()
    }

    private fun click(dialog: android.app.Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    /**
     * Maps createdTime to each record's decoded paths, so tests find records by the time they
     * stored.
     */
    private fun paths() = TestSupport.records().associate { it.createdTime to gson.fromJson(it.paths, Map::class.java) }

    /** Taps a button of the download dialog and waits for its result, "download finished" unless told. */
    private fun save(button: Int, result: Int = R.string.download_finish) {
        // Resets toasts so a count of 1 means this tap's result.
        ShadowToast.reset()
        click(f.downloadDialog, button)
        // The wait ends at the first toast, and the next line checks its text.
        idle { ShadowToast.shownToastCount() == 1 }
        toast(result)
    }

    private fun toast(id: Int) = assertEquals(main.getString(id), ShadowToast.getTextOfLatestToast())

    /** Job 1: the tab lists every stored post newest first, with picture and caption, and follows new downloads. */
    @Test
    fun listShowsStoredPostsNewestFirstAndFollowsNewDownloads() {
        TestSupport.reset().use { server ->
            open(0)
            val a = server.addPost("A1", 1, "old")
            val b = server.addPost("B1", 8, "album").child(1)
            // A1 gets time 1 and the album time 2, so the album must come first. The album has no
            // saved paths.
            store(media(1, a.displayUrl(), caption = "old"), 1, a.displayUrl() to saved(a))
            store(media(8, null, caption = "album", items = arrayOf(media(1, b.children()[0].displayUrl()))), 2)
            // Leaving the tab and coming back reloads it after the records were inserted while it
            // was open.
            main.binding.llHome.performClick()
            main.binding.llRepost.performClick()
            shown(2)
            assertEquals(listOf(2L, 1L), f.records.map { it.createdTime })
            assertEquals(listOf("album", "old"), f.medias.map { it.caption })
            assertEquals(listOf("album", "old"), (0..1).map { row(it).findViewById<TextView>(R.id.tv_caption).text.toString() })
            // The pictures load asynchronously, so the test waits until both rows have a drawable.
            idle { (0..1).all { row(it).findViewById<ImageView>(R.id.picture).drawable != null } }
        }
    }

    /** Job 2: a tapped row is selected; its actions show the saved picture and set it as home, lock or both wallpaper. */
    @Test
    fun selectedPostIsShownAndSetAsWallpaper() {
        TestSupport.reset().use { server ->
            val a = server.addPost("A2", 1, "pic")
            val uri = saved(a)
            store(media(1, a.displayUrl()), 1, a.displayUrl() to uri)
            open(1)
            // Tapping row 0 selects it, giving lastSelected 0.
            row(0).performClick()
            assertEquals(0, f.lastSelected)
            act(0, R.id.btn_show)
            val chooser = shadowOf(main).nextStartedActivity
            // Show hands the saved URI to a chooser as the wrapped intent's data.
            assertEquals(uri, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString())
            // WallShadow's map is static and is cleared so only this test's calls count.
            WallShadow.set.clear()
            act(0, R.id.btn_wallpaper)
            assertTrue(f.openTypeDialog.isShowing)
            assertFalse(f.actionDialog.isShowing)
            // Each button sets one flag combination: home FLAG_SYSTEM, lock FLAG_LOCK, both their
            // OR.
            listOf(R.id.btn_home, R.id.btn_lock, R.id.btn_both).forEach { click(f.openTypeDialog, it) }
            assertEquals(setOf(FLAG_SYSTEM, FLAG_LOCK, FLAG_SYSTEM or FLAG_LOCK), WallShadow.set.keys)
            // Width 8 is the width of the saved picture, so each wallpaper came from the saved
            // file.
            assertTrue(WallShadow.set.values.all { it!!.width == 8 })
        }
    }

    /** Job 3: the download dialog saves the selected post, then every post, into the gallery again and updates the paths. */
    @Test
    fun saveAgainDownloadsSelectedThenAllPostsIntoGallery() {
        TestSupport.reset().use { server ->
            val a = server.addPost("A3", 1, "pic")
            val v = server.addPost("V3", 2, "clip")
            // Neither record has paths, so each save must download anew.
            store(media(1, a.displayUrl()), 1)
            store(media(2, v.displayUrl(), v.videoUrl()), 2)
            open(2)
            // Row 0 is the newest record, the video V3 with time 2.
            act(0, R.id.btn_download)
            assertTrue(f.downloadDialog.isShowing)
            click(f.downloadDialog, R.id.btn_cancel)
            assertFalse(f.downloadDialog.isShowing)
            act(0, R.id.btn_download)
            // Saving only the selected video leaves record 1's paths empty.
            save(R.id.btn_save)
            assertEquals(emptyMap<Any, Any>(), paths()[1L])
            val video = Uri.parse(paths()[2L]!![v.videoUrl()] as String)
            // Record 2 gets a video URI whose bytes equal the server's video bytes.
            assertTrue(main.contentResolver.openInputStream(video)!!.use { it.readBytes() }.contentEquals(v.videoBytes()))
            // Save all downloads both posts. The image gets a path, and the video gets a new URI
            // unlike the first.
            save(R.id.btn_save_all)
            assertFalse(f.downloadDialog.isShowing)
            val image = Uri.parse(paths()[1L]!![a.displayUrl()] as String)
            assertEquals(8, main.contentResolver.openInputStream(image)!!.use(BitmapFactory::decodeStream).width)
            assertTrue(paths()[2L]!![v.videoUrl()] != video.toString())
        }
    }

    /** Saving again a post whose file cannot be fetched, or whose download is cancelled midway, keeps its old path and says the download failed. */
    @Test
    fun saveAgainFailureKeepsOldPathAndSaysFailed() {
        TestSupport.reset().use { server ->
            val a = server.addPost("A7", 1, "gone").failMedia()
            val v = server.addPost("V7", 2, "cut").slowMedia()
            // The path both records start with, which failed saves must leave in place.
            val old = "content://media/external/images/media/9"
            store(media(1, a.displayUrl()), 1, a.displayUrl() to old)
            store(media(2, v.displayUrl(), v.videoUrl()), 2, v.videoUrl() to old)
            open(2)
            // Row 1 is A7, the older record with time 1, whose media requests fail.
            act(1, R.id.btn_download)
            save(R.id.btn_save, R.string.download_failed)
            // Row 0 is V7, whose slow transfer cancelMidway cuts off after the save starts.
            act(0, R.id.btn_download)
            ShadowToast.reset()
            click(f.downloadDialog, R.id.btn_save)
            TestSupport.cancelMidway(v.videoUrl())
            idle { ShadowToast.shownToastCount() == 1 }
            toast(R.string.download_failed)
            // Both records keep the path they had before.
            assertEquals(mapOf(1L to mapOf(a.displayUrl() to old), 2L to mapOf(v.videoUrl() to old)), paths())
        }
    }

    /** Job 4: delete asks the system to remove the selected post's files, drops its record and updates the list. */
    @Test
    fun deleteRemovesSelectedPostFilesAndRecord() {
        TestSupport.reset().use { server ->
            val a = server.addPost("A4", 1, "a")
            val b = server.addPost("B4", 1, "b")
            val uri = saved(a)
            store(media(1, a.displayUrl()), 1, a.displayUrl() to uri)
            store(media(1, b.displayUrl()), 2, b.displayUrl() to saved(b))
            open(2)
            // Row 1 is A4, the older record, so only its file is asked for.
            row(1).performClick()
            f.binding.deleteImage.performClick()
            assertEquals(listOf(Uri.parse(uri)), DeleteRequest.uris)
            // The list drops to one row without waiting for the system's answer to the delete
            // request.
            shown(1)
            assertEquals(listOf(2L), TestSupport.records().map { it.createdTime })
            // Delivering RESULT_OK for the intent sender request logs the delete_success event.
            shadowOf(main).callOnActivityResult(shadowOf(main).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event delete_success") })
        }
    }

    /** With nothing selected, show and save do nothing, and delete takes every post. */
    @Test
    fun nothingSelectedShowsAndSavesNothingButDeletesAll() {
        TestSupport.reset().use { server ->
            val a = server.addPost("A5", 1, "a")
            val b = server.addPost("B5", 1, "b")
            val uris = listOf(saved(b), saved(a))
            store(media(1, a.displayUrl()), 1, a.displayUrl() to uris[1])
            store(media(1, b.displayUrl()), 2, b.displayUrl() to uris[0])
            open(2)
            // -1 means no row is selected.
            assertEquals(-1, f.lastSelected)
            // The dialog buttons are tapped without opening the dialogs from a row, so no post is
            // selected.
            click(f.actionDialog, R.id.btn_show)
            click(f.downloadDialog, R.id.btn_save)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertNull(shadowOf(main).nextStartedActivity)
            // No request for an image file reaches the server, so save started no download.
            assertTrue(server.requests().none { it.contains(".png") })
            f.binding.deleteImage.performClick()
            // With nothing selected, delete asks for every post's files in list order, newest (B5)
            // first.
            assertEquals(uris.map(Uri::parse), DeleteRequest.uris)
            shown(0)
            assertEquals(0, TestSupport.records().size)
        }
    }

    /** An album with no items shows nothing. */
    @Test
    fun emptyAlbumShowsNothing() {
        TestSupport.reset().use {
            // The album has neither items nor a thumbnail.
            store(media(8, null), 1)
            open(1)
            act(0, R.id.btn_show)
            assertNull(shadowOf(main).nextStartedActivity)
        }
    }

    /** An album whose first item is a video plays it but is no wallpaper; a post whose saved path is missing asks to download first. */
    @Test
    fun albumWithVideoFirstAndMissingSavedPath() {
        TestSupport.reset().use { server ->
            val v = server.addPost("V6", 8, "album").child(2).child(1).children()[0]
            val a = server.addPost("A6", 1, "gone")
            // The stored video path is passed unchanged to VideoActivity.
            val video = "content://media/external/video/media/7"
            store(media(8, null, items = arrayOf(media(2, v.displayUrl(), v.videoUrl()))), 2, v.videoUrl() to video)
            store(media(1, a.displayUrl()), 1)
            open(2)
            WallShadow.set.clear()
            act(0, R.id.btn_show)
            val play = shadowOf(main).nextStartedActivity
            assertEquals(VideoActivity::class.java.name, play.component!!.className)
            assertEquals(video, play.getStringExtra("url"))
            // The home choice on an album whose first item is a video toasts unsupport.
            click(f.openTypeDialog, R.id.btn_home)
            toast(R.string.unsupport)
            act(1, R.id.btn_show)
            // A6 has no saved path, so show asks to download first.
            toast(R.string.download_first)
            // Choosing both screens for the selected A6 toasts unsupport too, and no wallpaper
            // call is made.
            click(f.openTypeDialog, R.id.btn_both)
            toast(R.string.unsupport)
            assertTrue(WallShadow.set.isEmpty())
        }
    }
}
