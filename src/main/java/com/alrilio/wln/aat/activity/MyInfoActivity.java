/*
 * Shows the signed-in user's profile and lets them change grade, area, school and real name,
 * change their password, or log out. initViews loads the user from userStore once and wires each
 * row to onClick, which opens a picker or input screen under a request code. onActivityResult maps
 * that code back to one field, updates the shared userModel and its label, then posts the change
 * to the server. onResume redraws the avatar and labels from userModel, and the model is written
 * back to userStore only after the server answers with status "1".
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.model.UserModel;
import com.alrilio.wln.aat.widget.CircleImageView;

import java.util.Map;

/* 个人信息 */
public class MyInfoActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * Clickable rows; each opens a screen whose result comes back through onActivityResult under
     * the request code chosen in onClick.
     */
    RelativeLayout schoolLayout, areaLayout, rnameLayout, gradeLayout;
    TextView changePwdView;
    Button logoutButton;
    /**
     * Loaded once in initViews and edited in place by onActivityResult, so onResume shows the
     * latest local edits even before they are saved.
     */
    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title bar goes onto the action bar before the content view is set; with no
        // action bar this step is skipped.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_my_info);
        setCenterTitle(getString(R.string.title_my_info));

        initViews();
    }

    private void initViews() {
        // This has to run in onCreate, because onResume and onClick read userModel.
        userModel = userStore.getUser();
        TextView accountView = (TextView) findViewById(R.id.me_account);
        accountView.setText(userModel.getAccount());

        schoolLayout = (RelativeLayout) findViewById(R.id.me_school_layout);
        schoolLayout.setOnClickListener(this);
        areaLayout = (RelativeLayout) findViewById(R.id.me_area_layout);
        areaLayout.setOnClickListener(this);
        rnameLayout = (RelativeLayout) findViewById(R.id.me_rname_layout);
        rnameLayout.setOnClickListener(this);
        gradeLayout = (RelativeLayout) findViewById(R.id.me_grade_layout);
        gradeLayout.setOnClickListener(this);

        changePwdView = (TextView) findViewById(R.id.me_change_pwd);
        changePwdView.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.me_logout);
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default head drawable shows while loading, for an empty URL and on failure. Caching
        // in memory and on disk keeps the image from being fetched again on every resume.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.me_head)
                .showImageForEmptyUri(R.drawable.me_head)
                .showImageOnFail(R.drawable.me_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(userModel.getImageUrl(), (CircleImageView) findViewById(R.id.me_head), options);

        // Labels are rewritten from userModel on every resume. Since onActivityResult runs before
        // onResume, a value just picked is shown here too.
        TextView tv = (TextView) findViewById(R.id.me_school_tv);
        tv.setText(userModel.getSchool());
        tv = (TextView) findViewById(R.id.me_area_tv);
        tv.setText(userModel.getArea());
        tv = (TextView) findViewById(R.id.me_rname_tv);
        tv.setText(userModel.getName());
        tv = (TextView) findViewById(R.id.me_grade_tv);
        tv.setText(userModel.getGrade());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent skips both the local update and the request.
        if (data != null) {
            final String field;
            // The returned "id" is the value sent for the list-based fields, and "name" is the
            // text shown in the label.
            String fieldValue = data.getStringExtra("id");
            String name = data.getStringExtra("name");

            Map<String, String> commonParams = buildCommonParams();
            commonParams.put("option", "set");

            // Request codes match those set in onClick: 0 grade, 1 area, 2 school, 3 real name.
            switch (requestCode) {
                case 0:
                    field = "gradeID";

                    userModel.setGradeId(fieldValue);
                    userModel.setGrade(name);
                    ((TextView) findViewById(R.id.me_grade_tv)).setText(name);
                    break;
                case 1:
                    field = "areaID";
                    userModel.setAreaId(fieldValue);
                    userModel.setArea(name);
                    ((TextView) findViewById(R.id.me_area_tv)).setText(name);
                    break;
                case 2:
                    field = "schoolID";
                    userModel.setSchoolId(fieldValue);
                    userModel.setSchool(name);
                    ((TextView) findViewById(R.id.me_school_tv)).setText(name);
                    break;
                case 3:
                    field = "realName";
                    // The name screen's result is sent as the text itself, so the entered name
                    // replaces the "id" extra as the value.
                    fieldValue = name;
                    userModel.setName(fieldValue);
                    ((TextView) findViewById(R.id.me_rname_tv)).setText(fieldValue);
                    break;
                default:
                    // Any other request code leaves the model untouched, but the request is still
                    // sent with a null field.
                    field = null;
            }
            commonParams.put("field", field);
            commonParams.put("fieldValue", fieldValue);
            HttpHelper.post("https://www.edu-portal.example/AatApi/ApiUser/userInfo", commonParams, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(final String t) {
                    // Only status "1" counts as success; any other status shows the server's
                    // "data" message as a toast.
                    try {
                        final JSONObject json = JSON.parseObject(t);
                        String status = json.getString("status");
                        // A missing status makes getString return null and equals throw a
                        // NullPointerException, which lands in the catch below along with
                        // unparsable JSON.
                        if (!status.equals("1")) {
                            // The callback may arrive off the UI thread, so toasts are posted to
                            // the main looper.
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(json.getString("data"));
                                }
                            });
                        } else {
                            // Because the save happens only here, a rejected change stays in
                            // userModel and on screen but is not written to userStore.
                            userStore.saveUser(userModel);
                        }
                    } catch (NullPointerException | JSONException e) {
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.do_wait));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Request response, Exception ex) {
                    // Network failures show the same generic wait message as a bad response.
                    Handler handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.do_wait));
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.me_school_layout:
                intent = new Intent();
                intent.setClass(this, SchoolListActivity.class);
                // The school list gets the current area id, which the area row (request code 1)
                // sets.
                intent.putExtra("areaId", userModel.getAreaId());
                startActivityForResult(intent, 2);
                break;
            case R.id.me_area_layout:
                intent = createIntent("android.intent.action.aat.ADD.AREA", InfoListActivity.class);
                intent.setAction("android.intent.action.aat.ADD.AREA");
                startActivityForResult(intent, 1);
                break;
            case R.id.me_rname_layout:
                intent = createIntent("android.intent.action.aat.CHANGE_NAME", InputActivity.class);
                intent.putExtra("name", userModel.getName());
                startActivityForResult(intent, 3);
                break;
            case R.id.me_grade_layout:
                intent = new Intent(this, InfoListActivity.class);
                intent.setAction("android.intent.action.aat.ADD_GRADE");
                intent.putExtra("grade", userModel.getGrade());
                startActivityForResult(intent, 0);
                break;
            case R.id.me_change_pwd:
                // This is started without a request code, so nothing from it reaches
                // onActivityResult.
                startActivity(createIntent("android.intent.action.aat.CHANGE_PASSWORD", InputActivity.class));
                break;
            case R.id.me_logout:
                // The stored user is cleared before the login screen opens.
                userStore.clearUser();
                startActivity(createIntent("android.intent.action.aat.LOGOUT", LoginActivity.class));
                break;
        }
    }
}
