/*
 * Turns text typed or shared into the fragment into a post shortcode, fetches that post in a
 * coroutine and shows it. performAction is the entry point: it validates the input and asks for
 * storage read permission first, and both the permission result and the login result call it
 * again. The fetched MediaModel is held in mediaModel and copied to content by refreshMedia.
 * showSingleMedia downloads a single file and showCarousel an album; both clear savedUris before
 * starting, and showCarousel also resets finishedCount and taskCount. onDownloadFinished then
 * stores a Record built from the model and savedUris.
 */
package app.home.download

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.binding.AdScrollBaseBinding
import app.ui.base.BaseFragment
import app.ui.dialog.CenterDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.models.IntentEvent
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.room.RecordDB
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.nodes.Document
import util.helpers.MediaFiles

/**
 * The home tab: a post link (or bare shortcode) is fetched, shown and downloaded into the gallery.
 */
class NewShortCodeFragment : BaseFragment<AdScrollBaseBinding>() {
    val TAG = "NewShortCodeFragment"
    val logTag = TAG

    @JvmField
    val gson = Gson()

    @JvmField
    var isDownloading = false

    @JvmField
    var content: MediaModel? = null

    @JvmField
    var record: Record? = null

    @JvmField
    val loginRequestCode = 301
    private val permissionRequestCode = 302
    /**
     * Tag key on each DownloadTask. showSingleMedia stores 1 for an image and 2 for any other
     * type, while showCarousel stores the item's own mediaType.
     */
    val typeKey = 1
    var interstitialAd: InterstitialAd? = null
    var mediaModel: MediaModel? = null
    var dataLoaded = false
    /**
     * Reset to 0 by showCarousel before an album starts. taskCount counts only the album items
     * that actually got a task.
     */
    var finishedCount = 0
    var taskCount = 0
    var totalLength = 0L
    /**
     * Emptied before each download starts. onDownloadFinished writes it as JSON into the record's
     * paths.
     */
    val savedUris = HashMap<String, String>()
    private var shortcode: String? = null
    /**
     * All three dialogs are created in loadData. Showing one earlier throws
     * UninitializedPropertyAccessException, and events can arrive only after loadData has
     * registered with EventBus.
     */
    lateinit var progressDialog: Dialog
    lateinit var loginDialog: Dialog
    lateinit var secondLoginDialog: Dialog

    override fun getLayoutId() = R.layout.fragment_new_short_code

    override fun initListeners() {
        binding.clearImage.setOnClickListener(ClearTextClickListener(this))
        binding.cameraImage.setOnClickListener(OpenInstagramClickListener(this))
        binding.pasteText.setOnClickListener(FragmentPostClickListener(this))
        binding.downloadText.setOnClickListener(FragmentActionClickListener(this))
        binding.pictureImage.setOnClickListener(OpenBlogDetailsClickListener(this))
    }

    override fun loadData() {
        // Both login dialogs use the same layout. They differ only in the listeners wired to their
        // login and cancel buttons.
        progressDialog = CenterDialog(requireActivity()).apply { setDialogView(layoutInflater.inflate(R.layout.dialog_progress, null)) }
        loginDialog = loginDialog(InstagramLoginDialogClickListener(this), DismissDialogClickListener(this))
        secondLoginDialog = loginDialog(InstagramLoginClickListener(this), DismissSecondDialogClickListener(this))
        InterstitialAd.load(requireContext(), "interstitial", AdRequest.Builder().build(), AdLoadCallback(this))
        // The isRegistered check keeps a second loadData, for example on a recreated view, from
        // registering twice, which EventBus rejects with an exception. Unregistering happens in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun loginDialog(login: View.OnClickListener, cancel: View.OnClickListener) =
        CenterDialog(requireActivity()).apply {
            val view = layoutInflater.inflate(R.layout.dialog_login, null)
            view.findViewById<View>(R.id.btn_login).setOnClickListener(login)
            view.findViewById<View>(R.id.btn_cancel).setOnClickListener(cancel)
            setDialogView(view)
        }

    override fun clearViewCache() {
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A link shared into the app is fetched at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntentEvent(event: IntentEvent) {
        binding.shortcodeInput.setText(event.url)
        performAction()
    }

    /** Reads the shortcode from the input and fetches its post. */
    fun performAction() {
        val code = parseShortcode(binding.shortcodeInput.text.toString())
        if (code == null) {
            showToast(R.string.input_invalid)
            return
        }
        // On API 23 and up, the read permission is requested before any fetch.
        // onRequestPermissionsResult re-enters this method once it is granted, so the fetch starts
        // only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            requireContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), permissionRequestCode)
            return
        }
        shortcode = code
        dataLoaded = false
        progressDialog.show()
        // Runs on the fragment's lifecycleScope, so the fetch is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { loadData("https://www.instagram.com/p/$code/embed/captioned/", code) }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != permissionRequestCode) return
        // all is true for an empty array, which Android delivers when the request is interrupted.
        // performAction then checks the permission again before fetching.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            performAction()
        } else {
            AlertDialog.Builder(requireContext()).setMessage(R.string.permission_tip)
                .setPositiveButton(R.string.settings, FragmentSettingsClickListener(this))
                .setNegativeButton(R.string.cancel, FragmentDismissClickListener.instance)
                .show()
        }
    }

    /** After a login that stored a cookie the fetch is tried again; else the login is offered again. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != loginRequestCode) return
        // Needs both RESULT_OK and a non-null cookie. Otherwise secondLoginDialog is shown, whose
        // login button uses a different listener from loginDialog's.
        if (resultCode == Activity.RESULT_OK && BaseApplication.cookie != null) performAction()
        else secondLoginDialog.show()
    }

    fun getShortcode(): String? = shortcode

    fun buildMediaUrl(code: String) = "https://www.instagram.com/p/${parseShortcode(code) ?: code}/?__a=1&__d=dis"

    fun parseMedia(json: JsonObject) = MediaModel.parse(json)

    suspend fun openWebFallback(code: String) = getMediaData(code)

    /** Fills the owner from the embed page where the post data lacks it. */
    fun setDocument(document: Document) {
        // Does nothing before a model exists. Only an empty username or avatarUrl is filled, so
        // values from the post data win, and a page without the element leaves the field empty
        // because jsoup returns an empty string.
        val model = mediaModel ?: return
        if (model.username.isEmpty()) model.username = document.getElementsByClass("UsernameText").text()
        if (model.avatarUrl.isEmpty()) model.avatarUrl = document.select(".Avatar img").attr("src")
    }

    /** Reads a single image post from the embed page's Embed element. */
    fun extractGraphImage(document: Document) {
        val model = mediaModel ?: return
        // Unlike setDocument, this overwrites thumbnail and caption without checking them. The url
        // is rebuilt from the model's shortcode, and setDocument runs last to fill the owner from
        // the same page.
        model.thumbnailUrl = document.getElementsByClass("EmbeddedMediaImage").attr("src")
        model.caption = document.getElementsByClass("Caption").text()
        model.url = "https://www.instagram.com/p/${model.shortcode}/"
        setDocument(document)
    }

    /** Shows picture, avatar, username and caption of the fetched post. */
    fun refreshMedia() {
        val model = mediaModel ?: return
        content = model
        // No stored record stays tied to the newly shown post until onDownloadFinished runs for
        // it.
        record = null
        MediaFiles.load(binding.pictureImage, model.thumbnailUrl)
        MediaFiles.load(binding.avatarImage, model.avatarUrl)
        binding.usernameText.text = model.username
        binding.captionText.text = model.caption
    }

    /** Downloads one image or video. */
    fun showSingleMedia(media: MediaModel) {
        // The elvis operator applies to the else branch only. An image uses thumbnailUrl as it is,
        // while a video with a null videoUrl returns before any state changes.
        val url = if (media.mediaType == 1) media.thumbnailUrl else media.videoUrl ?: return
        savedUris.clear()
        isDownloading = true
        // setPassIfAlreadyCompleted(false) downloads again a file that is already complete.
        // Progress callbacks come at most every 16 ms over one connection.
        DownloadTask.Builder(url, Uri.fromFile(downloadDir()))
            .setMinIntervalMillisCallbackProcess(16)
            .setPassIfAlreadyCompleted(false)
            .setConnectionCount(1)
            .build()
            .apply { addTag(typeKey, if (media.mediaType == 1) 1 else 2) }
            .enqueue(SingleDownloadListener(this))
    }

    /** Downloads every item of an album; the ring counts finished items. */
    fun showCarousel(media: MediaModel) {
        // Every album task is bound to this one queue set, so each inherits the 300 ms callback
        // interval.
        val queueSet = DownloadContext.QueueSet().setMinIntervalMillisCallbackProcess(300)
        val builder = queueSet.commit()
        val uri = Uri.fromFile(downloadDir())
        taskCount = 0
        for (item in media.resources) {
            // Same elvis rule as showSingleMedia: a video item without a URL is skipped and not
            // counted. For example, three items with one null videoUrl give taskCount 2.
            val url = if (item.mediaType == 1) item.thumbnailUrl else item.videoUrl ?: continue
            builder.bind(DownloadTask.Builder(url, uri).setPassIfAlreadyCompleted(false).setConnectionCount(1))
                .addTag(typeKey, item.mediaType)
            taskCount++
        }
        savedUris.clear()
        finishedCount = 0
        isDownloading = true
        // MultipleDownloadListener receives the progress and end of each task. The false argument
        // starts the tasks without serialising them.
        builder.setListener(MultipleDownloadListener(this)).build().start(null, false)
    }

    /**
     * The app-specific Downloads folder. getExternalFilesDir returns null when shared storage is
     * unavailable, which makes the !! throw; mkdirs creates the folder if it is missing.
     */
    private fun downloadDir() = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.apply { mkdirs() }

    /** Stores the downloaded post: its JSON, its shortcode, its link and its saved paths. */
    suspend fun onDownloadFinished() {
        val model = mediaModel ?: return
        // The record holds a null first value, the model as JSON, the current time, the post url
        // and shortcode, and savedUris as JSON. DownloadFragment parses content back into a
        // MediaModel and paths into a URL-to-path map.
        val done = Record(null, gson.toJson(model), System.currentTimeMillis(), model.url, model.shortcode, gson.toJson(savedUris))
        record = done
        RecordDB.getInstance().recordDao.insert(done)
    }

    fun showToast(id: Int) {
        // context is null once the fragment is detached, so a toast from a late callback is
        // dropped instead of throwing.
        context?.let { Toast.makeText(it, id, Toast.LENGTH_SHORT).show() }
    }

    /**
     * A fragment with no activity counts as dead.
     */
    fun isActivityDead() = activity?.isFinishing ?: true

    companion object {
        /**
         * Matches /p/, /reel/ and /tv/ links and captures a code made of letters, digits,
         * underscores and hyphens.
         */
        private val LINK = Regex("instagram\\.com/(?:p|reel|tv)/([A-Za-z0-9_-]+)")
        private val CODE = Regex("[A-Za-z0-9_-]+")

        /** The shortcode of a post link, or the input itself when it is a bare shortcode. */
        fun parseShortcode(input: String): String? {
            val text = input.trim()
            // find searches anywhere in the text, so prefixes and query strings are ignored. A
            // bare code must match CODE completely: "Abc_1" passes, while "abc def" and blank
            // input give null.
            return LINK.find(text)?.groupValues?.get(1) ?: text.takeIf { CODE.matches(it) }
        }
    }
}
