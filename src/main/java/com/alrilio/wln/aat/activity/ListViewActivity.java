/*
 * Shows a list of teachers or classmates passed in the intent's "bundle" extra under "list", with
 * the intent action choosing the title and how rows are filled. Each handled action builds an
 * ItemAdapter over item_classmate rows; for any other action the adapter stays null and the list
 * shows nothing.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.model.ClassmateModel;
import com.alrilio.wln.aat.model.Teacher;

import java.util.ArrayList;

public class ListViewActivity extends ActivitySupport {

	ListView listView;
	ItemAdapter<?> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			bar.setCustomView(R.layout.title_bar_common);
		}

		setContentView(R.layout.activity_list_view);
		Intent intent = getIntent();
		switch (intent.getAction()) {
		case "android.intent.action.aat.TEACHER_LIST":
			setCenterTitle("任课老师");
			// The intent must carry a Bundle under "bundle" holding a parcelable list under
			// "list".
			Bundle bundle = intent.getBundleExtra("bundle");
			final ArrayList<Teacher> list = bundle
					.getParcelableArrayList("list");
			adapter = new ItemAdapter<Teacher>(this, list,
					R.layout.item_classmate) {

				@Override
				public void convert(ViewHolder holder, Teacher t) {
					// Teacher rows never show an icon.
					holder.getView(android.R.id.icon).setVisibility(View.GONE);
					// text1 is shown only for the creator, and hidden for every other row so
					// that a recycled row does not keep it visible.
					if (t.getIsCreator() == 1) {
						holder.getView(android.R.id.text1).setVisibility(
								View.VISIBLE);
					} else {
						holder.getView(android.R.id.text1).setVisibility(
								View.GONE);
					}
					holder.setText(android.R.id.text2, t.getSubjectName());
					holder.setText(android.R.id.title, t.getRealName());
				}
			};
			break;
		case "android.intent.action.aat.CLASSMATE_LIST":

			setCenterTitle("班级成员");
			bundle = intent.getBundleExtra("bundle");
			final ArrayList<ClassmateModel> classmates = bundle
					.getParcelableArrayList("list");
			// This text1 is in the activity layout, not in a row; it is made visible as the search
			// entry and hands the same classmate list to SearchActivity.
			View view = findViewById(android.R.id.text1);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = createIntent("android.intent.action.aat.SEARCH_CLASSMATE", SearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", classmates);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			});
			adapter = new ItemAdapter<ClassmateModel>(this, classmates,
					R.layout.item_classmate) {

				@Override
				public void convert(ViewHolder holder, ClassmateModel t) {
					// The options are rebuilt for each row. The me_head drawable is shown while
					// loading, for an empty URL and on failure, and images are cached neither in
					// memory nor on disk.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.me_head).showImageForEmptyUri(R.drawable.me_head)
							.showImageOnFail(R.drawable.me_head).cacheInMemory(false).cacheOnDisk(false)
							.considerExifParams(true).build();
					ImageLoader.getInstance().displayImage(t.getUserPic(),
							(ImageView) holder.getView(android.R.id.icon), options);
					// Classmate rows hide the second line and show only the avatar and the name.
					holder.getView(android.R.id.text2).setVisibility(View.GONE);
					holder.setText(android.R.id.title, t.getRealName());
				}
			};
			break;

		default:
			break;
		}

		// Attached after the switch, so the adapter chosen above, or null, is set exactly once.
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
	}
}
