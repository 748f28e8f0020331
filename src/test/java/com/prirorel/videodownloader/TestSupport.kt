package com.prirorel.videodownloader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.prefs.Prefs
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.room.RecordDB
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStatFs
import standin.InstagramStandIn
import java.io.File
import java.io.InputStream

/** Puts the app in a known state for each test and waits for its background work. */
object TestSupport {
    val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    /** Clears prefs, records and the event bus; later launches skip the first screen unless asked. */
    fun reset(firstLogin: Boolean = false, cookie: String? = null, storage: Boolean = true): InstagramStandIn {
        val server = InstagramStandIn.start()
        // A coroutine that crashes fails the test, as it would stop the app.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        // This apply is Kotlin's scope function on the editor. commit() then writes synchronously,
        // so the launch that follows sees the values.
        Prefs.prefs.edit().clear().putBoolean("firstLogin", firstLogin).apply {
            if (cookie != null) putString("cookie", cookie)
        }.commit()
        BaseApplication.cookie = cookie
        runBlocking { RecordDB.getInstance().recordDao.deleteAll() }
        // Nulls EventBus's static default so that getDefault() builds a fresh bus with no
        // subscribers left from earlier tests.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.prirorel.videodownloader.com.liulishuo.okdownload")
        // Gives the external files dir 1000 blocks, all free and available, so free-space checks
        // on it don't see zero.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000)
        if (storage) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return server
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    fun waitFor(seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // The looper idles before each check, so the condition is tried at least once, even
            // with seconds = 0.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Cancels every download once this slow media is partly on disk and [ready] holds (an album's other items done). */
    fun cancelMidway(url: String, ready: () -> Boolean = { true }) {
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).lastPathSegment!!)
        // At least one byte must be on disk, so the cancel meets a download that is already
        // running.
        waitFor { file.length() > 0 && ready() }
        // Cancels every task, not only the one for this URL.
        OkDownload.with().downloadDispatcher().cancelAll()
    }

    fun records(): List<Record> = runBlocking { RecordDB.getInstance().recordDao.getAll() }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()
}

/** Records the wallpaper set per flag: Robolectric's own WallpaperManager shadow needs a class of SDK 36. */
@Implements(WallpaperManager::class)
class WallShadow {
    /**
     * set is static and reset() never clears it, so its entries last across tests.
     */
    @Implementation
    protected fun setStream(data: InputStream, hint: Rect?, backup: Boolean, which: Int): Int {
        set[which] = BitmapFactory.decodeStream(data); return 1
    }
    companion object { val set = HashMap<Int, Bitmap?>() }
}
