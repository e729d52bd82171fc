/*
 * Drives two steps of building a custom test, chosen by the "action" argument. For TEST5 it shows
 * a seek bar from 0 to 150 for main subjects or 0 to 100 otherwise, with a score label that
 * follows the thumb; getScore reads the value back from that label. For TEST7 it loads question
 * types for subjectId on a worker thread, and ListHandler appends them to models on the main
 * thread. Tapping a row opens ScoreDialog to choose a question count. selectedModels and
 * selectedNums stay aligned by index, so getSelectedParams can join the type ids, counts and two
 * score fields into four comma-separated strings.
 */
package com.alrilio.wln.aat.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.util.DensityUtil;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.ScreenUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.model.CustomTestModel;
import com.alrilio.wln.aat.widget.ScoreDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义试题的fragment
 */
public class MyListFragment extends FragmentSupport {

    View rootView;
    /**
     * Taken from the arguments. onCreateView builds a view only for the TEST5 and TEST7 actions;
     * any other action returns rootView unchanged.
     */
    String action;
    /**
     * Chooses the seek bar maximum: 150 when true, 100 otherwise.
     */
    boolean mainSub;
    /**
     * Score label above the seek bar; getScore parses its text, so the text must stay a number,
     * optionally followed by the score_space suffix.
     */
    TextView scoreView;
    ListView listView;
    /**
     * Keyed by list position. SparseArray keeps its keys sorted, so index i always refers to the
     * i-th smallest selected position.
     */
    SparseArray<CustomTestModel> selectedModels;
    /**
     * Question counts parallel to selectedModels: the count at index i belongs to the model at
     * index i.
     */
    List<Integer> selectedNums;
    List<CustomTestModel> models;
    ItemAdapter<CustomTestModel> adapter;
    /**
     * Set to null in onStop; the worker thread copies the field to a local variable and skips
     * sending when it is null.
     */
    ListHandler handler;
    /**
     * Sent to the server as the subjectID form field when types are loaded.
     */
    String subjectId;

    @Override
    public void onDestroy() {
        // Drops the list and adapter references and any queued load results, so no message reaches
        // a destroyed fragment.
        super.onDestroy();
        if (models != null) {
            models = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // action and mainSub are read only when action is non-empty; subjectId is checked
        // separately.
        if (!TextUtils.isEmpty(getArguments().getString("action"))) {
            action = getArguments().getString("action");
            mainSub = getArguments().getBoolean("isMainSub", false);
        }

        if (!TextUtils.isEmpty(getArguments().getString("subjectId"))) {
            subjectId = getArguments().getString("subjectId");
        }

        // Dismissed right away in the TEST5 branch, or by ListHandler when the first result
        // message arrives.
        showLoading(null);
        handler = new ListHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            // Set to null so results that arrive after the stop are dropped; the TEST7 branch
            // creates a new handler if the view is rebuilt.
            handler = null;
        }
    }

    /**
     * 去除分数后缀字符串，将分数转换为int值
     *
     * @return 选择的分数
     */
    public int getScore() {
        // Strips the suffix and parses the rest. The initial label "0" plus the suffix gives 0,
        // while labels set during dragging hold only the bare number, for example "85" gives 85.
        return Integer.valueOf(scoreView.getText().toString()
                .replace(getString(R.string.score_space), ""));
    }

    /**
     * 筛选出选中模块id，题目个数，错题不得分，题目分值
     *
     * @return 参数列表
     */
    public String[] getSelectedParams() {
        int size = selectedModels.size();
        String[] params = new String[4];
        try {
            StringBuilder paramTmp1 = new StringBuilder();
            StringBuilder paramTmp2 = new StringBuilder();
            StringBuilder paramTmp3 = new StringBuilder();
            StringBuilder paramTmp4 = new StringBuilder();
            // Walks the keys in sorted order and pairs each model with selectedNums at the same
            // index. For example, positions 3 and 1 chosen with counts 5 and 2 give the keys 1 and
            // 3, so the counts string is "2,5".
            for (int i = 0; i < size; i++) {
                int key = selectedModels.keyAt(i);
                CustomTestModel model = selectedModels.get(key);
                paramTmp1.append(model.getTypesID());
                paramTmp1.append(",");
                paramTmp2.append(selectedNums.get(i));
                paramTmp2.append(",");
                paramTmp3.append(model.getDScore());
                paramTmp3.append(",");
                paramTmp4.append(model.getTypesScore());
                paramTmp4.append(",");
            }
            // Cuts off the trailing comma. With nothing selected the builders are empty, so
            // substring throws, the toast is shown, and all four returned entries stay null.
            String param1 = paramTmp1.substring(0, paramTmp1.length() - 1);
            String param2 = paramTmp2.substring(0, paramTmp2.length() - 1);
            String param3 = paramTmp3.substring(0, paramTmp3.length() - 1);
            String param4 = paramTmp4.substring(0, paramTmp4.length() - 1);
            params[0] = param1;
            params[1] = param2;
            params[2] = param3;
            params[3] = param4;
        } catch (Exception e) {
            ToastUtil.show("哎呀，发生未知错误，请重新选择题目数量");
        }
        return params;
    }

    public boolean hasSelected() {
        // True once at least one type has a non-zero count chosen in the dialog.
        return selectedNums.size() > 0;
    }

    /**
     * 显示自定义试题指导性布局
     *
     * @param step  显示步骤数
     * @param title 显示步骤的标题
     */
    private void showStep(String step, String title) {
        // Reveals the hidden step banner and fills in the step number and title.
        LinearLayout stepLayout = (LinearLayout) rootView.findViewById(R.id.step);
        stepLayout.setVisibility(View.VISIBLE);
        ((TextView) stepLayout.findViewById(R.id.tv_step)).setText(step);
        ((TextView) stepLayout.findViewById(R.id.tv_step_name)).setText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title;
        switch (action) {
            case "android.intent.action.aat.TEST5":
                // This step needs no network data, so the loading indicator shown in onCreate is
                // dismissed right away.
                dismissLoading();
                rootView = inflater.inflate(R.layout.fragment_progress, null);
                showStep(getString(R.string.step_one), getString(R.string.choose_score));
                final SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
                final int subjectMax;
                if (mainSub) {
                    subjectMax = 150;
                    title = getString(R.string.target_limit);
                    ((TextView) rootView.findViewById(R.id.seek_rule)).setText(title);
                } else {
                    subjectMax = 100;
                    title = getString(R.string.target_limit2);
                    ((TextView) rootView.findViewById(R.id.seek_rule)).setText(title);
                }
                seekBar.setMax(subjectMax);
                ((TextView) rootView.findViewById(R.id.seek_max)).setText(subjectMax + "");
                ((TextView) rootView.findViewById(R.id.seek_mini)).setText("0");
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // The last progress at which the label was moved, used to detect movement to
                    // the right.
                    int lastProgress;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Converts a 10dp right-edge gap and a 15.5dp start offset into pixels for
                        // the current screen density.
                        int textBlank = DensityUtil.dip2px(getActivity(), 10.0f);
                        int decreasePadding = DensityUtil.dip2px(getActivity(), 15.5f);
                        scoreView.setText(progress + "");
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scoreView.getLayoutParams();
                        double scoreWidth = scoreView.getWidth();
                        // Once the label's left margin reaches the screen width minus the label
                        // width minus the gap, further moves to the right leave the margin
                        // unchanged so the label stays on screen. Moves to the left always update
                        // it.
                        if (params.leftMargin >= ScreenUtil.getScreenWidth(getActivity()) - scoreWidth - textBlank
                                && lastProgress < progress) {
                        } else {
                            lastProgress = progress;
                            // The margin is the bar width scaled by progress, minus half the label
                            // width scaled the same way, plus the offset. For example, a 600px
                            // bar, a 60px label and progress 75 of 150 give 300 - 15 = 285px plus
                            // the offset.
                            params.leftMargin = (int) ((int) ((double) seekBar.getWidth() * progress / subjectMax)
                                    - (int) (scoreWidth * progress / subjectMax) * 0.5) + decreasePadding;
                        }
                    }
                });
                // Assigned after the listener is registered but before any progress change can
                // reach it; the initial text carries the score suffix.
                scoreView = (TextView) rootView.findViewById(R.id.seek_progress);
                scoreView.setText(seekBar.getProgress() + getString(R.string.score_space));
                break;
            case "android.intent.action.aat.TEST7":
                rootView = inflater.inflate(R.layout.fragment_test_num, null);
                // Needed when onStop has set the handler to null and the view is being rebuilt.
                if (handler == null) {
                    handler = new ListHandler(this);
                }
                showStep(getString(R.string.step_two), getString(R.string.choose_num));
                // Created only when missing, so the selections and loaded types survive a rebuilt
                // view.
                if (selectedModels == null) {
                    selectedModels = new SparseArray<>();
                }
                if (selectedNums == null) {
                    selectedNums = new ArrayList<>();
                }
                if (models == null) {
                    models = new ArrayList<>();
                }
                // Each row shows the type name; the count label is written by the dialog callback
                // instead of the adapter.
                adapter = new ItemAdapter<CustomTestModel>(getActivity().getApplicationContext(), models, R.layout.item_test_num) {
                    @Override
                    public void convert(ViewHolder holder, CustomTestModel model) {
                        holder.setText(R.id.item_test_num_name, model.getTypesName());
                    }
                };
                listView = (ListView) rootView.findViewById(R.id.test_num_list);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the tapped row's view so the dialog result can update that row's
                        // count label.
                        showNumDialog(view, position, models.get(position));
                    }
                });
                listView.setAdapter(adapter);
                // Fetches only when no types are loaded yet; otherwise an empty message 1 just
                // refreshes the list.
                if (models.size() == 0) {
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            String result = HttpUtil.post(getActivity(), "https://www.learnsite.example/AatApi/Default/ajaxType",
                                    "&subjectID=" + subjectId);
                            try {
                                JSONObject root = JSON.parseObject(result);
                                String status = root.getString("status");
                                // On status "1", the array is parsed into a new list on the worker
                                // thread and handed over as msg.obj, so models itself changes only
                                // on the main thread.
                                if (status.equals("1")) {
                                    JSONArray datas = root.getJSONArray("data");
                                    List<CustomTestModel> loaded = new ArrayList<>();
                                    for (int i = 0; i < datas.size(); i++) {
                                        CustomTestModel model = JSON.parseObject(datas.getJSONObject(i).toJSONString(), CustomTestModel.class);
                                        loaded.add(model);
                                    }
                                    // Copied to a local variable because onStop may set the field
                                    // to null between the check and the send.
                                    ListHandler h = handler;
                                    if (h != null) {
                                        h.sendMessage(h.obtainMessage(1, loaded));
                                    }
                                } else {
                                    // Any other status carries the server's "data" text, which
                                    // ListHandler shows as a toast.
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    message.obj = root.getString("data");
                                    ListHandler h = handler;
                                    if (h != null) {
                                        h.sendMessage(message);
                                    }
                                }
                            } catch (JSONException | NullPointerException e) {
                                ListHandler h = handler;
                                if (h != null) {
                                    // A parse failure or a missing field sends message 2 with no
                                    // text, so the generic get_data_wait string is shown.
                                    h.sendEmptyMessage(2);
                                }
                            }
                        }
                    });
                } else {
                    handler.sendEmptyMessage(1);
                }
                break;
        }
        return rootView;
    }

    private void showNumDialog(View view, final int position, final CustomTestModel model) {
        final TextView numView = (TextView) view.findViewById(R.id.item_test_num_num);
        ScoreDialog dialog = new ScoreDialog(getActivity(), model);
        dialog.setOnNumSelectedListener(new ScoreDialog.OnNumSelectedListener() {
            @Override
            public void onNumSelected(int num) {
                // Zero clears the row's selection. The count is removed at the key's index before
                // the key itself, because indexOfKey needs the key to still be present.
                if (num == 0) {
                    numView.setText(getString(R.string.choose_num));
                    try {
                        if (selectedModels.get(position) != null) {
                            selectedNums.remove(selectedModels.indexOfKey(position));
                            selectedModels.remove(position);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    /* 数量列表与选中模块按位置一一对应 */
                    boolean isNew = selectedModels.get(position) == null;
                    selectedModels.put(position, models.get(position));
                    // The key's sorted index after the put decides where the count goes. For
                    // example, keys {1,5} with counts [2,4], then choosing 3 for position 3, give
                    // index 1 and counts [2,3,4].
                    int index = selectedModels.indexOfKey(position);
                    if (isNew) {
                        selectedNums.add(index, num);
                    } else {
                        selectedNums.set(index, num);
                    }
                    // Shows the chosen count followed by the measure word 个.
                    numView.setText(num + "个");
                }
            }
        });
        dialog.show();
    }

    /**
     * A static class that reaches the fragment through a weak reference and runs the loading
     * results on the main thread.
     */
    private static class ListHandler extends Handler {
        private WeakReference<MyListFragment> fragmentRef;

        private ListHandler(MyListFragment fragment) {
            this.fragmentRef = new WeakReference<MyListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyListFragment fragment = fragmentRef.get();
            // Any result, success or failure, ends the loading indicator.
            fragment.dismissLoading();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        // A message without a list only refreshes the adapter; this is the case
                        // when types were already loaded.
                        fragment.models.addAll((List<CustomTestModel>) msg.obj);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Shows the server's text when one was sent, otherwise the generic
                    // get_data_wait string.
                    fragment.showToast(msg.obj == null ? fragment.getString(R.string.get_data_wait)
                            : msg.obj.toString());
                    break;
            }
        }
    }
}
