/*
 * Lists subjects as single-line text rows, each coloured by its model's selected flag. The list is
 * supplied later through setData, and the adapter shows no rows until then.
 */
package com.alrilio.wln.aat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.model.SubjectModel;

import java.util.List;

/**
 * 左侧菜单的科目列表，选中的科目高亮
 */
public class SubjectAdapter extends BaseAdapter {
    private final Context context;
    private List<SubjectModel> data;

    public SubjectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SubjectModel> data) {
        // Only the reference is replaced; the caller must call notifyDataSetChanged for the list
        // to redraw.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SubjectModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this platform layout is the TextView itself, which is why convertView is
            // cast directly below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        SubjectModel subject = getItem(position);
        TextView textView = (TextView) convertView;
        textView.setText(subject.getSubject_name());
        // The colour is set on every bind because rows are recycled; otherwise a reused row would
        // keep the previous subject's highlight.
        textView.setTextColor(context.getResources().getColor(subject.isSelected() ? R.color.aat_blue : R.color.menu_text));
        return convertView;
    }
}
