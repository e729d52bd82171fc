/*
 * Extensions that fetch colours, drawables (optionally tinted) and dip sizes from a Context. The
 * Fragment versions delegate to the fragment's context. They return 0 or null when the fragment
 * has no context.
 */
package com.drabevan.aat.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import org.jetbrains.anko.dip

@SuppressLint("NewApi")
fun Context.color(@ColorRes colorId:Int): Int {

    return ContextCompat.getColor(this,colorId)
}

@SuppressLint("NewApi")
fun Fragment.color(@ColorRes colorId:Int): Int {

    // A detached fragment gets 0, which callers cannot tell apart from a fully transparent colour.
    return context?.color(colorId) ?: 0
}

@SuppressLint("NewApi")
fun Context.drawable(@DrawableRes id: Int):Drawable?{

    return ContextCompat.getDrawable(this,id)
}

@SuppressLint("NewApi")
fun Context.drawable(@DrawableRes id: Int,@ColorInt color:Int):Drawable?{

    val drawable = ContextCompat.getDrawable(this,id)?.mutate()
    // SRC_IN keeps the drawable's alpha and replaces its colour; the filter is applied to a
    // mutated copy of the drawable returned by getDrawable.
    return drawable?.apply { setColorFilter(color, PorterDuff.Mode.SRC_IN) }
}

@SuppressLint("NewApi")
fun Fragment.drawable(@DrawableRes id: Int):Drawable?{

    // Returns null when the fragment has no context.
    return context?.drawable(id)
}

@SuppressLint("NewApi")
fun Fragment.drawable(@DrawableRes id: Int,@ColorInt color: Int):Drawable?{

    return context?.drawable(id,color)
}

/**
 * Returns 0 px when the fragment has no context, for example before it is attached.
 */
fun Fragment.dip(dp: Int):Int{

    return context?.dip(dp)?:0
}
