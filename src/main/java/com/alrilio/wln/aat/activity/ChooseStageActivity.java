/*
 * Shows a grid of test stages and opens the next screen for the tapped one, with the intent action
 * deciding both steps. For the TEST4 action the grid is filled from a local string array, and a
 * tap passes a letter level to KListActivity. For any other action the paper styles for the
 * subject are fetched with HttpHelper and stored as "name<>id" strings, and a tap passes the id
 * part as "style" to TPaperActivity. The stages list is shared by the activity, the request
 * callback and StageAdapter, which reads it on every getView.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * choose test stage
 */
public class ChooseStageActivity extends ActivitySupport {
    GridView gridView;
    StageAdapter adapter;
    /**
     * Backing list for StageAdapter. Entries are either plain names from R.array.stage_array or
     * server entries joined as typeName + "<>" + typeID, such as "Maths<>7".
     */
    List<String> stages;
    /**
     * Read once in onCreate and compared again in the click listener and in getView, so it picks
     * the data source, the tap target and the cell layout.
     */
    String action;
    String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_choose_stage);

        action = getIntent().getAction();
        subjectId = getIntent().getStringExtra("subjectId");

        gridView = (GridView) findViewById(R.id.simple_grid);
        // The adapter is attached before any data arrives, so the grid starts empty and is redrawn
        // by notifyDataSetChanged once stages are added.
        stages=new ArrayList<>();
        adapter = new StageAdapter();
        gridView.setAdapter(adapter);
        //TEST4 shows the local stage list, otherwise the paper styles are requested
        if(action.equals("android.intent.action.aat.TEST4")){
            setCenterTitle(getString(R.string.item_04));
            // In the local branch the array is copied in at once, so the data change can be
            // signalled right away.
            stages.addAll(Arrays.asList(getResources().getStringArray(R.array.stage_array)));
            adapter.notifyDataSetChanged();
        }else{
            setCenterTitle(getString(R.string.item_03));
            // In the remote branch the common request params plus the subject id are posted to the
            // paper style endpoint.
            Map<String,String> params=buildCommonParams();
            params.put("subjectID", subjectId);
            HttpHelper.post("https://www.study-platform.example/AatApi/PushTest/getTestPaperStyle",params, new HttpHelper.HttpCallback() {
                @Override
                public void onFailure(Request httpResponse, Exception e) {
                    // On failure the activity only shows the wait message, posted to the main
                    // looper, and the grid stays empty.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.get_data_wait));
                        }
                    });
                }

                @Override
                public void onSuccess(final String response) {
                    try {
                        final JSONObject result = JSON.parseObject(response);
                        String status = result.getString("status");
                        // Only status "1" counts as success, and any other status shows the
                        // server's "data" text. A missing status makes equals throw
                        // NullPointerException, which the catch below turns into the generic wait
                        // toast.
                        if (status.equals("1")) {
                            JSONArray array = result.getJSONArray("data");
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // The id follows a "<>" separator so the click handler can recover
                                // it with split("<>")[1]. For example, typeName "Maths" with
                                // typeID "7" is stored as "Maths<>7".
                                stages.add(object.getString("typeName") + "<>" + object.getString("typeID"));
                            }
                            // The redraw is posted to the main looper so that the grid is updated
                            // on the UI thread.
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }else{
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(result.getString("data"));
                                }
                            });
                        }
                    } catch (NullPointerException | JSONException e) {
                        e.printStackTrace();
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.get_data_wait));
                            }
                        });
                    }
                }
            });
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TEST4 positions map to levels in reverse: position 0 gives "e" and position 4
                // gives "a". Any other position leaves level null.
                if(action.equals("android.intent.action.aat.TEST4")){
                    String level=null;
                    switch (position){
                        case 0:
                            level="e";
                            break;
                        case 1:
                            level="d";
                            break;
                        case 2:
                            level="c";
                            break;
                        case 3:
                            level="b";
                            break;
                        case 4:
                            level="a";
                            break;
                    }
                    Intent intent = createIntent("android.intent.action.aat.TEST4", KListActivity.class);
                    intent.putExtra("level",level);
                    startActivity(intent);
                }else {
                    // Server stages send only the part after "<>", so "Maths<>7" sends style "7",
                    // together with the subject id this activity received.
                    String style = adapter.getStage(position);
                    Intent intent = new Intent();
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("style", style.split("<>")[1]);
                    intent.setClass(getApplicationContext(), TPaperActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Grid adapter over the activity's stages list; positions are list indices, and each item id
     * equals its position.
     */
    class StageAdapter extends BaseAdapter {
        LayoutInflater inflater;

        @Override
        public int getCount() {
            return stages.size();
        }

        @Override
        public Object getItem(int position) {
            return getStage(position);
        }

        public String getStage(int position) {
            return stages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String clazzName = getStage(position);
            StageViewHolder holder;
            if (convertView == null) {
                holder = new StageViewHolder();
                // Views are inflated only when no recycled view is offered. The holder stored as
                // the tag saves repeated findViewById calls when a view is reused.
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_stage, null);
                holder.button=(Button)convertView.findViewById(android.R.id.button1);
                holder.icon=(ImageView)convertView.findViewById(android.R.id.icon1);
                convertView.setTag(holder);
            } else {
                holder = (StageViewHolder) convertView.getTag();
            }
            // TEST3 cells show only the name before "<>". Cells for other actions show the whole
            // entry with a star icon, chosen by position, below the text.
            if(action.equals("android.intent.action.aat.TEST3")) {
                holder.button.setText(clazzName.split("<>")[0]);
            }else{
                Drawable drawable=getResources().getDrawable(starIcons[position]);
                // setCompoundDrawables draws with the bounds it is given, so the drawable is sized
                // to its minimum width and height before it is placed at the bottom.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.button.setCompoundDrawables(null,null,null,drawable);
                holder.button.setText(clazzName);
            }
            return convertView;
        }

        /**
         * Five star drawables indexed by cell position, one for each of positions 0 to 4.
         */
        int[] starIcons={R.drawable.star1,R.drawable.star2,R.drawable.star3,R.drawable.star4,R.drawable.star5};

        class StageViewHolder {
            Button button;
            ImageView icon;
        }
    }
}
