/*
 * A RecyclerView adapter that inflates one layout for every row and hands each row's holder, item
 * and position to the subclass's convert(). onCreateViewHolder wraps each newly inflated view in a
 * ViewHolder. onBindViewHolder then fetches the item at that position from mData.
 */
package com.xp.core.common.widget.adapter.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.xp.core.common.widget.adapter.viewholder.ViewHolder;

import java.util.List;

/**
 * One item layout for every row. The caller's list is kept, not copied: change it, then call
 * notifyDataSetChanged().
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    /**
     * Final and set once, so every row of this adapter uses the same layout.
     */
    private final int mLayoutId;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving the attaching to RecyclerView itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no bounds check: position stays inside getItemCount only while the list is not
        // changed without a notify call.
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data is set.
        return mData == null ? 0 : mData.size();
    }
}
