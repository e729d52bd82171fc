/*
 * Shows one saved test item as a page. The factory packs the item, a display name, the total count
 * and a zero-based position into the arguments bundle, and onCreate reads them back into fields.
 * onCreateView then fills a header and three web views with the item's question, answer and
 * analysis HTML. A tap on the title label shows or hides the analysis section, swapping that
 * label's text and right-hand icon.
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
import com.alrilio.wln.aat.model.CTestModel;
import com.alrilio.wln.aat.view.AWebView;

public class CollectTestFragment extends FragmentSupport {
    private CTestModel test;
    private String name;
    private int size;
    private int index;

    /**
     * The values travel in the arguments Bundle rather than a constructor so the framework can
     * restore them when it recreates the fragment; this is why the item must be Parcelable.
     */
    public static CollectTestFragment newInstance(CTestModel test,
                                                  String name, int size, int index) {
        CollectTestFragment f = new CollectTestFragment();
        Bundle bd = new Bundle();
        bd.putParcelable("test", test);
        bd.putString("name", name);
        bd.putInt("size", size);
        bd.putInt("index", index);
        f.setArguments(bd);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without these arguments keeps null and zero fields, so onCreateView
        // leaves the layout unfilled.
        if (getArguments() != null) {
            test = getArguments().getParcelable("test");
            name = getArguments().getString("name");
            size = getArguments().getInt("size");
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated and returned even when no item was supplied, so that case shows a
        // bare page rather than failing.
        View view = inflater.inflate(R.layout.test_wrong, container, false);
        if (test != null) {
            // The header shows the position as one-based, split across two labels: index 2 with
            // size 10 displays "3/" and "10".
            RelativeLayout topLayout = (RelativeLayout) view
                    .findViewById(R.id.test_top);
            ((TextView) topLayout.findViewById(R.id.item_test_top_left))
                    .setText(name);
            ((TextView) topLayout.findViewById(R.id.item_test_top_center))
                    .setText((index + 1) + "/");
            ((TextView) topLayout.findViewById(R.id.item_test_top_right))
                    .setText("" + size);

            final LinearLayout analyticalLayout = (LinearLayout) view.findViewById(R.id.analytical_layout);
            final TextView analyticalText = (TextView) view.findViewById(android.R.id.title);
            analyticalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    Resources res = getResources();
                    // The current visibility of the section is the only toggle state, so each tap
                    // flips it and picks the matching icon and label.
                    if (analyticalLayout.getVisibility() == View.VISIBLE) {
                        drawable = res.getDrawable(R.drawable.analytical_gone);
                        analyticalLayout.setVisibility(View.GONE);
                        analyticalText.setText("查看解析");

                    } else {
                        drawable = res.getDrawable(R.drawable.analytical_visible);
                        analyticalLayout.setVisibility(View.VISIBLE);
                        analyticalText.setText("隐藏解析");
                    }
                    // setCompoundDrawables draws nothing useful unless bounds are set first; the
                    // drawable's minimum size is used for them.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    analyticalText.setCompoundDrawables(null, null, drawable, null);

                }
            });


            AWebView webView = (AWebView) view.findViewById(R.id.title_webView);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // The item's HTML is loaded as a UTF-8 string with no base URL, and scrollbars are
            // turned off on each web view.
            webView.loadDataWithBaseURL(null, test.getTest(), "text/html", "utf-8", null);

            AWebView answer = (AWebView) view.findViewById(R.id.my_answer);
            answer.setVerticalScrollBarEnabled(false);
            answer.setHorizontalScrollBarEnabled(false);
            answer.loadDataWithBaseURL(null, test.getAnswer(), "text/html", "utf-8", null);

            AWebView analytical = (AWebView) view.findViewById(R.id.analytical);
            analytical.setVerticalScrollBarEnabled(false);
            analytical.setHorizontalScrollBarEnabled(false);
            analytical.loadDataWithBaseURL(null, test.getAnalytic(), "text/html", "utf-8", null);

        }
        return view;
    }

}
