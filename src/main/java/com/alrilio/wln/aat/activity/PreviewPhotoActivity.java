/*
 * Shows one image from the "IMAGE_URL" extra full screen, in one of two modes chosen by whether
 * the launching intent has an action. With an action it stores the "position" and "list" extras
 * and hides the delete button. Without one, delete is offered, and confirming it returns RESULT_OK
 * carrying the URL and position. Tapping the photo fades the top bar out or back in.
 */
package com.alrilio.wln.aat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.marc.libraray.photoview.PhotoView;
import com.alrilio.wln.aat.R;

import java.util.ArrayList;

/**
 * 图片预览界面
 */
public class PreviewPhotoActivity extends Activity {
  private PhotoView photoView;
  private ImageView deleteButton, backButton;
  private LinearLayout topContainer;
  private Intent intent;
  private String action;
  /**
   * Tracks whether the top bar is opaque; it starts true and flips on every photo tap.
   */
  private boolean toolbarVisible = true;
  private ArrayList<String> imageList;
  private int position;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.image_detail);
    deleteButton = (ImageView) findViewById(R.id.iv_delete);
    photoView = (PhotoView) findViewById(R.id.img);
    backButton = (ImageView) findViewById(R.id.ivBack);
    topContainer = (LinearLayout) findViewById(R.id.ll_topcontainer);
    photoView.a();
    intent = this.getIntent();
    String imageUrl = intent.getStringExtra("IMAGE_URL");
    action = intent.getAction();
    // A non-null action selects browse mode.
    if (action != null) {
      this.position = intent.getIntExtra("position", 0);
      this.imageList = intent.getStringArrayListExtra("list");
      deleteButton.setVisibility(View.GONE);
    } else {
      // p is -1 if the caller passed no position, and is returned unchanged in the result.
      final int p = intent.getIntExtra("position", -1);
      deleteButton.setVisibility(View.VISIBLE);
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          new AlertDialog.Builder(PreviewPhotoActivity.this).setMessage("是否删除该图片").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
              // The launching intent is reused as the result, with the URL and position put back
              // on it before finishing.
              intent.putExtra("IMAGE_URL", imageUrl);
              intent.putExtra("position", p);
              PreviewPhotoActivity.this.setResult(RESULT_OK, intent);
              finish();
            }
          }).setNegativeButton("取消", null).create().show();
        }
      });
      // The back button gets a listener only in delete mode.
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }
    // The preview is loaded with memory and disk caching both turned off.
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
    ImageLoader.getInstance().displayImage(imageUrl, photoView, options);
    photoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleToolbar(true);
      }
    });
  }
  
  
  private void toggleToolbar(boolean animate) {
    if (toolbarVisible) {
      if (animate) {
        animateAlpha(1F, 0F);
      }
    } else {
      if (animate) {
        animateAlpha(0F, 1F);
      }
    }
    // The flag flips even when animate is false, so state and alpha stay paired only when the
    // animation runs.
    toolbarVisible = !toolbarVisible;
  }
  
  private void animateAlpha(float from, float to) {
    // Animates topContainer's alpha property through nineoldandroids over 500 ms.
    ObjectAnimator animator = ObjectAnimator.ofFloat(topContainer, "alpha", from, to);
    animator.setDuration(500L);
    animator.start();
  }
}
