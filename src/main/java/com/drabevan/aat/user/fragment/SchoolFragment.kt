/*
 * Shows the schools of one area in a list, filters them locally as the user types, and returns the
 * chosen school's id and name as a fragment result. The caller reads these with getSchoolID and
 * getSchoolName. initViews requests the list through viewModel.getSchools, and observeLiveData
 * pushes each loaded list into the adapter. The search box then filters the list already held in
 * getSchoolList without a new request. initViews uses viewModel, so initViewModel must have run
 * before it.
 */
package com.drabevan.aat.user.fragment

import android.app.Activity.RESULT_OK
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentTfPaperExerciseBinding
import com.drabevan.aat.user.UserViewModel
import com.drabevan.aat.user.adapter.SchoolAdapter
import com.drabevan.aat.util.AutoClearedValue
import org.jetbrains.anko.bundleOf

class SchoolFragment: ViewModelFragment<FragmentTfPaperExerciseBinding, UserViewModel>() {

    companion object {

        private const val RESULT_SCHOOL_ID = "RESULT_SCHOOL_ID"
        private const val RESULT_SCHOOL_NAME = "RESULT_SCHOOL_NAME"

        private const val ARG_SCHOOL_ID = "ARG_SCHOOL_ID"
        private const val ARG_AREA_ID = "ARG_AREA_ID"
        
        fun newInstance(areaId: String, schoolId: String): SchoolFragment = SchoolFragment().apply {
            arguments = bundleOf(
                    ARG_AREA_ID to areaId,
                    ARG_SCHOOL_ID to schoolId
            )
        }

        fun getSchoolID(bundle: Bundle?): String? {
            return bundle?.getString(RESULT_SCHOOL_ID)
        }

        fun getSchoolName(bundle: Bundle?): String? {
            return bundle?.getString(RESULT_SCHOOL_NAME)
        }
    }

    override val layoutId: Int = R.layout.fragment_tf_paper_exercise

    override val topBarTitleId: Int = R.string.choose_school

    /**
     * Missing arguments become an empty string. LazyThreadSafetyMode.NONE skips synchronization,
     * so these values must only be read from one thread.
     */
    private val areaId: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_AREA_ID) ?: ""
    }

    /**
     * The school the user had before. If it is empty, there was no previous school.
     */
    private val lastSchoolId: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_SCHOOL_ID) ?: ""
    }

    /**
     * These hold the last clicked school until networkSuccess puts it into the result bundle.
     */
    private var schoolId = ""

    private var schoolName = ""

    private lateinit var adapter: AutoClearedValue<SchoolAdapter>

    override fun initViews(dataBinding: FragmentTfPaperExerciseBinding) {
        val schoolAdapter = SchoolAdapter()
        adapter = AutoClearedValue(this, schoolAdapter)
        // A click leads to one of three outcomes. With no previous school, the choice is returned
        // directly without saving. With a different school, it is saved through setUserInfo and
        // returned later from networkSuccess. With the same school, the screen closes with result
        // code 0 (RESULT_CANCELED) and no bundle.
        schoolAdapter.clickListener = { schoolName, schoolId ->
            this@SchoolFragment.schoolId = schoolId
            this@SchoolFragment.schoolName = schoolName

            when {
                lastSchoolId.isEmpty() -> networkSuccess()
                schoolId != lastSchoolId -> viewModel.setUserInfo("schoolID", schoolId, schoolName)
                else -> {
                    setFragmentResult(0, null)
                    pop()
                }
            }
        }
        dataBinding.recyclerView.adapter = schoolAdapter
        dataBinding.recyclerView.addItemDecoration(ColorDecoration(context))
        dataBinding.tvSearch.hint = getString(R.string.search_school)
        dataBinding.tvSearch.initSearchInputListener()

        viewModel.getSchools(areaId)
    }

    /**
     * Enter and the search IME action only hide the keyboard and consume the event. Filtering
     * happens on every text change instead.
     */
    private fun EditText.initSearchInputListener() {
        setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                QMUIKeyboardHelper.hideKeyboard(v)
                return@setOnEditorActionListener true
            } else {
                false
            }
        }
        setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                QMUIKeyboardHelper.hideKeyboard(v)
                return@setOnKeyListener true
            } else {
                false
            }
        }
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchSchool(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * The search does nothing until a school list has loaded. An empty key restores the full list.
     * Otherwise the match is a case-sensitive substring test: "Tech" matches "Tech Institute" but
     * "tech" does not.
     */
    private fun searchSchool(key: String?) {
        (viewModel.getSchoolList().value)?.let {
            if (key.isNullOrEmpty()) {
                adapter.get()?.setNewData(it)
            } else {
                val list = it.filter { school ->
                    school.schoolName.contains(key)
                }
                adapter.get()?.setNewData(list)
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[UserViewModel::class.java]
    }

    override fun observeLiveData() {
        // Each new list replaces the adapter data in full. A null value is ignored.
        viewModel.getSchoolList().observe(this, Observer {
            it?.let { adapter.get()?.setNewData(it) }
        })
    }

    override fun networkSuccess() {
        // schoolId and schoolName must have been set by a click before this runs.
        setFragmentResult(RESULT_OK, bundleOf(RESULT_SCHOOL_ID to schoolId, RESULT_SCHOOL_NAME to schoolName))
        pop()
    }

    override fun onBackPressedSupport(): Boolean {
        // The keyboard is hidden before the default back handling runs.
        QMUIKeyboardHelper.hideKeyboard(binding.get()?.tvSearch)
        return super.onBackPressedSupport()
    }
}
