package app.ui.search

/**
 * Lists the posts of the user in the search input, a page at a time.
 */
class SearchUserCoroutine(private val fragment: SearchDialogFragment) {
    /**
     * Continues the current search as a user search while searchText is kept.
     */
    suspend fun run() = fragment.search(true)
}
