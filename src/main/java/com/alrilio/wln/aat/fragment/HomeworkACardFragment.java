/*
 * Draws the answer card for the host NewTestAnswerActivity, with one grid cell per entry in the
 * activity's test-number map. Each cell is coloured by its entry's result code, and a tap becomes
 * a 0-based question index for the host. The map's keys are copied into an array once per view
 * creation. The click handler and the adapter both index that array by grid position, so cell
 * order follows the map's iteration order.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.NewTestAnswerActivity;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.AGridView;

import java.util.Map;
import java.util.Set;

public class HomeworkACardFragment extends FragmentSupport {
    Context context;
    Map<String, TestNumModel> answers;
    String[] keys;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating views and looking up resources in the adapter.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_homework_acard, null);
        // The host must be NewTestAnswerActivity, or this cast throws ClassCastException.
        answers = ((NewTestAnswerActivity)getActivity()).getTestNumMap();
        Set<String> keySet = answers.keySet();
        // Snapshot of the map's keys. getCount reads the live map size, so positions stay valid
        // only while the map keeps the same keys.
        keys = keySet.toArray(new String[keySet.size()]);
        AGridView grid = (AGridView) view.findViewById(R.id.answer_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = answers.get(keys[position]).getNum();
                // Taps are dropped when the host does not implement AnswerCardListener.
                if (getActivity() instanceof AnswerCardListener) {
                    // Only the part before the first dot is used, so a sub-question such as "3.2"
                    // selects question 3, index 2. A part that is not an integer makes
                    // Integer.valueOf throw NumberFormatException.
                    if (text.contains(".")) {
                        String[] t = text.split("\\.");
                        text = t[0];
                    }
                    ((AnswerCardListener) getActivity())
                            .onItemSelected(Integer.valueOf(text) - 1);
                }
            }
        });
        grid.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The holder is reused through the view tag, but the text view is still looked up
                // on every bind.
                NumberHolder holder = null;
                if (convertView == null) {
                    holder = new NumberHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_test_order, null);
                    convertView.setTag(holder);
                } else {
                    holder = (NumberHolder) convertView.getTag();
                }
                TestNumModel item = (TestNumModel) getItem(position);
                holder.numberText = (TextView) convertView.findViewById(R.id.item_grid_tv);
                holder.numberText.setText(item.getNum());
                // White text is the default for every code; only the background varies below.
                holder.numberText.setTextColor(0xffffffff);
                String if_right = item.getIf_right();
                if (!TextUtils.isEmpty(if_right)) {
                    // -1 gets the no-answer background, 1 the false circle, 2 the right circle and
                    // 0 the answered background. Any other value, or an empty one, leaves whatever
                    // background the recycled view last had.
                    switch (if_right) {
                        case "-1":
                            holder.numberText
                                    .setBackgroundResource(R.drawable.test_num_no_answer);
                            holder.numberText.setTextColor(context.getResources().getColor(
                                    android.R.color.white));
                            break;
                        case "1":
                            holder.numberText
                                    .setBackgroundResource(R.drawable.option_answer_single_circle_false);
                            break;
                        case "2":
                            holder.numberText
                                    .setBackgroundResource(R.drawable.option_answer_single_circle_right);
                            break;
                        case "0":
                            holder.numberText
                                    .setBackgroundResource(R.drawable.test_num_answered);
                            break;
                    }
                }
                return convertView;
            }

            class NumberHolder {
                TextView numberText;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return answers.get(keys[position]);
            }

            @Override
            public int getCount() {
                return answers.size();
            }
        });
        dismissLoading();
        return view;
    }

    /**
     * Host callback that receives a 0-based question index.
     */
    public interface AnswerCardListener {
        public void onItemSelected(int index);
    }

}
