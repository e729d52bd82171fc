/*
 * Builds one page for a single test item: a header with a name and an "n/total" counter, then five
 * HTML views filled from the getTest, getAnswer, getAnswerText, getAnalytic and getDocName strings
 * of a WTestModel. newInstance packs the model and header values into the argument Bundle,
 * onCreate copies them into fields, and onCreateView reads those fields to fill the layout, so the
 * fields must be set before the view is built. A tap on the title view shows or hides the
 * analytical layout and swaps its label and right-hand icon.
 */
package com.alrilio.wln.aat.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.model.WTestModel;
import com.alrilio.wln.aat.view.AWebView;

public class WrongTestFragment extends FragmentSupport{

    /**
     * Filled only from the argument Bundle in onCreate; if no arguments were set they keep their
     * defaults (null and 0), and onCreateView then skips all binding.
     */
    private WTestModel testModel;
    private String testName;
    private int testSize;
    private int testIndex;

    /**
     * Uses setArguments rather than constructor parameters because the platform keeps a fragment's
     * arguments when it recreates the fragment; the keys "test", "name", "size" and "index" must
     * match the ones onCreate reads. index is zero-based and is shown one higher.
     */
    public static WrongTestFragment newInstance(WTestModel wTestModel, String testName, int testSize, int index){
        WrongTestFragment fragment = new WrongTestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("test", wTestModel);
        bundle.putString("name", testName);
        bundle.putInt("size", testSize);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the arguments are read so the base fragment finishes its
        // own setup.
        super.onCreate(savedInstanceState);
        // With null arguments every field stays at its default, so a fragment made with a plain
        // constructor shows the empty layout.
        if(getArguments() != null){
            testModel = getArguments().getParcelable("test");
            testName = getArguments().getString("name");
            testSize = getArguments().getInt("size");
            testIndex = getArguments().getInt("index");
        }

    }

    /**
     * Returns the inflated layout in every case; every view is filled only when testModel is
     * non-null. The five HTML views each get both scrollbars turned off and then load their string
     * with a null base URL as "text/html" in "utf-8".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.test_wrong, container, false);
        if(testModel != null){
            // The header counter is split over two views: the centre shows testIndex + 1 followed
            // by "/", and the right shows testSize. The int addition happens before the string
            // join, so index 2 with size 10 reads "3/" and "10".
            RelativeLayout topLayout = (RelativeLayout) inflate.findViewById(R.id.test_top);
            ((TextView) topLayout.findViewById(R.id.item_test_top_left))
                    .setText(testName);
            ((TextView) topLayout.findViewById(R.id.item_test_top_center))
                    .setText(testIndex + 1 + "/");
            ((TextView) topLayout.findViewById(R.id.item_test_top_right))
                    .setText("" + testSize);

            // Declared final so the anonymous click listener below can capture it.
            final LinearLayout analyticalLayout = (LinearLayout) inflate.findViewById(R.id.analytical_layout);
            final TextView titleView = (TextView) inflate.findViewById(android.R.id.title);

            // Each tap flips the current visibility rather than tracking state, so the first tap's
            // result depends on the visibility the layout gives this view at inflation.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Resources resources = getResources();
                    Drawable rightDrawable;
                    // Visible goes to GONE, which also frees the space the section used, and the
                    // label and icon switch to the "show" pair; otherwise the section becomes
                    // visible and the "hide" pair is used.
                    if(analyticalLayout.getVisibility() == View.VISIBLE){
                        rightDrawable = resources.getDrawable(R.drawable.analytical_gone);
                        analyticalLayout.setVisibility(View.GONE);
                        titleView.setText("查看解析");
                    }else {
                        rightDrawable = resources.getDrawable(R.drawable.analytical_visible);
                        analyticalLayout.setVisibility(View.VISIBLE);
                        titleView.setText("隐藏解析");
                    }
                    // setCompoundDrawables draws the drawable at its current bounds, so they must
                    // be set first; without this the icon would have empty bounds and not appear.
                    rightDrawable.setBounds(0 ,0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    // Only the right slot is set; passing null clears any left, top or bottom
                    // drawables.
                    titleView.setCompoundDrawables(null, null, rightDrawable, null);
                }
            });

            ((AWebView) inflate.findViewById(R.id.title_webView)).setVerticalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.title_webView)).setHorizontalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.title_webView)).loadDataWithBaseURL(null,
                    testModel.getTest(), "text/html", "utf-8", null);

            ((AWebView) inflate.findViewById(R.id.my_answer)).setVerticalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.my_answer)).setHorizontalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.my_answer)).loadDataWithBaseURL(null,
                    testModel.getAnswer(), "text/html", "utf-8", null);

            ((AWebView) inflate.findViewById(R.id.right_answer)).setVerticalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.right_answer)).setHorizontalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.right_answer)).loadDataWithBaseURL(null,
                    testModel.getAnswerText(), "text/html", "utf-8", null);

            ((AWebView) inflate.findViewById(R.id.analytical)).setVerticalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.analytical)).setHorizontalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.analytical)).loadDataWithBaseURL(null,
                    testModel.getAnalytic(), "text/html", "utf-8", null);

            ((AWebView) inflate.findViewById(R.id.source)).setVerticalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.source)).setHorizontalScrollBarEnabled(false);
            ((AWebView) inflate.findViewById(R.id.source)).loadDataWithBaseURL(null,
                    testModel.getDocName(), "text/html", "utf-8", null);

        }
        return inflate;
    }
}
