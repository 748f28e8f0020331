/*
 * Searches posts page by page, by user name or by tag, against the graphql query endpoint with the
 * stored session cookie, and shows them in a three-column grid. initListeners creates loginDialog
 * and loadData creates the results adapter, and search needs both because they are lateinit.
 * Between calls, search keeps its paging state in nextPageToken, searchText, hasNextPage and
 * loading. It reads the input only while searchText is empty, and that also empties the grid.
 * Without a cookie it opens the login dialog instead, and onActivityResult starts the search again
 * once a login has stored a cookie.
 */
package app.ui.search

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.AbstractSearchBinding
import app.ui.base.BaseFragment
import app.ui.dialog.CenterDialog
import com.google.gson.JsonObject
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.api.UrlService
import com.prirorel.videodownloader.models.MediaModel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The search tab: the posts of a user, or of a tag when the input starts with '#', a page at a
 * time. Searching needs the session cookie.
 */
class SearchDialogFragment : BaseFragment<AbstractSearchBinding>() {
    /**
     * onActivityResult acts on a result only when it carries this request code.
     */
    @JvmField
    val loginRequestCode = 401

    /**
     * Cursor sent as "after". It is set from the response's end_cursor, or empty when there is
     * none, and emptied when new search text is read.
     */
    @JvmField
    var nextPageToken = ""

    /**
     * The text being paged, without its leading '#'; search reads the input again only while this
     * is empty.
     */
    @JvmField
    var searchText = ""

    /**
     * From page_info.has_next_page. A failed request sets it to false, which stops the grid from
     * asking for more pages.
     */
    @JvmField
    var hasNextPage = false

    @JvmField
    var lastSearch = ""

    @JvmField
    var searchType = "public"
    val viewModel = SearchViewModel()
    lateinit var loginDialog: Dialog
    lateinit var results: ResultsFragment
    /**
     * True while a request runs, so the paging callback does not start a second fetch of the same
     * page.
     */
    private var loading = false

    class SearchViewModel {
        @JvmField
        var userSearch = true
    }

    companion object {
        private const val PAGE_SIZE = 12
    }

    override fun getLayoutId() = R.layout.fragment_search

    override fun initListeners() {
        binding.searchButton.setOnClickListener(SearchClickListener(this))
        binding.clearImage.setOnClickListener(ClearSearchListener(this))
        // Built once here; search shows it whenever no cookie is stored.
        loginDialog = CenterDialog(requireActivity()).apply {
            val view = layoutInflater.inflate(R.layout.dialog_login, null)
            view.findViewById<View>(R.id.btn_login).setOnClickListener(LoginClickListener(this@SearchDialogFragment))
            view.findViewById<View>(R.id.btn_cancel).setOnClickListener(DismissDialogListener(this@SearchDialogFragment))
            setDialogView(view)
        }
    }

    override fun loadData() {
        results = ResultsFragment(requireActivity()) {
            // Launched in lifecycleScope, so a fetch that is still running is cancelled when the
            // fragment's lifecycle ends.
            if (hasNextPage && !loading) lifecycleScope.launch { search(viewModel.userSearch) }
        }
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = results
    }

    override fun clearViewCache() {
    }

    /**
     * The input is trimmed before the check, so " #cats" is a tag search; an empty input counts as
     * a user search.
     */
    fun isUserSearch() = !binding.searchInput.text.toString().trim().startsWith("#")

    /** After a login that stored a cookie the search runs. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Repeats the search through the button's own listener, only after a successful login that
        // left a cookie.
        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK && BaseApplication.cookie != null) {
            binding.searchButton.performClick()
        }
    }

    /**
     * Fetches the next page of the search; a search whose text was reset starts from its first
     * page.
     */
    suspend fun search(userSearch: Boolean) {
        val cookie = BaseApplication.cookie
        if (cookie == null) {
            // Nothing else changes, so the paging state stays as it was.
            loginDialog.show()
            return
        }
        // For new text, the '#' is dropped, the cursor is reset and the grid is cleared; e.g.
        // input " #cats " pages "cats".
        if (searchText.isEmpty()) {
            searchText = binding.searchInput.text.toString().trim().removePrefix("#")
            nextPageToken = ""
            results.items.clear()
            results.notifyDataSetChanged()
        }
        results.isBlog = userSearch
        loading = true
        binding.bottomProgress.visibility = View.VISIBLE
        try {
            val variables = JsonObject().apply {
                addProperty(if (userSearch) "username" else "tag_name", searchText)
                addProperty("first", PAGE_SIZE)
                addProperty("after", nextPageToken)
            }
            // Retrofit.Builder requires a base URL, but getWithQuery is given the full URL, which
            // replaces it.
            val api = Retrofit.Builder()
                .baseUrl("https://www.instagram.com/")
                .client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UrlService::class.java)
            // The cookie goes in the Cookie header, the hash picks the user or the tag query, and
            // the variables travel as a JSON string parameter.
            val response = api.getWithQuery(
                "https://www.instagram.com/graphql/query/",
                mapOf("Cookie" to cookie),
                if (userSearch) "69cba40317214236af40e7efa697781d" else "9b498c08113f1e09617a1703c22b2f32",
                variables.toString()
            )
            // A missing body or data object becomes an exception, handled by the catch below.
            val data = response.body()?.getAsJsonObject("data") ?: throw IllegalStateException("search failed: ${response.code()}")
            val owner = data.get(if (userSearch) "user" else "hashtag")
            // A null or JSON-null user or hashtag leaves media null, so no items are added and
            // hasNextPage becomes false.
            val media = if (owner == null || owner.isJsonNull) null
            else owner.asJsonObject.getAsJsonObject(if (userSearch) "edge_owner_to_timeline_media" else "edge_hashtag_to_media")
            val pageInfo = media?.getAsJsonObject("page_info")
            hasNextPage = pageInfo?.get("has_next_page")?.asBoolean == true
            nextPageToken = pageInfo?.get("end_cursor")?.takeUnless { it.isJsonNull }?.asString ?: ""
            // New posts are appended, so only their range is announced; e.g. 12 shown plus 12 new
            // notifies start 12, count 12.
            val start = results.items.size
            media?.getAsJsonArray("edges")?.forEach { results.items.add(MediaModel.parse(it.asJsonObject.getAsJsonObject("node"))) }
            results.notifyItemRangeInserted(start, results.items.size - start)
            lastSearch = searchText
        } catch (e: Exception) {
            hasNextPage = false
            Toast.makeText(requireContext(), R.string.failed, Toast.LENGTH_SHORT).show()
        } finally {
            // Runs on success and failure alike, so the spinner hides and the next page can load.
            loading = false
            binding.bottomProgress.visibility = View.GONE
        }
    }
}
