/*
 * Sets up a step screen with two seek bars, one for difficulty shown as 0.01 to 0.99 and one for
 * cover shown as 1% to 99%, each with a text label that slides along its bar to follow the thumb.
 * onCreateView attaches both listeners before it looks up the two labels, so the listeners rely on
 * those label fields being set by the time any progress change arrives. getProgressTexts reads the
 * two label strings back, so it only works after onCreateView has run.
 */
package com.alrilio.wln.aat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.DensityUtil;

import java.text.DecimalFormat;

public class SeekListFragment extends FragmentSupport {
    View rootView;
    TextView diffProgressText;
    TextView coverProgressText;
    SeekBar diffSeekBar;
    SeekBar coverSeekBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The layout is inflated with no parent, and each label's layout params are later cast to
       // RelativeLayout.LayoutParams, so each label must sit inside a RelativeLayout in this
       // layout.
       rootView = inflater.inflate(R.layout.fragment_two_progress,null);
        ((TextView)rootView.findViewById(R.id.tv_step)).setText(getString(R.string.step_three));
        ((TextView)rootView.findViewById(R.id.tv_step_name)).setText(getString(R.string.two_choose));
        View diffView = rootView.findViewById(R.id.seek_bar_diff);
        View coverView = rootView.findViewById(R.id.seek_bar_cover);
        ((TextView)diffView.findViewById(R.id.seek_mini)).setText("0.01[易]");
        ((TextView)diffView.findViewById(R.id.seek_max)).setText("0.99[难]");
        // Both bars use max 99 with the labels reading 0.01 and 0.99, so the shown value is
        // progress/100, e.g. progress 37 shows "0.37".
        diffSeekBar = (SeekBar) diffView.findViewById(R.id.seek_bar);
        diffSeekBar.setMax(99);
        diffSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is pushed back up to 1 so the lowest value stays 0.01; setProgress
                // calls this listener again with 1, and that second call places the label, so this
                // pass returns early.
                if (progress < 1) { seekBar.setProgress(1); return; }
                    DecimalFormat df = new DecimalFormat("0.00");
                double width =diffProgressText.getWidth();
                double seekBarWidth = seekBar.getWidth();
                // The offset is the thumb's share of the bar width minus half of the same share of
                // the label width. With bar width 990, label width 60 and progress 33: 33*990/99 =
                // 330, 60*33/99 = 20, half of that is 10, so the offset is 320 px.
                int leftMargin = (int) ((int) (progress*seekBarWidth/99d)-(int)(width*progress/99d)*0.5);
                // A fixed 15.5 dp, converted to pixels, is added in front of the computed offset.
                int lm2 = DensityUtil.dip2px(SeekListFragment.this.getActivity(),15.5f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)diffProgressText.getLayoutParams();
                params.leftMargin = lm2+leftMargin;
                diffProgressText.setText(df.format(progress*0.01f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ((TextView)coverView.findViewById(R.id.seek_mini)).setText("1%[低]");
        ((TextView)coverView.findViewById(R.id.seek_max)).setText("99%[高]");
        coverSeekBar = (SeekBar) coverView.findViewById(R.id.seek_bar);
        coverSeekBar.setMax(99);
        coverSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same floor as the difficulty bar: progress 0 becomes 1, so the label never reads
                // 0%.
                if (progress < 1) { seekBar.setProgress(1); return; }
                int lm2 = DensityUtil.dip2px(SeekListFragment.this.getActivity(),15.5f);
                coverProgressText.setText(progress+"%");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverProgressText.getLayoutParams();
                double width = coverProgressText.getWidth();
                double seekBarWidth = seekBar.getWidth();
                int leftMargin = (int) ((int) (progress*seekBarWidth/99d)-(int)(width*progress/99d)*0.5);
                params.leftMargin = lm2+leftMargin;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The labels are looked up only after the listeners are set; their starting texts match
        // the lowest allowed progress of 1.
        diffProgressText = (TextView)diffView.findViewById(R.id.seek_progress);
        diffProgressText.setText("0.01");
        coverProgressText = (TextView)coverView.findViewById(R.id.seek_progress);
        coverProgressText.setText("1%");
        return rootView;
    }
    /**
     * Returns the label texts as shown, not the bar values, so cover carries a trailing "%".
     */
    public String[] getProgressTexts(){
        return new String[]{diffProgressText.getText().toString(),coverProgressText.getText().toString()};
    }
}
