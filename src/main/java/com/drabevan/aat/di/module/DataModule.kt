/*
 * Maps helper interfaces to concrete implementations for Dagger. WebClient backs LoginHelper,
 * WLNWebHelper and MJWebHelper, and AndroidPreferences backs PreferencesHelper.
 */
package com.drabevan.aat.di.module

import com.drabevan.aat.model.prefs.AndroidPreferences
import com.drabevan.aat.model.prefs.PreferencesHelper
import com.drabevan.aat.model.web.LoginHelper
import com.drabevan.aat.model.web.MJWebHelper
import com.drabevan.aat.model.web.WLNWebHelper
import com.drabevan.aat.model.web.WebClient
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract  class DataModule {

    /**
     * Each binding is singleton-scoped, so repeated requests for the same interface within one
     * component return a single cached instance. A new WebClient-backed interface needs its own
     * binding here.
     */
    @Singleton
    @Binds
    abstract fun bindLoginHelper(webClient: WebClient): LoginHelper


    @Singleton
    @Binds
    abstract fun bindWLNWebHelper(webClient: WebClient): WLNWebHelper


    @Singleton
    @Binds
    abstract fun bindMJWebHelper(webClient: WebClient): MJWebHelper


    @Binds
    @Singleton
    abstract fun bindPreferencesHelper(androidPreferences: AndroidPreferences): PreferencesHelper
}
