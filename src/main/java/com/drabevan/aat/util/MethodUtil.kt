/*
 * Helpers for MD5 hex digests, typed ViewModel lookup and HTML rendering into a TextView with
 * RichText. Both HTML functions share a file-level flag, so RichText's cache directory is
 * initialised only on the first call. The image variant sizes each picture against the TextView
 * through callbacks that hold the view weakly.
 */
package com.drabevan.aat.util

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.TextView

import com.drabevan.aat.base.BaseViewModel
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.SimpleImageFixCallback

import java.lang.ref.WeakReference
import java.security.MessageDigest

/**
 * MD5加密
 */
fun MD5(s: String): String {
    val bytes = s.toByteArray()
    val md = MessageDigest.getInstance("MD5")
    md.update(bytes)
    return md.digest().joinToString("") {
        // Masking turns the signed byte into 0..255 before hex conversion. For example, byte -1
        // becomes "ff" and byte 10 becomes "a", which is padded to "0a", giving 32 lowercase
        // characters in total.
        val hex = (it.toInt() and 0xFF).toString(16)
        when {
            hex.length < 2 -> "0$hex"
            else -> hex
        }
    }
}


/**
 * Fetches or creates a ViewModel of the reified type T, scoped to this fragment and built by the
 * given factory.
 */
private inline fun <reified T : BaseViewModel> Fragment.getViewModel(factory: ViewModelProvider.Factory): T {

    return ViewModelProviders.of(this,factory).get(T::class.java)

}


inline fun <reified T : BaseViewModel> FragmentActivity.getViewModel(factory: ViewModelProvider.Factory): T {

    return ViewModelProviders.of(this,factory).get(T::class.java)

}



/**
 * This top-level flag is shared by showHtmlText and showHtmlTextNoImg.
 */
private var richTextInit = false //RichText的缓存目录只初始化一次



/**
 * 按TextView宽度和行高缩放图片
 */
fun TextView.showHtmlText(html: String?,key: String? = null,addBottomPadding:Boolean = false) {
    if (html.isNullOrEmpty()) {
        return
    }

    if(!richTextInit){
        RichText.initCacheDir(context)
        richTextInit = true
    }


    // The callbacks read the view through a weak reference, so pending image loads do not keep the
    // TextView alive.
    val tvRef = WeakReference<TextView>(this)

    RichText.from(html)
            .key(key)
            .addBottomPadding(addBottomPadding)
            .autoFix(false)
            .clickable(false)
            .singleLoad(false)
            .scaleType(ImageHolder.ScaleType.fit_auto)
            .fix(object : SimpleImageFixCallback() {
                // While an image loads, its placeholder is a square one text size wide.
                override fun onLoading(holder: ImageHolder?) {
                    val tv = tvRef.get()
                    if(tv!=null){
                        holder?.setWidth(tv.textSize.toInt())
                        holder?.setHeight(tv.textSize.toInt())
                    }
                }

                override fun onImageReady(holder: ImageHolder?, width: Int, height: Int) {
                    val tv = tvRef.get()
                    if( tv != null){
                        val tvWidth = tv.width - tv.paddingLeft - tv.paddingRight
                        val density =  tv.context.resources.displayMetrics.density
                        val zoomWidth = width * density       //需要乘以屏幕密度
                        val zoomHeight = height * density
                        // A width of 0 means the view has not been laid out, so width scaling is
                        // skipped. For example, with density 2 and a 300x100 image, the zoom is
                        // 600x200; a 400 px content width gives ratio 0.667 and a 400x133 result.
                        if (tvWidth > 0 && zoomWidth > tvWidth) {       //若图片实际宽度大于TextView宽度
                            //按TextView宽度等比缩放
                            val ratio: Float = tvWidth / zoomWidth
                            holder?.setWidth(tvWidth)
                            holder?.setHeight((zoomHeight * ratio).toInt())
                        } else if (zoomHeight < tv.textSize) {          //若图片实际高度小于TextView行高
                            //按行高等比缩放
                            val ratio: Float = tv.textSize / zoomHeight
                            holder?.setWidth((zoomWidth * ratio).toInt())
                            holder?.setHeight((tv.textSize).toInt())
                        } else {
                            //图片没有进行缩放
                            holder?.setWidth(zoomWidth.toInt())
                            holder?.setHeight(zoomHeight.toInt())
                        }

                    }
                }

                // Failed images keep the same square placeholder size as during loading.
                override fun onFailure(holder: ImageHolder?, e: Exception?) {
                    val tv = tvRef.get()
                    if(tv!=null){
                        holder?.setWidth(tv.textSize.toInt())
                        holder?.setHeight(tv.textSize.toInt())
                    }
                }
            })
            .into(this)

}

/**
 * Renders the same HTML with images suppressed, so no sizing callbacks are needed.
 */
fun TextView.showHtmlTextNoImg(html: String?,key: String? = null,addBottomPadding:Boolean = false) {
    if (html.isNullOrEmpty()) {
        return
    }

    if(!richTextInit){
        RichText.initCacheDir(context)
        richTextInit = true
    }

    RichText.from(html)
            .key(key)
            .noImage(true)
            .addBottomPadding(addBottomPadding)
            .into(this)

}
