/*
 * Opens a details screen for one search result, passing the result as JSON so the next activity
 * can rebuild it.
 */
package app.ui.search;

import android.content.Intent;
import android.view.View;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;
import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultClickListener implements View.OnClickListener {
    public final ResultsFragment fragment;
    /**
     * Index into the fragment's items, fixed when the listener is created; it must still be a
     * valid index at click time, or get throws.
     */
    public final int position;

    public SearchResultClickListener(ResultsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ResultsFragment owner = fragment;
        Intent intent;
        int position = this.position;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The fragment's adapter turns the item into a JSON string, which is sent as the content
        // extra.
        String code = owner.adapter.toJson(owner.items.get(position));
        // isBlog picks the target: BlogDetailsActivity when true, TagDetailsActivity otherwise;
        // both also receive need_download set to true.
        if (owner.isBlog) {
            Intent blogIntent = new Intent(owner.activity, BlogDetailsActivity.class);
            intent = blogIntent;
            blogIntent.putExtra("content", code);
            intent.putExtra("need_download", true);
            owner.activity.startActivity(intent);
            return;
        }
        Intent tagIntent = new Intent(owner.activity, TagDetailsActivity.class);
        intent = tagIntent;
        tagIntent.putExtra("content", code);
        intent.putExtra("need_download", true);
        owner.activity.startActivity(intent);
    }
}
