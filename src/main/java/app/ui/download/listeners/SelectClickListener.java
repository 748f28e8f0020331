package app.ui.download.listeners;

import android.view.View;

/**
 * Gọi đến callback select của adapter khi có click vào item
 */
public final class SelectClickListener implements View.OnClickListener{
    public final MediaAdapter adapter;
    public final int position;

    public SelectClickListener(MediaAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // selectListener is used without a null check, so the adapter must set it before any item
        // is clicked.
        MediaAdapter.ItemSelectListener selectListener = adapter.selectListener;
        selectListener.onItemSelect(position);
    }
}
