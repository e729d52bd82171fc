/*
 * Shows a grid of up to two picked images plus an add tile, uploads the local ones when the user
 * taps save, and returns the resulting list to the caller. The list received in the intent is
 * shared with the grid adapter, so every change to it is followed by an adapter refresh. Tapping
 * the add tile opens a picker (request 1) and tapping an image opens a preview that can delete it
 * (request 2); onActivityResult merges those results back into the list. Uploads run through
 * HttpHelper, their callbacks hop to the main-thread handler, and the list is returned only when
 * all uploads have finished without failure.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.ImageUtil;
import com.alrilio.wln.aat.util.log.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class AddPicActivity extends ActivitySupport {

    ArrayList<String> imageList;

    ItemAdapter adapter;

    DisplayImageOptions imageOptions;

    Intent intent;

    /**
     * -1 when the launching intent carries no "position" extra; forwarded to child screens only
     * when non-negative and always sent back unchanged in the result.
     */
    int position; // List中第几个Item

    /**
     * Number of uploads started whose callback has not yet run on the main thread; the result is
     * returned only when it falls back to zero.
     */
    int uploadCount;

    /**
     * Reset on each save tap; set by a missing file or a failed upload, and blocks returning the
     * result for that round.
     */
    boolean uploadFailed;

    Handler handler;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_add_pic);
        // Bound to the main looper so upload callbacks can change the list, hide the loading view
        // and return the result on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // Images are cached in memory, scaled exactly to the cell, and a fixed drawable is shown
        // when loading fails.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.fast_score)
                .build();

        getRightTitleView().setText("保存");
        setCenterTitle("上传图片");
        getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A list holding only the add tile has nothing to upload, so the tap is ignored.
                if (imageList.size() == 1 && imageList.get(0).equals("drawable://R.drawable.add_pic")) {
                    return;
                }
                int count = imageList.size();
                int pictureCount = 0;
                String path;
                for (int i = 0; i < count; i++) {
                    path = imageList.get(i);
                    if (!path.equals("drawable://R.drawable.add_pic")) {
                        pictureCount++;
                    }
                }
                uploadFailed = false;
                for (int i = 0; i < pictureCount; i++) {
                    path = imageList.get(i);
                    if (path.equals("drawable://R.drawable.add_pic") || path.contains("http")) {
                        continue;
                    }
                    path = path.replace("file://", ""); // 去掉路径开头的'file://'
                    // The compressed file's path, not the original, is what uploadImage checks for
                    // existence and sends.
                    String newPath = ImageUtil.compressImage(path);
                    uploadImage(i, newPath);
                }
                // When no upload was started (every image was already remote) and no file was
                // missing, the result is returned at once; otherwise the last success callback
                // does it.
                if (uploadCount == 0 && !uploadFailed) {
                    returnResult();
                }
            }
        });
        intent = getIntent();
        position = intent.getIntExtra("position", -1);

        imageList = intent.getStringArrayListExtra("imageList");



        GridView gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position1, long l) {
                String path = imageList.get(position1);

                Intent intent;
                if (TextUtils.isEmpty(path) || path.equals("drawable://R.drawable.add_pic")) {

                    // Free slots out of three list entries, the add tile included; for example [a,
                    // add tile] leaves 1 and [add tile] leaves 2.
                    int remainCount = 3 - imageList.size();

                    intent = new Intent(getApplicationContext(), SelectPicActivity.class);
                    intent.putExtra("num", remainCount);
                    if (position >= 0) {
                        intent.putExtra("position", position);
                    }
                    // Request code 1 is handled in onActivityResult as a picker result.
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(getApplicationContext(), PreviewPhotoActivity.class);

                    if(position >= 0){
                        intent.putExtra("position",position);
                    }
                    intent.putExtra("IMAGE_URL", path);
                    // Request code 2 is handled in onActivityResult as a preview that returns the
                    // path to delete.
                    startActivityForResult(intent, 2);
                }
            }
        });
        adapter = new ItemAdapter<String>(getApplicationContext(), imageList, R.layout.griditem_addpic) {

            @Override public void convert(ViewHolder holder, String item) {
                if (item.equals("drawable://R.drawable.add_pic")) {
                    ImageView iv = holder.getView(R.id.imageView1);
                    ImageLoader.getInstance()
                            .displayImage("drawable://" + R.drawable.add_pic, iv, imageOptions);
                } else {
                    ImageView iv = holder.getView(R.id.imageView1);
                    ImageLoader.getInstance().displayImage(item,iv, imageOptions);
                }
            }
        };
        gridView.setAdapter(adapter);
    }

    /**
     * Counts the upload as pending, posts the file with the common params and action
     * "appUserAnswer", and on success writes the returned URL into slot index.
     */
    private void uploadImage(final int index, String path) {
        File file = new File(path);
        if (!file.exists()) {
            // A missing file marks the round failed without touching uploadCount, so no callback
            // will return the result for it.
            Toast.makeText(this,"文件不存在，请修改文件路径",Toast.LENGTH_SHORT).show();
            uploadFailed = true;
            return;
        }
        // Incremented before the request so the counter already covers this upload when its
        // callback arrives.
        uploadCount++;

        Map<String, String> params = buildCommonParams();
        params.put("action", "appUserAnswer");
        HttpHelper.getInstance().uploadFile("https://www.school-app.example/AatApi/ApiExercise/uploadImage","photo",file,
                        params, new LoadingCallback() {
                            @Override public void onFailure(Request request, Exception error) {
                                error.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override public void run() {
                                        uploadCount--;
                                        uploadFailed = true;
                                        hideLoading();
                                        Toast.makeText(AddPicActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override public void onSuccess(String t) {
                                final String url;
                                try {
                                    // The response's "data" field is taken as the remote URL;
                                    // unparsable JSON or a null result is treated as a failed
                                    // upload.
                                    url = com.alibaba.fastjson.JSON.parseObject(t).getString("data");
                                } catch (com.alibaba.fastjson.JSONException | NullPointerException e) {
                                    onFailure(null, e);
                                    return;
                                }
                                //隐藏等待框在handler处理
                                handler.post(new Runnable() {
                                    @Override public void run() {
                                        // Replacing the slot means the returned list holds the
                                        // remote URL and a later save skips this entry.
                                        imageList.set(index, url);
                                        uploadCount--;
                                        if (uploadCount == 0) {
                                            DebugLog.d("dev","123");
                                            hideLoading();
// 所有图全部上传完了
                                            if (!uploadFailed) {
                                                returnResult();
                                            }
                                        }
                                    }
                                });
                            }
                        },
                this
                );
    }

    /**
     * Sends back the position and the whole list, which may still include the add tile, with
     * RESULT_OK and closes the screen.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imageList", imageList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-cancelled results reach the switch below.
        if(resultCode == RESULT_CANCELED)return;
        switch (requestCode) {
        case 1:

            Bundle bundle = data.getBundleExtra("key_upload_pic_path");
            String[] imagePathList = bundle.getStringArray("key_upload_pic_path");
            int tempActivityResult = imagePathList!=null?imagePathList.length:0;

            // Branches on how many paths the picker returned.
            switch (tempActivityResult) {
			case 1:
				// With [add tile] and one pick p, the list becomes [p, add tile]; with [a, add
				// tile] the add tile at index 1 is removed and p appended, giving [a, p].
				if(imageList.get(0).equals("drawable://R.drawable.add_pic"))
				{
					imageList.clear();
					imageList.add(imagePathList[0]);
					imageList.add("drawable://R.drawable.add_pic");
				}else
				{
					if(imageList.size() > 1)
					{
						imageList.remove(1);
						imageList.add(imagePathList[0]);
					}
				}
				break;
			case 2:

                // Two picks fill both slots, so the list becomes exactly those two paths with no
                // add tile.
                imageList.clear();
                imageList.addAll(Arrays.asList(imagePathList));

				break;

			default:
				break;
			}
            adapter.notifyDataSetChanged();
            break;
        case 2:
            String deletePath = data.getStringExtra("IMAGE_URL");
            // Removes the first entry equal to the path the preview returned.
            imageList.remove(deletePath);
            adapter.notifyDataSetChanged();
            // Restores the add tile unless it is already the only entry; for example [a, b] after
            // deleting a becomes [b, add tile], while [a, add tile] after deleting a stays [add
            // tile].
            if(!(imageList.size() == 1 && imageList.get(0).equals("drawable://R.drawable.add_pic")))
            {
                imageList.add("drawable://R.drawable.add_pic");
            }
            break;
        }
    }
}
