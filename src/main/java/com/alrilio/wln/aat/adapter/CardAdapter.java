/*
 * Feeds an ExpandableListView with two levels of knowledge points. groups and children are
 * parallel lists, so children.get(i) holds the entries under groups.get(i). bind draws both levels
 * into the platform two-line layouts, with the name on the first line and the question count and
 * correct rate on the second. Rows cannot be selected.
 */
package com.alrilio.wln.aat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrilio.wln.aat.model.CardKlModel;

import java.util.List;

/**
 * 成绩页的知识点答题卡：一级知识点为组，其下的知识点为子项，显示题数和正确率
 */
public class CardAdapter extends BaseExpandableListAdapter {
    private final List<CardKlModel> groups;
    /**
     * Indexed by group position; this list may be shorter than groups, and any extra groups then
     * show no children.
     */
    private final List<List<CardKlModel>> children;
    private final Activity activity;

    public CardAdapter(List<CardKlModel> groups, List<List<CardKlModel>> children, Activity activity) {
        this.groups = groups;
        this.children = children;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: three groups with only two child lists gives 0 children for group 2 instead of
        // an index error.
        return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
    }

    @Override
    public CardKlModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public CardKlModel getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so rows are not tracked across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(getGroup(groupPosition), convertView, parent, android.R.layout.simple_expandable_list_item_2);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(getChild(groupPosition, childPosition), convertView, parent, android.R.layout.simple_list_item_2);
    }

    private View bind(CardKlModel model, View convertView, ViewGroup parent, int layoutId) {
        // Reuses the holder of a recycled row; group and child rows use different layouts, and
        // both layouts contain text1 and text2.
        ViewHolder holder = ViewHolder.get(activity, convertView, parent, layoutId);
        ((TextView) holder.getView(android.R.id.text1)).setText(model.getKlName());
        ((TextView) holder.getView(android.R.id.text2)).setText("题数：" + model.getAmount() + "  正确率：" + model.getRate());
        return holder.getConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
