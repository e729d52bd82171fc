/*
 * Sets the left and right compound icons from resource ids, loading them through ContextCompat.
 * Each icon is tinted with the colour last given to setIconColor, if any. Each setter keeps the
 * other three sides as they are, and a colour, once set, also applies to icons loaded later.
 */
package com.drabevan.aat.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 左右图标可为矢量图并可着色的TextView；图标资源为0xABCD时去掉该侧图标
 */
open class CompatTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var iconColor: Int? = null

    fun setVectorDrawableLeft(@DrawableRes id: Int) {
        val d = compoundDrawables
        setCompoundDrawablesWithIntrinsicBounds(load(id), d[1], d[2], d[3])
    }

    fun setVectorDrawableRight(@DrawableRes id: Int) {
        val d = compoundDrawables
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], load(id), d[3])
    }

    fun setIconColor(@ColorInt color: Int) {
        iconColor = color
        val d = compoundDrawables
        // Only the left and right icons are retinted; top and bottom keep their own colours.
        setCompoundDrawablesWithIntrinsicBounds(tint(d[0]), d[1], tint(d[2]), d[3])
    }

    private fun load(id: Int): Drawable? =
            if (id == 0 || id == NO_ICON) null else tint(ContextCompat.getDrawable(context, id))

    private fun tint(drawable: Drawable?): Drawable? {
        val color = iconColor ?: return drawable
        // mutate() gives this drawable its own state, so tinting it does not recolour other users
        // of the same resource.
        return drawable?.let { DrawableCompat.wrap(it.mutate()).apply { DrawableCompat.setTint(this, color) } }
    }

    companion object {
        private const val NO_ICON = 0xABCD
    }
}
