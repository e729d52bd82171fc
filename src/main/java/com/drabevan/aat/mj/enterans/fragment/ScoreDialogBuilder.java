/*
 * Builds a QMUI dialog that shows a list of score strings under a centred title. addItems copies
 * the strings, and onCreateContent reads them when the dialog is created, so items must be added
 * before the dialog is built. The click listener is read only at click time, so it can be set
 * later. The list height is capped so that long lists scroll inside the dialog.
 */
package com.drabevan.aat.mj.enterans.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.drabevan.aat.R;
import com.drabevan.aat.mj.enterans.adapter.ScoreAdapter;
import com.drabevan.aat.util.ResourceUtilKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.DimensionsKt;

/**
 * 分数选择列表类型的对话框。
 */
public class ScoreDialogBuilder extends QMUIDialogBuilder<ScoreDialogBuilder> {

    private List<String> mItems;
    private DialogInterface.OnClickListener mClickListener;

    public ScoreDialogBuilder(Context context) {
        super(context);
    }

    /**
     * 添加列表内容。
     */
    public ScoreDialogBuilder addItems(List<String> str) {
        // Copies the caller's list, so later edits to that list have no effect. A second call
        // replaces the earlier items rather than adding to them, and a null list throws.
        mItems = new ArrayList<>(str.size());
        mItems.addAll(str);
        return this;
    }

    /**
     * 设置列表项的点击事件回调。
     */
    public ScoreDialogBuilder setOnItemClickListener(DialogInterface.OnClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected void onCreateTitle(QMUIDialog dialog, ViewGroup root) {
        super.onCreateTitle(dialog, root);
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Adds 8dp of padding above and below the title, with no horizontal padding.
        int padding = DimensionsKt.dip(mContext, 8);
        mTitleView.setPadding(0, padding, 0, padding);
        mTitleView.setBackgroundResource(R.drawable.bkg_bottom_gray_line_real);
    }

    @Override
    protected void onCreateContent(final QMUIDialog dialog, ViewGroup root) {
        ListView listView = new ListView(mContext) {
            /**
             * 设置 ListView 最大高度不能超过 contentAreaMaxHeight
             */
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Limits the list to 90% of the dialog's maximum content height. AT_MOST lets
                // short lists shrink to fit. For example, a maximum of 1000px gives 1000*9/10 =
                // 900px; multiplying before dividing keeps integer precision.
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(getContentAreaMaxHeight() * 9 / 10,
                                MeasureSpec.AT_MOST));
            }
        };
        // If addItems was never called, the list has no adapter and shows nothing.
        if (mItems != null) {
            listView.setAdapter(new ScoreAdapter(mContext, mItems));
        }

        listView.setDivider(new ColorDrawable(ResourceUtilKt.color(mContext,R.color.lineDivider)));
        listView.setDividerHeight(DimensionsKt.dimen(mContext,R.dimen.line_divider));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickListener != null) {
                    // The tapped row index is passed as the "which" argument, and the dialog stays
                    // open unless the listener dismisses it.
                    mClickListener.onClick(dialog, position);
                }
            }
        });
        root.addView(listView);
    }
}
