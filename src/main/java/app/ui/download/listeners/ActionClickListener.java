/*
 * Forwards a click on one list item to the adapter's action callback, passing the item position
 * fixed when this listener was built.
 */
package app.ui.download.listeners;

import android.view.View;

/**
 * Gọi callback action của adapter nếu đã được gán
 */
public final class ActionClickListener implements View.OnClickListener{
    public final MediaAdapter adapter;
    public final int position;

    public ActionClickListener(MediaAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // If no callback has been assigned, the click is ignored.
        if(adapter.actionListener != null){
            adapter.actionListener.onItemAction(position);
        }
    }
}
