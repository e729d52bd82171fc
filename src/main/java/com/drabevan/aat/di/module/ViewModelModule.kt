/*
 * Registers the app's ViewModels into the Dagger multibound map and binds ViewModelFactory as the
 * ViewModelProvider.Factory. Each @Binds @IntoMap method adds one entry: its key is the class
 * given in ViewModelKey, and its value is a provider of that concrete ViewModel. The factory calls
 * that provider to create the ViewModel on demand. Adding a ViewModel needs a new method here with
 * a key that no other method uses, because Dagger rejects duplicate map keys at compile time.
 */
package com.drabevan.aat.di.module

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.drabevan.aat.di.annotation.ViewModelKey
import com.drabevan.aat.home.HomeViewModel
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.mj.detail.MjTestDetailViewModel
import com.drabevan.aat.mj.enterans.MjAnsViewModel
import com.drabevan.aat.mj.enterans.MjTestViewModel
import com.drabevan.aat.mj.report.viewmodel.MjReportViewModel
import com.drabevan.aat.mj.report.viewmodel.SubjectReportViewModel
import com.drabevan.aat.mj.twins.TwinsQuestionViewModel
import com.drabevan.aat.tf.collect.CollectionViewModel
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.report.TestReportViewModel
import com.drabevan.aat.tf.test.TestViewModel
import com.drabevan.aat.tf.testdetail.TestDetailViewModel
import com.drabevan.aat.user.UserViewModel
import com.drabevan.aat.user.VipViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {
    /**
     * 绑定相关viewmodel-viewmodel.class---viewmodel
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindViewModel1(viewModel: LoginViewModel): ViewModel


    /**
     * Method names only need to be distinct. Dagger uses the annotations and parameter types, not
     * the numbering in the names.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun bindViewModel2(viewModel: HomeViewModel): ViewModel


    /**
     * These bindings carry no scope annotation, so any reuse of an instance comes from the
     * ViewModel class itself or from ViewModelProvider's own store.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PreExerciseViewModel::class)
    abstract fun bindViewModel3(viewModel: PreExerciseViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TestViewModel::class)
    abstract fun bindViewModel4(viewModel: TestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CollectionViewModel::class)
    abstract fun bindViewModel5(viewModel: CollectionViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(TestReportViewModel::class)
    abstract fun bindViewModel6(viewModel: TestReportViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(TwinsQuestionViewModel::class)
    abstract fun bindViewModel8(viewModel: TwinsQuestionViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(UserViewModel::class)
    abstract fun bindViewModel9(viewModel: UserViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TestDetailViewModel::class)
    abstract fun bindViewModel10(viewModel: TestDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MjAnsViewModel::class)
    abstract fun bindViewModel11(viewModel: MjAnsViewModel): ViewModel

    /**
     * Every key is an exact class, so ViewModelFactory finds these by its direct map lookup.
     * Requesting MjTestViewModel never reaches the subclass fallback.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MjTestViewModel::class)
    abstract fun bindViewModel12(viewModel: MjTestViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(MjTestDetailViewModel::class)
    abstract fun bindViewModel13(viewModel: MjTestDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MjReportViewModel::class)
    abstract fun bindViewModel14(viewModel: MjReportViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(SubjectReportViewModel::class)
    abstract fun bindViewModel15(viewModel: SubjectReportViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(VipViewModel::class)
    abstract fun bindViewModel16(viewModel: VipViewModel): ViewModel





    /**
     * 绑定ViewModel工厂
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory



}
