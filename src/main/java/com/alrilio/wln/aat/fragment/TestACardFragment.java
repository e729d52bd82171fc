/*
 * Shows the report card for one finished test: score, time taken, rank gauge, counts of right,
 * wrong and unanswered questions, an answer grid, a score-history line chart and an expandable
 * list of knowledge points. The work runs as a chain. loadReport fetches the report on a worker
 * thread and sends message 0. MessageHandler then starts loadScores and loadKlInfo together, and
 * their messages 2 and 3 draw the report through showReport and bind CardAdapter. Message 1 shows
 * a toast for any failure. Worker threads only fill fields such as reportModel, lineData, klModels
 * and subKlModels; drawing happens in handleMessage, on the main thread where onCreate created the
 * handler.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.NewTestAnswerActivity;
import com.alrilio.wln.aat.activity.RadarChartActivity;
import com.alrilio.wln.aat.adapter.CardAdapter;
import com.alrilio.wln.aat.util.AppPrefs;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.model.CardKlModel;
import com.alrilio.wln.aat.model.SingleReportModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.AGridView;
import com.alrilio.wln.aat.view.MyMarkerView;
import com.alrilio.wln.aat.widget.CustomExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestACardFragment extends FragmentSupport {

    int index;
    /**
     * Set after the first tally so that later showReport calls don't add the same answers to the
     * four counters again.
     */
    boolean scoresLoaded;
    /**
     * Tallied from testNumMap by if_right: -1 counts as unanswered, 0 as cannot-answer, 1 as wrong
     * and 2 as right.
     */
    int rightCount = 0,wrongCount = 0,unansweredCount = 0,cannotAnswerCount=0;
    /**
     * Filled by loadReport on a worker thread; showReport skips the score section while it is
     * null.
     */
    SingleReportModel reportModel;
    List<CardKlModel> klModels;
    List<List<CardKlModel>> subKlModels;
    Context context;
    CustomExpandableListView cardList;
    /**
     * Created once in onCreate; every network step reports back through it.
     */
    MessageHandler handler;
    /**
     * Built by loadScores on a worker thread; showReport draws the chart only when it is set.
     */
    LineData lineData;
    String recordId;
    CardAdapter cardAdapter;
    /**
     * Maps each question number to its answer state, and is taken from the host activity.
     */
    Map<String,TestNumModel> testNumMap;
    String[] answerKeys;
    View rootView;
    Button reportButton;
    private String testStyle;
    private int step = 1;
    boolean isReviewMode = false;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        context=activity;
        // testNumMap and the review flag are taken only when the host is NewTestAnswerActivity;
        // showReport() casts context to that type without checking.
        if(context instanceof NewTestAnswerActivity){
            testNumMap =((NewTestAnswerActivity)getActivity()).getTestNumMap();
            isReviewMode = ((NewTestAnswerActivity)getActivity()).isTestStyleOne();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; without them getArguments() returns null and this line throws.
        index = getArguments().getInt("index");
        recordId = getArguments().getString("rId");
        // A missing style defaults to "0".
        testStyle = getArguments().getString("aatTestStyle","0");
        if(handler==null){
            handler = new MessageHandler(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.fragment_test_acard, null);
        try {
            if (testStyle == "1") {
                cardList = (CustomExpandableListView) rootView.findViewById(R.id.card_expandlist);
                cardList.setGroupIndicator(null);
                reportButton = (Button) rootView.findViewById(R.id.btn_see_report);
                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the radar chart screen and finishes the host activity, so going
                        // back does not return to this card.
                        Intent intent = new Intent(ToastUtil.getContext(), RadarChartActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                });
                // Starts the load chain; everything else on screen is filled in later by
                // MessageHandler.
                loadReport();
            } else {
                // This branch inflates the layout a second time, replacing the first view before
                // binding.
                rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.fragment_test_acard, null);
                cardList = (CustomExpandableListView) rootView.findViewById(R.id.card_expandlist);
                cardList.setGroupIndicator(null);
                reportButton = (Button) rootView.findViewById(R.id.btn_see_report);
                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ToastUtil.getContext(), RadarChartActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                });
                loadReport();
            }
        }catch (Exception e){
            // Any exception while binding shows a toast, and rootView is still returned, possibly
            // without its data loaded.
            ToastUtil.show("哎呀,出现了一点异常");
        }
        return rootView;
    }

    /**
     * Binds the list and report button to the current rootView and restarts the load chain;
     * MessageHandler calls it for message 5. Unlike onCreateView, the button's click is also
     * wrapped, so a failure there shows a toast.
     */
    private void initViews(){
        try {
            cardList = (CustomExpandableListView) rootView.findViewById(R.id.card_expandlist);
            cardList.setGroupIndicator(null);
            reportButton = (Button) rootView.findViewById(R.id.btn_see_report);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                try {
                    Intent intent = new Intent(ToastUtil.getContext(), RadarChartActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }catch (Exception e){
                    ToastUtil.show("哎呀,出现了一点异常");
                }
                }
            });
            loadReport();
        }catch (Exception e){
            ToastUtil.show("哎呀,出现了一点异常");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending steps 0, 1 and 2 so the chain neither continues nor shows a toast after
        // the screen stops; message 3, the list binding, is not removed.
        if(handler !=null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    /**
     * First step. On status "1" it stores the report with its rank percent, then sends 0 so the
     * handler starts loadScores() and loadKlInfo(). Any other status sends 1 with the server's "data" text as the
     * toast.
     */
    private void loadReport(){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the record id and the saved subject id go in a
                // form-style body.
                String response = HttpUtil.post(ToastUtil.getContext(),"https://api.example/AatApi/ExerciseReport/returnExerciseInfo",
                        "&id="+recordId+"&subjectID="+new AppPrefs(ToastUtil.getContext()).getSubjectId());
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if(jsonObject.getString("status").equals("1")){
                        JSONObject json = jsonObject.getJSONObject("data");
                        reportModel = JSON.parseObject(json.toJSONString(),SingleReportModel.class);
                        // The percent sits in a nested rank object; if data or rank is missing,
                        // the resulting NullPointerException reaches the catch below.
                        reportModel.setPercent(json.getJSONObject("rank").getString("percent"));
                        handler.sendEmptyMessage(0);
                    }else{
                        Message msg = Message.obtain();
                        msg.what=1;
                        msg.obj=jsonObject.getString("data");
                        handler.sendMessage(msg);
                    }
                }catch (NullPointerException| JSONException e){
                    // Sends 1 without text, so the handler shows the generic get_data_wait toast.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
    /**
     * Builds the score line chart, then sends 2, which fills the grid and summary through showReport().
     */
    private void loadScores(){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String response = HttpUtil.post(ToastUtil.getContext(),"https://api.example/AatApi/ExerciseReport/returnScores",
                        "&subjectID="+new AppPrefs(context).getSubjectId());
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if(jsonObject.getString("status").equals("1")){
                        JSONArray items = jsonObject.getJSONArray("data");
                        ArrayList<Entry> values = new ArrayList<>();
                        // keys[i] becomes the x-axis label at x index i.
                        String[]keys = new String[items.size()];
                        for(int i=0;i<items.size();i++){
                            JSONObject item = items.getJSONObject(i);
                            // The x indexes and labels are both written in reverse of response
                            // order. With 3 items, item 0 gets x index 2 and its LoadTime goes
                            // in keys[2].
                            Entry entry = new Entry(Float.valueOf(item.getString("Score")),keys.length-1-i);
                            // Inserting at the front keeps the entries sorted by x: for 3 items
                            // the list ends as x 0, 1, 2, holding items 2, 1, 0.
                            values.add(0,entry);
                            keys[keys.length-1-i]=item.getString("LoadTime");
                        }
                        LineDataSet lineDataSet = new LineDataSet(values,null);
                        int blueColor=ToastUtil.getResources().getColor(R.color.aat_blue);
                        lineDataSet.c(true);
                        lineDataSet.setColor(blueColor);
                        lineDataSet.setCircleColor(blueColor);
                        lineDataSet.h(blueColor);
                        lineDataSet.a(blueColor);
                        lineDataSet.setLineWidth(2f);
                        lineDataSet.b(3f);
                        lineDataSet.setDrawCircleHole(false);
                        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
                        dataSets.add(lineDataSet);
                        // lineData is set before message 2 is sent, so showReport finds it.
                        lineData=new LineData(keys,dataSets);
                        handler.sendEmptyMessage(2);
                    }else{
                        Message msg = Message.obtain();
                        msg.what=1;
                        msg.obj=jsonObject.getString("data");
                        handler.sendMessage(msg);
                    }
                }catch (NullPointerException| JSONException e){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
    /**
     * Knowledge-point list; on success sends 3 to bind CardAdapter. This runs alongside loadScores(), so
     * the two can finish in either order.
     */
    private void loadKlInfo(){
        Map params = getParams();
        params.put("id",recordId);
        params.put("subjectID",""+userInfo.getSubjectId());
        HttpHelper.post("https://api.example/AatApi/ExerciseReport/returnKlInfo", params, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Request response, Exception e) {
                // A failure carries no text, so the generic toast is shown.
                Message msg = Message.obtain();
                msg.what=1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String content) {
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                if(jsonObject.getString("status").equals("1")){
                    JSONArray json = jsonObject.getJSONArray("data");
                    // Both lists are filled before message 3 is sent, so the handler binds
                    // complete data.
                    parseKlInfo(json);
                    handler.sendEmptyMessage(3);
                }else{
                    Message msg = Message.obtain();
                    msg.what=1;
                    msg.obj=jsonObject.getString("data");
                    handler.sendMessage(msg);
                }
            }catch (JSONException| NullPointerException e){
                handler.sendEmptyMessage(1);
            }
            }
        });
    }

    /**
     * Builds two parallel lists for CardAdapter: klModels[i] is group i and subKlModels[i] holds
     * its children. Each item adds exactly one entry to each list, using an empty child list when
     * sub is absent or empty, so the sizes always match. For two items where only the first has 3
     * subs, klModels has 2 entries and subKlModels is [[3 models], []].
     */
    final void parseKlInfo(JSONArray json){
        klModels = new ArrayList<>();
        subKlModels = new ArrayList<>();
        for(int i=0;i<json.size();i++){
            JSONObject item = json.getJSONObject(i);

            CardKlModel model = new CardKlModel();
            model.setRate(item.getString("Rate"));
            model.setKlName(item.getString("KlName"));
            model.setAmount(item.getString("Amount"));
            model.setKlID(item.getString("KlID"));
            klModels.add(model);

            // getString is checked first, so a missing sub key counts as no children before
            // getJSONArray is reached.
            if(item.getString("sub")!=null&&item.getJSONArray("sub").size()>0) {
                List<CardKlModel> models1 = new ArrayList<>();
                JSONArray json2 = item.getJSONArray("sub");
                for (int j = 0; j < json2.size(); j++) {
                    CardKlModel model2 = new CardKlModel();
                    JSONObject item2 = json2.getJSONObject(j);
                    model2.setAmount(item2.getString("Amount"));
                    model2.setKlID(item2.getString("KlID"));
                    model2.setKlName(item2.getString("KlName"));
                    model2.setRate(item2.getString("Rate"));
                    models1.add(model2);
                }
                subKlModels.add(models1);
            }else{
                subKlModels.add(new ArrayList<CardKlModel>());
            }
        }
    }

    /**
     * Fills the answer grid, the four counters, the score and rank section and the line chart from
     * the fields the load steps set. It is called only from message 2, which is sent only after
     * the report step has set reportModel. Any exception, including a failed cast, a failed number
     * parse or a missing asset, ends in one toast, and the steps after it are not drawn.
     */
    private void showReport() {
        try {
            testNumMap = ((NewTestAnswerActivity) context).getTestNumMap();
            Set<String> set = testNumMap.keySet();
            answerKeys = new String[set.size()];
            set.toArray(answerKeys);
            AGridView answerGrid = (AGridView) rootView.findViewById(R.id.answer_grid);
            final List<TestNumModel> testNums = new ArrayList<>();
            // The map's values are copied in key order, then sorted by TestNumModel's own
            // ordering, which fixes each grid position.
            for (int i = 0; i < testNumMap.size(); i++) {
                testNums.add(testNumMap.get(answerKeys[i]));
            }
            Collections.sort(testNums);

            // Clicks are forwarded only when the host implements AnswerSelectListener.
            answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String number = testNums.get(position).getNum();
                    if (getActivity() instanceof AnswerSelectListener) {
                        String tempString = number;
                        // Only the part before a dot is used, and the numbers are 1-based: "12.1"
                        // gives index 11 and "5" gives 4.
                        if (number.contains(".")) {
                            tempString = number.split("\\.")[0];
                        }
                        int index = Integer.valueOf(tempString) - 1;
                        ((AnswerSelectListener) getActivity()).onAnswerSelected(index);
                    }
                }
            });

            // 初始化数据
            answerGrid.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    return testNums.size();
                }

                @Override
                public Object getItem(int position) {
                    return testNums.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder = null;
                    // A recycled cell reuses the holder stored in its tag.
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.item_test_order, null);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    final TestNumModel item = (TestNumModel) getItem(position);
                    holder.numText = (TextView) convertView.findViewById(R.id.item_grid_tv);
                    holder.numText.setText(item.getNum());
                    holder.numText.setTextColor(Color.WHITE);
                    // The background is chosen by if_right; any other value, or an empty one,
                    // leaves whatever background the cell already had.
                    String num = item.getIf_right();
                    if (!TextUtils.isEmpty(num)) {
                        switch (num) {
                        case "1": // 错误
                            holder.numText.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                            break;
                        case "2": // 正确
                            holder.numText.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                            break;
                        case "0": // 已作答
                            holder.numText.setBackgroundResource(R.drawable.test_num_answered);
                            break;
                        case "-1": // 未作答
                            holder.numText.setBackgroundResource(R.drawable.test_num_no_answer);
                            holder.numText.setTextColor(ToastUtil.getContext().getResources().getColor(android.R.color.white));
                            break;
                        }
                    }

                    return convertView;
                }

                class ViewHolder {
                    TextView numText;
                }

            });

            // Counts are added once per fragment instance. A null if_right makes the switch throw
            // NullPointerException, which the outer catch turns into the toast.
            if (!scoresLoaded) {
                for (String number : answerKeys) {
                    String allNum = testNumMap.get(number).getIf_right();
                    switch (allNum) {
                    case "-1":
                        unansweredCount++;
                        break;
                    case "0":
                        cannotAnswerCount++;
                        break;
                    case "1":
                        wrongCount++;
                        break;
                    case "2":
                        rightCount++;
                        break;
                    }
                }
                scoresLoaded = true;
            }

            if (reportModel != null) {
                ((TextView) rootView.findViewById(R.id.s_report_time)).setText("测试用时 " + reportModel.getReal_time() + " 分钟");
                ((TextView) rootView.findViewById(R.id.s_end_time)).setText("  提交时间 " + reportModel.getEnd_time());

                TextView rightCountText = (TextView) rootView.findViewById(R.id.s_report_test_right);
                SpannableString correctCountSpan = new SpannableString(rightCount + "  道");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.menu_text));
                correctCountSpan.setSpan(foregroundColorSpan, 0, correctCountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // append adds the coloured count after whatever text the layout already gives this
                // view.
                rightCountText.append(correctCountSpan);

                SpannableString wrongCountSpan = new SpannableString(wrongCount + "  道");
                foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.menu_text));
                wrongCountSpan.setSpan(foregroundColorSpan, 0, wrongCountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView wrongCountText = (TextView) rootView.findViewById(R.id.s_report_test_false);
                wrongCountText.append(wrongCountSpan);

                TextView unansweredCountText = (TextView) rootView.findViewById(R.id.s_report_test_null);
                SpannableString unansweredCountSpan = new SpannableString(unansweredCount + "  道");
                foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.menu_text));
                unansweredCountSpan.setSpan(foregroundColorSpan, 0, unansweredCountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                unansweredCountText.append(unansweredCountSpan);

                TextView cannotAnswerCountText = (TextView) rootView.findViewById(R.id.s_report_test_can_not);
                SpannableString cannotAnswerCountSpan = new SpannableString(cannotAnswerCount + "  道");
                foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.menu_text));
                cannotAnswerCountSpan.setSpan(foregroundColorSpan, 0, cannotAnswerCountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cannotAnswerCountText.append(cannotAnswerCountSpan);

                TextView totalScoreTxt = (TextView) rootView.findViewById(R.id.s_report_score);
                TextView seekbarPercent = (TextView) rootView.findViewById(R.id.total_score);
                // A positive total is shown as the maximum, otherwise 100 is used: "150" gives
                // "/150分" and "0" gives "/100分".
                int finalScore = Integer.parseInt(reportModel.getTotal_score());

                if (finalScore > 0) {
                    seekbarPercent.setText("/" + finalScore + "分");
                } else {
                    seekbarPercent.setText("/100分");
                }
                // The score font is loaded from an asset file by name; if the file is missing this
                // throws and falls through to the toast.
                Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "Uni_Sans_Light.otf");
                totalScoreTxt.setTypeface(tf);
                totalScoreTxt.setText(reportModel.getThis_score());


                // Used as a read-only gauge for the rank percent on a scale of 0 to 100.
                SeekBar sk = (SeekBar) rootView.findViewById(R.id.seek_max);
                sk.setMax(100);
                sk.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming every touch keeps the user from dragging the thumb.
                        return true;
                    }
                });
                // The percent must be a whole-number string; "85" puts the thumb at 85 of 100, and
                // the label reads 85%.
                sk.setProgress(Integer.parseInt(reportModel.getPercent()));
                ((TextView) rootView.findViewById(R.id.seek_progress)).setText(reportModel.getPercent() + "%");
            }

            // Drawn only once loadScores has built the data; the x labels are the LoadTime
            // strings, and the right axis is hidden.
            if (lineData != null) {
                LineChart chart = (LineChart) rootView.findViewById(R.id.chart);
                chart.setNoDataText("暂无数据");
                chart.setData(lineData);

                Typeface tf = Typeface.createFromAsset(ToastUtil.getContext().getAssets(), "OpenSans-Regular.ttf");

                chart.setDescription("");
                chart.setDrawGridBackground(false);

                XAxis xAxis = chart.getXAxis();
//        设定x轴
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setTypeface(tf);
                xAxis.setDrawGridLines(false);
                xAxis.b(true);

                chart.getAxisLeft().setTypeface(tf);
                chart.getAxisRight().setEnabled(false);

                chart.setMarkerView(new MyMarkerView(ToastUtil.getContext(), R.layout.custom_marker_view));
                chart.b(1500);
            }
        } catch (Exception e) {
            ToastUtil.show("哎呀,出了一点点意外");
        }

    }

    /**
     * Static, holding the fragment through a weak reference, so queued messages don't keep a
     * finished fragment alive. Codes: 0 starts the two parallel loads, 1 shows msg.obj or the
     * generic text as a toast, 2 draws the report, 3 binds the knowledge list and 5 rebuilds the
     * views.
     */
    static class MessageHandler extends Handler {

        private WeakReference<TestACardFragment> fragmentRef;

        private MessageHandler(TestACardFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TestACardFragment fragment = fragmentRef.get();
            switch (msg.what){
                case 0:
                    fragment.loadScores();
                    fragment.loadKlInfo();
                    break;
                case 1:
                    if(msg.obj==null){
                        ToastUtil.show(ToastUtil.getString(R.string.get_data_wait));
                    }else{
                        ToastUtil.show(msg.obj.toString());
                    }
                    break;
                case 2:
                    fragment.showReport();
                    break;
                case 3:
                    // Uses the two lists from parseKlInfo, whose sizes match by construction.
                    fragment.cardAdapter = new CardAdapter(fragment.klModels, fragment.subKlModels, fragment.getActivity());
                    fragment.cardList.setAdapter(fragment.cardAdapter);
                    break;
                case 5:
                    fragment.initViews();
                    break;
            }
        }
    }

    /**
     * Implemented by the host to jump to a question; it receives the zero-based index worked out
     * from the grid cell's number.
     */
    public interface AnswerSelectListener{
        void onAnswerSelected(int index);
    }
}
