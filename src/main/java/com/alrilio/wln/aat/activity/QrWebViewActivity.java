/*
 * Shows a web page in a QR-aware web view and turns a QR code found in an image on that page into
 * navigation to another screen. onCreate loads the page named by the "uri" extra. When the web
 * view reports an image through onImageSelected, a worker thread downloads and decodes it via
 * getLoadingDialog and downloadBitmap, stores qrResult and recognized, then messages the handler,
 * which fills the list adapter that showResultDialog has just shown. Tapping the first list entry
 * parses the decoded text as a URI, checks its action and subID, stores the subject, and then
 * opens a screen directly or first posts to the server and opens a screen from the reply. The back
 * key steps back through the page history before returning to MainActivity.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.test.TestExplActivity;
import com.alrilio.wln.aat.widget.QrCustomWebView;
import com.alrilio.wln.aat.widget.QrDecoder;
import com.alrilio.wln.aat.widget.ResultDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Implements QrCustomWebView.ScanCallback so the web view can hand it the address of an image
 * chosen on the page, which starts the decode-and-dialog flow in onImageSelected.
 */
public class QrWebViewActivity extends ActivitySupport implements
        QrCustomWebView.ScanCallback {

    /**
     * Created in initWebView and added on top of the layout; onKeyDown dereferences it, so it must
     * exist before any key event arrives.
     */
    private QrCustomWebView webView;
    /**
     * Page address taken from the launching intent's "uri" extra; it stays null if the extra is
     * absent, and that null is what gets passed to loadUrl.
     */
    String uri;
    /**
     * Set to the image address only when decoding finds no QR code; a successful decode leaves
     * whatever value it held before.
     */
    String scanResult;
    /**
     * Written by the worker thread in getLoadingDialog and read on the main thread by the dialog's
     * click listener; it is null when the last image held no readable code.
     */
    private Result qrResult;
    /**
     * Holds the dialog built by showResultDialog so onDestroy can drop the reference.
     */
    private ResultDialog resultDialog;
    /**
     * Written on the worker thread and read both by the handler and by the click listener, which
     * treats false as an empty action and shows the invalid-code toast.
     */
    private boolean recognized;// 是否识别二维码
    // 结果列表
    private ArrayAdapter<String> resultAdapter;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper; the worker thread and the network callbacks route UI work
     * through it.
     */
    private Handler handler = new Handler() {

        // Runs on the main thread after the worker thread has finished decoding, which is the only
        // point where the result list is changed.
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message sent, by the decode thread in onImageSelected once
            // getLoadingDialog returns.
            if (msg.what == 0) {
                // When decoding succeeded the list gets exactly one entry, and that entry is
                // position 0, the only position the click listener acts on; when it failed the
                // list stays empty and nothing can be tapped.
                if (recognized) {
                    // 添加识别结果
                    resultAdapter.add("识别图中二维码");
                }

                // Refreshes the ListView so the newly added entry, or the unchanged empty list, is
                // drawn in the open dialog.
                resultAdapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Sets up the title bar and content, reads the target address and then builds the web view;
     * the address must be read before initWebView because loadUrl uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first so the window exists before the action bar and content are
        // set.
        super.onCreate(savedInstanceState);
        // getActionBar can return null when the window has no action bar, hence the check before
        // configuring it.
        final ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            // Only DISPLAY_SHOW_CUSTOM is set, so the standard title and home icon are hidden and
            // only the custom layout below is shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        // This layout is drawn first; the web view added in initWebView is laid over it at full
        // size.
        setContentView(R.layout.qractivity);
        // Writes the application name into the centred title of the custom title bar set just
        // above, so it depends on that view being in place.
        setCenterTitle(getString(R.string.app_name));

        // The address of the page to show; the launching screen passes it under the key "uri".
        uri = getIntent().getStringExtra("uri");

        // Runs last so the web view is loaded with the address read just above.
        initWebView();
    }

    /**
     * Builds the QR-aware web view, starts loading the page and lays it over the whole content
     * area.
     */
    private void initWebView() {
        // The activity is passed for both arguments: it is the context and also the ScanCallback
        // implementation whose onImageSelected receives chosen images.
        webView = new QrCustomWebView(this, this);
        // Loading starts before the view is attached; the page is fetched in the background and
        // appears once the view is added below.
        webView.loadUrl(uri);
        // Focus in both modes lets the web view receive key events such as back, which onKeyDown
        // uses to walk the page history.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // addContentView places the view on top of what setContentView installed instead of
        // replacing it, with MATCH_PARENT in both directions so it covers the whole area.
        addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 在后台识别图片中的二维码，并显示结果对话框
     *
     * @param result 图片地址
     */
    @Override
    public void onImageSelected(final String result) {

	// Downloading and decoding run off the main thread, because Android does not allow network I/O
	// on the main thread and the decode would otherwise block the UI.
	new Thread() {

	    // Runs on the worker thread; the result goes back to the main thread only through the
	    // handler message.
	    @Override
	    public void run() {
		// Blocks this thread for the download (up to the 5 second connect timeout, plus transfer
		// time) and the decode, then leaves the outcome in qrResult and recognized.
		getLoadingDialog(result);
		// Sent after the fields are written, so handleMessage on the main thread reads the
		// finished outcome.
		handler.sendEmptyMessage(0);
	    }
	}.start();

	// Runs at once on the calling thread while the worker is still busy, so the dialog opens with
	// an empty list and the entry appears when the handler message arrives.
	showResultDialog();
    }

    /**
     * Back from this screen does not simply return to the previous one; it starts MainActivity and
     * then finishes this activity.
     */
    @Override
    public void onBackPressed() {
	// createIntent with a null action and a class, as used throughout this class, targets that
	// activity directly.
	startActivity(createIntent(null, MainActivity.class));
	// Finishing removes this screen so returning from MainActivity does not land here again.
	finish();
    }

    /**
     * 加载图片并进行分析
     *
     * @param saveImgUrl 图片路径
     */
    private boolean getLoadingDialog(final String saveImgUrl) {

        // downloadBitmap returns null when the download or image decoding fails, so the decoder
        // may receive null here.
        qrResult = QrDecoder.decode(downloadBitmap(saveImgUrl));

        // A null result means no QR code could be read; recognized is then false and the image
        // address is kept in scanResult.
        if (qrResult == null) {
            recognized = false;
            scanResult = saveImgUrl;
        } else {
            // The successful result itself stays in qrResult, which the click listener later turns
            // into a URI.
            recognized = true;
        }

        // The same outcome is also left in the recognized field, which is what handleMessage and
        // the click listener read.
        return recognized;
    }

    /**
     * 根据网络地址下载图片，失败时返回null
     */
    public static Bitmap downloadBitmap(final String urlStr) {
        // Declared outside the try so the block can assign it after opening; it is not closed or
        // disconnected here.
        HttpURLConnection connection;
        // Any exception below, such as a malformed address, a connection error or a timeout, is
        // caught by the single catch and turns into null.
        try {
            // Throws MalformedURLException for a null or unparseable address, which the catch
            // below turns into a null result.
            URL url = new URL(urlStr);
            // 打开连接
            connection = (HttpURLConnection) url.openConnection();
            // 连接超时5秒
            connection.setConnectTimeout(5000);
            // 使用GET请求
            connection.setRequestMethod("GET");
            // 响应码为200时读取图片
            if (connection.getResponseCode() == 200) {
                // 从打开的连接网络流中创建位图
                return BitmapFactory.decodeStream(connection.getInputStream());
            }
        } catch (Exception e) {
            // The error is only printed; the caller learns of it only through the null return.
            e.printStackTrace();
        }
        // Reached on an exception or when the server answered anything other than 200, for example
        // 404 or a 302 redirect.
        return null;
    }

    /**
     * 显示扫描结果
     */
    private void showResultDialog() {

        // The adapter starts empty and is assigned before the dialog is shown, so the handler can
        // fill it once the worker thread reports.
        resultAdapter = new ArrayAdapter<>(this,
                R.layout.item_dialog);
        // An anonymous subclass fills in bindViews, where the list inside R.layout.custom_dialog
        // is found and connected to the adapter.
        resultDialog =
                new ResultDialog(QrWebViewActivity.this,
                        R.layout.custom_dialog) {

                    // Connects the dialog's list to the shared adapter and installs the click
                    // handling that acts on the decoded code.
                    @Override
                    public void bindViews() {

                        // The list whose id is lv_dialog inside the custom_dialog layout given to
                        // the dialog above.
                        final ListView lvDialog = (ListView)
                                findViewById(R.id.lv_dialog);
                        // Uses the field, so the entry the handler adds later shows up in this
                        // list.
                        lvDialog.setAdapter(resultAdapter);
                        // All the work after a tap happens in this listener; it reads recognized
                        // and qrResult at tap time, after the worker thread has set them.
                        lvDialog
                                .setOnItemClickListener(new AdapterView.OnItemClickListener
                                        () {

                                    // position is the index of the tapped entry; only 0 has a
                                    // case, and 0 is the entry the handler adds when a code was
                                    // recognized.
                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // The label lets the checks deep inside the nested
                                        // switches leave the whole position switch at once with
                                        // break selection.
                                        selection:
                                        switch (position) {
                                            // Parses the decoded text as a URI, validates action
                                            // and subID, stores the subject and then dispatches on
                                            // action.
                                            case 0:
                                                // Stays null when nothing was recognized, which
                                                // makes the checks below reject the code.
                                                Uri uri = null;
                                                if (recognized) {
                                                    uri = Uri
                                                            .parse(qrResult
                                                                    .toString());
                                                }
                                                // Both stay null when there is no URI, so the
                                                // emptiness check below handles the unrecognized
                                                // case too.
                                                String action = null, subjectId =
                                                        null;
                                                if (uri != null) {
                                                    // Reads the decoded value of the action query
                                                    // parameter, or null when it is absent.
                                                    action = uri
                                                            .getQueryParameter
                                                                    ("action");
                                                    // The query key is "subID"; its value is parsed as
                                                    // the subject number below.
                                                    subjectId = uri
                                                            .getQueryParameter
                                                                    ("subID");
                                                }
                                                // Rejects codes with a missing or empty action or
                                                // subID, and also the literal text "null" in either,
                                                // as in "action=null".
                                                if (TextUtils
                                                        .isEmpty(action)
                                                        || TextUtils
                                                        .isEmpty
                                                                (subjectId)
                                                        || action.equals
                                                        ("null") || subjectId
                                                        .equals
                                                                ("null")) {
                                                    // The toast text means the QR code is not a valid
                                                    // one for this feature; the same message is used for
                                                    // every rejection below.
                                                    showToast("无效的智能提分二维码");
                                                    // This plain break is directly inside the position
                                                    // switch, so it ends the tap handling.
                                                    break;
                                                }

                                                // Assigned only when subjectId parses; every other
                                                // path leaves through a break before the value is
                                                // needed.
                                                int subject;
                                                try {
                                                    // A non-numeric value such as "abc" throws
                                                    // NumberFormatException, which the catch below turns
                                                    // into the invalid-code toast.
                                                    subject = Integer
                                                            .parseInt
                                                                    (subjectId);
                                                    // Only subjects 12 to 30 inclusive are accepted:
                                                    // "15" is stored, while "11" or "31" are rejected.
                                                    if (12 <= subject
                                                            && subject
                                                            <= 30) {
                                                        // The subject is saved before the action is
                                                        // dispatched, so it is kept even if a later check
                                                        // rejects the code.
                                                        userStore
                                                                .setSubjectId
                                                                        (subject);
                                                    } else {
                                                        showToast
                                                                ("无效的智能提分二维码");
                                                        // Leaves the position switch, so no action is
                                                        // dispatched for an out-of-range subject.
                                                        break;
                                                    }
                                                } catch
                                                        (UnsupportedOperationException | NumberFormatException e) {
                                                    showToast("无效的智能提分二维码");
                                                    break;
                                                }

                                                // Dispatches on the action value: "1" and "2" open a
                                                // screen directly, "3" looks at the type parameter
                                                // and "4" queries the server's class list; anything
                                                // else is rejected.
                                                switch
                                                        (action) {
                                                    // Action "1" opens MyCenterActivity and closes this
                                                    // screen.
                                                    case
                                                            "1":
                                                        startActivity
                                                                (
                                                                        createIntent(
                                                                                null,
                                                                                MyCenterActivity.class
                                                                        ));
                                                        // Each successful navigation finishes this activity
                                                        // so back does not return to the scanner page.
                                                        finish();
                                                        break;
                                                    // Action "2" opens RadarChartActivity and closes
                                                    // this screen.
                                                    case
                                                            "2":
                                                        startActivity
                                                                (
                                                                        createIntent(
                                                                                null,
                                                                                RadarChartActivity.class
                                                                        ));
                                                        finish();
                                                        break;
                                                    // Action "3" needs a type parameter; its value
                                                    // chooses between direct screens and server lookups.
                                                    case
                                                            "3":

                                                        Map<String,
                                                                String>
                                                                map =
                                                                buildCommonParams();
                                                        // The type query parameter may be absent; the switch
                                                        // below maps null to an empty string, which falls to
                                                        // the default branch.
                                                        String
                                                                type =
                                                                uri
                                                                        .getQueryParameter
                                                                                ("type");
                                                        // SubjectID is added here, so it is sent with the
                                                        // type "6" and "8" requests that use map.
                                                        map
                                                                .put(
                                                                        "SubjectID",
                                                                        subjectId
                                                                );
                                                        // Mapping null to "" keeps a switch on a null string
                                                        // from throwing a NullPointerException and sends a
                                                        // missing type to the invalid-code toast.
                                                        switch
                                                                (type == null ? "" : type) {
                                                            // Type "1" needs a klID and opens the explanation
                                                            // screen with action TEST2 and no sync flag set.
                                                            case
                                                                    "1":

                                                                String klId =
                                                                        uri
                                                                                .getQueryParameter
                                                                                        ("klID");
                                                                // An absent or empty klID is rejected before any
                                                                // intent is started.
                                                                if

                                                                        (TextUtils
                                                                                .isEmpty
                                                                                        (klId)) {
                                                                    showToast("无效的智能提分二维码");
                                                                    // break selection leaves the outer position switch
                                                                    // directly, skipping the remaining break statements
                                                                    // of the inner switches.
                                                                    break selection;
                                                                }
                                                                // The action string tells TestExplActivity which
                                                                // mode to open; types 1, 2, 3, 4, 5 and 6 use TEST2,
                                                                // TEST3, TEST4, TEST5, TEST5 and TEST1 respectively.
                                                                Intent
                                                                        intent =
                                                                        createIntent(
                                                                                "android.intent.action.aat.TEST2",
                                                                                TestExplActivity.class
                                                                        );
                                                                // The key is "KlID" with a capital K; the reading
                                                                // screen must use the same key.
                                                                intent
                                                                        .putExtra(
                                                                                "KlID",
                                                                                klId
                                                                        );
                                                                // false here, in contrast to type "5", which sends
                                                                // isSync true.
                                                                intent
                                                                        .putExtra(
                                                                                "isSync",
                                                                                false
                                                                        );
                                                                startActivity(intent);
                                                                finish();
                                                                break;
                                                            // Type "2" needs a docID and asks the server for a
                                                            // test record before opening the explanation screen.
                                                            case
                                                                    "2":
                                                                String
                                                                        docId =
                                                                        uri
                                                                                .getQueryParameter
                                                                                        ("docID");
                                                                // An empty or missing docID is rejected before any
                                                                // request is made.
                                                                if

                                                                        (TextUtils
                                                                                .isEmpty
                                                                                        (docId)) {
                                                                    showToast("无效的智能提分二维码");
                                                                    break selection;
                                                                }
                                                                // A separate, freshly built map, so this request
                                                                // carries the common parameters plus id "3" and
                                                                // DocID, but not the SubjectID placed in map.
                                                                Map<String,
                                                                        String>
                                                                        map0 =
                                                                        buildCommonParams();
                                                                // id "3" is the request kind sent for this type;
                                                                // types "6" and "8" send "1" and "8".
                                                                map0
                                                                        .put(
                                                                                "id",
                                                                                "3"
                                                                        );
                                                                map0
                                                                        .put(
                                                                                "DocID",
                                                                                docId
                                                                        );
                                                                // Posts the form to the test endpoint; the result
                                                                // arrives in one of the two callback methods below.
                                                                HttpHelper
                                                                        .post(
                                                                                "https://api.quizapp.example/AatApi/Default/ajaxGetTest",
                                                                                map0,
                                                                                new
                                                                                        HttpHelper
                                                                                                .HttpCallback() {

                                                                                    // Network failure; the error toast is posted to the
                                                                                    // handler so it is shown on the main thread.
                                                                                    @Override
                                                                                    public void
                                                                                    onFailure(
                                                                                            Request
                                                                                                    error,
                                                                                            Exception
                                                                                                    exception
                                                                                    ) {
                                                                                        // handler.post runs the toast on the main thread
                                                                                        // regardless of which thread called onFailure.
                                                                                        handler
                                                                                                .post(
                                                                                                        new
                                                                                                                Runnable() {
                                                                                                            @Override
                                                                                                            public
                                                                                                            void
                                                                                                            run
                                                                                                                    () {
                                                                                                                // qr_error is the string resource used for both
                                                                                                                // network and parse failures in this request.
                                                                                                                showToast(
                                                                                                                        getResources()
                                                                                                                                .getString(
                                                                                                                                        R.string.qr_error
                                                                                                                                )
                                                                                                                );
                                                                                                            }
                                                                                                        }
                                                                                                );
                                                                                    }

                                                                                    // Parses the reply; a status of "1" opens the
                                                                                    // record, any other status shows the server's data
                                                                                    // text as a toast.
                                                                                    @Override
                                                                                    public void
                                                                                    onSuccess(
                                                                                            final String data
                                                                                    ) {
                                                                                        // A missing status or data field makes getString or
                                                                                        // getJSONObject return null and the next call throw
                                                                                        // NullPointerException, which is caught below along
                                                                                        // with malformed JSON.
                                                                                        try {
                                                                                            // fastjson throws JSONException for text that is not
                                                                                            // valid JSON, handled by the catch below.
                                                                                            final JSONObject
                                                                                                    json =
                                                                                                    JSON
                                                                                                            .parseObject
                                                                                                                    (
                                                                                                                            data
                                                                                                                    );
                                                                                            // status is compared as text, so "1" succeeds while
                                                                                            // 1 sent as a number is read back as "1" by
                                                                                            // getString too.
                                                                                            if
                                                                                                    (json
                                                                                                            .getString
                                                                                                                    (
                                                                                                                            "status"
                                                                                                                    )
                                                                                                            .equals
                                                                                                                    (
                                                                                                                            "1"
                                                                                                                    )) {
                                                                                                // TEST3 mode with the record id from the reply; for
                                                                                                // a reply such as
                                                                                                // {"status":"1","data":{"record_id":"77"}} the extra
                                                                                                // rId is "77".
                                                                                                Intent
                                                                                                        intent
                                                                                                        =
                                                                                                        createIntent(
                                                                                                                "android.intent.action.aat.TEST3",
                                                                                                                TestExplActivity.class
                                                                                                        );
                                                                                                // record_id is read from the nested data object; a
                                                                                                // missing data object throws and ends in the error
                                                                                                // toast.
                                                                                                intent
                                                                                                        .putExtra(
                                                                                                                "rId",
                                                                                                                json
                                                                                                                        .getJSONObject(
                                                                                                                                "data"
                                                                                                                        )
                                                                                                                        .getString(
                                                                                                                                "record_id"
                                                                                                                        )
                                                                                                );
                                                                                                // Unlike the toasts, starting the activity and
                                                                                                // finishing are called directly from the callback.
                                                                                                startActivity(
                                                                                                        intent
                                                                                                );
                                                                                                finish();
                                                                                            } else {
                                                                                                // On a non-"1" status the data field is treated as a
                                                                                                // message to show.
                                                                                                handler
                                                                                                        .post(
                                                                                                                new
                                                                                                                        Runnable() {
                                                                                                                    @Override
                                                                                                                    public
                                                                                                                    void
                                                                                                                    run
                                                                                                                            () {
                                                                                                                        // data is read again inside the runnable; json is
                                                                                                                        // final so the runnable can capture it.
                                                                                                                        showToast(
                                                                                                                                json
                                                                                                                                        .getString(
                                                                                                                                                "data"
                                                                                                                                        )
                                                                                                                        );
                                                                                                                    }
                                                                                                                }
                                                                                                        );
                                                                                            }
                                                                                        } catch
                                                                                                (NullPointerException
                                                                                                         |
                                                                                                         JSONException e) {
                                                                                            // Any parse problem ends in the same qr_error toast
                                                                                            // as a network failure.
                                                                                            handler
                                                                                                    .post(
                                                                                                            new
                                                                                                                    Runnable() {
                                                                                                                @Override
                                                                                                                public
                                                                                                                void
                                                                                                                run
                                                                                                                        () {
                                                                                                                    showToast(
                                                                                                                            getResources()
                                                                                                                                    .getString(
                                                                                                                                            R.string.qr_error
                                                                                                                                    )
                                                                                                                    );
                                                                                                                }
                                                                                                            }
                                                                                                    );
                                                                                        }
                                                                                    }
                                                                                }
                                                                        );
                                                                // Ends the type switch; the request continues in the
                                                                // background after the tap handling has returned.
                                                                break;
                                                            // Type "3" needs a klID and opens the explanation
                                                            // screen in TEST4 mode.
                                                            case
                                                                    "3":
                                                                Intent
                                                                        intent3
                                                                        =
                                                                        createIntent(
                                                                                "android.intent.action.aat.TEST4",
                                                                                TestExplActivity.class
                                                                        );
                                                                // The intent is created first, but nothing is
                                                                // started unless the klID below is present.
                                                                String
                                                                        klID2
                                                                        =
                                                                        uri
                                                                                .getQueryParameter
                                                                                        ("klID");
                                                                // An empty klID stops here; the intent built above
                                                                // is simply dropped.
                                                                if

                                                                        (TextUtils
                                                                                .isEmpty
                                                                                        (klID2)) {
                                                                    showToast("无效的智能提分二维码");
                                                                    break selection;
                                                                }
                                                                // Same "KlID" key as type "1", but no isSync extra
                                                                // is added in this mode.
                                                                intent3
                                                                        .putExtra(
                                                                                "KlID",
                                                                                klID2
                                                                        );
                                                                // Opens the explanation screen and closes this one.
                                                                startActivity(intent3);
                                                                finish();
                                                                break;
                                                            // Type "4" opens TEST5 mode with klID, score and
                                                            // total score taken from the code.
                                                            case
                                                                    "4":
                                                                Intent
                                                                        intent4
                                                                        =
                                                                        createIntent(
                                                                                "android.intent.action.aat.TEST5",
                                                                                TestExplActivity.class
                                                                        );
                                                                // Only klID is required; score and totalScore are
                                                                // passed on even when absent.
                                                                String
                                                                        klID3
                                                                        =
                                                                        uri
                                                                                .getQueryParameter
                                                                                        ("klID");
                                                                // A missing klID rejects the code before anything is
                                                                // started.
                                                                if

                                                                        (TextUtils
                                                                                .isEmpty
                                                                                        (klID3)) {
                                                                    showToast("无效的智能提分二维码");
                                                                    break selection;
                                                                }
                                                                // The key matches the one used by types "1" and "3".
                                                                intent4
                                                                        .putExtra(
                                                                                "KlID",
                                                                                klID3
                                                                        );
                                                                // Not checked; a missing score is put into the
                                                                // intent as a null string extra.
                                                                String
                                                                        score
                                                                        =
                                                                        uri
                                                                                .getQueryParameter
                                                                                        ("score");
                                                                // Read from the totalScore parameter and, like
                                                                // score, passed on without a check.
                                                                String totalScore = uri.getQueryParameter("totalScore");
                                                                // Stored under "TotalScore" with a capital T, while
                                                                // the score goes under lower-case "score".
                                                                intent4
                                                                        .putExtra(
                                                                                "TotalScore",
                                                                                totalScore
                                                                        );
                                                                intent4
                                                                        .putExtra(
                                                                                "score",
                                                                                score
                                                                        );
                                                                // Opens the explanation screen and closes this one.
                                                                startActivity(intent4);
                                                                finish();
                                                                break;
                                                            // Type "5" uses the same TEST5 action as type "4",
                                                            // but is told apart by chapterID and isSync true
                                                            // instead of klID and scores.
                                                            case
                                                                    "5":
                                                                Intent
                                                                        intent5
                                                                        =
                                                                        createIntent(
                                                                                "android.intent.action.aat.TEST5",
                                                                                TestExplActivity.class
                                                                        );
                                                                // The chapter to open; the query key is "chapterID".
                                                                String
                                                                        chapterId
                                                                        =
                                                                        uri
                                                                                .getQueryParameter
                                                                                        ("chapterID");
                                                                // An empty chapterID is rejected before anything is
                                                                // started.
                                                                if

                                                                        (TextUtils
                                                                                .isEmpty
                                                                                        (chapterId)) {
                                                                    showToast("无效的智能提分二维码");
                                                                    break selection;
                                                                }
                                                                // Same key name as the query parameter, "chapterID".
                                                                intent5
                                                                        .putExtra(
                                                                                "chapterID",
                                                                                chapterId
                                                                        );
                                                                // true marks this as the synchronised mode, the
                                                                // opposite of type "1".
                                                                intent5
                                                                        .putExtra(
                                                                                "isSync",
                                                                                true
                                                                        );
                                                                // Opens the explanation screen and closes this one.
                                                                startActivity(intent5);
                                                                finish();
                                                                break;
                                                            // Type "6" asks the server for a paper with id "1"
                                                            // plus the common parameters and SubjectID, then
                                                            // opens it in TEST1 mode.
                                                            case
                                                                    "6":
                                                                map.put(
                                                                        "id",
                                                                        "1"
                                                                );
                                                                // Posts the shared map, so the request carries
                                                                // SubjectID along with id "1".
                                                                HttpHelper
                                                                        .post(
                                                                                "https://api.quizapp.example/AatApi/Default/ajaxGetTest",
                                                                                map,
                                                                                new
                                                                                        LoadingCallback() {

                                                                                    // Parses the reply; a non-"1" status shows the
                                                                                    // server message, a "1" status opens the paper.
                                                                                    @Override
                                                                                    public
                                                                                    void
                                                                                    onSuccess(
                                                                                            String
                                                                                                    data
                                                                                    ) {
                                                                                        // NullPointerException from a missing status and
                                                                                        // JSONException from bad text both end in the
                                                                                        // qr_error toast below.
                                                                                        try {
                                                                                            final JSONObject
                                                                                                    json =
                                                                                                    JSON
                                                                                                            .parseObject
                                                                                                                    (
                                                                                                                            data
                                                                                                                    );
                                                                                            // A status other than "1" shows the server's `data`
                                                                                            // message. On success, the paper id is taken from
                                                                                            // the raw response through
                                                                                            // `HttpUtil.getResultId`.
                                                                                            if
                                                                                                    (!
                                                                                                            json
                                                                                                                    .getString
                                                                                                                            (
                                                                                                                                    "status"
                                                                                                                            )
                                                                                                                    .equals
                                                                                                                            (
                                                                                                                                    "1"
                                                                                                                            )) {
                                                                                                // Read into a final local before posting, so the
                                                                                                // runnable shows exactly this value.
                                                                                                final String msg = json.getString("data");
                                                                                                // The toast is posted to the main thread through the
                                                                                                // handler.
                                                                                                handler.post
                                                                                                        (
                                                                                                                new
                                                                                                                        Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        showToast
                                                                                                                                (
                                                                                                                                        msg
                                                                                                                                );
                                                                                                                    }
                                                                                                                }
                                                                                                        );
                                                                                            } else {
                                                                                                // The paper id comes from the raw reply text rather
                                                                                                // than from the parsed json object.
                                                                                                String
                                                                                                        paperId =
                                                                                                        HttpUtil
                                                                                                                .getResultId(
                                                                                                                        data
                                                                                                                );
                                                                                                // TEST1 mode is the one used for this type only.
                                                                                                Intent
                                                                                                        intent =
                                                                                                        createIntent(
                                                                                                                "android.intent.action.aat.TEST1",
                                                                                                                TestExplActivity.class
                                                                                                        );
                                                                                                // Passed under the lower-case key "id", unlike the
                                                                                                // "KlID" and "rId" keys of the other types.
                                                                                                intent
                                                                                                        .putExtra(
                                                                                                                "id",
                                                                                                                paperId
                                                                                                        );
                                                                                                // The screen is opened directly from the callback,
                                                                                                // while toasts go through the handler.
                                                                                                startActivity(
                                                                                                        intent
                                                                                                );
                                                                                                finish();
                                                                                            }
                                                                                        } catch
                                                                                                (NullPointerException
                                                                                                         |
                                                                                                         JSONException e) {
                                                                                            // A parse failure is reported with the same qr_error
                                                                                            // toast as the other request types.
                                                                                            handler
                                                                                                    .post(
                                                                                                            new
                                                                                                                    Runnable() {
                                                                                                                @Override
                                                                                                                public
                                                                                                                void
                                                                                                                run
                                                                                                                        () {
                                                                                                                    showToast(
                                                                                                                            getResources()
                                                                                                                                    .getString(
                                                                                                                                            R.string.qr_error
                                                                                                                                    )
                                                                                                                    );
                                                                                                                }
                                                                                                            }
                                                                                                    );
                                                                                        }
                                                                                    }

                                                                                    // Network failures for this request show nothing to
                                                                                    // the user.
                                                                                    @Override
                                                                                    public
                                                                                    void
                                                                                    onFailure(
                                                                                            Request
                                                                                                    error,
                                                                                            Exception
                                                                                                    exception
                                                                                    ) {

                                                                                    }
                                                                                }
                                                                        );
                                                                // Ends the type "6" branch; the reply is handled
                                                                // later by the callback.
                                                                break;
                                                            // Type "8" loads a topic paper and opens either the
                                                            // question screen or the answer screen depending on
                                                            // whether it has been done.
                                                            case
                                                                    "8":
                                                                String
                                                                        topicPId =
                                                                        uri
                                                                                .getQueryParameter
                                                                                        ("topicPaperID");
                                                                // id "8" selects the topic paper request; the shared
                                                                // map also carries SubjectID.
                                                                map.put(
                                                                        "id",
                                                                        "8"
                                                                );
                                                                // Added next to the common parameters under the same
                                                                // key name as the query parameter.
                                                                map.put(
                                                                        "topicPaperID",
                                                                        topicPId
                                                                );
                                                                // Same endpoint as types "2" and "6"; only the
                                                                // parameters differ.
                                                                HttpHelper
                                                                        .post(
                                                                                "https://api.quizapp.example/AatApi/Default/ajaxGetTest",
                                                                                map,
                                                                                new
                                                                                        LoadingCallback() {

                                                                                    // Parses the reply; status "1" leads to one of two
                                                                                    // screens chosen by data.ifNotDo.
                                                                                    @Override
                                                                                    public
                                                                                    void
                                                                                    onSuccess(
                                                                                            String
                                                                                                    data
                                                                                    ) {
                                                                                        // Exceptions from a missing field or bad JSON are
                                                                                        // only printed below; no toast is shown for this
                                                                                        // type.
                                                                                        try {
                                                                                            // fastjson parses the body; invalid text throws
                                                                                            // JSONException.
                                                                                            final JSONObject
                                                                                                    json =
                                                                                                    JSON
                                                                                                            .parseObject
                                                                                                                    (
                                                                                                                            data
                                                                                                                    );
                                                                                            // Any status other than "1" is reported with the
                                                                                            // server's data text.
                                                                                            if
                                                                                                    (!
                                                                                                            json
                                                                                                                    .getString
                                                                                                                            (
                                                                                                                                    "status"
                                                                                                                            )
                                                                                                                    .equals
                                                                                                                            (
                                                                                                                                    "1"
                                                                                                                            )) {
                                                                                                // Captured as final so the runnable below can use
                                                                                                // it.
                                                                                                final String msg = json.getString("data");
                                                                                                // The toast is posted to the main thread through the
                                                                                                // handler.
                                                                                                handler.post
                                                                                                        (
                                                                                                                new
                                                                                                                        Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        showToast
                                                                                                                                (
                                                                                                                                        msg
                                                                                                                                );
                                                                                                                    }
                                                                                                                }
                                                                                                        );
                                                                                            } else {
                                                                                                // The paper id comes from the raw reply text, as for
                                                                                                // type "6".
                                                                                                String
                                                                                                        id_str =
                                                                                                        HttpUtil
                                                                                                                .getResultId(
                                                                                                                        data
                                                                                                                );
                                                                                                // fastjson's getBooleanValue gives false when
                                                                                                // ifNotDo is missing, so a reply without it opens
                                                                                                // the answer screen; a missing data object throws
                                                                                                // and is caught below.
                                                                                                final
                                                                                                Boolean
                                                                                                        ifNotDo =
                                                                                                        json
                                                                                                                .getJSONObject(
                                                                                                                        "data"
                                                                                                                )
                                                                                                                .getBooleanValue(
                                                                                                                        "ifNotDo"
                                                                                                                );
                                                                                                // true sends the user to the question screen in
                                                                                                // TEST8 mode; false sends them to
                                                                                                // NewTestAnswerActivity.
                                                                                                if
                                                                                                        (
                                                                                                                ifNotDo
                                                                                                                )// 没做过的跳转到做题页面
                                                                                                {
                                                                                                    // Question screen in TEST8 mode, given the paper id.
                                                                                                    Intent
                                                                                                            intent =
                                                                                                            createIntent(
                                                                                                                    "android.intent.action.aat.TEST8",
                                                                                                                    TestExplActivity.class
                                                                                                            );
                                                                                                    // The same "id" key is used on both branches.
                                                                                                    intent
                                                                                                            .putExtra(
                                                                                                                    "id",
                                                                                                                    id_str
                                                                                                            );
                                                                                                    // Opens the question screen and closes this one.
                                                                                                    startActivity(
                                                                                                            intent
                                                                                                    );
                                                                                                    finish();
                                                                                                } else// 做过的跳转到答案页面
                                                                                                {
                                                                                                    // NewTestAnswerActivity is opened by class with no
                                                                                                    // action.
                                                                                                    Intent
                                                                                                            intent =
                                                                                                            createIntent(
                                                                                                                    null,
                                                                                                                    NewTestAnswerActivity.class
                                                                                                            );
                                                                                                    // The paper id is passed under "id", as on the other
                                                                                                    // branch.
                                                                                                    intent
                                                                                                            .putExtra(
                                                                                                                    "id",
                                                                                                                    id_str
                                                                                                            );
                                                                                                    // On this branch the value is false, which tells the
                                                                                                    // answer screen the paper has been done.
                                                                                                    intent
                                                                                                            .putExtra(
                                                                                                                    "ifNotDo",
                                                                                                                    ifNotDo
                                                                                                            );// Boolean
                                                                                                    // Opens the answer screen and closes this one.
                                                                                                    startActivity(
                                                                                                            intent
                                                                                                    );
                                                                                                    finish();
                                                                                                }
                                                                                            }
                                                                                        } catch
                                                                                                (JSONException
                                                                                                         |
                                                                                                         NullPointerException exception) {
                                                                                            // The error is only printed; the user stays on this
                                                                                            // screen.
                                                                                            exception
                                                                                                    .printStackTrace();
                                                                                        }
                                                                                    }

                                                                                    // Network failures for this request show nothing to
                                                                                    // the user.
                                                                                    @Override
                                                                                    public
                                                                                    void
                                                                                    onFailure(
                                                                                            Request
                                                                                                    error,
                                                                                            Exception
                                                                                                    exception
                                                                                    ) {
                                                                                    }
                                                                                }
                                                                        );
                                                                // Ends the type "8" branch; the reply is handled by
                                                                // the callback.
                                                                break;
                                                            // Any other type, including "7" and the "" used for
                                                            // a missing type, is rejected.
                                                            default:
                                                                showToast("无效的智能提分二维码");
                                                                break;
                                                        }
                                                        // Leaves the action switch after any type branch
                                                        // that ended with a plain break.
                                                        break;
                                                    // Action "4" asks the server for the user's classes
                                                    // and opens either the class search screen or the
                                                    // homework screen.
                                                    case
                                                            "4":
                                                        HttpHelper
                                                                .post(
                                                                        "https://api.quizapp.example/AatApi/MyHomework/getClasses",
                                                                        buildCommonParams(),
                                                                        new
                                                                                LoadingCallback() {
                                                                                    // Network failures for this request show nothing to
                                                                                    // the user.
                                                                                    @Override
                                                                                    public
                                                                                    void
                                                                                    onFailure(
                                                                                            Request
                                                                                                    error,
                                                                                            Exception
                                                                                                    exception
                                                                                    ) {

                                                                                    }

                                                                                    // Chooses the next screen from the status field
                                                                                    // alone; the rest of the reply is not read.
                                                                                    @Override
                                                                                    public
                                                                                    void
                                                                                    onSuccess(
                                                                                            String
                                                                                                    data
                                                                                    ) {
                                                                                        // Errors from a missing status or bad JSON are only
                                                                                        // printed below.
                                                                                        try {
                                                                                            // fastjson parses the reply body; invalid text
                                                                                            // throws JSONException.
                                                                                            JSONObject
                                                                                                    object =
                                                                                                    JSON
                                                                                                            .parseObject(
                                                                                                                    data
                                                                                                            );
                                                                                            // Any status other than "1" is taken to mean the
                                                                                            // user has no class yet, so the class search screen
                                                                                            // is opened.
                                                                                            if
                                                                                                    (!
                                                                                                            object
                                                                                                                    .getString(
                                                                                                                            "status"
                                                                                                                    )
                                                                                                                    .equals
                                                                                                                            (
                                                                                                                                    "1"
                                                                                                                            )) {
                                                                                                // Opens SearchActivity in SEARCH_CLAZZ mode.
                                                                                                startActivity
                                                                                                        (
                                                                                                                createIntent(
                                                                                                                        "android.intent.action.aat.SEARCH_CLAZZ",
                                                                                                                        SearchActivity.class
                                                                                                                )
                                                                                                        );
                                                                                                // Closes this screen after starting the search
                                                                                                // screen.
                                                                                                finish
                                                                                                        (
                                                                                                        );
                                                                                            } else {
                                                                                                //跳到我的作业
                                                                                                startActivity
                                                                                                        (
                                                                                                                createIntent(
                                                                                                                        null,
                                                                                                                        HomeworkActivity.class
                                                                                                                )
                                                                                                        );
                                                                                                // Closes this screen after starting the homework
                                                                                                // screen.
                                                                                                finish
                                                                                                        (
                                                                                                        );
                                                                                            }
                                                                                        } catch
                                                                                                (NullPointerException
                                                                                                         |
                                                                                                         JSONException e) {
                                                                                            // Only printed; the user stays on this screen.
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }
                                                                                }
                                                                );
                                                        // Ends action "4"; the result is handled by the
                                                        // callback.
                                                        break;
                                                    // Any action other than "1" to "4" is rejected.
                                                    default:
                                                        showToast("无效的智能提分二维码");
                                                        break;
                                                }
                                                // Reached after the action switch when no break
                                                // selection was taken; the returned map is not kept.
                                                buildCommonParams();
                                                // Ends handling of position 0; other positions have
                                                // no case and do nothing.
                                                break;
                                        }
                                    }

                                });
                    }
                };
        // Showing the dialog runs after the adapter is set, so bindViews can attach the same
        // adapter that the handler later fills.
        resultDialog.show();
    }

    /**
     * Drops the references to the dialog and the web view after the base class has run its own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is cleared; dismiss is not called on the dialog here.
        if (resultDialog != null) {
            resultDialog = null;
        }

        // Clears the field; the view itself is not destroyed here.
        if (webView != null) {
            webView = null;
        }
    }

    /**
     * Lets the back key walk back through the page history first and only leaves the screen when
     * there is no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView is dereferenced without a null check, so this relies on initWebView having run
        // in onCreate.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Returning true marks the key as handled, so onBackPressed is not reached while
            // history remains.
            webView.goBack();
            return true;
        } else {
            // With no history, or for any other key, the default handling runs; for back this
            // leads on to onBackPressed and its jump to MainActivity.
            return super.onKeyDown(keyCode, event);
        }
    }

}
