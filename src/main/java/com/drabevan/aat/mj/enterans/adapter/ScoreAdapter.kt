/*
 * Feeds a list view with one horizontally centred text row per score string. It inflates a new row
 * only when no recycled view is passed in, and otherwise rebinds the recycled one.
 */
package com.drabevan.aat.mj.enterans.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.drabevan.aat.R
import com.drabevan.aat.widget.CompatTextView

class ScoreAdapter(ctx: Context, private val scores: List<String>) : BaseAdapter() {

    private val layoutInflater = LayoutInflater.from(ctx)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val tvScore: CompatTextView
        // A recycled view can only come from this adapter's earlier rows, so the unchecked cast
        // relies on the layout's root always being a CompatTextView.
        if (convertView == null) {
            tvScore = layoutInflater.inflate(R.layout.item_simple_compat_text, null) as CompatTextView
        } else {
            tvScore = convertView as CompatTextView
        }
        tvScore.gravity = Gravity.CENTER_HORIZONTAL
        tvScore.text = scores[position]
        return tvScore
    }

    override fun getItem(position: Int): Any {
        return scores[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return scores.size
    }
}
