package com.drabevan.aat.takephoto.compress;

import com.drabevan.aat.takephoto.model.TImage;

import java.util.ArrayList;

/**
 * 实现此接口,即可拥有图片压缩功能
 */
public interface CompressImage {

    /**
     * 压缩图片
     */
    void compress();

    /** 压缩监听回调 */
    interface CompressListener
    {
        /**
         * 压缩成功回调
         */
        void onCompressSuccess(ArrayList<TImage> images);

        /**
         * 压缩失败回调
         * @param msg 错误信息
         */
        void onCompressFailed(ArrayList<TImage> images, String msg);
    }

}
