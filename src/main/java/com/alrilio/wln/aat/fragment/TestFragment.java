/*
 * Renders one page of an exercise pager: either a question with its single-choice options or, when
 * isLast is set, the answer card with question numbers and the submit button. Page data comes from
 * the arguments read in onCreate. The question count, the answer map and the paused flag come from
 * a NewTestActivity host in onAttach, which runs before onCreate. Tapping an option posts its
 * letter through ThreadUtil. On status "1" the handler updates the question model and the map
 * entry, then calls onQuestionSelected(-1) on the host. Card taps, submit clicks and photo results
 * all reach the host through OnAnswerListener.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.NewTestActivity;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.view.AWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 做题页：一道题（test）及其选项；最后一页（isLast）为答题卡和交卷按钮
 */
public class TestFragment extends FragmentSupport {
    TestModel test;
    String type;
    int index;
    int testCount;
    boolean isLast;
    boolean workOrTest;
    boolean isPause;
    /**
     * Obtained from NewTestActivity and keyed by answer_id; submitAnswer marks entries as
     * answered, and the card draws its cells from the map's values.
     */
    LinkedHashMap<String, TestNumModel> answerMap;
    OnAnswerListener listener;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface leaves listener null, and every forwarding call below
        // checks for that.
        if (activity instanceof OnAnswerListener) {
            listener = (OnAnswerListener) activity;
        }
        if (activity instanceof NewTestActivity) {
            // Only a NewTestActivity host supplies these values; under any other host testCount
            // stays 0, answerMap stays null and isPause starts false.
            testCount = ((NewTestActivity) activity).getQuestionCount();
            answerMap = ((NewTestActivity) activity).getTestNumbers();
            isPause = ((NewTestActivity) activity).isPaused();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        index = args.getInt("index");
        test = args.getParcelable("test");
        type = args.getString("type");
        isLast = args.getBoolean("isLast");
        workOrTest = args.getBoolean("workOrTest");
        // onAttach has already run, so a pause signalled by either the host or the arguments turns
        // answering off.
        isPause = isPause || args.getBoolean("isPause");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The card page is used when isLast is set; every other page shows a question.
        return isLast ? createCardView(inflater, container) : createTestView(inflater, container);
    }

    private View createTestView(LayoutInflater inflater, ViewGroup container) {
        // The header shows the type, the one-based number and the total, so index 4 of 20 displays
        // "5 " and "/20".
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        ((TextView) view.findViewById(R.id.item_test_top_left)).setText(type);
        ((TextView) view.findViewById(R.id.item_test_top_center)).setText((index + 1) + " ");
        ((TextView) view.findViewById(R.id.item_test_top_right)).setText("/" + testCount);
        AWebView webView = (AWebView) view.findViewById(R.id.title_webView);
        // The title is HTML, rendered in the web view with no base URL.
        webView.loadDataWithBaseURL(null, test.getTest_title(), "text/html", "utf-8", null);
        // Null options become an empty array, so the list and the check loop below show nothing.
        final String[] options = test.getTest_options() == null ? new String[0] : test.getTest_options();
        ListView listView = (ListView) view.findViewById(R.id.test_options);
        listView.setAdapter(new ItemAdapter<String>(getActivity(), Arrays.asList(options),
                android.R.layout.simple_list_item_single_choice) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(android.R.id.text1, Html.fromHtml(item));
            }
        });
        // Restores a saved answer: position i maps to letter 'A'+i, so a stored "C" checks row 2.
        for (int i = 0; i < options.length; i++) {
            if (String.valueOf((char) ('A' + i)).equals(test.getAnswer())) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While paused, taps send no answer.
                if (!isPause) {
                    // Row 1 sends "B" and row 3 sends "D".
                    submitAnswer(String.valueOf((char) ('A' + position)));
                }
            }
        });
        return view;
    }

    private View createCardView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.test_answer_card, container, false);
        // A new list of the map's values, in the LinkedHashMap's insertion order; a null map
        // leaves the card empty.
        final ArrayList<TestNumModel> numbers = new ArrayList<>();
        if (answerMap != null) {
            numbers.addAll(answerMap.values());
        }
        GridView grid = (GridView) view.findViewById(R.id.answer_grid);
        grid.setAdapter(new ItemAdapter<TestNumModel>(getActivity(), numbers, R.layout.item_test_order) {
            @Override
            public void convert(ViewHolder holder, TestNumModel item) {
                holder.setText(R.id.item_grid_tv, item.getNum());
                holder.getView(R.id.item_grid_tv).setBackgroundResource(
                        item.isAnswer() ? R.drawable.test_num_answered : R.drawable.test_num_no_answer);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 小题号如 "3.2" 跳到第 3 题
                String num = numbers.get(position).getNum().split("\\.")[0];
                if (listener != null) {
                    // parseInt yields a one-based number and the listener gets a zero-based
                    // position, so "3.2" selects position 2.
                    listener.onQuestionSelected(Integer.parseInt(num) - 1);
                }
            }
        });
        view.findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(v);
                }
            }
        });
        return view;
    }

    /** 提交本题答案，成功后记为已答并翻到下一题 */
    private void submitAnswer(final String answer) {
        // When workOrTest is true the homework answer endpoint is used, otherwise the exercise
        // endpoint.
        final String url = workOrTest ? "https://www.answers.example/AatApi/MyHomeworkExercise/doAnswer"
                : "https://www.exam-service.example/AatApi/Exercise/doAnswer";
        // The request and all handling of its result run inside the Runnable handed to ThreadUtil.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The form body joins answer_id and the chosen letter; a single letter needs no
                // encoding.
                String result = HttpUtil.post(ToastUtil.getContext(), url,
                        "&answer_id=" + test.getAnswer_id() + "&answer=" + answer);
                // Any exception, including one from a result that cannot be parsed, ends in the
                // network-error toast.
                try {
                    final JSONObject object = JSON.parseObject(result);
                    if ("1".equals(object.getString("status"))) {
                        test.setAnswer(answer);
                        // Entries are looked up by the question's answer_id; a question absent
                        // from the map is still saved but not marked on the card.
                        if (answerMap != null && answerMap.get(test.getAnswer_id()) != null) {
                            answerMap.get(test.getAnswer_id()).setAnswer(true);
                        }
                        if (listener != null) {
                            // Passes -1 rather than a concrete page position once an answer is
                            // saved.
                            listener.onQuestionSelected(-1);
                        }
                    } else {
                        ToastUtil.show(object.getString("data"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(ToastUtil.getString(R.string.check_net));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are forwarded; the request code is passed
        // through unchanged so the host can tell its sources apart.
        if (resultCode == Activity.RESULT_OK && data != null && listener != null) {
            listener.onPhotoResult(requestCode, data);
        }
    }

    /**
     * Implemented by the host activity; onAttach keeps a reference only when the host implements
     * it.
     */
    public interface OnAnswerListener {
        void onSubmit(View btn);

        void onPhotoResult(int requestCode, Intent data);

        void onQuestionSelected(int position);
    }
}
