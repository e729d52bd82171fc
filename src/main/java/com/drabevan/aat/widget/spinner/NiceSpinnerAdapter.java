/*
 * Backs a dropdown list in which the currently selected item is hidden: getCount drops one row and
 * getItem skips over the selected index. Each row is a single TextView whose style is fixed when
 * it is first created. Its text is the item's string form, passed through the formatter when there
 * is one. setSelectedIndex and setItems both refresh the list.
 */
package com.drabevan.aat.widget.spinner;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择框的列表：每项一行文字，按SpinnerTextFormatter格式化，当前选中项不显示
 */
public class NiceSpinnerAdapter<T> extends BaseAdapter {
  private List<T> items;
  private final int textColor;
  private final int itemHeight;
  private final SpinnerTextFormatter formatter;
  private int selectedIndex = -1;

  public NiceSpinnerAdapter(List<T> items, int textColor, int itemHeight, SpinnerTextFormatter formatter) {
    this.items = items;
    this.textColor = textColor;
    this.itemHeight = itemHeight;
    this.formatter = formatter;
  }

  public void setSelectedIndex(int index) {
    selectedIndex = index;
    notifyDataSetChanged();
  }

  public void setItems(List<T> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * Indexes the full list directly, without skipping the selected item.
   */
  public Object getItemInDataset(int position) {
    return items.get(position);
  }

  @Override
  public int getCount() {
    return selectedIndex >= 0 && selectedIndex < items.size() ? items.size() - 1 : items.size();
  }

  @Override
  public Object getItem(int position) {
    // Positions at or past the selected index shift by one. Items a, b, c, d with index 1 selected
    // give a count of 3 and rows a, c, d.
    return items.get(selectedIndex >= 0 && position >= selectedIndex ? position + 1 : position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
    if (convertView == null) {
      textView.setGravity(Gravity.CENTER_VERTICAL);
      textView.setTextColor(textColor);
      textView.setPadding(24, 0, 24, 0);
      textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    String text = String.valueOf(getItem(position));
    textView.setText(formatter != null ? formatter.format(text) : text);
    return textView;
  }
}
