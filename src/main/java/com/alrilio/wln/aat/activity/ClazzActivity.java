/*
 * Displays one class the user belongs to and lets them switch classes, open the teacher or
 * classmate list, or go to class search. onCreate reads the class list from the "class" bundle
 * extra and loads details for the first entry. loadClazzInfo posts to the class info endpoint,
 * fills clazz, classmates, teachers and rankings from the reply, and then messages ClazzHandler,
 * which either calls refreshClazzViews or shows a toast. Tapping the title opens a popup of all
 * classes, and picking one reloads details along the same path, while onStop drops any pending
 * handler messages.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.util.DensityUtil;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.model.AatClazzModel;
import com.alrilio.wln.aat.model.ClassmateModel;
import com.alrilio.wln.aat.model.Teacher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * show this class information
 */
public class ClazzActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * Classes passed in through the intent bundle. The first is loaded at start, and all of them
     * are listed in the switch popup.
     */
    ArrayList<AatClazzModel> clazzes;

    /**
     * Details of the class on screen, replaced on each successful load and read by
     * refreshClazzViews.
     */
    AatClazzModel clazz;
    TextView className;
    TextView orderNum;
    TextView schoolName;
    TextView teacherNum;
    TextView classmateNum;
    /**
     * These lists are created on the first load and then cleared and refilled on later ones, so
     * the same instances are handed to ListViewActivity.
     */
    ArrayList<ClassmateModel> classmates;
    ArrayList<Teacher> teachers;
    /**
     * mate's view id
     */
    int[] mateViewIds;
    /**
     * Icon slots for the rankings: the first three ids are made visible as markers, and the last
     * three receive the ranked students' pictures.
     */
    int[] iconViewIds;
    /**
     * Holds exactly three entries after each successful load, in the order last, avg, improve.
     */
    List<ClassmateModel> rankings;
    TextView arrowView;

    PopupWindow popupWindow;
    ClazzHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_clazz);

        TextView addClazz=getRightTitleView();
        addClazz.setText(getString(R.string.add_clazz));
        addClazz.setOnClickListener(this);
        // onCreate needs a non-empty list under "class" inside the "class" bundle extra, since the
        // first entry's id is loaded below.
        Bundle bundle=getIntent().getBundleExtra("class");
        mateViewIds=new int[]{R.id.mate0,R.id.mate1,R.id.mate2,R.id.mate3,R.id.mate4,R.id.mate5};
        iconViewIds=new int[]{android.R.id.icon,android.R.id.icon1,android.R.id.icon2,R.id.mate10,R.id.mate11,R.id.mate12};
        clazzes=bundle.getParcelableArrayList("class");

        arrowView=getCenterTitleView();
        // The title starts with a down arrow, which marks the class popup as closed.
        setArrowDirection(false,arrowView);
        arrowView.setOnClickListener(this);

        className=(TextView)findViewById(android.R.id.text1);
        orderNum=(TextView)findViewById(android.R.id.text2);
        schoolName=(TextView)findViewById(R.id.school_name);
        teacherNum=(TextView)findViewById(R.id.teacher_num);
        findViewById(R.id.teacher_num_layout).setOnClickListener(this);
        findViewById(R.id.classmate_num_layout).setOnClickListener(this);
        classmateNum=(TextView)findViewById(R.id.classmate_num);
        classmateNum.setOnClickListener(this);

        // The handler is created before the first request so that every callback has a target to
        // report to.
        handler=new ClazzHandler(this);
        loadClazzInfo(clazzes.get(0).getClassId());
    }

    /**
     * load class info
     * @param classId the clazz identify
     */
    private void loadClazzInfo(String classId){
        Map<String,String> map=buildCommonParams();
        map.put("class_id",classId);
        // Results reach the UI only through handler messages: what 0 once all data is parsed, and
        // what 1 on failure, carrying the server's text as obj when there is one.
        HttpHelper.post("https://www.study-platform.example/AatApi/MyHomework/getClassInfo",map,new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Request instance, Exception e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(final String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // With status "1" every section of data is read. A missing class_info,
                    // student, teacher or ranking key raises NullPointerException, which is caught
                    // below as a generic failure.
                    if(jsonObject.getString("status").equals("1")){
                        JSONObject data=jsonObject.getJSONObject("data");
                        JSONObject clazzObject=data.getJSONObject("class_info");
                        clazz= JSON.parseObject(clazzObject.toJSONString(), AatClazzModel.class);
                        //classmate info
                        if(classmates==null){
                            classmates=new ArrayList<>();
                        }else{
                            classmates.clear();
                        }
                        // Each student object is serialized back to text and bound to
                        // ClassmateModel through fastjson's field mapping.
                        JSONArray studentArray=data.getJSONArray("student");
                        for(int i=0,size=studentArray.size();i<size;i++){
                            JSONObject ob=studentArray.getJSONObject(i);
                            ClassmateModel student=JSON.parseObject(ob.toJSONString(),ClassmateModel.class);
                            classmates.add(student);
                        }
                        //teacher
                        if(teachers==null){
                            teachers=new ArrayList<>();
                        }else{
                            teachers.clear();
                        }
                        JSONArray teacherArray=data.getJSONArray("teacher");
                        for(int i=0,size=teacherArray.size();i<size;i++){
                            JSONObject ob=teacherArray.getJSONObject(i);
                            Teacher teacher=JSON.parseObject(ob.toJSONString(), Teacher.class);
                            teachers.add(teacher);
                        }

                        if(rankings==null) {
                            rankings = new ArrayList<>();
                        }else{
                            rankings.clear();
                        }
                        JSONObject rankObject=data.getJSONObject("ranking");
                        // Rankings are stored in a fixed order, last, avg, improve, which
                        // refreshClazzViews pairs with icon slots 3, 4 and 5.
                        ClassmateModel top1=JSON.parseObject(rankObject.getJSONObject("last").toJSONString(),ClassmateModel.class);
                        rankings.add(top1);
                        ClassmateModel top2=JSON.parseObject(rankObject.getJSONObject("avg").toJSONString(),ClassmateModel.class);
                        rankings.add(top2);
                        ClassmateModel top3=JSON.parseObject(rankObject.getJSONObject("improve").toJSONString(),ClassmateModel.class);
                        rankings.add(top3);

                        // Sent only after every field has been replaced, so the refresh reads a
                        // complete set.
                        handler.sendEmptyMessage(0);
                    }else{
                        String data=jsonObject.getString("data");
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=data;
                        handler.sendMessage(message);
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    // Parse errors and missing fields both send what 1 with no obj, which shows
                    // the default wait toast.
                    handler.sendEmptyMessage(1);
                } catch (NullPointerException e) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Puts an up or down arrow to the right of the text. The bounds are set to the drawable's
     * minimum size because setCompoundDrawables uses them as given.
     */
    private void setArrowDirection(boolean up, TextView textView){
        Resources resources=getResources();
        Drawable drawable;
        if(up) {
            drawable = resources.getDrawable(R.drawable.up);
        }else{
            drawable = resources.getDrawable(R.drawable.down);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(null,null,drawable,null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            // Pending refresh and error messages are removed so they do not update the screen
            // after it stops.
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    private void showClazzPopup(){
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.listview_layout, null);
        // A focusable popup as wide as its parent and as tall as the class list.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView=(ListView)contentView.findViewById(android.R.id.list);
        listView.setAdapter(new ItemAdapter<AatClazzModel>(this,clazzes,R.layout.item_choose_clazz) {
            @Override
            public void convert(ViewHolder holder, final AatClazzModel item) {
                holder.setText(android.R.id.button1,item.getClassName());
                holder.getView(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a class starts a fresh load for it and closes the popup. The
                        // views change only when the reply arrives.
                        loadClazzInfo(item.getClassId());
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Together with setOutsideTouchable, setting a background lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        //close back main layout
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied when the popup is shown: white background, overlay
                // hidden, arrow pointing down.
                findViewById(android.R.id.home).setBackgroundColor(Color.parseColor("#FFFFFF"));
                findViewById(android.R.id.background).setVisibility(View.GONE);
                setArrowDirection(false,arrowView);
            }
        });
    }

    /**
     * refresh the clazz info views
     */
    private void refreshClazzViews(){
        // Runs only from message 0, which is sent after loadClazzInfo has filled clazz, classmates
        // and rankings.
        setCenterTitle(clazz.getClassName());
        className.setText(clazz.getClassName());
        orderNum.setText(clazz.getOrderNum());
        schoolName.setText(clazz.getSchoolName());
        teacherNum.setText(clazz.getTeacherAmount());
        classmateNum.setText(clazz.getStudentAll());

        // Shows at most six classmate pictures. With 4 classmates, size is -2 and length is 4;
        // with 10, length stays 6.
        int size=classmates.size()-6;
        final int length;
        if(size<0){
            length=6+size;
        }else{
            length=6;
        }
        //load mates' head icons
        ImageLoader imageLoader=ImageLoader.getInstance();
        // The placeholder head image is shown while loading, for empty URLs and on failure, with
        // memory and disk caching turned off.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.me_head)
                .showImageForEmptyUri(R.drawable.me_head)
                .showImageOnFail(R.drawable.me_head)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        for(int i=0;i<length;i++){
            ClassmateModel classmate=classmates.get(i);
            imageLoader.displayImage(classmate.getUserPic(), (ImageView) findViewById(mateViewIds[i]),options);
        }

        int rankSize=rankings.size() ;
        // For each of the three rankings, marker i is shown and the picture goes to slot i+3. So
        // ranking 0 (last) fills the fourth icon id.
        for(int i=0; i < rankSize; i++){
            ClassmateModel rank=rankings.get(i);
            findViewById(iconViewIds[i]).setVisibility(View.VISIBLE);
            imageLoader.displayImage(rank.getUserPic(),(ImageView)findViewById(iconViewIds[i+3]),options);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.teacher_num_layout://teacher list
                // The teacher and classmate lists are passed as parcelable lists under "list" in a
                // bundle extra named "bundle", and the two lists differ only in the intent action.
                Intent teacher=createIntent("android.intent.action.aat.TEACHER_LIST",ListViewActivity.class);
                Bundle bundle1=new Bundle();
                bundle1.putParcelableArrayList("list",teachers);
                teacher.putExtra("bundle",bundle1);
                startActivity(teacher);
                break;
            case R.id.classmate_num_layout://classmate list
                Intent classmate=createIntent("android.intent.action.aat.CLASSMATE_LIST",ListViewActivity.class);
                Bundle bundle=new Bundle();
                bundle.putParcelableArrayList("list",classmates);
                classmate.putExtra("bundle",bundle);
                startActivity(classmate);
                break;
            case R.id.comm_right:
                Intent intent=createIntent("android.intent.action.aat.SEARCH_CLAZZ",SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.comm_center:
                // The first tap builds the popup. Later taps dismiss the current popup, which runs
                // its dismiss listener, and then show it again.
                if (popupWindow != null){
                    popupWindow.dismiss();
                }else {
                    showClazzPopup();
                }
                // The background is dimmed and the overlay shown before the popup is placed at the
                // top of the home view, offset by DensityUtil.dip2px of 70.
                findViewById(android.R.id.home).setBackgroundColor(Color.parseColor("#7F7F7F7F"));
                findViewById(android.R.id.background).setVisibility(View.VISIBLE);
                popupWindow.showAtLocation((View) findViewById(android.R.id.home), Gravity.TOP, 0,DensityUtil.dip2px(getApplicationContext(),70.0F));
                setArrowDirection(true,arrowView);
                break;
        }
    }
    /**
     * A static handler that holds the activity through a weak reference, so queued messages do not
     * keep the activity reachable. what 0 refreshes the views; what 1 shows obj as a toast, or the
     * default wait text when obj is absent.
     */
    static class ClazzHandler extends Handler{

        private WeakReference<ClazzActivity> activityRef;

        private ClazzHandler(ClazzActivity activity){
            activityRef=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClazzActivity activity=activityRef.get();
            switch (msg.what){
                case 0:
                    activity.refreshClazzViews();
                    break;
                case 1:
                    if(msg.obj!=null){
                        activity.showToast(msg.obj.toString());
                    }else{
                        activity.showToast(activity.getString(R.string.get_data_wait));
                    }
                    break;
            }
        }
    }
}
