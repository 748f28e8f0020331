package app.details.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.models.MediaModel
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import util.helpers.MediaFiles

/**
 * One page of an album in a details screen's Banner: its picture, with a play icon and its word on videos.
 */
class MediaItemFragment(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A plain public field for Java callers instead of a getter.
     */
    @JvmField
    val context: Context = view.context
    val picture: ImageView = view.findViewById(R.id.picture)
    val play: ImageView = view.findViewById(R.id.img_play)
}

/**
 * Each album resource becomes one page, in list order.
 */
class MediaPagerAdapter(items: List<MediaModel>) : BannerAdapter<MediaModel, MediaItemFragment>(items) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int) =
        MediaItemFragment(LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false))

    override fun onBindView(holder: MediaItemFragment, data: MediaModel, position: Int, size: Int) {
        MediaFiles.load(holder.picture, data.thumbnailUrl)
        // Type 2 marks a video, and only a video shows the play icon.
        holder.play.visibility = if (data.mediaType == 2) View.VISIBLE else View.GONE
        // The label copies the icon's visibility on every bind, so both show or hide together on a
        // reused holder.
        holder.itemView.findViewById<View>(R.id.tv_play).visibility = holder.play.visibility
        // A fresh listener per bind ties the click to this page's data, since holders are reused
        // across pages.
        holder.play.setOnClickListener(MediaVideoClickListener(holder, data))
    }
}

/**
 * Shows a post on a details screen: an album page by page in the banner, else its picture, with
 * a play icon and its word on a video.
 */
@Suppress("UNCHECKED_CAST")
fun showPost(media: MediaModel, picture: ImageView, banner: Banner<*, *>, play: ImageView, avatar: ImageView, username: TextView, caption: TextView) {
    // Type 8 is an album; any other type uses the single picture view.
    val album = media.mediaType == 8
    banner.visibility = if (album) View.VISIBLE else View.GONE
    picture.visibility = if (album) View.GONE else View.VISIBLE
    play.visibility = if (media.mediaType == 2) View.VISIBLE else View.GONE
    (play.parent as View).findViewById<View>(R.id.tv_play).visibility = play.visibility
    if (album) {
        (banner as Banner<MediaModel, MediaPagerAdapter>).isAutoLoop(false).setAdapter(MediaPagerAdapter(media.resources), false)
    } else {
        // A video also shows only its thumbnail here.
        MediaFiles.load(picture, media.thumbnailUrl)
    }
    MediaFiles.load(avatar, media.avatarUrl)
    username.text = media.username
    caption.text = media.caption
}
