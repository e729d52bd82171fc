package com.drabevan.aat.tf.report

import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.model.repository.RaiseScoreRepository

import javax.inject.Inject

/**
 * The view model of the test report screen.
 */
class TestReportViewModel @Inject constructor(private val repository: RaiseScoreRepository) : BaseViewModel()
