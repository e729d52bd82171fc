/*
 * Turns the parcelable list passed as "guidingList" into numbered answer-card cells, split across
 * three grids by forum title, and reports taps and submit to the host activity. onCreate makes two
 * passes. The first picks the titles that label each group. The second numbers every model by its
 * 1-based position in the list and files it into a group. onCreateView binds each group to its
 * grid, and a tap parses the cell's number back into a 0-based list index. The host must implement
 * GuidingCardListener, which is checked in onAttach and released in onDetach.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.model.GuidingBaseModel;
import com.alrilio.wln.aat.model.GuidingLoreModel;
import com.alrilio.wln.aat.model.GuidingTestModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.AGridView;

import java.util.ArrayList;
import java.util.List;

public class GuidingCardFragment extends FragmentSupport {
    /**
     * Models in the order received; a model's position in this list defines its cell number.
     */
    ArrayList<GuidingBaseModel> models;
    /**
     * Cells for each group, built in onCreate and read by the grid adapters and click handlers.
     */
    List<TestNumModel> firstGroup, secondGroup, thirdGroup;
    /**
     * Up to three group titles, in the order they first appear in models.
     */
    String[] forumTitles;
    private GuidingCardListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            models = getArguments().getParcelableArrayList("guidingList");
            firstGroup = new ArrayList<>();
            secondGroup = new ArrayList<>();
            thirdGroup = new ArrayList<>();
            if (models != null) {
                forumTitles = new String[3];
                // The first distinct title fills slot 0 and the second fills slot 1. Slot 2 is
                // overwritten by every later title that matches neither, so it ends as the last
                // such title seen. An empty title leaves its slot empty, so the next title takes
                // that slot.
                for (GuidingBaseModel model : models) {
                    String forumTitle = model.getForumTitle();
                    if (TextUtils.isEmpty(forumTitles[0])) {
                        forumTitles[0] = forumTitle;
                    } else if (!forumTitle.equals(forumTitles[0])) {
                        if (TextUtils.isEmpty(forumTitles[1])) {
                            forumTitles[1] = forumTitle;
                        } else if (!forumTitle.equals(forumTitles[1])) {
                            forumTitles[2] = forumTitle;
                        }
                    }
                }
                // Numbering starts at 1 and counts every model, so numbers are global, not per
                // group. For titles A, A, B, C the first group gets 1 and 2, the second gets 3 and
                // the third gets 4.
                int i = 1;
                // Each grid reads the list position from its labels.
                for (GuidingBaseModel model : models) {
                    // Anything matching neither of the first two titles falls into the third
                    // group, even if it differs from forumTitles[2].
                    if (model.getForumTitle().equals(forumTitles[0])) {
                        addItem(model, firstGroup, i + "");
                    } else if (model.getForumTitle().equals(forumTitles[1])) {
                        addItem(model, secondGroup, i + "");
                    } else
                        addItem(model, thirdGroup, i + "");
                    i++;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guiding_card, container, false);
        AGridView firstGrid = (AGridView) view.findViewById(R.id.gridView1);
        // Each grid maps a tapped position to the cell's number minus one, which is that model's
        // index in models. The listener is null after onDetach, so taps are ignored then.
        firstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null)
                    listener.onItemSelected(Integer.parseInt(firstGroup.get(position).getNum()) - 1);
            }
        });
        // All three grids share the cell layout and applyStyle and differ only in the list they
        // show.
        firstGrid.setAdapter(new ItemAdapter<TestNumModel>(getActivity(), firstGroup, R.layout.item_test_order) {

            @Override
            public void convert(ViewHolder holder, TestNumModel data) {
                holder.setText(R.id.item_grid_tv, data.getNum());
                TextView tv = holder.getView(R.id.item_grid_tv);
                applyStyle(data, tv);
            }
        });
        AGridView secondGrid = (AGridView) view.findViewById(R.id.gridView2);
        secondGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null)
                    listener.onItemSelected(Integer.parseInt(secondGroup.get(position).getNum()) - 1);
            }
        });
        secondGrid.setAdapter(new ItemAdapter<TestNumModel>(getActivity(), secondGroup, R.layout.item_test_order) {

            @Override
            public void convert(ViewHolder holder, TestNumModel data) {
                holder.setText(R.id.item_grid_tv, data.getNum());
                TextView tv = holder.getView(R.id.item_grid_tv);
                applyStyle(data, tv);
            }
        });
        AGridView thirdGrid = (AGridView) view.findViewById(R.id.gridView3);
        thirdGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null)
                    listener.onItemSelected(Integer.parseInt(thirdGroup.get(position).getNum()) - 1);
            }
        });
        thirdGrid.setAdapter(new ItemAdapter<TestNumModel>(getActivity(), thirdGroup, R.layout.item_test_order) {

            @Override
            public void convert(ViewHolder holder, TestNumModel data) {
                holder.setText(R.id.item_grid_tv, data.getNum());
                TextView tv = holder.getView(R.id.item_grid_tv);
                applyStyle(data, tv);
            }
        });
        view.findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit();
            }
        });
        return view;
    }

    /**
     * Lore items are never marked answered; test items are when their answer is not empty.
     */
    private void addItem(GuidingBaseModel model, List<TestNumModel> list, String i) {
        // Any model that is not a lore model is cast to GuidingTestModel, so a model of neither
        // type would throw ClassCastException here.
        if (model instanceof GuidingLoreModel) {
            list.add(new TestNumModel(i, false));
        } else {
            GuidingTestModel model1 = (GuidingTestModel) model;
            list.add(new TestNumModel(i, !TextUtils.isEmpty(model1.getAnswer())));
        }
    }

    /**
     * Answered cells get the filled background and opaque white text (0xffffffff as ARGB). Other
     * cells get the plain circle and the menu text colour.
     */
    private void applyStyle(TestNumModel data, TextView tv) {
        if (data.isAnswer()) {
            tv.setBackgroundResource(R.drawable.test_num_answered);
            tv.setTextColor(0xffffffff);
        } else {
            tv.setBackgroundResource(R.drawable.option_answer_single_circle_common);
            tv.setTextColor(getResources().getColor(R.color.menu_text));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host cannot receive the item and submit callbacks.
        if (activity instanceof GuidingCardListener) {
            listener = (GuidingCardListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that grid taps arriving after detach do not reach a released activity.
        listener = null;
    }

    /**
     * Host callback; onItemSelected receives a 0-based index into the guiding list.
     */
    public interface GuidingCardListener {
        void onItemSelected(int i);

        void onSubmit();
    }
}
