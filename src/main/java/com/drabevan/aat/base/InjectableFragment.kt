/*
 * Injects viewModelFactory from the application's Dagger component in onAttach, before
 * super.onAttach. The application context must be MyApp, or the cast fails.
 */
package com.drabevan.aat.base

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import com.drabevan.aat.MyApp
import me.yokeyword.fragmentation.SupportFragment
import javax.inject.Inject

/**
 * 依附到Activity时从Application的依赖图注入ViewModel工厂
 */
open class InjectableFragment : SupportFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context?) {
        (context?.applicationContext as MyApp).appComponent.inject(this)
        super.onAttach(context)
    }
}
