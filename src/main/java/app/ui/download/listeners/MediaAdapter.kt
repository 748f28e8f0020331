/*
 * Binds one row per position from two lists that must stay the same length and order: medias for
 * display and records for the stored paths. The row picture prefers the locally saved copy
 * recorded for the displayed URL. The row whose position equals selected is marked selected, and
 * click listener objects receive the adapter and the position.
 */
package app.ui.download.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.models.MediaModel
import com.prirorel.videodownloader.models.Record
import util.helpers.MediaFiles

/**
 * A row per downloaded post: its picture and caption; a tap selects it, its action icon opens the
 * actions.
 */
class MediaAdapter(private val medias: List<MediaModel>, private val records: List<Record>) :
    RecyclerView.Adapter<MediaAdapter.Holder>() {
    @JvmField
    var selectListener: ItemSelectListener? = null

    @JvmField
    var actionListener: ItemActionListener? = null
    /**
     * -1 means no row is selected. DownloadFragment sets it and redraws the list.
     */
    var selected = -1

    interface ItemSelectListener {
        fun onItemSelect(position: Int)
    }

    interface ItemActionListener {
        fun onItemAction(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.picture)
        val caption: TextView = view.findViewById(R.id.tv_caption)
        val action: ImageView = view.findViewById(R.id.img_action)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val media = medias[position]
        // An album shows its first resource's thumbnail, or null when it has no resources.
        val image = if (media.mediaType == 8) media.resources.firstOrNull()?.thumbnailUrl else media.thumbnailUrl
        val paths = Gson().fromJson(records[position].paths, HashMap::class.java)
        // paths maps each source URL to its saved path. When it holds this thumbnail URL the saved
        // copy loads; otherwise the remote URL does.
        MediaFiles.load(holder.picture, paths?.get(image) as? String ?: image)
        holder.caption.text = media.caption
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener(SelectClickListener(this, position))
        holder.action.setOnClickListener(ActionClickListener(this, position))
    }

    override fun getItemCount() = medias.size
}
