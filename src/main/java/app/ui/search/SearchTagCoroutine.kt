package app.ui.search

/**
 * Lists the posts of the tag in the search input, a page at a time.
 */
class SearchTagCoroutine(private val fragment: SearchDialogFragment) {
    /**
     * Continues the current search as a tag search while searchText is kept.
     */
    suspend fun run() = fragment.search(false)
}
