package com.drabevan.aat.model.bean

/**
 * State of a request as the screens show it: loading, or done with an optional message.
 */
data class RepoState(val isLoading: Boolean = false, val message: String? = null)
