/*
 * Lists every stored Record in two parallel lists, each with its MediaModel parsed from the
 * record's content JSON, and MediaAdapter reads both by the same position. Tapping an item's
 * action icon selects it and opens actionDialog, which leads to showing the post, setting it as
 * wallpaper or opening downloadDialog. Saving again takes two steps: saveMedia queues a post's
 * URLs in pending, then savePending downloads them, copies each into the gallery through
 * MediaSaver and rewrites the record's paths. delete removes files and records, and refresh
 * reloads both lists.
 */
package app.ui.download.listeners

import android.app.Dialog
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AdListBaseBinding
import app.data.prefs.MediaSaver
import app.ui.base.BaseFragment
import app.ui.dialog.BottomDialog
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.room.RecordDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.helpers.MediaFiles
import java.io.File
import java.io.FileInputStream

/**
 * The downloads tab: every stored post, newest first. A selected post can be shown, set as
 * wallpaper, saved into the gallery again or deleted.
 */
class DownloadFragment : BaseFragment<AdListBaseBinding>() {
    @JvmField
    val logTag = "DownloadFragment"

    @JvmField
    val gson = Gson()

    @JvmField
    val medias = ArrayList<MediaModel>()

    @JvmField
    val records = ArrayList<Record>()

    /**
     * -1 means no selection. refresh resets it, and delete treats it as "all records".
     */
    @JvmField
    var lastSelected = -1
    lateinit var downloadDialog: Dialog
    lateinit var openTypeDialog: Dialog
    lateinit var actionDialog: Dialog
    private lateinit var adapter: MediaAdapter
    private lateinit var deleteRequest: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Each pair holds a URL and whether it is an image. savePending removes a record's entry, so
     * saving that record again needs a new saveMedia call.
     */
    private val pending = HashMap<Record, List<Pair<String, Boolean>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher must be registered while the fragment is being created, before it starts.
        // delete uses it for the system delete prompt.
        deleteRequest = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), DeleteResultListener(this))
    }

    override fun getLayoutId() = R.layout.fragment_repost

    override fun initListeners() {
        // The adapter holds these same list instances, so refresh's in-place clear and addAll
        // appear after notifyDataSetChanged.
        adapter = MediaAdapter(medias, records)
        adapter.selectListener = object : MediaAdapter.ItemSelectListener {
            override fun onItemSelect(position: Int) = select(position)
        }
        adapter.actionListener = object : MediaAdapter.ItemActionListener {
            override fun onItemAction(position: Int) {
                select(position)
                actionDialog.show()
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.deleteImage.setOnClickListener { delete() }
        actionDialog = dialog(R.layout.dialog_action, R.id.btn_show to OpenPathClickListener(this),
            R.id.btn_wallpaper to PathPickClickListener(this), R.id.btn_download to ShowDialogClickListener(this))
        openTypeDialog = dialog(R.layout.dialog_options, R.id.btn_home to SetTypeZeroClickListener(this),
            R.id.btn_lock to SetTypeOneClickListener(this), R.id.btn_both to SetTypeTwoClickListener(this))
        downloadDialog = dialog(R.layout.dialog_download, R.id.btn_save to SaveRecordClickListener(this),
            R.id.btn_save_all to SaveAllClickListener(this), R.id.btn_cancel to CancelClickListener(this))
    }

    /**
     * Each pair binds a button id in the inflated layout to its listener, and the resulting dialog
     * is a BottomDialog.
     */
    private fun dialog(layout: Int, vararg buttons: Pair<Int, View.OnClickListener>) =
        BottomDialog(requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog).apply {
            val view = layoutInflater.inflate(layout, null)
            buttons.forEach { (id, listener) -> view.findViewById<View>(id).setOnClickListener(listener) }
            setDialogView(view)
        }

    private fun select(position: Int) {
        lastSelected = position
        adapter.selected = position
        // The whole list is redrawn so both the previously selected row and the new one change
        // state.
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        lifecycleScope.launch { refresh() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden tab does not recreate its view, so the list reloads each time the tab
        // becomes visible.
        if (!hidden) loadData()
    }

    override fun clearViewCache() {
    }

    private suspend fun refresh() {
        val all = RecordDB.getInstance().recordDao.getAll()
        records.clear()
        records.addAll(all)
        medias.clear()
        // One MediaModel is parsed per record, which keeps both lists the same length and order.
        medias.addAll(all.map { gson.fromJson(it.content, MediaModel::class.java) })
        select(-1)
    }

    fun showMedia(path: String?, isVideo: Boolean) = MediaFiles.open(requireContext(), path, isVideo)

    fun openPath(path: String?) = MediaFiles.setWallpaper(requireContext(), path, null)

    /**
     * Passes the chosen type, where openPath passes null.
     */
    fun openPathWithType(path: String?, type: Int) = MediaFiles.setWallpaper(requireContext(), path, type)

    /** Queues the post's files for saving again; SaveRecordTask or SaveAllTask saves them. */
    fun saveMedia(media: MediaModel, record: Record) {
        // An album (type 8) queues all its resources, while any other post queues only itself.
        // Images queue thumbnailUrl with true, videos queue videoUrl with false, and a video
        // without a URL is dropped, so an album of two images and one such video queues two pairs.
        val items = if (media.mediaType == 8) media.resources else listOf(media)
        pending[record] = items.mapNotNull { if (it.mediaType == 1) it.thumbnailUrl to true else it.videoUrl?.let { url -> url to false } }
    }

    /** Downloads the queued files of these records into the gallery and stores their new paths; a file that fails keeps its old path. */
    suspend fun savePending(targets: List<Record>) {
        val dao = RecordDB.getInstance().recordDao
        var failed = false
        for (record in targets) {
            // A record with nothing queued is skipped, and a second call for the same record does
            // nothing.
            val items = pending.remove(record) ?: continue
            val paths = HashMap<String, String>()
            // The existing paths are read first so a file that fails keeps its old entry. Null
            // JSON leaves the map empty.
            gson.fromJson(record.paths, HashMap::class.java)?.forEach { (url, path) -> paths[url as String] = path as String }
            // save blocks, so it runs on the IO dispatcher. A null result marks the batch as
            // failed but does not stop the remaining files.
            withContext(Dispatchers.IO) { items.forEach { (url, image) -> save(url, image)?.let { paths[url] = it } ?: run { failed = true } } }
            dao.delete(record)
            record.paths = gson.toJson(paths)
            dao.insert(record)
        }
        // One toast covers the whole batch, and a single failed file reports failure.
        Toast.makeText(requireContext(), if (failed) R.string.download_failed else R.string.download_finish, Toast.LENGTH_SHORT).show()
        refresh()
    }

    private fun save(url: String, image: Boolean): String? {
        val context = requireContext().applicationContext
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.apply { mkdirs() }
        // With UI-thread callbacks off, execute downloads synchronously on the calling thread, so
        // completed is set before the next line reads it.
        val task = DownloadTask.Builder(url, Uri.fromFile(dir)).setPassIfAlreadyCompleted(false).setConnectionCount(1).setAutoCallbackToUIThread(false).build()
        var completed = false
        task.execute(object : DownloadListener2() {
            override fun taskStart(task: DownloadTask) {}
            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) { completed = cause == EndCause.COMPLETED }
        })
        // Returns null when the download did not complete or left no file.
        val file = task.file?.takeIf { completed && it.exists() } ?: return null
        return try {
            // An image that fails to decode yields null and counts as a failed save. A video file
            // is streamed into MediaSaver instead.
            if (image) BitmapFactory.decodeFile(file.absolutePath)?.let { MediaSaver.saveBitmap(context, it) }
            else FileInputStream(file).use { MediaSaver.saveVideo(context, it) }
        } finally {
            // The temporary download is removed whether saving succeeded or threw.
            file.delete()
        }
    }

    /** Deletes the selected post, or every post when none is selected: its files and its record. */
    private fun delete() {
        // A selection of -1 or one out of range targets every record. For example, with three
        // records and lastSelected 1, only records[1] is targeted.
        val targets = if (lastSelected in records.indices) listOf(records[lastSelected]) else records.toList()
        if (targets.isEmpty()) return
        val uris = targets.flatMap { gson.fromJson(it.paths, HashMap::class.java)?.values.orEmpty() }.map { MediaFiles.uri(it as String) }
        // From API 30, content URIs go into a single system delete request that the user must
        // confirm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val saved = uris.filter { it.scheme == "content" }
            if (saved.isNotEmpty()) {
                val request = MediaStore.createDeleteRequest(requireContext().contentResolver, saved)
                deleteRequest.launch(IntentSenderRequest.Builder(request).build())
            }
        } else {
            // Below API 30, file URIs are deleted from disk and all others through the content
            // resolver.
            uris.forEach { if (it.scheme == "file") File(it.path!!).delete() else requireContext().contentResolver.delete(it, null, null) }
        }
        // True only when nothing is selected and every record is targeted. A single deleteAll then
        // replaces the per-record deletes.
        val all = targets.size == records.size && lastSelected == -1
        lifecycleScope.launch {
            val dao = RecordDB.getInstance().recordDao
            if (all) dao.deleteAll() else targets.forEach { dao.delete(it) }
            refresh()
        }
    }
}
