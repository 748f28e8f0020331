/*
 * Click handler that opens the blog details screen for the fragment's current content and record,
 * unless a download is running, in which case it only shows a downloading toast.
 */
package app.home.download;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;

public final class OpenBlogDetailsClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public OpenBlogDetailsClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        if (!newShortCodeFragment.isDownloading) {
            // The content and the record are serialized to JSON strings with Gson and sent as
            // extras, and need_download is set to false.
            newShortCodeFragment.startActivity(new Intent(newShortCodeFragment.requireContext(), BlogDetailsActivity.class).putExtra("content", newShortCodeFragment.gson.toJson(newShortCodeFragment.content)).putExtra("need_download", false).putExtra("record", newShortCodeFragment.gson.toJson(newShortCodeFragment.record)));
        } else {
            // The toast text comes from the downloading string resource and shows for the short
            // duration.
            Toast.makeText(newShortCodeFragment.requireContext(), newShortCodeFragment.getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        }
    }
}
