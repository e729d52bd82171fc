/*
 * Converts an item's text into the string the spinner shows.
 */
package com.drabevan.aat.widget.spinner;

/**
 * 下拉选择框选择内容显示格式化
 */

public interface SpinnerTextFormatter {
  String format(String spinnerText);
}
