/*
 * Drives the search tab of MainActivity under Robolectric against the server object returned by
 * TestSupport.reset, covering user and tag searches, the login gate, paging, row taps, clearing
 * and failed answers. Each test seeds posts with posts(), calls open() to build the activity and
 * take the SearchDialogFragment, then uses search() to type, tap and pump the main looper until
 * the bottom progress bar is gone. Assertions read the fragment's results and view model, the
 * server's recorded requests counted by searches(), and analytics log lines read by events().
 * open() must run before search(), because search() reads the fragment field that open() sets.
 */
package app.ui.search

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.google.gson.Gson
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.MainActivity
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.TestSupport
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.prirorel.videodownloader.modules.details.TagDetailsActivity
import com.prirorel.videodownloader.modules.web.WebActivity
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.InstagramStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    private lateinit var main: MainActivity
    private lateinit var f: SearchDialogFragment

    /**
     * Each poll advances the paused main looper by 50 ms before testing the condition, so posted
     * work and delayed callbacks run between checks; TestSupport.waitFor decides how long polling
     * goes on.
     */
    private fun idle(condition: () -> Boolean) = TestSupport.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition()
    }

    /** Starts MainActivity and shows the search tab. */
    private fun open() {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so clicks and layout behave as they would on screen.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Clicking the search row is what shows the fragment under tag tab1; the cast throws if
        // that tag holds another type.
        main.binding.llSearch.performClick()
        f = main.supportFragmentManager.findFragmentByTag("tab1") as SearchDialogFragment
    }

    /** Types the input, taps search and waits until the answer is in. */
    private fun search(text: String, rows: Int = -1) {
        f.binding.searchInput.setText(text)
        f.binding.searchButton.performClick()
        // A negative rows skips the row-count check, so callers that only need the answer to
        // finish pass nothing; for example search("alice", 2) waits until progress is GONE and
        // exactly two children are laid out.
        idle { f.binding.bottomProgress.visibility == View.GONE && (rows < 0 || f.binding.recyclerView.childCount == rows) }
    }

    /**
     * Counts only recorded request lines that contain the graphql path, which is how every test
     * measures how many searches reached the server.
     */
    private fun searches(server: InstagramStandIn) = server.requests().count { it.contains("/graphql/") }

    /**
     * Takes the second space-separated word of each message under the analytics tag as the event
     * name; a message with no space would throw.
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.split(" ")[1] }

    /**
     * Seeds n posts named prefix1 to prefixN, each owned by owner and carrying the given tags, and
     * returns their shortcodes in seeding order; posts(server, "U", 2, "alice") yields U1 and U2.
     */
    private fun posts(server: InstagramStandIn, prefix: String, n: Int, owner: String, vararg tags: String) =
        (1..n).map { server.addPost("$prefix$it", 1, "c").owner(owner).tags(*tags).shortcode }

    /** Job 1: a user search and a tag search list their posts, hide the keyboard and log their events; empty input does nothing. */
    @Test
    fun searchListsUserPostsThenTagPosts() {
        TestSupport.reset(cookie = "sessionid=abc").use { server ->
            posts(server, "U", 2, "alice")
            val tagged = posts(server, "T", 1, "bob", "#sun")
            open()
            // Empty input must send nothing, so the graphql count is still 0 afterwards.
            search("")
            assertEquals(0, searches(server))
            // The keyboard is shown first so the next assertion proves the search hid it.
            val imm = main.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(f.binding.searchInput, 0)
            search("alice", 2)
            assertFalse(shadowOf(imm).isSoftInputVisible)
            assertTrue(f.viewModel.userSearch)
            assertEquals(listOf("U1", "U2"), f.results.items.map { it.shortcode })
            // Upper-case input with a leading hash still finds the post tagged #sun and switches
            // the view model away from user search.
            search("#SUN", 1)
            assertFalse(f.viewModel.userSearch)
            assertEquals(tagged, f.results.items.map { it.shortcode })
            // Compared in order, which also shows the empty search logged no event.
            assertEquals(listOf("search_by_user", "search_by_tag"), events())
        }
    }

    /** Job 1: without a session cookie the login dialog shows; it closes, or opens the login page whose result runs the search. */
    @Test
    fun searchWithoutCookieAsksForLoginThenSearches() {
        // No cookie is passed, so the app starts without a session and the search must stop at the
        // login dialog.
        TestSupport.reset().use { server ->
            posts(server, "L", 1, "carol")
            open()
            search("carol")
            assertTrue(f.loginDialog.isShowing)
            f.loginDialog.findViewById<View>(R.id.btn_cancel).performClick()
            assertFalse(f.loginDialog.isShowing)
            // The second search reopens the dialog; tapping login closes it and starts WebActivity
            // for a result.
            search("carol")
            f.loginDialog.findViewById<View>(R.id.btn_login).performClick()
            assertFalse(f.loginDialog.isShowing)
            val login = shadowOf(main).nextStartedActivityForResult
            assertEquals(WebActivity::class.java.name, login.intent.component!!.className)
            // Nothing has reached the server yet: the search waits for the login result.
            assertEquals(0, searches(server))
            // The cookie is set before RESULT_OK is delivered, as a finished login would leave it,
            // and the fragment then runs the pending search.
            BaseApplication.cookie = "sessionid=abc"
            shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null)
            idle { f.results.items.size == 1 }
            assertEquals("L1", f.results.items[0].shortcode)
        }
    }

    /** Job 2 and the second page: scrolling to the end fetches the next page after the first, with progress; none after the last. */
    @Test
    fun scrollingToEndAppendsNextPageUntilLast() {
        // Fourteen posts give a first answer of 12 rows and a second of 2, which the size checks
        // below depend on.
        TestSupport.reset(cookie = "sessionid=abc").use { server ->
            val codes = posts(server, "P", 14, "dave")
            open()
            f.binding.searchInput.setText("dave")
            f.binding.searchButton.performClick()
            // Checked before any idling, so the progress bar must turn visible synchronously on
            // the click.
            assertEquals(View.VISIBLE, f.binding.bottomProgress.visibility)
            idle { f.results.items.size == 12 && f.binding.bottomProgress.visibility == View.GONE }
            assertTrue(f.hasNextPage)
            assertEquals(1, searches(server))
            // Scrolling to index 11, the last row of the first page, is what triggers the
            // next-page fetch.
            f.binding.recyclerView.scrollToPosition(11)
            idle { f.results.items.size == 14 && f.binding.bottomProgress.visibility == View.GONE }
            assertEquals(codes, f.results.items.map { it.shortcode })
            // The request line is split at its first space and the rest parsed as a URL whose
            // variables parameter holds the JSON paging cursor, expected to be 12 after the first
            // page.
            val next = server.requests().last { it.contains("/graphql/") }.substringAfter(" ").toHttpUrl().queryParameter("variables")!!
            assertTrue(next.contains("\"after\":\"12\""))
            assertFalse(f.hasNextPage)
            // With no next page left, scrolling to the last row must not fetch again, so the count
            // stays at 2 after a full second of looper time.
            f.binding.recyclerView.scrollToPosition(13)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(2, searches(server))
        }
    }

    /** Job 3: result rows show the post's picture; a tap opens the blog screen for a user search, the tag screen for a tag search. */
    @Test
    fun tappingResultOpensPostScreen() {
        TestSupport.reset(cookie = "sessionid=abc").use { server ->
            posts(server, "R", 1, "erin", "moon")
            open()
            // The same post is found once by owner and once by tag, and each search kind must open
            // its own details screen.
            for ((text, screen) in listOf("erin" to BlogDetailsActivity::class.java, "#moon" to TagDetailsActivity::class.java)) {
                search(text, 1)
                val row = f.binding.recyclerView.getChildAt(0)
                // Waits until the row's picture has a drawable before tapping.
                idle { row.findViewById<ImageView>(R.id.picture).drawable != null }
                row.performClick()
                val intent = shadowOf(main).nextStartedActivity
                assertEquals(screen.name, intent.component!!.className)
                // The content extra carries the post as JSON, decoded with Gson to check its
                // shortcode.
                assertEquals("R1", Gson().fromJson(intent.getStringExtra("content"), MediaModel::class.java).shortcode)
                assertTrue(intent.getBooleanExtra("need_download", false))
            }
        }
    }

    /** Job 4: clear empties the input. */
    @Test
    fun clearEmptiesInput() {
        TestSupport.reset().use {
            open()
            f.binding.searchInput.setText("alice")
            // No request is involved, so this test needs neither a cookie nor seeded posts.
            f.binding.clearImage.performClick()
            assertEquals("", f.binding.searchInput.text.toString())
        }
    }

    /** A user or tag with no posts lists nothing; a failed answer shows a toast and lists nothing. */
    @Test
    fun noPostsAndFailedAnswer() {
        // The cookie has no sessionid, so the first search reaches the server yet ends with the
        // failed toast and no rows.
        TestSupport.reset(cookie = "csrftoken=x").use { server ->
            posts(server, "N", 1, "frank")
            open()
            search("frank", 0)
            assertEquals(f.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
            // Resetting the toast record lets the final null check prove the two empty searches
            // showed no toast.
            ShadowToast.reset()
            BaseApplication.cookie = "sessionid=abc"
            search("nobody", 0)
            search("#nothing", 0)
            // Three graphql requests: the failed one plus the two with empty answers, so empty
            // results still go to the server.
            assertEquals(3, searches(server))
            assertNull(ShadowToast.getLatestToast())
            assertTrue(f.results.items.isEmpty())
        }
    }
}
