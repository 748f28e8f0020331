package util.helpers

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.VideoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Opens, shows and sets as wallpaper the files the app saved, and loads pictures into views.
 */
object MediaFiles {
    /**
     * One OkHttp client, built on first use and shared by every load.
     */
    private val client by lazy { OkHttpClient() }

    /** A saved path is a content URI on Android Q and later, a file path before. */
    @JvmStatic
    fun uri(path: String): Uri = if (path.startsWith("/")) Uri.fromFile(File(path)) else Uri.parse(path)

    /**
     * Sets the saved image as wallpaper: mode 0 the home screen, 1 the lock screen, 2 both, and
     * null the way devices before Android N do.
     */
    @JvmStatic
    fun setWallpaper(context: Context, path: String?, mode: Int?) {
        try {
            // A null path (IllegalArgumentException) or a null stream (the !! throws) ends in the
            // catch below, like any failure to set the wallpaper.
            context.contentResolver.openInputStream(uri(path ?: throw IllegalArgumentException()))!!.use {
                val manager = WallpaperManager.getInstance(context)
                when (mode) {
                    // A null mode uses the one-argument setStream, which sets the wallpaper
                    // without flags.
                    null -> manager.setStream(it)
                    // Mode 0 is FLAG_SYSTEM, which is 1.
                    0 -> manager.setStream(it, null, true, WallpaperManager.FLAG_SYSTEM)
                    // Mode 1 is FLAG_LOCK, which is 2.
                    1 -> manager.setStream(it, null, true, WallpaperManager.FLAG_LOCK)
                    else -> manager.setStream(it, null, true, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
                }
            }
        } catch (e: Exception) {
            // Every failure, including a bad path, shows the same "not supported" toast.
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show()
        }
    }

    /** Plays a saved video in VideoActivity, or hands a saved image to an app that shows it. */
    @JvmStatic
    fun open(context: Context, path: String?, isVideo: Boolean) {
        try {
            if (isVideo) {
                // A null path throws here, and the catch then shows "download first".
                context.startActivity(Intent(context, VideoActivity::class.java).putExtra("url", uri(path!!).toString()))
            } else {
                // The read grant lets the chosen viewer open a content URI that belongs to this
                // app.
                val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri(path!!), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(view, null))
            }
        } catch (e: Exception) {
            // A missing viewer app gives "not supported"; any other failure, such as a null path,
            // gives "download first".
            Toast.makeText(context, if (e is ActivityNotFoundException) R.string.unsupport else R.string.download_first, Toast.LENGTH_SHORT).show()
        }
    }

    /** Loads a picture from the web or from a saved path into the view. */
    @JvmStatic
    fun load(view: ImageView, source: String?) {
        // A null or empty source is skipped, and the view keeps its current image.
        if (source.isNullOrEmpty()) return
        val resolver = view.context.contentResolver
        MainScope().launch {
            val bitmap = withContext(Dispatchers.IO) {
                // Any network, I/O or decode error becomes null, so the view is left unchanged
                // instead of crashing.
                runCatching {
                    // "http" also matches "https"; anything else is treated as a saved path.
                    if (source.startsWith("http")) {
                        client.newCall(Request.Builder().url(source).build()).execute().use { response ->
                            response.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                        }
                    } else {
                        resolver.openInputStream(uri(source))?.use(BitmapFactory::decodeStream)
                    }
                }.getOrNull()
            }
            // The bitmap is set back on the main thread; a failed load leaves the view as it was.
            if (bitmap != null) view.setImageBitmap(bitmap)
        }
    }
}
