/*
 * Scans QR codes with the camera and sends the user to a screen chosen by the code's query
 * parameters. onCreate builds the scanner view and limits it to QR codes. onResume resets the
 * handled flag and starts the camera, and onPause stops it. handleResult acts on the first decoded
 * code: one without a usable action and subID opens as a web page; otherwise subID must be a
 * subject number from 12 to 30, and action picks a screen, with some branches asking the server
 * first and navigating from its callback. getScanRect gives the scanner the on-screen scan window
 * and starts the moving scan line.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.afun.zxinglib.ScanView.ZXingScannerViewNew;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.test.TestExplActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QrScanActivity extends ActivitySupport implements ZXingScannerViewNew.ResultHandler, ZXingScannerViewNew.FrameProvider {
    ZXingScannerViewNew scannerView; // 二维码控件
    /**
     * Set on the first result so later decodes of the same code are ignored. Only onResume clears
     * it, so after an invalid-code toast further scans do nothing until the screen is resumed.
     */
    boolean handled; // 是否处理
    /**
     * Created on the thread that runs onCreate; the HTTP callbacks post their toasts through it
     * rather than showing them directly.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_qr);
        }
        setCenterTitle(getString(R.string.title_qr));
        // The scanner view is given its own inner layout, which holds the scan window and scan
        // line, and is then used as the whole activity content.
        scannerView = new ZXingScannerViewNew(this);
        scannerView.setContentView(R.layout.activity_qrscan);
        scannerView.setQrSize(this);
        setContentView(scannerView);
        handler = new Handler();
        // Must run after scannerView is assigned, because configureFormats skips the call when the
        // view is null.
        configureFormats();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume so a code scanned after returning to this screen is handled
        // again.
        handled = false;
        // The result handler is attached before the camera starts so the first decode is not lost.
        scannerView.setResultHandler(this);
        scannerView.startCamera(-1); // 开启摄像头
        scannerView.setFlash(false); // 关闭闪光灯
        scannerView.setAutoFocus(true); // 自动对焦
    }

    /**
     * 扫码之后的处理
     */
    @Override
    public void handleResult(Result result) {
        if (handled) {
            return;
        }
        handled = true;
        // The decoded text is parsed as a URI only to read its query parameters; plain text
        // without a query gives null for both.
        Uri uri = Uri.parse(result.toString());
        String action = uri.getQueryParameter("action");
        String subID = uri.getQueryParameter("subID");
        // The literal text "null" counts as missing too, so "example.org/page?action=null&subID=3"
        // opens as a web page instead of a subject route.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(subID)
                || action.equals("null") || subID.equals("null")) {
            Intent intent = new Intent(createIntent(null, QrWebViewActivity.class));
            String url = uri.toString();
            if (!url.contains("http://") && !url.contains("https://")) {
                StringBuffer sb = new StringBuffer();
                sb.append("http://").append(url);
                intent.putExtra("uri", sb.toString());
            }else{
                intent.putExtra("uri", url);
            }
            startActivity(intent);
            finish();
            return;
        }
        try {
            // For example, subID "15" is stored and routing continues, while "11", "31" or "abc"
            // show the invalid-code toast and leave the scanner open.
            int subject = Integer.parseInt(subID);
            if (12 > subject || subject > 30) {
                showToast("无效的智能提分二维码");
                return;
            }
            // The subject is stored before action is checked, so a code with a valid subID but an
            // unknown action still changes the stored subject.
            userStore.setSubjectId(subject);
        } catch (NumberFormatException | UnsupportedOperationException e) {
            showToast("无效的智能提分二维码");
            return;
        }

        switch (action) {
            case "1": // 个人中心
                startActivity(createIntent(null, MyCenterActivity.class));
                finish();
                break;
            case "2":// 单科雷达图
                startActivity(createIntent(null, RadarChartActivity.class));
                finish();
                break;
            case "3": // 智能测验
                // Shared by types 6 and 8, which send SubjectID to the server; the other types
                // build their own intent or map.
                Map<String, String> params = buildCommonParams();
                String testType = uri.getQueryParameter("type");
                params.put("SubjectID", subID);
                // A missing type becomes the empty string so the switch does not throw on null and
                // falls to the invalid-code default.
                switch (testType == null ? "" : testType) {
                    case "1":
                        String klID = uri.getQueryParameter("klID");
                        if (TextUtils.isEmpty(klID)) {
                            showToast("无效的智能提分二维码");
                            // This break leaves only the inner switch; the outer break then ends
                            // handleResult with the scanner still open.
                            break;
                        }
                        // Knowledge-point test started with isSync false; type 5 passes true for
                        // the chapter variant.
                        Intent intent = createIntent("android.intent.action.aat.TEST2", TestExplActivity.class);
                        intent.putExtra("KlID", klID);
                        intent.putExtra("isSync", false);
                        startActivity(intent);
                        finish();
                        break;
                    case "2":
                        String docID = uri.getQueryParameter("docID");
                        if (TextUtils.isEmpty(docID)) {
                            showToast("无效的智能提分二维码");
                            break;
                        }
                        // A fresh map, so this request carries id 3 and DocID but not the
                        // SubjectID added to params above.
                        Map<String, String> param = buildCommonParams();
                        param.put("id", "3");
                        param.put("DocID", docID);
                        HttpHelper.request("https://www.tutor-service.example/AatApi/Default/ajaxGetTest", param, new HttpHelper.HttpCallback() {
                            @Override
                            public void onSuccess(String rslt) {
                                try {
                                    final JSONObject json = JSON.parseObject(rslt);
                                    // A missing status or data object throws NullPointerException,
                                    // which is caught below and shown as the generic error toast.
                                    if (json.getString("status").equals("1")) {
                                        // Navigation runs directly inside the callback, while only
                                        // the toasts are posted through handler.
                                        Intent intent3 = createIntent("android.intent.action.aat.TEST3", TestExplActivity.class);
                                        intent3.putExtra("rId", json.getJSONObject("data").getString("record_id"));
                                        startActivity(intent3);
                                        finish();
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On a non-1 status the server's data text is shown
                                                // as the message, and the scanner stays open.
                                                showToast(json.getString("data"));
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

                            @Override
                            public void onFailure(Request response, Exception e) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getResources().getString(R.string.qr_error));
                                    }
                                });
                            }
                        });
                        break;
                    case "3":
                        // Type 3 uses the TEST4 action with a klID, unlike type 1, which uses
                        // TEST2 and also sets isSync.
                        Intent intent1 = createIntent("android.intent.action.aat.TEST4", TestExplActivity.class);
                        String klID2 = uri.getQueryParameter("klID");
                        if (TextUtils.isEmpty(klID2)) {
                            showToast("无效的智能提分二维码");
                            break;
                        }
                        intent1.putExtra("KlID", klID2);
                        startActivity(intent1);
                        finish();
                        break;
                    case "4":
                        Intent intent2 = createIntent("android.intent.action.aat.TEST5", TestExplActivity.class);
                        String klID3 = uri.getQueryParameter("klID");
                        if (TextUtils.isEmpty(klID3)) {
                            showToast("无效的智能提分二维码");
                            break;
                        }
                        intent2.putExtra("KlID", klID3);
                        // score and totalScore are optional; when absent the extras are stored as
                        // null.
                        String score = uri.getQueryParameter("score");
                        String totalScore = uri.getQueryParameter("totalScore");
                        intent2.putExtra("TotalScore", totalScore);
                        intent2.putExtra("score", score);
                        startActivity(intent2);
                        finish();
                        break;
                    case "5":
                        // Type 5 shares TEST5 with type 4 but passes a chapterID and isSync true
                        // instead of a klID.
                        Intent intent3 = createIntent("android.intent.action.aat.TEST5", TestExplActivity.class);
                        String chapterID = uri.getQueryParameter("chapterID");
                        if (TextUtils.isEmpty(chapterID)) {
                            showToast("无效的智能提分二维码");
                            break;
                        }
                        intent3.putExtra("chapterID", chapterID);
                        intent3.putExtra("isSync", true);
                        startActivity(intent3);
                        finish();
                        break;
                    case "6":
                        // Request failures in this branch show no message; only a parsed response
                        // leads to a toast or navigation.
                        params.put("id", "1");
                        HttpHelper.request("https://www.tutor-service.example/AatApi/Default/ajaxGetTest", params, new LoadingCallback() {
                            @Override
                            public void onFailure(Request response, Exception e) {
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject json = JSON.parseObject(result);
                                    if (!json.getString("status").equals("1")) {
                                        final String data = json.getString("data");
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(data);
                                            }
                                        });
                                    } else {
                                        // The test id is read from the raw response text by
                                        // HttpUtil, not from the parsed json.
                                        String id = HttpUtil.getResultId(result);
                                        Intent intent3 = createIntent("android.intent.action.aat.TEST1", TestExplActivity.class);
                                        intent3.putExtra("id", id);
                                        startActivity(intent3);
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
                        // topicPaperID is not checked, so a code without it sends a null value in
                        // the request map.
                        String tId = uri.getQueryParameter("topicPaperID");
                        params.put("id", "8");
                        params.put("topicPaperID", tId);
                        HttpHelper.request("https://www.tutor-service.example/AatApi/Default/ajaxGetTest", params, new LoadingCallback() {
                            @Override
                            public void onFailure(Request response, Exception e) {
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject json = JSON.parseObject(result);
                                    if (!json.getString("status").equals("1")) {
                                        final String data = json.getString("data");
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(data);
                                            }
                                        });
                                    } else {
                                        String id = HttpUtil.getResultId(result);
                                        // A missing ifNotDo gives a null Boolean, and unboxing it
                                        // in the if throws NullPointerException, which is only
                                        // printed, leaving the user on the scanner.
                                        Boolean ifNotDo = json.getJSONObject("data").getBoolean("ifNotDo");
                                        // true opens the TEST8 screen; false opens the answer
                                        // screen and passes the flag along.
                                        if (ifNotDo) {
                                            Intent intent3 = createIntent("android.intent.action.aat.TEST8", TestExplActivity.class);
                                            intent3.putExtra("id", id);
                                            startActivity(intent3);
                                            finish();
                                        } else {
                                            Intent intent3 = createIntent(null, NewTestAnswerActivity.class);
                                            intent3.putExtra("id", id);
                                            intent3.putExtra("ifNotDo", ifNotDo);
                                            startActivity(intent3);
                                            finish();
                                        }
                                    }
                                } catch (JSONException | NullPointerException e) {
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
            case "4":// 我的作业
                // The class list is fetched first: status 1 opens the homework screen, and any
                // other status opens the class search screen.
                Map<String, String> param = buildCommonParams();
                HttpHelper.request("https://www.tutor-service.example/AatApi/MyHomework/getClasses", param, new LoadingCallback() {
                    @Override
                    public void onFailure(Request response, Exception e) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = JSON.parseObject(result);
                            if (json.getString("status").equals("1")) {
                                startActivity(createIntent(null, HomeworkActivity.class));
                                finish();
                            } else {
                                startActivity(createIntent("android.intent.action.aat.SEARCH_CLAZZ",
                                        SearchActivity.class));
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

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; onResume starts it again.
        scannerView.stopCamera(); // Stop camera on pause
    }

    /**
     * 指定二维码类型
     */
    public void configureFormats() {
        // With QR_CODE as the only format, other barcode types are not decoded.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
    }

    /**
     * 扫码区域
     */
    @Override
    public Rect getScanRect() {
        // Called by the scanner view to learn where to decode; the rectangle is in the parent's
        // coordinates.
        View boxView = findViewById(R.id.scan_window);
        View parent = (View) boxView.getParent();
        // The box's top is relative to its parent, so the parent's top is added; the left edge
        // uses only the box's own offset. Example: parent top 100, box top 50, left 60, size
        // 600x600 gives Rect(60, 150, 660, 750).
        int frameTop = parent.getTop() + boxView.getTop();
        final Rect frame;
        int frameLeft = boxView.getLeft();
        int frameWidth = boxView.getWidth();
        int frameHeight = boxView.getHeight();
        // Before layout the box has zero size, so null is returned rather than an empty rectangle.
        if (frameWidth == 0 || frameHeight == 0) {
            return null;
        }
        frame = new Rect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
        //动画
        animateScanLine(frame);
        return frame;
    }

    private void animateScanLine(Rect frame) {
        ImageView scanLine = (ImageView) findViewById(R.id.scanner_line);
        scanLine.setVisibility(View.VISIBLE);
        Animation animation = scanLine.getAnimation();
        // The null check keeps repeated getScanRect calls from restarting the line mid-sweep.
        if (animation == null) {
            // Moves the line straight down by the frame height and restarts from the top, so a
            // 600-pixel frame gives a 600-pixel sweep every 1.5 seconds without end.
            animation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, frame.height());
            animation.setDuration(1500);
            animation.setRepeatCount(Animation.INFINITE);
            scanLine.startAnimation(animation);
        }
    }
}
