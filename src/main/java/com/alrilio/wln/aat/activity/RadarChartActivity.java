package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.a.d_2;
import com.a.a.e_2;
import com.e.a.x;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.net.DensityUtil;
import com.alrilio.wln.aat.net.HttpHelper;
import com.alrilio.wln.aat.net.ImageUtil;
import com.alrilio.wln.aat.net.TextSizeUtil;
import com.alrilio.wln.aat.view.MyMarkerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class RadarChartActivity extends ActivitySupport {


    Bitmap shareBitmap;
    RadarChart radarChart;
    LineChart exerciseChart;
    LineChart forecastChart;
    Activity activity;
    Typeface typeface;
    ResultHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_answer);
            actionBar.getCustomView().findViewById(R.id.comm_right).setVisibility(View.VISIBLE);
            actionBar.getCustomView().findViewById(R.id.comm_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(createIntent(null, ShareActivity.class), 0);
                }
            });
            actionBar.getCustomView().findViewById(R.id.comm_setting).setVisibility(View.GONE);
        }
        setContentView(R.layout.activity_radarchart);
        activity = this;
        setCenterTitle(getString(R.string.title_own_ability));
        findViewById(android.R.id.text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClass fixes the target component, so KListActivity is started explicitly
                // whatever createIntent sets.
                Intent intent = createIntent("android.intent.action.aat.TEST2", KListActivity.class);
                intent.setClass(getApplicationContext(), KListActivity.class);
                intent.putExtra("subjectId", userStore.getSubjectId()+"");
                startActivity(intent);
                // Closes this report when the user moves on to the list.
                finish();
            }
        });
        // The handler must exist before loadData, because the callback posts to it.
        handler = new ResultHandler(this);
        // The typeface is loaded before loadData and initCharts, since both use it.
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        loadData();
        initCharts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle;
            // The id comes from ShareActivity's result. The default -1 matches no case, so nothing
            // is shared. requestCode is not checked.
            switch (data.getIntExtra("id", -1)) {
                case R.id.share_time_line:
                    IWXAPI api2 = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                    WXWebpageObject webpage2 = new WXWebpageObject();
                    webpage2.webpageUrl = getString(R.string.download_url);
                    WXMediaMessage msg2 = new WXMediaMessage(webpage2);
                    msg2.title = getString(R.string.app_name);
                    msg2.description = getString(R.string.slogan);
                    shareBitmap = ImageUtil.getShareBitmap(activity);
                    // Share thumbnails are scaled to 126 by 126 before being turned into bytes.
                    Bitmap thumb2 = Bitmap.createScaledBitmap(shareBitmap, 126, 126, true);
                    msg2.thumbData = ImageUtil.toByteArray(thumb2, true);
                    SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                    // The time suffix gives each request its own transaction id.
                    req2.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
                    req2.message = msg2;
                    // The timeline case differs from the chat case only in its scene.
                    req2.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api2.sendReq(req2);
                    break;
                case R.id.share_wechat:
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = getString(R.string.download_url);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = getString(R.string.app_name);
                    msg.description = getString(R.string.slogan);
                    shareBitmap = ImageUtil.getShareBitmap(activity);
                    Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 126, 126, true);
                    msg.thumbData = ImageUtil.toByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    break;
                case R.id.share_qzone:
                    Tencent mTencent2 = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
                    bundle = new Bundle();
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    bundle.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.app_name));
                    bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, getString(R.string.slogan));
                    bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, getString(R.string.download_url));
                    bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
                    ArrayList<String> imgs = new ArrayList<String>();
                    imgs.add(ImageUtil.getShareImagePath(activity));
                    // Qzone takes a list of image paths, while the QQ case passes a single image
                    // path.
                    bundle.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imgs);
                    mTencent2.shareToQzone(activity, bundle, null);
                    break;
                case R.id.share_qq:
                    Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
                    bundle = new Bundle();
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    bundle.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.app_name));
                    bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, getString(R.string.slogan));
                    bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, getString(R.string.download_url));
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, ImageUtil.getShareImagePath(activity));
                    bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
                    mTencent.shareToQQ(activity, bundle, null);
                    break;
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only queued report and toast messages are dropped on stop. Runnables already posted for
        // chart visibility are not removed by these calls.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    public void loadData() {
        // One marker view instance is shared by all three charts.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        Map<String, String> params = buildCommonParams();
        params.put("subjectID", userStore.getSubjectId() + "");
        HttpHelper.request("https://www.report-service.example/AatApi/ApiReport/data", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A status of "1" means the report is in "data". Any other status puts a text
                    // in "data", which is shown as a toast.
                    e_2 jobj = a_2.b(result);
                    String status = jobj.i("status");
                    if (status.equals("1")) {
                        e_2 dataObj = jobj.d("data");
                        String userName = dataObj.i("userName");
                        String time = dataObj.i("time");
                        String totalScore = dataObj.i("totalScore");
                        String exerciseScore = dataObj.i("exerciseScore");
                        String forecastScore = dataObj.i("forecastScore");
                        String allAmount = dataObj.i("allAmount");

                        // An absent or empty indicator array hides the radar chart and shows its
                        // no-data view. In that case radarChart stays null.
                        final b_2 indicatorArray = dataObj.e("indicator");

                        int indicatorSize = 0;
                        if (indicatorArray != null && (indicatorSize = indicatorArray.size()) > 0) {
                            radarChart = (RadarChart) findViewById(R.id.chart1);
                            // View visibility is changed through the handler so that it happens on
                            // the handler's thread. The handler is created in onCreate.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    radarChart.setVisibility(View.VISIBLE);
                                }
                            });
                            radarChart.setDescription("");
                            radarChart.setNoDataText(getString(R.string.no_data));
                            radarChart.setWebLineWidth(1.5f);
                            radarChart.setWebLineWidthInner(0.75f);
                            radarChart.setWebAlpha(100);
                            radarChart.setMarkerView(mv);

                            String[] indicator = new String[indicatorSize];
                            for (int i = 0; i < indicatorSize; i++) {
                                indicator[i] = indicatorArray.f(i);
                            }


                            int cnt = indicator.length;
                            final b_2 series = dataObj.e("series");
                            // Each series is one evaluation. It must hold at least as many numbers
                            // as there are indicators, because entry j is read for every indicator
                            // index.
                            final int seriesSize = series.size();

                            ArrayList<RadarDataSet> dataSets = new ArrayList<RadarDataSet>();
                            for (int i = 0; i < seriesSize; i++) {
                                b_2 nums = series.b(i);
                                ArrayList<Entry> entries1 = new ArrayList<Entry>();
                                for (int j = 0; j < cnt; j++) {
                                    // The x index is the indicator position. Point j of every
                                    // series lines up with label j.
                                    Entry entry1 = new Entry(nums.d(j), j);
                                    entries1.add(entry1);
                                }
                                // The label uses the zero-based loop index, so the first
                                // evaluation is numbered 0.
                                RadarDataSet set1 = new RadarDataSet(entries1, "第"+i+"次评测");
                                // cycles through the first four colors of the palette
                                set1.setColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[i % 4]);
                                set1.d(false);
                                set1.setLineWidth(2f);
                                dataSets.add(set1);
                            }

                            ArrayList<String> xVals = new ArrayList<String>();
                            for (int i = 0; i < cnt; i++) {
                                // Because i stays below cnt, i % cnt is always i. The labels match
                                // the indicator array one to one.
                                xVals.add(indicator[i % cnt]);
                            }

                            RadarData data = new RadarData(xVals, dataSets);
                            data.setValueTypeface(typeface);
                            data.b(8f);
                            data.a(false);
                            radarChart.setHighlightEnabled(false);
                            radarChart.setData(data);



                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.no_chart1).setVisibility(View.VISIBLE);
                                }
                            });
                        }


                        // Both line charts use the same colour for every styled part of their
                        // single data set.
                        int color = getResources().getColor(R.color.aat_blue);
                        {

                            final b_2 exerciseLineArray = dataObj.e("exerciseLine");
                            int exerciseLineSize = 0;
                            if (exerciseLineArray != null && (exerciseLineSize = exerciseLineArray.size()) > 0) {
                                exerciseChart = (LineChart) findViewById(R.id.chart2);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        exerciseChart.setVisibility(View.VISIBLE);
                                    }
                                });
                                exerciseChart.setNoDataText(getString(R.string.no_data));
                                exerciseChart.setMarkerView(mv);
                                ArrayList<String> xVals = new ArrayList<String>();
                                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                                // Each point's x index is its position in the array, and its
                                // LoadTime string becomes the label at that index.
                                for (int i = 0; i < exerciseLineSize; i++) {
                                    e_2 itm = exerciseLineArray.a(i);
                                    xVals.add(itm.i("LoadTime"));
                                    // ExerciseScore must parse as a float.
                                    float val = Float.parseFloat(itm.i("ExerciseScore"));
                                    yVals1.add(new Entry(val, i));
                                }

                                LineDataSet set = new LineDataSet(yVals1, getString(R.string.fast_score));
                                set.c(true);
                                set.setColor(color);

                                set.setCircleColor(color);
                                set.h(color);
                                set.a(color);
                                set.setDrawValues(false);
                                set.setLineWidth(2f);
                                ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
                                sets.add(set);
                                LineData dataF = new LineData(xVals, sets);
                                exerciseChart.getAxisRight().setEnabled(false);
                                exerciseChart.setData(dataF);
                                exerciseChart.setDrawGridBackground(false);
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        findViewById(R.id.no_chart2).setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }

                        {

                            final b_2 forecastLineArray = dataObj.e("forecastLine");
                            int forecastLineSize = 0;
                            if (forecastLineArray != null && (forecastLineSize = forecastLineArray.size()) > 0) {
                                forecastChart = (LineChart) findViewById(R.id.chart3);

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        forecastChart.setVisibility(View.VISIBLE);
                                    }
                                });
                                forecastChart.setNoDataText(getString(R.string.no_data));
                                forecastChart.setMarkerView(mv);
                                ArrayList<String> xVals = new ArrayList<String>();
                                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                                for (int i = 0; i < forecastLineSize; i++) {
                                    e_2 itm = forecastLineArray.a(i);
                                    xVals.add(itm.i("LoadTime"));
                                    // ForecastScore must parse as a float.
                                    float val = Float.parseFloat(itm.i("ForecastScore"));
                                    yVals1.add(new Entry(val, i));
                                }

                                LineDataSet set = new LineDataSet(yVals1, getString(R.string.accurate_score));
                                set.c(true);

                                set.setColor(color);

                                set.setCircleColor(color);
                                set.h(color);
                                set.a(color);
                                set.setDrawValues(false);
                                set.setLineWidth(2f);
                                ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
                                sets.add(set);
                                LineData dataF = new LineData(xVals, sets);
                                forecastChart.getAxisRight().setEnabled(false);
                                forecastChart.setData(dataF);
                                forecastChart.setDrawGridBackground(false);
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        findViewById(R.id.no_chart3).setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }


                        Message message = Message.obtain();
                        message.what = 0;
                        // Empty fields fall back to defaults: the stored user name, an empty time,
                        // and "0" for the scores and amount. The handler then never receives an
                        // empty score string.
                        message.obj = new String[]{TextUtils.isEmpty(userName)?userStore.getUser().getName():userName, TextUtils.isEmpty(time)?"":time, TextUtils.isEmpty(totalScore)?"0":totalScore, TextUtils.isEmpty(exerciseScore)?"0":exerciseScore, TextUtils.isEmpty(forecastScore)?"0":forecastScore, TextUtils.isEmpty(allAmount)?"0":allAmount};
                        handler.sendMessage(message);

                    } else {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = jobj.i("data");
                        handler.sendMessage(message);
                    }
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = getString(R.string.get_data_wait);
                    handler.sendMessage(message);
                } catch (d_2 e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = getString(R.string.get_data_wait);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(x response, Exception exception) {
                exception.printStackTrace();
                Message message = Message.obtain();
                message.what = 1;
                message.obj = getString(R.string.get_data_wait);
                handler.sendMessage(message);
            }
        });


    }

    /**
     * Runs twice: once from onCreate, when the chart fields may still be null because the report
     * has not arrived yet, and again from ResultHandler after the callback has assigned them. The
     * null checks let the first call skip charts that are not set up yet.
     */
    private void initCharts() {
        if (radarChart != null) {
            XAxis xAxis = radarChart.getXAxis();
            xAxis.setTypeface(typeface);
            xAxis.b(9f);


            YAxis yAxis = radarChart.getYAxis();
            yAxis.setTypeface(typeface);
            yAxis.b(9f);
            yAxis.f(true);

            Legend l = radarChart.getLegend();
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            l.setTypeface(typeface);
            l.setXEntrySpace(7f);
            l.d(5f);
        }

        if (exerciseChart != null) {
            com.github.mikephil.charting.components.XAxis eXAxisBottom = exerciseChart.getXAxis();
            exerciseChart.getXAxis();
            eXAxisBottom.setPosition(XAxis.XAxisPosition.BOTTOM);
            eXAxisBottom.setTypeface(typeface);
            eXAxisBottom.setDrawGridLines(false);
            YAxis eAxisLeft = exerciseChart.getAxisLeft();
            eAxisLeft.setTypeface(typeface);

            eXAxisBottom.b(true);

            YAxis eAxisRight = exerciseChart.getAxisRight();
            eAxisRight.setTypeface(typeface);
            eAxisRight.setDrawGridLines(false);
        }

        if (forecastChart != null) {
            com.github.mikephil.charting.components.XAxis fXAxisBottom = forecastChart.getXAxis();
            forecastChart.getXAxis();
            fXAxisBottom.setPosition(XAxis.XAxisPosition.BOTTOM);
            fXAxisBottom.setTypeface(typeface);
            fXAxisBottom.setDrawGridLines(false);
            YAxis fAxisLeft = forecastChart.getAxisLeft();
            fAxisLeft.setTypeface(typeface);

            fXAxisBottom.b(true);

            YAxis fAxisRight = forecastChart.getAxisRight();
            fAxisRight.setTypeface(typeface);
            fAxisRight.setDrawGridLines(false);
        }
    }


    // what 0: fill in the report texts, what 1: show the message as a toast
    static class ResultHandler extends Handler {
        private WeakReference<RadarChartActivity> activityRef;

        private ResultHandler(RadarChartActivity activity) {
            this.activityRef = new WeakReference<RadarChartActivity>(activity);
        }

        /**
         * Fills the report texts only from the array built in loadData. Index order is 0 name, 1
         * time, 2 total, 3 exercise, 4 forecast, 5 amount. Index 2 is never shown.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The result is used without a null check, so the activity must still be reachable
            // when a message is handled.
            RadarChartActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    String[] data = (String[]) msg.obj;
                    ((TextView) activity.findViewById(R.id.tv_account)).setText(data[0]);
                    ((TextView) activity.findViewById(R.id.tv_date)).setText("本次报告生成时间 : " + data[1]);
                    SpannableString stringBuilder = new SpannableString(data[3]);
                    stringBuilder.setSpan (new AbsoluteSizeSpan(72), 0, data[3].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) activity.findViewById(R.id.tv_score_value1)).setText(data[3]);
                    TextView tv_score_value2 = (TextView) activity.findViewById(R.id.tv_score_value2);
                    SpannableString stringBuilder2 = new SpannableString(data[4]);
                    stringBuilder2.setSpan(new AbsoluteSizeSpan(72), 0, data[4].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // data[4] must be an integer string. loadData substitutes "0" when it is
                    // empty, so an empty forecast score takes the else branch.
                    int value2 = Integer.parseInt(data[4]);
                    // Only 1 to 149 is shown as a number. For example, 0 or 150 shows the no-data
                    // text in the small size instead.
                    if (value2 > 0 && value2 < 150 ){
                        tv_score_value2.setTextSize(TextSizeUtil.adjustTextSize(14));
                        tv_score_value2.setText(data[4]);
                    }else{
                        // The second setTextSize call overrides this one, so only the adjusted
                        // size 4 takes effect.
                        tv_score_value2.setTextSize(DensityUtil.dpToPx(activity.activity, 4.0F));
                        tv_score_value2.setTextSize(TextSizeUtil.adjustTextSize(4));
                        tv_score_value2.setText(activity.activity.getResources().getString(R.string.no_data_1));
                    }
                    TextView tv_score_value3 = (TextView) activity.findViewById(R.id.tv_score_value3);
                    SpannableString stringBuilder3 = new SpannableString(data[5]);
                    stringBuilder3.setSpan (new AbsoluteSizeSpan(72), 0, data[5].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_score_value3.setText(data[5]);

                    if (activity.radarChart != null) {
                        activity.radarChart.invalidate();
                    }
                    if (activity.exerciseChart != null) {
                        activity.exerciseChart.invalidate();
                    }
                    if (activity.forecastChart != null) {
                        activity.forecastChart.invalidate();
                    }
                    // The charts are styled here because their fields are assigned only inside the
                    // network callback. That callback sends this message after it assigns them.
                    activity.initCharts();
                    break;
                case 1:
                    activity.showToast(msg.obj.toString());
                    break;
            }


        }

    }

}
