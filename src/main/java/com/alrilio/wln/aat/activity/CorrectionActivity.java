/*
 * Lets the user report an error in a test: they tick one or more error types, write a description
 * and submit both with the test id from the intent. bindSubmit wires the checkboxes and the submit
 * button, and checks input before posting to the correction endpoint. The request callback closes
 * the activity on success and otherwise shows a toast whose text is kept in tipMessage.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;

import java.util.Map;

public class CorrectionActivity extends ActivitySupport {
    /**
     * Toast text shared by every failure path. It starts as the wait message and is replaced by
     * the server's text after a rejected submit, so later failures show that text too.
     */
    String tipMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_error_coretion);

        tipMessage=getString(R.string.do_wait);

        setCenterTitle(getString(R.string.title_correction));
        bindSubmit();
    }

    private void bindSubmit(){
        //choice error type
        final String id=getIntent().getStringExtra("testId");
        final CheckBox typeBox=(CheckBox)findViewById(R.id.correct_test_type);
        final CheckBox answerBox=(CheckBox)findViewById(R.id.correct_test_answer);
        final CheckBox otherBox=(CheckBox)findViewById(R.id.correct_test_other);
        final CheckBox analyticalBox=(CheckBox)findViewById(R.id.correct_test_analytical);
        final CheckBox pointBox=(CheckBox)findViewById(R.id.correct_test_point);
        final EditText errorEdit=(EditText)findViewById(R.id.correct_test_error);
        Button submit=(Button)findViewById(R.id.correct_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes are appended in box order, not numeric order. Ticking type, other and
                // point gives "0,4,3,", and the trailing comma is removed below to send "0,4,3".
                StringBuilder errorCode=new StringBuilder();
                errorCode.append(typeBox.isChecked()?"0,":"");
                errorCode.append(answerBox.isChecked()?"1,":"");
                errorCode.append(otherBox.isChecked()?"4,":"");
                errorCode.append(analyticalBox.isChecked()?"2,":"");
                errorCode.append(pointBox.isChecked()?"3,":"");
                // An empty builder means no box is ticked, since each ticked box adds two
                // characters.
                if(errorCode.length()>1){
                    errorCode.deleteCharAt(errorCode.length()-1);
                }else{
                    showToast(getString(R.string.choice_error_type));
                    return;
                }
                String error=errorEdit.getText().toString();
                // A description made only of spaces counts as empty, while the 500-character limit
                // counts the text with its spaces.
                if(TextUtils.isEmpty(error.replace(" ",""))){
                    showToast(getString(R.string.add_error_des));
                    return;
                }else if(error.length()>500){
                    showToast(getString(R.string.error_des_limit));
                    return;
                }
                // Sends the comma-joined type codes, the test id and the raw description along
                // with the common params.
                Map<String,String> params=buildCommonParams();
                params.put("typeID",errorCode.toString());
                params.put("testID",id);
                params.put("correctContent",error);
                HttpHelper.post("https://www.study-platform.example/AatApi/Exercise/correct",params, new HttpHelper.HttpCallback() {
                    @Override
                    public void onFailure(Request httpResponse, Exception e) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(tipMessage);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String response) {
                        JSONObject result = null;
                        try {
                            result = JSON.parseObject(response);
                            // Status "1" closes the screen without a message. Any other status
                            // shows the server's data text, or the wait message if that text is
                            // empty.
                            if (result.getString("status").equals("1")) {
                                finish();
                            } else {
                                tipMessage = result.getString("data");
                                if (TextUtils.isEmpty(tipMessage)) {
                                    tipMessage = getString(R.string.do_wait);
                                }
                                new Handler(getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(tipMessage);
                                    }
                                });
                            }
                        } catch (NullPointerException | JSONException e) {
                            // Unparseable replies or a missing status end up here and show the
                            // current tipMessage.
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(tipMessage);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
