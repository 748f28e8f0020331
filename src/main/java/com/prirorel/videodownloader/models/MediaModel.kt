package com.prirorel.videodownloader.models

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * One post or album item: mediaType is 1 for an image, 2 for a video and 8 for an album, whose
 * items are in resources. thumbnailUrl is the image URL, url the post's page.
 */
class MediaModel {
    /**
     * 0 until parsed. parse sets 1, 2 or 8.
     */
    var mediaType = 0
    var resources: List<MediaModel> = emptyList()
    var thumbnailUrl = ""
    var videoUrl: String? = null
    var url = ""
    var caption = ""
    var shortcode = ""
    var username = ""
    var avatarUrl = ""

    companion object {
        /**
         * Reads a post in Instagram's shortcode_media shape.
         */
        @JvmStatic
        fun parse(json: JsonObject): MediaModel = MediaModel().apply {
            mediaType = when (json.text("__typename")) {
                "GraphSidecar" -> 8
                "GraphVideo" -> 2
                else -> if (json.get("is_video")?.asBoolean == true) 2 else 1
            }
            shortcode = json.text("shortcode") ?: ""
            url = "https://www.instagram.com/p/$shortcode/"
            thumbnailUrl = json.text("display_url") ?: ""
            // Null for images.
            videoUrl = json.text("video_url")
            // Text of the first caption edge, or empty when there is none.
            caption = json.getAsJsonObject("edge_media_to_caption")?.getAsJsonArray("edges")
                ?.firstOrNull()?.asJsonObject?.getAsJsonObject("node")?.text("text") ?: ""
            json.getAsJsonObject("owner")?.let {
                username = it.text("username") ?: ""
                avatarUrl = it.text("profile_pic_url") ?: ""
            }
            resources = json.getAsJsonObject("edge_sidecar_to_children")?.getAsJsonArray("edges")
                ?.map { parse(it.asJsonObject.getAsJsonObject("node")) } ?: emptyList()
        }

        private fun JsonObject.text(key: String): String? =
            get(key)?.takeUnless(JsonElement::isJsonNull)?.asString
    }
}
