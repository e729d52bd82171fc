/*
 * Answer sheet grid for a guided-study assignment. onCreate parses the exerciseInfo argument into
 * one TestNumModel per question number. onCreateView binds these to a grid whose cell backgrounds
 * reflect each answer state. Taps are forwarded to the host activity when it implements
 * OnCardSelectListener; the listener is taken in onAttach and cleared in onDetach, so taps after
 * detaching are ignored.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.AGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导学案答案的答题卡：exerciseInfo 中每题一格（键为题号），按对错着色（2 对、1 错、0 已答、-1 未答），点击跳到该题
 */
public class GuidingACardFragment extends FragmentSupport {
    /**
     * One entry per question in number order; the list stays empty when the argument is missing or
     * empty.
     */
    List<TestNumModel> numbers;
    private OnCardSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numbers = new ArrayList<>();
        String exerciseInfo = getArguments() == null ? null : getArguments().getString("exerciseInfo");
        if (!TextUtils.isEmpty(exerciseInfo)) {
            JSONObject info = JSON.parseObject(exerciseInfo);
            // 按题号取，JSON 对象的键没有顺序
            for (int i = 1; info.containsKey(i + ""); i++) {
                Object item = info.get(i + "");
                // A value is either an object holding if_right or a bare value used as text; for
                // example, {"1":{"if_right":2},"2":"1"} gives the states "2" and "1".
                String ifRight = item instanceof JSONObject ? ((JSONObject) item).getString("if_right") : String.valueOf(item);
                numbers.add(new TestNumModel(i + "", ifRight));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_acard, container, false);
        AGridView grid = (AGridView) view.findViewById(R.id.answer_grid);
        grid.setAdapter(new ItemAdapter<TestNumModel>(getActivity(), numbers, R.layout.item_test_order) {
            @Override
            public void convert(ViewHolder holder, TestNumModel data) {
                holder.setText(R.id.item_grid_tv, data.getNum());
                TextView tv = holder.getView(R.id.item_grid_tv);
                // Text is white in every state and is drawn over the coloured background.
                tv.setTextColor(0xffffffff);
                if ("2".equals(data.getIf_right())) {
                    tv.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                } else if ("1".equals(data.getIf_right())) {
                    tv.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                } else if ("0".equals(data.getIf_right())) {
                    tv.setBackgroundResource(R.drawable.test_num_answered);
                } else {
                    // Covers -1 together with any other value, including null.
                    tv.setBackgroundResource(R.drawable.test_num_no_answer);
                }
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position is zero-based while question numbers start at 1, so position 0
                    // is question "1".
                    listener.onCardSelected(position);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement the interface simply receives no callbacks.
        if (activity instanceof OnCardSelectListener) {
            listener = (OnCardSelectListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnCardSelectListener {
        void onCardSelected(int position);
    }
}
