/*
 * Shows one cloze-style question: the passage is rendered as HTML at the top, and a list of
 * sub-questions follows, each with up to four options drawn as a checkbox beside an HTML web view.
 * Question data comes from the fragment arguments. The question count, pause flag and
 * answer-record map come from the hosting NewTestActivity when the fragment is attached. Checking
 * an option unchecks the other boxes in that row and posts the choice to the answer endpoint on a
 * worker thread. A status of "1" marks the matching record answered; any other reply or a parse
 * failure shows a message dialog on the main thread.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.NewTestActivity;
import com.alrilio.wln.aat.util.DensityUtil;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.NetworkUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.AWebView;
import com.alrilio.wln.aat.widget.MessageDialog;

import java.util.LinkedHashMap;

public class ClozeTestFragment extends FragmentSupport {
    /**
     * Source of the title HTML and of the sub-question array that drives the adapter; read from
     * the "test" argument in onCreate, so it must be present before onCreateView runs.
     */
    TestModel test;
    String type;
    /**
     * Zero-based position of this question; it appears as index + 1 in the header and as the
     * prefix of each sub-question number.
     */
    int index;
    /**
     * When true, every checkbox listener returns at once, so no network check or request happens.
     * onAttach sets it from the activity first, then onCreate overwrites it with the "isPause"
     * argument, because onAttach runs before onCreate.
     */
    boolean isPause;
    /**
     * Total question count shown after a slash in the header; it stays 0 when the host is not
     * NewTestActivity.
     */
    int testNumber;
    /**
     * Shared with the activity and keyed by answer id; a successful submission sets the entry's
     * answer flag. If the host is not NewTestActivity it stays null, and the success path then
     * throws a NullPointerException that the catch turns into the network dialog.
     */
    LinkedHashMap<String, TestNumModel> answerMap;
    boolean isLast;

    /**
     * Y of the latest ACTION_DOWN on an option web view, and the system's scaled slop distance;
     * vertical drift of touchSlop or more stops a press from counting as a tap, so scrolling does
     * not toggle an option.
     */
    int touchDownY, touchSlop;
    /**
     * One flag serves every option web view in every row; each ACTION_DOWN re-arms it.
     */
    boolean isTapping;

    /**
     * Built lazily on the main thread the first time a message is shown, then reused with its
     * message replaced on each call.
     */
    MessageDialog dialog;
    /**
     * Bound to the main looper so worker threads that finish a request can still show the dialog.
     */
    Handler handler;

    /**
     * Callable from any thread; synchronized keeps two callers from each creating a handler, while
     * all dialog work is posted to the main thread. A null or empty msg falls back to the
     * check_net string.
     */
    private synchronized void getLoadingDialog(final String msg) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the fragment has been detached, when getActivity()
                // is null and getString would throw IllegalStateException; returning early drops
                // the message instead.
                if (!isAdded()) return;
                if (dialog == null) {
                    dialog = new MessageDialog(getActivity()).builder().setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                String s;
                // For example, a server reply with no "data" field passes null here and shows the
                // network-check text.
                if (!TextUtils.isEmpty(msg)) {
                    s = msg;
                } else {
                    s = getString(R.string.check_net);
                }
                dialog.setMessage(s);
                dialog.show();
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs a context, and must be set before any option touch is handled, so it is read at
        // attach time.
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // The count, pause flag and map are pulled only from NewTestActivity; under any other host
        // they keep their defaults of 0, false and null.
        if (getActivity() instanceof NewTestActivity) {
            testNumber = ((NewTestActivity) activity).getQuestionCount();
            isPause = ((NewTestActivity) activity).isPaused();
            answerMap = ((NewTestActivity) activity).getTestNumbers();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be non-null. A missing "index" reads as 0, while a missing "test" leaves
        // test null and makes onCreateView throw.
        index = getArguments().getInt("index");
        test = getArguments().getParcelable("test");
        isPause = getArguments().getBoolean("isPause");
        type = getArguments().getString("type");
        // isLast only ever moves from false to true here; a false or absent argument leaves the
        // field alone.
        if (getArguments().getBoolean("isLast")) isLast = true;
        init();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_cloze_test, null);
        RelativeLayout topLayout = (RelativeLayout) view
                .findViewById(R.id.test_top);
        ((TextView) topLayout.findViewById(R.id.item_test_top_left)).setText(type);
        ((TextView) topLayout.findViewById(R.id.item_test_top_center)).setText((index + 1) + " ");
        ((TextView) topLayout.findViewById(R.id.item_test_top_right)).setText("/" + testNumber);

        AWebView webView = (AWebView) view.findViewById(R.id.title_webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The title markup is rendered straight from the string with no base URL.
        webView.loadDataWithBaseURL(null, test.getTest_title(), "text/html", "utf-8", null);
        ListView listView = (ListView) view.findViewById(R.id.cloze_listview);
        // A new adapter is built each time the view is created, and it reads test directly rather
        // than holding a copy.
        SubTestAdapter adapter = new SubTestAdapter();
        listView.setAdapter(adapter);
        DensityUtil.setListViewHeightBasedOnChildren(listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void init() {

    }

    /**
     * One row per sub-question; getCount and getSubTest read test.getSubTest() on every call, so
     * that array must be non-null.
     */
    class SubTestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return test.getSubTest().length;
        }

        @Override
        public Object getItem(int position) {
            return getSubTest(position);
        }

        public SubTestModel getSubTest(int position) {
            return test.getSubTest()[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows have no other stable key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the layout and cache their child views in a holder stored as the
            // tag; recycled rows take the holder back from the tag and skip every findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_cloze_test, null);
                holder.topLayout = (RelativeLayout) convertView
                        .findViewById(R.id.test_top);
                ((TextView) holder.topLayout.findViewById(R.id.item_test_top_right)).setText("/" + test.getNumber());
                holder.centerText = (TextView) holder.topLayout
                        .findViewById(R.id.item_test_top_center);
                holder.check1 = (CheckBox) convertView.findViewById(R.id.check1_check);
                holder.check2 = (CheckBox) convertView.findViewById(R.id.check2_check);
                holder.check3 = (CheckBox) convertView.findViewById(R.id.check3_check);
                holder.check4 = (CheckBox) convertView.findViewById(R.id.check4_check);
                holder.check1Web = (AWebView) convertView.findViewById(R.id.check1_webView);
                holder.check2Web = (AWebView) convertView.findViewById(R.id.check2_webView);
                holder.check3Web = (AWebView) convertView.findViewById(R.id.check3_webView);
                holder.check4Web = (AWebView) convertView.findViewById(R.id.check4_webView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SubTestModel subTest = getSubTest(position);
            //每道题的单选都进行关联
            final CheckBox[] checkBoxes = {holder.check1, holder.check2, holder.check3, holder.check4};
            // Listeners are detached before the boxes are cleared and the saved answer is
            // restored. Otherwise a recycled row would fire the previous sub-question's listeners,
            // which would submit answers for that sub-question.
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
            }
            // Restores the recorded answer: "A" to "D" select boxes one to four, and any other
            // value leaves all four unchecked. A null answer makes the string switch throw.
            switch (subTest.getSub_answer()) {
                case "A":
                    holder.check1.setChecked(true);
                    break;
                case "B":
                    holder.check2.setChecked(true);
                    break;
                case "C":
                    holder.check3.setChecked(true);
                    break;
                case "D":
                    holder.check4.setChecked(true);
                    break;
            }
            // For example, index 0 and sub-question order 5 reads "1.5".
            holder.centerText.setText((index + 1) + "." + subTest.getOrder());
            // The option text is a web view, so it handles taps itself. ACTION_DOWN records Y and
            // arms the tap; each ACTION_MOVE re-checks the drift; ACTION_UP toggles the box only
            // if the tap is still armed. With a slop of 16 and a down at y=100, a move to 110
            // keeps the tap, while a move to 120 cancels it until the finger comes back within
            // range.
            holder.check1Web.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isTapping = true;
                            touchDownY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isTapping) {
                                // Toggling the box fires its checked-change listener below, and
                                // that listener does the submission.
                                checkBoxes[0].setChecked(!checkBoxes[0].isChecked());
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            isTapping = Math.abs(event.getY() - touchDownY) < touchSlop;
                            break;
                    }
                    // Consuming every event, including ACTION_DOWN, keeps the web view from
                    // handling the touch itself and ensures this listener gets the later MOVE and
                    // UP events.
                    return true;
                }
            });
            holder.check1Web.setVerticalScrollBarEnabled(false);
            holder.check1Web.setHorizontalScrollBarEnabled(false);
            holder.check2Web.setVerticalScrollBarEnabled(false);
            holder.check2Web.setHorizontalScrollBarEnabled(false);
            // Same tap logic as the first option, toggling the second box.
            holder.check2Web.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isTapping = true;
                            touchDownY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isTapping) {
                                checkBoxes[1].setChecked(!checkBoxes[1].isChecked());
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            isTapping = Math.abs(event.getY() - touchDownY) < touchSlop;
                            break;
                    }
                    return true;
                }
            });
            holder.check3Web.setVerticalScrollBarEnabled(false);
            holder.check3Web.setHorizontalScrollBarEnabled(false);
            // Same tap logic, toggling the third box.
            holder.check3Web.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isTapping = true;
                            touchDownY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isTapping) {
                                checkBoxes[2].setChecked(!checkBoxes[2].isChecked());
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            isTapping = Math.abs(event.getY() - touchDownY) < touchSlop;
                            break;
                    }
                    return true;
                }
            });
            holder.check4Web.setVerticalScrollBarEnabled(false);
            holder.check4Web.setHorizontalScrollBarEnabled(false);
            // Same tap logic, toggling the fourth box, which may be hidden when only three options
            // exist.
            holder.check4Web.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isTapping = true;
                            touchDownY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isTapping) {
                                checkBoxes[3].setChecked(!checkBoxes[3].isChecked());
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            isTapping = Math.abs(event.getY() - touchDownY) < touchSlop;
                            break;
                    }
                    return true;
                }
            });
            // Order matters: the pause check comes first, then the offline check, which shows the
            // dialog on both check and uncheck and leaves the box as it is. Only a check made
            // while online unchecks the siblings and submits.
            holder.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if (isPause) return;
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        getLoadingDialog(null);
                    } else if (isChecked) {
                        final StringBuilder builder = new StringBuilder();
                        // The submitted answer is whatever text this checkbox displays, captured
                        // on the main thread before the worker runs.
                        builder.append(buttonView.getText().toString());
                        // Unchecking the siblings makes the four boxes behave as single choice;
                        // their listeners then see isChecked false, so they send nothing, though
                        // an offline check there would still show the dialog.
                        checkBoxes[1].setChecked(false);
                        checkBoxes[2].setChecked(false);
                        checkBoxes[3].setChecked(false);
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Blocking request on a ThreadUtil thread, with the answer id and
                                // chosen text sent as form fields.
                                String result = HttpUtil.post(getActivity(), "https://www.exam-service.example/AatApi/Exercise/doAnswer", "&answer_id=" + subTest.getAnswer_id() + "&answer=" + builder.toString());
                                try {
                                    // A null or unparseable reply, a missing "status", or a map
                                    // with no entry for this answer id all end in the catch, which
                                    // shows the generic network message.
                                    JSONObject object = JSON.parseObject(result);
                                    String state = object.getString("status");
                                    if (state.equals("1")) {
                                        // Updates the record the activity shares, from the worker
                                        // thread.
                                        answerMap.get(subTest.getAnswer_id()).setAnswer(true);
                                    } else {
                                        // The server's "data" text becomes the dialog message;
                                        // without it, getLoadingDialog falls back to check_net.
                                        getLoadingDialog(object.getString("data"));
                                    }
                                } catch (JSONException | NullPointerException e) {
                                    getLoadingDialog(null);
                                }

                            }
                        });
                    }
                }
            });
            // Same flow for the second option; it unchecks boxes one, three and four.
            holder.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if (isPause) return;
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        getLoadingDialog(null);
                    } else if (isChecked) {
                        final StringBuilder builder = new StringBuilder();
                        builder.append(buttonView.getText().toString());
                        checkBoxes[0].setChecked(false);
                        checkBoxes[2].setChecked(false);
                        checkBoxes[3].setChecked(false);
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                String result = HttpUtil.post(getActivity(), "https://www.exam-service.example/AatApi/Exercise/doAnswer", "&answer_id=" + subTest.getAnswer_id() + "&answer=" + builder.toString());
                                try {
                                    JSONObject object = JSON.parseObject(result);
                                    String state = object.getString("status");
                                    if (state.equals("1")) {
                                        answerMap.get(subTest.getAnswer_id()).setAnswer(true);
                                    } else {
                                        getLoadingDialog(object.getString("data"));
                                    }
                                } catch (JSONException | NullPointerException e) {
                                    getLoadingDialog(null);
                                }

                            }
                        });
                    }
                }
            });
            // Same flow for the third option; it unchecks boxes one, two and four.
            holder.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if (isPause) return;
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        getLoadingDialog(null);
                    } else if (isChecked) {
                        final StringBuilder builder = new StringBuilder();
                        builder.append(buttonView.getText().toString());
                        checkBoxes[0].setChecked(false);
                        checkBoxes[1].setChecked(false);
                        checkBoxes[3].setChecked(false);
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                String result = HttpUtil.post(getActivity(), "https://www.exam-service.example/AatApi/Exercise/doAnswer", "&answer_id=" + subTest.getAnswer_id() + "&answer=" + builder.toString());
                                try {
                                    JSONObject object = JSON.parseObject(result);
                                    String state = object.getString("status");
                                    if (state.equals("1")) {
                                        answerMap.get(subTest.getAnswer_id()).setAnswer(true);
                                    } else {
                                        getLoadingDialog(object.getString("data"));
                                    }
                                } catch (JSONException | NullPointerException e) {
                                    getLoadingDialog(null);
                                }

                            }
                        });
                    }
                }
            });
            // Same flow for the fourth option; it unchecks the first three boxes.
            holder.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if (isPause) return;
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        getLoadingDialog(null);
                    } else if (isChecked) {
                        final StringBuilder builder = new StringBuilder();
                        builder.append(buttonView.getText().toString());
                        checkBoxes[0].setChecked(false);
                        checkBoxes[1].setChecked(false);
                        checkBoxes[2].setChecked(false);
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                String result = HttpUtil.post(getActivity(), "https://www.exam-service.example/AatApi/Exercise/doAnswer", "&answer_id=" + subTest.getAnswer_id() + "&answer=" + builder.toString());
                                try {
                                    JSONObject object = JSON.parseObject(result);
                                    String state = object.getString("status");
                                    if (state.equals("1")) {
                                        answerMap.get(subTest.getAnswer_id()).setAnswer(true);
                                    } else {
                                        getLoadingDialog(object.getString("data"));
                                    }
                                } catch (JSONException | NullPointerException e) {
                                    getLoadingDialog(null);
                                }

                            }
                        });
                    }
                }
            });

            // The first three options are always loaded, so every sub-question needs at least
            // three, or indexing throws ArrayIndexOutOfBoundsException.
            holder.check1Web.loadDataWithBaseURL(null, subTest.getSub_options()[0], "text/html", "utf-8", null);
            holder.check2Web.loadDataWithBaseURL(null, subTest.getSub_options()[1], "text/html", "utf-8", null);
            holder.check3Web.loadDataWithBaseURL(null, subTest.getSub_options()[2], "text/html", "utf-8", null);
            // Visibility is set in both branches because a recycled row may still carry the hidden
            // or shown state of a different sub-question; the fourth option loads only when at
            // least four are present.
            if (subTest.getSub_options().length < 4) {
                holder.check4.setVisibility(View.GONE);
                holder.check4Web.setVisibility(View.GONE);
            } else {
                holder.check4.setVisibility(View.VISIBLE);
                holder.check4Web.setVisibility(View.VISIBLE);
                holder.check4Web.loadDataWithBaseURL(null, subTest.getSub_options()[3], "text/html", "utf-8", null);
            }
            return convertView;
        }


        /**
         * Caches one row's header, number label and the four checkbox and web-view pairs, so
         * getView can rebind recycled rows without searching the layout again.
         */
        final class ViewHolder {
            RelativeLayout topLayout;
            TextView centerText;
            CheckBox check1, check2, check3, check4;
            AWebView check1Web, check2Web, check3Web, check4Web;
        }
    }
}
