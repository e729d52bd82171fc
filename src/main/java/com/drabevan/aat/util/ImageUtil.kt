/*
 * Extension functions load an image, from a URL or a resource id, into an ImageView with Glide.
 * The public overloads return early on empty URLs and otherwise pass into the private show. That
 * function picks the request scope, the source, and whether to apply options and a cross-fade.
 */
package com.drabevan.aat.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * 加载带缓存和过渡动画开关的图片到imageView
 */

fun ImageView.showImg(url:String?,fragment: Fragment,crossFade:Boolean = true,option: RequestOptions? = null){


    if(url.isNullOrEmpty()){
        return
    }

    show(url,0,fragment,crossFade,option)
}

/**
 * 资源id加载
 */
fun ImageView.showImg(resourceId:Int,fragment: Fragment,crossFade:Boolean = true,option: RequestOptions? = null){



    show(null,resourceId,fragment,crossFade,option)
}

fun ImageView.showImg(url:String?,context: Context){
    if(url.isNullOrEmpty()){
        return
    }
    Glide.with(context).load(url).into(this)
}

fun ImageView.showRoundImg(url:String?,fragment: Fragment,crossFade:Boolean = true){


    if(url.isNullOrEmpty()){
        return
    }

    show(url,0,fragment,crossFade,RequestOptions().circleCrop())
}

/**
 * With no fragment, the request is scoped to the view itself, and the cross-fade is off by
 * default.
 */
fun ImageView.showRoundImg(url: String?,crossFade: Boolean = false){
    if(url.isNullOrEmpty()){
        return
    }
    show(url,0,null,crossFade,RequestOptions().circleCrop())
}

private fun ImageView.show(url:String?,resourceId: Int,fragment: Fragment?,crossFade:Boolean,option: RequestOptions?){

    // A fragment-scoped manager ties the request to that fragment's lifecycle; without a fragment
    // the view is used.
    val requestManager = fragment?.let { Glide.with(it) }?:Glide.with(this)

    // A non-null URL wins. Callers that pass a URL always pass resourceId 0, and only the resource
    // overload passes a null URL.
    val requestBuilder: RequestBuilder<Drawable> = url?.let { requestManager.load(url) }?:requestManager.load(resourceId)

    // The four branches cover every combination of options present or absent and cross-fade on or
    // off; all of them end in into(this).
    if(option== null){
        if(crossFade){
            requestBuilder.transition(DrawableTransitionOptions().crossFade()).into(this)
        }else{
            requestBuilder.into(this)
        }
    }else{
        if(crossFade){
            requestBuilder.apply(option).transition(DrawableTransitionOptions().crossFade()).into(this)
        }else{
            requestBuilder.apply(option).into(this)
        }
    }
}
