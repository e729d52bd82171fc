/*
 * Binds each PaperType to a row showing an icon chosen from its type name, the name itself and a
 * formatted paper count. Taps on a row are forwarded to an optional listener with the type's name
 * and ID.
 */
package com.drabevan.aat.tf.pre.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.PaperType

/**
 * 试卷类型
 */
class PaperTypeAdapter : BaseQuickAdapter<PaperType, BaseViewHolder>(R.layout.item_tf_paper_type) {

    /**
     * Receives typeName then typeID; while null, row taps do nothing.
     */
    var onPaperTypeSelectListener: ((typeName: String, typeId: String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: PaperType) {
        val typeName = item.typeName
        helper.setImageResource(R.id.ivPaper, getPaperDrawable(typeName))
        helper.setText(R.id.tvPaperName, item.typeName)
                .setText(R.id.tvPaperNum, mContext.getString(R.string.total_papers, item.paperCount))

        helper.itemView.setOnClickListener { onPaperTypeSelectListener?.invoke(item.typeName, item.typeID) }
    }

    private fun getPaperDrawable(name: String) : Int {
        // Unrecognised names fall back to the same drawable as the first case, so every row still
        // gets an icon.
        return when (name) {
            "月考试卷" -> R.drawable.paper_yk
            "期中试卷" -> R.drawable.paper_qz
            "期末试卷" -> R.drawable.paper_qm
            "模拟联考" -> R.drawable.paper_mn
            "历年真题" -> R.drawable.paper_zt
            "学业水平" -> R.drawable.paper_xy
            else -> R.drawable.paper_yk
        }
    }
}
