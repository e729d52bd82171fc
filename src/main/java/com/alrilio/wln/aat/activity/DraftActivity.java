/*
 * Runs a drawing screen whose undo, redo and clear buttons follow the state of a DraftView. The
 * undo button sits in a custom action-bar title view, while the redo and clear buttons are in the
 * content layout. All three start disabled until the view reports a change through
 * onDrawingChanged or a button is pressed. onClick calls the view's undo, redo and clear and uses
 * the boolean results to switch the buttons. A guide image may also be laid over the whole screen
 * when the device store asks for it.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.view.DraftView;

public class DraftActivity extends ActivitySupport implements View.OnClickListener,DraftView.DrawingListener {

    DraftView brushView;
    private ImageView nextButton;
    private ImageButton lastButton;
    private ImageButton clearButton;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if(actionBar!=null){
            actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.draft_titlebar);
        }

        setContentView(R.layout.activity_draft);

        // The undo button lives in the custom title view set above, so it is looked up there and
        // not with findViewById on the content layout.
        View titleLayout = actionBar.getCustomView();

        activity = this;

        lastButton = (ImageButton)titleLayout.findViewById(R.id.last_btn);
        nextButton = (ImageView)findViewById(R.id.next_btn);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        lastButton.setEnabled(false);
        nextButton.setEnabled(false);

        brushView = (DraftView)findViewById(R.id.brush_view);
        brushView.setDrawingListener(this);

        clearButton = (ImageButton)findViewById(R.id.clear_btn);
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(this);

        // Full-screen guide overlay, hidden when tapped
        if(deviceStore.shouldShowDraftGuide()){
            ImageView imageView = new ImageView(this);
            imageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setVisibility(View.GONE);
                        }
                    });

            imageView.setImageDrawable(getResources().getDrawable(R.drawable.draft_guide));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);


            // addContentView stacks the image above the activity_draft layout instead of replacing
            // it, and the GONE set on tap takes it out of layout so touches reach the drawing
            // underneath.
            addContentView(imageView,params);
            // The guide is recorded as shown as soon as it is added, not when the user taps it
            // away.
            deviceStore.setDraftGuideShown();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means the activity, with its drawing view, is destroyed
        // whenever the screen leaves the foreground.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_btn:{
                // Redo stays enabled only while redo() returns true; after a redo there is
                // something to undo and clear, so both of those buttons are switched on.
                v.setEnabled(brushView.redo());
                if(!lastButton.isEnabled()){
                    lastButton.setEnabled(true);
                }

                if(!clearButton.isEnabled()){
                    clearButton.setEnabled(true);
                }

                break;
            }
            case R.id.last_btn:{

                // The result of undo() drives both undo and clear: when it is false, both are
                // disabled, while redo is enabled after every undo.
                boolean hasNext = brushView.undo();

                v.setEnabled(hasNext);
                clearButton.setEnabled(hasNext);

                if(!nextButton.isEnabled()){
                    nextButton.setEnabled(true);
                }
                break;
            }
            case R.id.clear_btn:{
                // After clearing there is nothing to undo, redo or clear, so all three buttons are
                // disabled.
                brushView.clear();
                if(nextButton.isEnabled()){
                    nextButton.setEnabled(false);
                }

                if(lastButton.isEnabled()){
                    lastButton.setEnabled(false);
                }

                if(clearButton.isEnabled()){
                    clearButton.setEnabled(false);
                }
                break;
            }
        }

    }

    @Override
    public void onDrawingChanged() {
        if(!lastButton.isEnabled()){
            lastButton.setEnabled(true);
        }
        if(!clearButton.isEnabled()){
            clearButton.setEnabled(true);
        }
    }

}
