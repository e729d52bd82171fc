/*
 * Shows one guiding item: a header with its number out of the total, its forum title and its
 * title. For lore items it also shows the lore HTML and an optional answer that a toggle shows or
 * hides. All inputs come from fragment arguments read in onCreate, and onCreateView only builds
 * views from those fields. When name, time and desc are all supplied, an extra info block is
 * inflated and the header's left label shows name instead of the forum title.
 */
package com.alrilio.wln.aat.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.model.GuidingBaseModel;
import com.alrilio.wln.aat.model.GuidingLoreModel;
import com.alrilio.wln.aat.view.AWebView;

public class GuidingLoreFragment extends FragmentSupport {
    private GuidingBaseModel model;
    private int itemNumber;
    /**
     * name, time and desc default to empty strings, which selects the plain header in
     * onCreateView.
     */
    private String totalCount, name, time, desc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            model = getArguments().getParcelable("lore");
            itemNumber = getArguments().getInt("item_number");
            totalCount = getArguments().getString("total_count");
            name = getArguments().getString("name", "");
            time = getArguments().getString("time", "");
            desc = getArguments().getString("desc", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guiding_lore, container, false);
        final TextView name_info, name_tag, lore_name;
        final WebView lore_wv;
        RelativeLayout test_top = (RelativeLayout) view
                .findViewById(R.id.test_top);
        name_tag = (TextView) test_top
                .findViewById(R.id.item_test_top_center);
        lore_name = (TextView) test_top
                .findViewById(R.id.item_test_top_right);

        name_tag.setText(itemNumber + "");
        // The center and right labels together read as position over total, for example 3 and
        // "/10".
        lore_name.setText("/" + totalCount);

        // The info stub is inflated only when all three strings are present. Its views exist only
        // after inflate, so the lookups below must follow it.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(desc)) {
            ((ViewStub) view.findViewById(R.id.vs_guiding_info)).inflate();
            name_info = (TextView) view.findViewById(R.id.info);
            name_info.setText(time + desc);
            ((TextView) view.findViewById(R.id.name)).setText(model.getForumTitle() + "(" + model.getForumSubTitle() + ")");
            ((TextView) test_top
                    .findViewById(R.id.item_test_top_left)).setText(name);
        } else {
            ((TextView) test_top
                    .findViewById(R.id.item_test_top_left)).setText(model.getForumTitle() + "(" + model.getForumSubTitle() + ")");
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(model.getTitle());
        lore_wv = (WebView) view.findViewById(R.id.lore_wv);
        lore_wv.setVerticalScrollBarEnabled(false);
        lore_wv.setHorizontalScrollBarEnabled(false);
        final AWebView myAnswer = (AWebView) view.findViewById(R.id.my_answer);
        // Non-lore models get no web content and no toggle; only the header and title are filled.
        if (model instanceof GuidingLoreModel) {
            final GuidingLoreModel loreModel = (GuidingLoreModel) model;
            // The lore string is rendered as UTF-8 HTML with no base URL and no history URL.
            lore_wv.loadDataWithBaseURL(null, loreModel.getLore(), "text/html", "utf-8",
                    null);
            // The toggle stays hidden unless there is an answer to show.
            if (!TextUtils.isEmpty(loreModel.getLoreAnswer())){
                final TextView toggle = (TextView) view.findViewById(android.R.id.text2);
                toggle.setVisibility(View.VISIBLE);
                toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Resources resources = getResources();
                        Drawable drawbleImg;
                        // Each tap flips my_answer's visibility, so what the first tap does
                        // depends on the visibility my_answer has in the layout. The label and
                        // arrow drawable are changed to match.
                        if (myAnswer.getVisibility() == View.VISIBLE) {
                            drawbleImg = resources.getDrawable(
                                    R.drawable.analytical_gone);
                            myAnswer.setVisibility(View.GONE);
                            toggle.setText("显示答案");
                        } else {
                            drawbleImg = resources.getDrawable(
                                    R.drawable.analytical_visible);
                            myAnswer.setVisibility(View.VISIBLE);
                            toggle.setText("隐藏答案");
                        }
                        // setCompoundDrawables draws with the drawable's own bounds, so they must
                        // be set, here to its minimum size, or the icon draws nothing.
                        drawbleImg.setBounds(0, 0,
                                drawbleImg.getMinimumWidth(),
                                drawbleImg.getMinimumHeight());
                        toggle.setCompoundDrawables(null, null, drawbleImg, null);
                    }
                });
                myAnswer.setVerticalScrollBarEnabled(false);
                myAnswer.setHorizontalScrollBarEnabled(false);
                // The answer HTML is loaded once when the view is built; toggling only changes its
                // visibility.
                myAnswer.loadDataWithBaseURL(null, loreModel.getLoreAnswer(),
                        "text/html", "utf-8", null);
            }
        }
        return view;
    }
}
