// Stand-in for the GSYVideoPlayer view (a video renderer whose native player cannot run here): a
// plain view that holds the URL it was given.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StandardGSYVideoPlayer extends View {
    private String url;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    /**
     * Plays nothing here, unlike the library.
     */
    public void startPlayLogic() {
    }

    public String getUrl() {
        return url;
    }
}
