/*
 * A RecyclerView item holder that looks up each child view by id once and keeps it in a
 * SparseArray. Its chained setters all go through that cache.
 */
package com.xp.core.common.widget.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Item holder that finds each child view once and keeps it.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. An id not found in itemView is stored as null, so the lookup runs again on
     * the next call.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked here, so a wrong target type only fails, with ClassCastException,
        // where the caller assigns the result.
        return (T) view;
    }

    public View getRootView() {
        return itemView;
    }

    public ViewHolder setText(int viewId, String text) {
        // Throws NullPointerException if the id is not in this row, and ClassCastException if that
        // view is not a TextView.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the listener on the whole row rather than on a child view.
     */
    public ViewHolder setOnRootClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }
}
