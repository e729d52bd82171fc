/*
 * Base list adapter for rows that share one layout. getView obtains a recycled or new ViewHolder
 * for layoutId and passes it, together with the item at that position, to the subclass's convert,
 * which fills the row.
 */
package com.alrilio.wln.aat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的通用列表适配器，子类在 convert 中绑定一项。
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> data;
    protected final int layoutId;

    public ItemAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Called for every displayed row, including recycled ones, so it must set every view it uses
     * and not only the views that change.
     */
    public abstract void convert(ViewHolder holder, T item);
}
