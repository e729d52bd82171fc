/*
 * Builds a QMUI dialog with a vertical list of text rows, each showing a checkbox drawable on its
 * left. Items collected by addItems become one row each when onCreateContent runs. Tapping a row
 * records its index in mSelectPos, and setSelectView marks only that row as selected before the
 * optional listener is told which position was tapped. The selection state lives only in the
 * builder and its views and starts out empty.
 */
package com.drabevan.aat.mj.enterans.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.drabevan.aat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选类型的对话框，继承自 {@link QMUIDialogBuilder}。
 */
public class SingleSelectDialogBuilder extends QMUIDialogBuilder<SingleSelectDialogBuilder> {

    /**
     * -1 means no row is selected; it keeps that value until the first tap.
     */
    private int mSelectPos = -1;
    /**
     * Unlike the score dialog, this builder appends items, so repeated addItems calls accumulate
     * entries, duplicates included.
     */
    private List<String> mItems = new ArrayList<>();
    private LinearLayout mMenuItemContainer;
    private DialogInterface.OnClickListener mClickListener;
    private LinearLayout.LayoutParams mMenuItemLp;

    public SingleSelectDialogBuilder(Context context) {
        super(context);
        // One shared LayoutParams object is reused for every row: full width, height wrapping the
        // content, and vertically centred.
        mMenuItemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuItemLp.gravity = Gravity.CENTER_VERTICAL;
    }

    /**
     * 添加列表内容。
     */
    public SingleSelectDialogBuilder addItems(List<String> list) {
        mItems.addAll(list);
        return this;
    }

    /**
     * 设置列表项的点击事件回调。
     */
    public SingleSelectDialogBuilder setOnItemClickListener(DialogInterface.OnClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected void onCreateContent(final QMUIDialog dialog, ViewGroup parent) {
        mMenuItemContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuItemContainer.setLayoutParams(mlp);
        mMenuItemContainer.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mItems.size(); i++) {
            String item = mItems.get(i);
            // Only the last row is flagged, so only it gets the bottom padding.
            mMenuItemContainer.addView(getTextView(item, i == mItems.size() - 1), mMenuItemLp);
        }
        for (int i = 0; i < mMenuItemContainer.getChildCount(); i++) {
            // The index is copied into a final local so that each click handler remembers its own
            // row.
            final int position = i;
            mMenuItemContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the callback runs, so the rows already show
                    // the new choice when the listener runs.
                    mSelectPos = position;
                    setSelectView();
                    if (mClickListener != null) {
                        mClickListener.onClick(dialog, position);
                    }
                }
            });
        }
        parent.addView(mMenuItemContainer);
    }

    private void setSelectView() {
        // Clears every other row, so at most one row is selected at a time.
        for (int i = 0; i < mMenuItemContainer.getChildCount(); i++) {
            View view = mMenuItemContainer.getChildAt(i);
            view.setSelected(i == mSelectPos);
        }
    }

    private QMUISpanTouchFixTextView getTextView(String text, boolean isLast) {
        QMUISpanTouchFixTextView tv = new QMUISpanTouchFixTextView(mContext);
        tv.setTextColor(QMUIResHelper.getAttrColor(mContext, R.attr.qmui_config_color_gray_4));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIResHelper.getAttrDimen(mContext, R.attr.qmui_dialog_content_message_text_size));
        // Bottom padding goes only on the last row, so the list ends with the dialog's standard
        // confirm spacing and the rows have no gaps between them.
        int paddingBottom = isLast ? QMUIResHelper.getAttrDimen(mContext, R.attr.qmui_dialog_confirm_content_padding_bottom) : 0;
        // The top padding depends on whether the dialog has a title, following QMUI's own content
        // spacing.
        int paddingTop = QMUIResHelper.getAttrDimen(mContext, hasTitle() ? R.attr.qmui_dialog_confirm_content_padding_top : R.attr.qmui_dialog_content_padding_top_when_no_title);
        tv.setPadding(
                QMUIResHelper.getAttrDimen(mContext, R.attr.qmui_dialog_padding_horizontal), paddingTop,
                QMUIResHelper.getAttrDimen(mContext, R.attr.qmui_dialog_padding_horizontal), paddingBottom);
        Drawable drawable = QMUIResHelper.getAttrDrawable(mContext, R.attr.qmui_s_checkbox);
        // The checkbox drawable is set with its intrinsic bounds, and its look can follow the
        // row's selected state.
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv.setCompoundDrawablePadding(QMUIDisplayHelper.dpToPx(12));
        tv.setText(text);
        return tv;
    }
}
