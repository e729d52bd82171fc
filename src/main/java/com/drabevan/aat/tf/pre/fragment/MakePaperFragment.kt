/*
 * Builds a test from choices made on separate screens and asks the view model for a test ID.
 * onClick opens the subject, knowledge-point or question-count screen with startForResult, each
 * under its own request code. onFragmentResult matches that code, then stores the returned values
 * as strings in the fields and updates the labels. generatePaper checks those fields, and
 * getTestId clamps the two slider values and sends everything as one string map. A subject result
 * clears every stored choice, so they must be picked again.
 */
package com.drabevan.aat.tf.pre.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.databinding.FragmentTfMakePaperBinding
import com.drabevan.aat.tf.pre.PreExerciseViewModel

class MakePaperFragment: GetTestIDFragment<FragmentTfMakePaperBinding>(), View.OnClickListener {
    override val layoutId: Int = R.layout.fragment_tf_make_paper
    override val topBarTitleId: Int = R.string.make_paper_test

    /**
     * These codes tell onFragmentResult which screen returned, so each must differ from the
     * others.
     */
    private val requestQstNum = 100
    private val requestKp = 101
    private val requestSubject = 102

    /**
     * An empty string means not chosen yet, and generatePaper checks kpIds and qstTypeIds for
     * this. The four qstType fields are always replaced together from one result.
     */
    private var kpIds = ""
    private var qstTypeIds = ""
    private var qstTypeNum = ""
    private var qstScore = ""
    private var qstScoreType = ""

    private val kpError = "请先选择知识点"
    private val qstTypeError = "请先设置试题数量"

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PreExerciseViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTfMakePaperBinding) {
        dataBinding.run {
            tvSubject.text = viewModel.subjectName
            clickListener = this@MakePaperFragment
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.tvSubject -> {
                startForResult(SubjectFragment.newInstance(4), requestSubject)
            }
            R.id.btnGeneratePaper -> {
                generatePaper()
            }
            R.id.tvKp -> {
                startForResult(SelectKPointFragment.newInstance(kpIds), requestKp)
            }
            R.id.tvQstNum -> {
                startForResult(QstTypeNumFragment.newInstance(qstTypeIds, qstTypeNum), requestQstNum)
            }
        }
    }

    private fun generatePaper() {
        // Knowledge points are checked first, so when both are missing only kpError is shown.
        if (kpIds.isEmpty()) {
            showErrorMsg(kpError)
        } else if (qstTypeIds.isEmpty()) {
            showErrorMsg(qstTypeError)
        } else {
            getTestId()
        }
    }

    private fun getTestId() {
        // Returns when the view binding has already been cleared, and the !! reads below depend on
        // this check.
        binding.get() ?: return

        var difficulty = binding.get()!!.sbDifficulty.progressFloat
        var cover = binding.get()!!.sbKp.progress

        // Difficulty is held to 0.25..0.75, so 0.9 is sent as "0.75" and 0.1 as "0.25". Cover is
        // held to 25..75, so 80 becomes 75 and 10 becomes 25.
        if (difficulty < 0.25f) difficulty = 0.25f
        else if (difficulty > 0.75f) difficulty = 0.75f

        if (cover < 25) cover = 25
        else if (cover > 75) cover = 75

        // Every value is sent as a string, and difficulty uses Float text such as "0.5".
        val params = mapOf("KlID" to kpIds, "TypesID" to qstTypeIds, "TypesNum" to qstTypeNum,
            "DScore" to qstScore, "TypesScore" to qstScoreType, "Diff" to "$difficulty", "Cover" to "$cover")

        (viewModel as PreExerciseViewModel).getTestID(4, params)
    }

    @SuppressLint("SetTextI18n")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // A result that is not RESULT_OK changes nothing, so earlier choices stay.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestKp) {// 知识点
                kpIds = SelectKPointFragment.getKpId(data)
                val kpNames = SelectKPointFragment.getKpName(data)
                // kpIds is replaced even when it comes back empty, but the label changes only when
                // there are names to show.
                if (kpNames.isNotEmpty()) binding.get()?.tvKp?.text = kpNames
            } else if (requestCode == requestQstNum) {
                qstTypeIds = QstTypeNumFragment.getTypeId(data)
                qstTypeNum = QstTypeNumFragment.getTypeNum(data)
                qstScore = QstTypeNumFragment.getScore(data)
                qstScoreType = QstTypeNumFragment.getTypeScore(data)

                val count = QstTypeNumFragment.getCount(data)
                binding.get()?.tvQstNum?.text = "${count}题"
            } else if (requestCode == requestSubject) {
                // After this reset, generatePaper shows an error until knowledge points and
                // question counts are chosen again.
                kpIds = ""
                qstTypeIds = ""
                qstTypeNum = ""
                qstScore = ""
                qstScoreType = ""
                binding.get()?.tvKp?.text = ""
                binding.get()?.tvQstNum?.text = ""
                binding.get()?.tvSubject?.text = viewModel.subjectName
            }
        }
    }
}
