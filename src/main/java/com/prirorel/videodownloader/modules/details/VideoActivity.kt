/*
 * Full-screen player for one video. onCreate binds the layout, passes the url extra to the player
 * view, starts playback at once and lets the close icon's listener end the screen.
 */
package com.prirorel.videodownloader.modules.details

import android.app.Activity
import android.os.Bundle
import app.binding.VideoBaseBinding
import app.details.listeners.VideoCloseClickListener
import com.prirorel.videodownloader.DataBinderMapperImpl
import com.prirorel.videodownloader.R

/**
 * Plays the video of the url extra; the back icon closes the screen.
 */
class VideoActivity : Activity() {
    lateinit var binding: VideoBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_video, null)
        setContentView(view)
        binding = DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_video) as VideoBaseBinding
        binding.videoPlayer.setUp(intent.getStringExtra("url"), true, "")
        // Called after setUp, which gives the player its address first.
        binding.videoPlayer.startPlayLogic()
        binding.imageView.setOnClickListener(VideoCloseClickListener(this))
    }
}
