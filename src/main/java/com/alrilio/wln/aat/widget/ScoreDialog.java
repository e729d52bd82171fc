/*
 * Builds a list dialog of question counts for one question type and reports the picked count
 * through OnNumSelectedListener. The nums list and the shown item labels share indexes, so a
 * clicked position maps straight back to a number. Index 0 is always the zero entry.
 */
package com.alrilio.wln.aat.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alrilio.wln.aat.model.CustomTestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks how many questions of one type to take. The choices are the model's IntelNum list, or
 * 1 to Num; "不选" (0) clears the choice.
 */
public class ScoreDialog {

    public interface OnNumSelectedListener {
        void onNumSelected(int num);
    }

    private final AlertDialog.Builder builder;
    private final List<Integer> nums = new ArrayList<>();
    private OnNumSelectedListener listener;

    public ScoreDialog(Context context, CustomTestModel model) {
        // Zero goes first so that position 0, which gets its own label below, reports 0.
        nums.add(0);
        List<String> intelNum = model.getIntelNum();
        if (intelNum != null && !intelNum.isEmpty()) {
            for (String n : intelNum) {
                try {
                    nums.add(Integer.parseInt(n.trim()));
                } catch (NumberFormatException e) {
                    // An entry that does not parse is skipped, so nums can be shorter than
                    // IntelNum. The labels are built from nums, which keeps the indexes aligned.
                    e.printStackTrace();
                }
            }
        } else {
            int max;
            try {
                max = Integer.parseInt(model.getNum());
            } catch (NumberFormatException | NullPointerException e) {
                // A missing or non-numeric Num falls back to 5, giving choices 0 to 5. A Num of 0
                // or less adds nothing after the zero entry.
                max = 5;
            }
            for (int i = 1; i <= max; i++) {
                nums.add(i);
            }
        }
        String[] items = new String[nums.size()];
        items[0] = "不选";
        for (int i = 1; i < items.length; i++) {
            items[i] = nums.get(i) + "个";
        }
        builder = new AlertDialog.Builder(context)
                .setTitle(model.getTypesName())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which indexes nums directly because items was filled from it. For
                            // example, IntelNum ["3", "x", "8"] gives nums 0, 3, 8, so position 2
                            // reports 8.
                            listener.onNumSelected(nums.get(which));
                        }
                    }
                });
    }

    public void setOnNumSelectedListener(OnNumSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
