/*
 * Builds the Dagger app component once at start and injects the repository into the application.
 * It then installs a crash handler that uploads the error before passing it on.
 */
package com.drabevan.aat

import android.app.Application
import android.util.Log
import com.drabevan.aat.di.component.AppComponent
import com.drabevan.aat.di.component.DaggerAppComponent
import com.drabevan.aat.model.repository.RaiseScoreRepository
import javax.inject.Inject

/**
 * 应用入口：创建全局依赖图并注入自身，未捕获的异常作为错误日志上传
 */
class MyApp : Application() {

    /**
     * Fragments reach this component through the application context to inject themselves, so it
     * must be built before any of them attaches.
     */
    lateinit var appComponent: AppComponent

    @Inject
    lateinit var repository: RaiseScoreRepository

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.builder().application(this).build()
        appComponent.inject(this)
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is kept and called after the upload, so the usual crash handling
        // still happens. A null previous handler is skipped.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            repository.uploadErrorLog(e.toString(), Log.getStackTraceString(e))
            defaultHandler?.uncaughtException(t, e)
        }
    }
}
