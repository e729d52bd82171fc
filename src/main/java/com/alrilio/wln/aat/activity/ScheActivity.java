/*
 * Routes a scanned QR link to the matching screen. The link is read from the intent's data, or
 * else from its "uri" extra. A link without usable action and subID parameters goes to the web
 * view screen. Otherwise the subject number is stored and the code branches on action, and for
 * action 3 also on type. Some branches open a screen straight from query parameters, while others
 * first POST to the study API and pick the destination from the JSON reply's status and data.
 * Every route that opens another screen also finishes this activity, while codes rejected as
 * invalid only show a toast and leave it open.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.test.TestExplActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ScheActivity extends ActivitySupport {

    /**
     * Top-level route taken from the "action" query parameter and compared as the strings "1" to
     * "4".
     */
    private String action;
    /**
     * Sub-route from the "type" query parameter, read only when action is "3".
     */
    private String type;
    /**
     * Raw "subID" text, range-checked as an int and also sent to the API as SubjectID for action
     * 3.
     */
    private String subjectId;
    /**
     * The scanned link, kept so later branches can read further query parameters from it.
     */
    private Uri uri;
    /**
     * Created in onCreate on the main thread, so the HTTP callbacks use it to run their toasts
     * there; it holds the activity only weakly.
     */
    ToastHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_sche);
        handler = new ToastHandler(this);
        Intent intent = getIntent();
        // The intent's data is preferred; the "uri" string extra is the fallback, so both kinds of
        // launch reach the same parsing.
        uri = intent.getData() != null ? intent.getData() : Uri.parse(intent.getStringExtra("uri"));
        if (intent != null) {
            if (uri != null) {
                // getQueryParameter returns the decoded value, or null when the parameter is
                // absent, and a null here sends the link to the web fallback below.
                action = uri.getQueryParameter("action");
                subjectId = uri.getQueryParameter("subID");
            }
            // The literal text "null" counts as missing, so a query of action=null&subID=12 still
            // goes to the web view with the whole link passed in the "uri" extra.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(subjectId) || action.equals("null") || subjectId.equals("null")) {
                // 不是智能提分二维码，交给网页打开
                Intent webIntent = new Intent(createIntent(null, QrWebViewActivity.class));
                webIntent.putExtra("uri", uri.toString());
                startActivity(webIntent);
                finish();
                return;
            }
            try {
                // subID must parse as an int from 12 to 30 inclusive: "12" and "30" pass, while
                // "31", "7" or "abc" stop here with a toast and no routing.
                int subjectInt = Integer.parseInt(subjectId);
                if (!(12 <= subjectInt && subjectInt <= 30)) {
                    showToast("无效的智能提分二维码");
                    return;
                }
                // The subject is stored before any route is taken, including routes that fail
                // later.
                userStore.setSubjectId(subjectInt);
            } catch (NumberFormatException | UnsupportedOperationException e) {
                showToast("无效的智能提分二维码");
                return;
            }
            // action cannot be null here because empty values were sent to the web view above; any
            // value other than "1" to "4" gets the invalid-code toast.
            switch (action) {
                case "1":
                    Intent my = createIntent(null, MyCenterActivity.class);
                    startActivity(my);
                    finish();
                    break;
                case "2":
                    Intent radar = createIntent(null, RadarChartActivity.class);
                    startActivity(radar);
                    finish();
                    break;
                case "3":
                    // This map carries SubjectID and is used by types 6 and 8; type 2 builds its
                    // own map without it.
                    Map<String, String> params = buildCommonParams();
                    type = uri.getQueryParameter("type");
                    params.put("SubjectID", subjectId);
                    Intent jump;
                    // Switching on a null String would throw NullPointerException, so a missing
                    // type becomes "" and falls to the default toast.
                    switch (type == null ? "" : type) {
                        case "1":
                            String klId = uri.getQueryParameter("klID");
                            // A missing id breaks out of the inner switch only, and the outer
                            // break then ends routing without finishing this activity.
                            if (TextUtils.isEmpty(klId)) {
                                showToast("无效的智能提分二维码");
                                break;
                            }
                            // Type 1 opens the TEST2 action with KlID and isSync set to false.
                            jump = createIntent("android.intent.action.aat.TEST2", TestExplActivity.class);
                            jump.putExtra("KlID", klId);
                            jump.putExtra("isSync", false);
                            startActivity(jump);
                            finish();
                            break;
                        case "2":
                            String docId = uri.getQueryParameter("docID");
                            if (TextUtils.isEmpty(docId)) {
                                showToast("无效的智能提分二维码");
                                break;
                            }
                            // Type 2 sends id "3" plus DocID and looks up a record before opening
                            // anything.
                            Map<String, String> params2 = buildCommonParams();
                            params2.put("id", "3");
                            params2.put("DocID", docId);
                            HttpHelper.post("https://www.study-api.example/AatApi/Default/ajaxGetTest",
                                    params2,
                                    new HttpHelper.HttpCallback() {

                                        @Override
                                        public void onFailure(Request response, Exception e) {
                                            // A network failure shows the generic QR error text on
                                            // the main thread.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getResources().getString(R.string.qr_error));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(String responseString) {
                                            try {
                                                JSONObject jo = JSON.parseObject(responseString);
                                                // Status "1" means data is an object whose record_id
                                                // is passed as "rId" to TEST3; any other status
                                                // means data holds a message, which is shown as a
                                                // toast.
                                                if (jo.getString("status").equals("1")) {
                                                    jo = jo.getJSONObject("data");
                                                    String recordId = jo.getString("record_id");
                                                    Intent jump = createIntent("android.intent.action.aat.TEST3", TestExplActivity.class);
                                                    jump.putExtra("rId", recordId);
                                                    startActivity(jump);
                                                    finish();
                                                } else {
                                                    // Copied into a final local so the Runnable can
                                                    // capture it.
                                                    final JSONObject jo2 = jo;
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showToast(jo2.getString("data"));
                                                        }
                                                    });
                                                }
                                            } catch (NullPointerException | JSONException e) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showToast(getResources().getString(R.string.qr_error));
                                                    }
                                                });
                                            }
                                        }
                                    });
                            break;
                        case "3":
                            // Type 3 applies the same klID rule as type 1, but opens TEST4 and
                            // sets no isSync flag.
                            jump = createIntent("android.intent.action.aat.TEST4", TestExplActivity.class);
                            String id2 = uri.getQueryParameter("klID");
                            if (TextUtils.isEmpty(id2)) {
                                showToast("无效的智能提分二维码");
                                break;
                            }
                            jump.putExtra("KlID", id2);
                            startActivity(jump);
                            finish();
                            break;
                        case "4":
                            // Type 4 requires only klID. score and totalScore are passed through
                            // unchecked and may be null.
                            jump = createIntent("android.intent.action.aat.TEST5", TestExplActivity.class);
                            String klID = uri.getQueryParameter("klID");
                            if (TextUtils.isEmpty(klID)) {
                                showToast("无效的智能提分二维码");
                                break;
                            }
                            jump.putExtra("KlID", klID);
                            String score = uri.getQueryParameter("score");
                            String totalScore = uri.getQueryParameter("totalScore");
                            jump.putExtra("TotalScore", totalScore);
                            jump.putExtra("score", score);
                            startActivity(jump);
                            finish();
                            break;
                        case "5":
                            // Type 5 shares the TEST5 action with type 4 but sends chapterID and
                            // isSync set to true instead of KlID and scores.
                            jump = createIntent("android.intent.action.aat.TEST5", TestExplActivity.class);
                            String chapterId = uri.getQueryParameter("chapterID");
                            if (TextUtils.isEmpty(chapterId)) {
                                showToast("无效的智能提分二维码");
                                break;
                            }
                            jump.putExtra("chapterID", chapterId);
                            jump.putExtra("isSync", true);
                            startActivity(jump);
                            finish();
                            break;
                        case "6":
                            // Type 6 asks the API with id "1" and the SubjectID set above.
                            params.put("id", "1");
                            HttpHelper.post("https://www.study-api.example/AatApi/Default/ajaxGetTest", params,
                                    new LoadingCallback() {
                                        // Failure adds nothing here: no toast is shown and routing
                                        // stops.
                                        @Override
                                        public void onFailure(Request response, Exception e) {

                                        }

                                        @Override
                                        public void onSuccess(String responseString) {
                                            try {
                                                JSONObject jo = JSON.parseObject(responseString);
                                                // A non-"1" status shows the server's message and
                                                // then leaves through onBackPressed, which opens the
                                                // main screen and goes home.
                                                if (!jo.getString("status").equals("1")) {
                                                    final String message = jo.getString("data");
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showToast(message);
                                                            onBackPressed();
                                                        }
                                                    });
                                                } else {
                                                    // The result id is pulled from the raw reply by
                                                    // HttpUtil.getResultId and passed as "id" to TEST1.
                                                    final String id3 = HttpUtil.getResultId(responseString);
                                                    Intent jump = createIntent("android.intent.action.aat.TEST1", TestExplActivity.class);
                                                    jump.putExtra("id", id3);
                                                    startActivity(jump);
                                                    finish();
                                                }
                                            } catch (NullPointerException | JSONException e) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showToast(getResources().getString(R.string.qr_error));
                                                    }
                                                });
                                            }

                                        }
                                    });
                            break;
                        case "8":
                            // topicPaperID is sent as read and is not checked for absence.
                            String paperId = uri.getQueryParameter("topicPaperID");
                            params.put("id", "8");
                            params.put("topicPaperID", paperId);
                            HttpHelper.post("https://www.study-api.example/AatApi/Default/ajaxGetTest", params, new LoadingCallback() {
                                @Override
                                public void onFailure(Request response, Exception e) {

                                }

                                @Override
                                public void onSuccess(String responseString) {
                                    try {
                                        JSONObject jo = JSON.parseObject(responseString);
                                        if (!jo.getString("status").equals("1")) {
                                            final String message = jo.getString("data");
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(message);
                                                    onBackPressed();
                                                }
                                            });
                                        } else {
                                            final String id3 = HttpUtil.getResultId(responseString);
                                            // getBooleanValue gives false when ifNotDo is absent,
                                            // so a missing flag leads to NewTestAnswerActivity. A
                                            // missing data object throws NullPointerException,
                                            // which is caught below.
                                            boolean ifNotDo = jo.getJSONObject("data").getBooleanValue("ifNotDo");
                                            if (ifNotDo) {
                                                Intent jump = createIntent("android.intent.action.aat.TEST8", TestExplActivity.class);
                                                jump.putExtra("id", id3);
                                                startActivity(jump);
                                                finish();
                                            } else {
                                                Intent jump = createIntent(null, NewTestAnswerActivity.class);
                                                jump.putExtra("id", id3);
                                                // Always false on this branch.
                                                jump.putExtra("ifNotDo", ifNotDo);
                                                startActivity(jump);
                                                finish();
                                            }
                                        }
                                    } catch (JSONException | NullPointerException e) {
                                        // Parse failures here are only logged, with no toast, and
                                        // the screen stays open.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                        default:
                            showToast("无效的智能提分二维码");
                            break;
                    }
                    break;
                case "4":
                    // Action 4 posts the common parameters to getClasses. A non-"1" status leads
                    // to the class search screen and status "1" to the homework screen; failure
                    // does nothing.
                    HttpHelper.post("https://www.study-api.example/AatApi/MyHomework/getClasses", buildCommonParams(),
                            new LoadingCallback() {
                                @Override
                                public void onFailure(Request response, Exception e) {

                                }

                                @Override
                                public void onSuccess(String responseString) {
                                    try {
                                        JSONObject jo = JSON.parseObject(responseString);
                                        if (!jo.getString("status").equals("1")) {
                                            Intent jump = createIntent("android.intent.action.aat.SEARCH_CLAZZ", SearchActivity.class);
                                            startActivity(jump);
                                            finish();
                                        } else {
                                            Intent jump = createIntent(null, HomeworkActivity.class);
                                            startActivity(jump);
                                            finish();
                                        }
                                    } catch (NullPointerException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    break;
                default:
                    showToast("无效的智能提分二维码");
                    break;
            }
        }
    }

    /**
     * super is not called, so Back never simply pops this activity. It starts MainActivity and
     * then brings the home screen forward, leaving MainActivity on top of the task. Types 6 and 8
     * also use this as their error exit.
     */
    @Override
    public void onBackPressed() {

        startActivity(createIntent(null, MainActivity.class));

        // 模拟Home键
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        finish();
    }

    /**
     * The activity is held weakly so a queued message does not keep a finished activity alive.
     * Only message code 2 with a non-empty obj produces a short toast; other codes are ignored.
     */
    static class ToastHandler extends Handler {
        private WeakReference<ScheActivity> activityRef;

        private ToastHandler(ScheActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScheActivity activity = activityRef.get();
            switch (msg.what) {
                case 2:
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
