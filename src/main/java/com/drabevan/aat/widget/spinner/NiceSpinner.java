/*
 * Shows a selected value, or a hint, in a text view and opens a drop-down list of choices in a
 * PopupWindow when tapped. init reads XML attributes, sets the arrow drawable and builds the
 * ListView and popup once; attachDataSource supplies the items and creates the NiceSpinnerAdapter
 * on its first call. A touch-up toggles the popup, whose height is fitted to the room below the
 * view and a maximum item count. Picking an item updates the stored index, the adapter and the
 * displayed text, then closes the popup. The arrow drawable's level is animated between 0 and
 * MAX_LEVEL on open and close.
 */
package com.drabevan.aat.widget.spinner;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabevan.aat.R;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NiceSpinner extends AppCompatTextView {

  // Top of a Drawable's 0 to 10000 level range.
  private static final int MAX_LEVEL = 10000;
  // Index of the y coordinate in the array filled by getLocationOnScreen.
  public static final int VERTICAL_OFFSET = 1;
  private int dropDownListPaddingBottom;
  // -1 means nothing is selected; attachDataSource resets it to this.
  private int selectedIndex = -1;
  private PopupWindow popupWindow;
  private boolean isArrowHidden;
  private Drawable arrowDrawable;
  private ListView listView;
  private OnDropDownItemClickListener onItemClickListener;
  private int dropDownItemHeight;
  private CharSequence hint;
  private NiceSpinnerAdapter adapter;
  private int dropDownMaxShowCount;  // 最多显示的下拉项个数
  private SpinnerTextFormatter spinnerTextFormatter;  // 下拉项显示文本格式化器
  private SpinnerTextFormatter selectedTextFormatter; // 选中值显示格式化器

  public NiceSpinner(Context context) {
    super(context);
    init(context, null);
  }

  public NiceSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    TypedArray typedArray = null;
    int dividerColor;
    int arrowDrawableTint;
    int arrowResId;

    try {
      typedArray = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
      isArrowHidden = typedArray.getBoolean(R.styleable.NiceSpinner_hideArrow, false);
      // Integer.MAX_VALUE marks that no tint was given; getDrawable checks for it.
      arrowDrawableTint = typedArray.getColor(R.styleable.NiceSpinner_arrowTint, Integer.MAX_VALUE);
      arrowResId = typedArray.getResourceId(R.styleable.NiceSpinner_arrowDrawable, R.drawable.spinner_arrow);

      dropDownListPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.NiceSpinner_dropDownListPaddingBottom, 0);
      // A default passed to getDimensionPixelSize is returned as is, so this fallback is 50 raw
      // pixels.
      dropDownItemHeight = typedArray.getDimensionPixelSize(R.styleable.NiceSpinner_dropDownItemHeight, 50);
      dropDownMaxShowCount = typedArray.getInt(R.styleable.NiceSpinner_dropDownMaxShowCount, 4); // 默认最多显示4项
      dividerColor = typedArray.getColor(R.styleable.NiceSpinner_divider, 0);

      arrowDrawable = getDrawable(arrowResId, arrowDrawableTint);
      setArrowDrawableOrHide(arrowDrawable);  // 设置属性后进行设置

      // The view's own text at inflation is kept as the hint that setSelectedIndex restores.
      hint = getText();  // 默认设置当前控件自己的text为提示语
    } finally {
      if (typedArray != null) {
        typedArray.recycle();
      }
    }
    setClickable(true);

    listView = new ListView(context);
    // 下拉列表使用与控件相同的id
    listView.setId(getId());

    // 如果设置了分隔线背景色则进行设置
    if(dividerColor != 0){
      listView.setDivider(new ColorDrawable(dividerColor));
      listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.line_divider));
    }
    listView.setItemsCanFocus(true);
    listView.setVerticalScrollBarEnabled(false);
    listView.setHorizontalScrollBarEnabled(false);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored before the listener runs, so getSelectedIndex already returns the
        // new position inside the callback.
        selectedIndex = position;
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(position);
        }
        adapter.setSelectedIndex(position);
        setTextInternal(adapter.getItemInDataset(position).toString());
        dismissDropDown();
      }
    });

    popupWindow = new PopupWindow(context);
    popupWindow.setContentView(listView);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_drop_down_bkg));
    }else { // 5.0以下使用阴影背景
      popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_drop_down_shadow));
    }
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Runs however the popup closes, including outside touches, so the arrow turns back then
        // too.
        if (!isArrowHidden) {
          animateArrow(false);
        }
      }
    });

    // Read once here and reused by every measurePopUpDimension call.
    displayHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;  //设备屏幕高度
  }

  private int displayHeight; //屏幕高度

  private int getParentVerticalOffset() {
    int[] location = new int[2];
    getLocationOnScreen(location);
    return location[VERTICAL_OFFSET];
  }

  /**
   * Gets the arrow drawable from resources and tint it if necessary
   *
   * @param resource the resource
   * @param tint the color to tint
   * @return the drawable resource
   */
  private Drawable getDrawable(@DrawableRes int resource, @ColorInt int tint) {
    Drawable drawable = AppCompatResources.getDrawable(getContext(), resource);
    if (drawable != null) {
      // Both the no-tint marker and 0 leave the drawable untinted, so a fully transparent tint
      // cannot be applied.
      if (tint != Integer.MAX_VALUE && tint != 0) {
        DrawableCompat.setTint(drawable, tint);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
      }
    } else {
      // Throws rather than returning null, so callers always receive a drawable.
      throw new Resources.NotFoundException("Resource not found : %s." + resource);
    }

    return drawable;
  }

  /**
   * Sets the arrow drawable  if {@link #isArrowHidden} is false
   * else hides it
   *
   * @param arrowDrawable - to be set
   */
  private void setArrowDrawableOrHide(Drawable arrowDrawable) {
    if (isArrowHidden || arrowDrawable == null) {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
    }
  }

  /**
   * Returns the index of the selected item
   */
  public int getSelectedIndex() {
    return selectedIndex;
  }

  private void setTextInternal(String item) {
    if (selectedTextFormatter != null) {
      setText(selectedTextFormatter.format(item));
    } else {
      setText(item);
    }
  }

  /**
   * Set the selected index
   */
  public void setSelectedIndex(int index) {
    // Before attachDataSource there is no adapter, and the call changes nothing.
    if(adapter == null){
      return;
    }
    if (index >= 0 && index < adapter.getCount()) {
      adapter.setSelectedIndex(index);
      selectedIndex = index;
      setTextInternal(adapter.getItemInDataset(selectedIndex).toString());
    } else {
      // Any index outside the list, including -1, shows the hint but leaves selectedIndex and the
      // adapter's selection unchanged.
      setText(hint);
    }
  }

  public void addOnItemClickListener(OnDropDownItemClickListener onDropDownItemClickListener) {
    onItemClickListener = onDropDownItemClickListener;
  }

  private int dataListCount;

  // The adapter is built only on the first call, capturing the current text colour, item height
  // and spinnerTextFormatter; later calls only swap items, so those settings must be in place
  // first. The displayed text is not reset here.
  public <T> void attachDataSource(@NonNull List<T> listData) {
    dataListCount = listData.size();
    if(adapter == null){
      adapter = new NiceSpinnerAdapter<>(listData, getCurrentTextColor(), dropDownItemHeight, spinnerTextFormatter);
      selectedIndex = -1;
      listView.setAdapter(adapter);
    }else{
      selectedIndex = -1;
      adapter.setItems(listData);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isEnabled()) {
      // The toggle happens on ACTION_UP, and the event still goes to super so normal click
      // handling runs.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (!popupWindow.isShowing()) {
          showDropDown();
        } else {
          dismissDropDown();
        }
      }
    }
    return super.onTouchEvent(event);
  }

  private void animateArrow(boolean shouldRotateUp) {
    // Opening animates the level from 0 to MAX_LEVEL, and closing reverses it.
    int start = shouldRotateUp ? 0 : MAX_LEVEL;
    int end = shouldRotateUp ? MAX_LEVEL : 0;
    ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
    animator.setInterpolator(new LinearOutSlowInInterpolator());
    animator.start();
  }

  public void dismissDropDown() {
    if (!isArrowHidden) {
      animateArrow(false);
    }
    popupWindow.dismiss();
  }

  public void showDropDown() {
    if (!isArrowHidden) {
      animateArrow(true);
    }
    // The arrow animates before this check, so with no data it turns although no popup appears.
    if(measurePopUpDimension()){
      popupWindow.showAsDropDown(this);
    }
  }

  private boolean measurePopUpDimension(){
    if(dataListCount == 0)
      return false;
    // Room below the view: screen height 1920, view top 1500, view height 100 and padding 20 leave
    // 300.
    int maxHeight = displayHeight - getParentVerticalOffset() - getMeasuredHeight() - dropDownListPaddingBottom;
    int showItemCount = Math.min(dataListCount, dropDownMaxShowCount);
    // Example: 6 items with a maximum of 4 at 50 px gives 200, which fits under 300; at 100 px the
    // 400 needed is capped to 300.
    int measuredHeight = maxHeight > dropDownItemHeight * showItemCount ? dropDownItemHeight * showItemCount: maxHeight;  // 可显示的popupWindow最大高度
    int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    // Width matches the spinner exactly, while AT_MOST lets a shorter list stay shorter than the
    // limit.
    int heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
    listView.measure(widthMeasureSpec, heightMeasureSpec);
    popupWindow.setWidth(listView.getMeasuredWidth());
    popupWindow.setHeight(listView.getMeasuredHeight());
    return true;
  }

  public interface OnDropDownItemClickListener {

    /**
     * pos is the clicked row's position in the adapter.
     */
    void onItemClick(int pos);
  }

  public void setSpinnerTextFormatter(SpinnerTextFormatter spinnerTextFormatter) {
    // Takes effect only if set before the first attachDataSource, which hands it to the adapter.
    this.spinnerTextFormatter = spinnerTextFormatter;
  }

  public void setSelectedTextFormatter(SpinnerTextFormatter selectedTextFormatter) {
    // Applied to the displayed value the next time an item is selected.
    this.selectedTextFormatter = selectedTextFormatter;
  }
}
