package app.ui.search

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.models.MediaModel
import util.helpers.MediaFiles

/**
 * The search results: a picture per post; a tap opens the post, and reaching the last one asks
 * for the next page.
 */
class ResultsFragment(@JvmField val activity: Activity, private val loadMore: () -> Unit) :
    RecyclerView.Adapter<ResultsFragment.Holder>() {
    @JvmField
    val items = ArrayList<MediaModel>()

    @JvmField
    val adapter: TypeAdapter<MediaModel> = Gson().getAdapter(MediaModel::class.java)

    /** True for a user search, whose posts open in the blog screen; false for a tag search. */
    @JvmField
    var isBlog = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.picture)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_result, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        MediaFiles.load(holder.picture, items[position].thumbnailUrl)
        holder.itemView.setOnClickListener(SearchResultClickListener(this, position))
        // Binding the last row asks for the next page. It is posted so the list is not changed
        // during the current bind pass.
        if (position == items.size - 1) holder.itemView.post(loadMore)
    }

    override fun getItemCount() = items.size
}
