/*
 * Shows one page of the slide-in guide: an image loaded from a URL through ImageLoader, plus a
 * skip label. Each page is configured by one of two factories, one giving the skip label's text
 * colour and the other marking the last page. On the last page the skip label is hidden and
 * tapping the image skips instead. In both cases the skip reaches the host activity only when it
 * implements JumpListener, and is ignored otherwise.
 */
package com.alrilio.wln.aat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrilio.wln.aat.R;

/**
 * 滑动引导页单个页面的描述
 */
public class SlidePageFragment extends Fragment{

    /**
     * Stores no last-page flag, so onCreateView reads it as false and shows the skip label in this
     * colour.
     */
    public static SlidePageFragment newInstance(String url,int textColor){
        Bundle args = new Bundle();
        args.putString("slidepagefragment.picurl",url);
        args.putInt("slidepagefragment.textcolor",textColor);
        SlidePageFragment f = new SlidePageFragment();
        f.setArguments(args);
        return f;
    }
    /**
     * Stores no colour, so a non-last page built this way uses the black default.
     */
    public static SlidePageFragment newInstance(String imgUrl,boolean isLastPage){
        Bundle args = new Bundle();
        args.putString("slidepagefragment.picurl",imgUrl);
        args.putBoolean("slidepagefragment.islast",isLastPage);
        SlidePageFragment f = new SlidePageFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slide_page,container,false);
        ImageView mImageView = (ImageView) rootView.findViewById(R.id.pic);
        Bundle args = getArguments();
        String url;
        boolean isLastPage = false;
        // Default used when there are no arguments or when no colour was stored, as in the
        // isLastPage factory.
        int textColor = android.R.color.black;
        // With no arguments, no image is loaded and the page shows the skip label in black.
        if(args!=null){
            textColor = args.getInt("slidepagefragment.textcolor", textColor);
            url = args.getString("slidepagefragment.picurl");
            isLastPage = args.getBoolean("slidepagefragment.islast");
            ImageLoader.getInstance().displayImage(url, mImageView);
        }

        if(isLastPage){
            TextView jump =(TextView)rootView.findViewById(R.id.jump);
            jump.setVisibility(View.GONE);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() instanceof JumpListener){
                        ((JumpListener)getActivity()).onSkip();
                    }
                }
            });
        }else{
            TextView jump =(TextView)rootView.findViewById(R.id.jump);
            // Passing 0 here makes getColor fail to find the resource.
            jump.setTextColor(getResources().getColor(textColor));

            // 为按钮添加点击事件
            jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() instanceof JumpListener){
                        ((JumpListener)getActivity()).onSkip();
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * Implemented by the host activity to leave the guide; both the skip label and the last page's
     * image call it.
     */
    public interface JumpListener{
        void onSkip();
    }

}
