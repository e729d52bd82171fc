/*
 * Declares the singleton-scoped Dagger graph built from AppModule and ViewModelModule. Callers
 * must pass the Application through the Builder before build(). The finished graph injects MyApp
 * and InjectableFragment.
 */
package com.drabevan.aat.di.component

import android.app.Application
import com.drabevan.aat.MyApp
import com.drabevan.aat.base.InjectableFragment
import com.drabevan.aat.di.module.AppModule
import com.drabevan.aat.di.module.ViewModelModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * desc   : 全局单例的生命周期随Application而生死，范围更广
 */
@Singleton
@Component(
        modules = [AppModule::class, ViewModelModule::class]
)
interface AppComponent {

    fun inject(app: MyApp)

    fun inject(fragment: InjectableFragment)

    @Component.Builder
    interface Builder{
        // Puts the given Application into the graph as an injectable instance, so modules can
        // depend on it without providing it themselves.
        @BindsInstance
        fun application(application: Application):Builder

        fun build(): AppComponent
    }


}
