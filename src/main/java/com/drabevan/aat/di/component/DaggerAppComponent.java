/*
 * Builds the app's object graph once and hands its parts to the application object and to
 * fragments. One OkHttp client feeds one Retrofit instance, which yields three API interfaces;
 * these and the preferences feed a shared web client, which backs two repositories and, through
 * them, fifteen view models. Providers are assigned in dependency order inside initialize, so each
 * one receives only providers that already exist. Providers wrapped in DoubleCheck give one shared
 * instance per component, while bare view-model factories build a new object on each get.
 * Fragments receive a view-model factory that looks view models up by class in a map.
 */
package com.drabevan.aat.di.component;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.drabevan.aat.MyApp;
import com.drabevan.aat.MyApp_MembersInjector;
import com.drabevan.aat.base.InjectableFragment;
import com.drabevan.aat.base.InjectableFragment_MembersInjector;
import com.drabevan.aat.di.module.AppModule;
import com.drabevan.aat.di.module.AppModule_ProvideClientFactory;
import com.drabevan.aat.di.module.AppModule_ProvideLoginApiFactory;
import com.drabevan.aat.di.module.AppModule_ProvideMJApiFactory;
import com.drabevan.aat.di.module.AppModule_ProvideRetrofitFactory;
import com.drabevan.aat.di.module.AppModule_ProvideWLNApiFactory;
import com.drabevan.aat.di.module.ViewModelFactory;
import com.drabevan.aat.di.module.ViewModelFactory_Factory;
import com.drabevan.aat.home.HomeViewModel;
import com.drabevan.aat.home.HomeViewModel_Factory;
import com.drabevan.aat.login.LoginViewModel;
import com.drabevan.aat.login.LoginViewModel_Factory;
import com.drabevan.aat.mj.detail.MjTestDetailViewModel;
import com.drabevan.aat.mj.detail.MjTestDetailViewModel_Factory;
import com.drabevan.aat.mj.enterans.MjAnsViewModel;
import com.drabevan.aat.mj.enterans.MjAnsViewModel_Factory;
import com.drabevan.aat.mj.enterans.MjTestViewModel;
import com.drabevan.aat.mj.enterans.MjTestViewModel_Factory;
import com.drabevan.aat.mj.report.viewmodel.MjReportViewModel;
import com.drabevan.aat.mj.report.viewmodel.MjReportViewModel_Factory;
import com.drabevan.aat.mj.report.viewmodel.SubjectReportViewModel;
import com.drabevan.aat.mj.report.viewmodel.SubjectReportViewModel_Factory;
import com.drabevan.aat.mj.twins.TwinsQuestionViewModel;
import com.drabevan.aat.mj.twins.TwinsQuestionViewModel_Factory;
import com.drabevan.aat.model.api.LoginApi;
import com.drabevan.aat.model.api.MJApi;
import com.drabevan.aat.model.api.WLNApi;
import com.drabevan.aat.model.prefs.AndroidPreferences;
import com.drabevan.aat.model.prefs.AndroidPreferences_Factory;
import com.drabevan.aat.model.prefs.PreferencesHelper;
import com.drabevan.aat.model.repository.LoginRepository;
import com.drabevan.aat.model.repository.LoginRepository_Factory;
import com.drabevan.aat.model.repository.MjRepository;
import com.drabevan.aat.model.repository.MjRepository_Factory;
import com.drabevan.aat.model.repository.RaiseScoreRepository;
import com.drabevan.aat.model.repository.RaiseScoreRepository_Factory;
import com.drabevan.aat.model.web.LoginHelper;
import com.drabevan.aat.model.web.MJWebHelper;
import com.drabevan.aat.model.web.WLNWebHelper;
import com.drabevan.aat.model.web.WebClient;
import com.drabevan.aat.model.web.WebClient_Factory;
import com.drabevan.aat.tf.collect.CollectionViewModel;
import com.drabevan.aat.tf.collect.CollectionViewModel_Factory;
import com.drabevan.aat.tf.pre.PreExerciseViewModel;
import com.drabevan.aat.tf.pre.PreExerciseViewModel_Factory;
import com.drabevan.aat.tf.report.TestReportViewModel;
import com.drabevan.aat.tf.report.TestReportViewModel_Factory;
import com.drabevan.aat.tf.test.TestViewModel;
import com.drabevan.aat.tf.test.TestViewModel_Factory;
import com.drabevan.aat.tf.testdetail.TestDetailViewModel;
import com.drabevan.aat.tf.testdetail.TestDetailViewModel_Factory;
import com.drabevan.aat.user.UserViewModel;
import com.drabevan.aat.user.UserViewModel_Factory;
import com.drabevan.aat.user.VipViewModel;
import com.drabevan.aat.user.VipViewModel_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements AppComponent; it can only be created through the Builder returned by builder(), whose
 * build() checks the inputs before initialize wires every provider.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Fills MyApp's injected members with the shared RaiseScoreRepository.
   */
  private MembersInjector<MyApp> myAppMembersInjector;

  private Provider<RaiseScoreRepository> raiseScoreRepositoryProvider;

  private Provider<AndroidPreferences> androidPreferencesProvider;

  private Provider<Application> applicationProvider;

  /**
   * The AndroidPreferences provider exposed under the PreferencesHelper type and cached, so every
   * repository and view model that asks for preferences gets the same object.
   */
  private Provider<PreferencesHelper> bindPreferencesHelperProvider;

  private Provider<OkHttpClient> provideClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<WLNApi> provideWLNApiProvider;

  private Provider<MJApi> provideMJApiProvider;

  private Provider<LoginApi> provideLoginApiProvider;

  private Provider<WebClient> webClientProvider;

  private Provider<LoginHelper> bindLoginHelperProvider;

  private Provider<LoginRepository> loginRepositoryProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  /**
   * The same provider object as loginViewModelProvider, seen as Provider<ViewModel> so it can go
   * into the class-keyed map; the numbered series has no 7.
   */
  private Provider<ViewModel> bindViewModel1Provider;

  private Provider<WLNWebHelper> bindWLNWebHelperProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  private Provider<ViewModel> bindViewModel2Provider;

  private Provider<PreExerciseViewModel> preExerciseViewModelProvider;

  private Provider<ViewModel> bindViewModel3Provider;

  private Provider<TestViewModel> testViewModelProvider;

  private Provider<ViewModel> bindViewModel4Provider;

  private Provider<CollectionViewModel> collectionViewModelProvider;

  private Provider<ViewModel> bindViewModel5Provider;

  private Provider<TestReportViewModel> testReportViewModelProvider;

  private Provider<ViewModel> bindViewModel6Provider;

  private Provider<MJWebHelper> bindMJWebHelperProvider;

  private Provider<MjRepository> mjRepositoryProvider;

  private Provider<TwinsQuestionViewModel> twinsQuestionViewModelProvider;

  private Provider<ViewModel> bindViewModel8Provider;

  private Provider<UserViewModel> userViewModelProvider;

  private Provider<ViewModel> bindViewModel9Provider;

  private Provider<TestDetailViewModel> testDetailViewModelProvider;

  private Provider<ViewModel> bindViewModel10Provider;

  private Provider<MjAnsViewModel> mjAnsViewModelProvider;

  private Provider<ViewModel> bindViewModel11Provider;

  private Provider<MjTestViewModel> mjTestViewModelProvider;

  private Provider<ViewModel> bindViewModel12Provider;

  private Provider<MjTestDetailViewModel> mjTestDetailViewModelProvider;

  private Provider<ViewModel> bindViewModel13Provider;

  private Provider<MjReportViewModel> mjReportViewModelProvider;

  private Provider<ViewModel> bindViewModel14Provider;

  private Provider<SubjectReportViewModel> subjectReportViewModelProvider;

  private Provider<ViewModel> bindViewModel15Provider;

  private Provider<VipViewModel> vipViewModelProvider;

  private Provider<ViewModel> bindViewModel16Provider;

  /**
   * Maps each view model class to the provider that builds it; this is what the view-model factory
   * reads.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private MembersInjector<InjectableFragment> injectableFragmentMembersInjector;

  /**
   * Private, so a component can only come from Builder.build(), which has already checked that the
   * application was supplied.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Unchecked casts below turn typed providers into their bound interface types; the order of
   * assignments matters because each factory stores the provider references it is given at this
   * moment.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck creates the client lazily on the first get and then returns that same client, so
    // Retrofit and everything above it share one connection pool.
    this.provideClientProvider = DoubleCheck.provider(AppModule_ProvideClientFactory.create(builder.appModule));

    // Receives provideClientProvider, which must be assigned on the line before; if the order were
    // swapped, Retrofit's factory would hold a null provider and fail on first use.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(builder.appModule, provideClientProvider));

    // This and the next two APIs all come from the same cached Retrofit, so they share its client
    // and settings.
    this.provideWLNApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideWLNApiFactory.create(builder.appModule, provideRetrofitProvider));

    this.provideMJApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideMJApiFactory.create(builder.appModule, provideRetrofitProvider));

    this.provideLoginApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideLoginApiFactory.create(builder.appModule, provideRetrofitProvider));

    // Wraps the application given to the Builder; build() has already rejected a missing one, so
    // this provider never returns null.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Not cached by itself, but every consumer goes through bindPreferencesHelperProvider on the
    // next line, which caches it.
    this.androidPreferencesProvider = AndroidPreferences_Factory.create(applicationProvider);

    this.bindPreferencesHelperProvider = DoubleCheck.provider((Provider) androidPreferencesProvider);

    // One WebClient, combining the three APIs and preferences, is created on first use and shared
    // by everything below.
    this.webClientProvider =
        DoubleCheck.provider(
            WebClient_Factory.create(
                provideWLNApiProvider,
                provideMJApiProvider,
                provideLoginApiProvider,
                bindPreferencesHelperProvider));

    // Exposes the cached WebClient as LoginHelper; the WLN and MJ helper bindings further down do
    // the same, so all three interfaces return the very same WebClient object.
    this.bindLoginHelperProvider = DoubleCheck.provider((Provider) webClientProvider);

    // Not cached: every new LoginViewModel gets its own LoginRepository, while the helper and
    // preferences inside it are shared.
    this.loginRepositoryProvider = LoginRepository_Factory.create(
            bindLoginHelperProvider,
            bindPreferencesHelperProvider);

    // The noOp members injector means no fields are injected after construction; each view model
    // gets everything through its constructor arguments.
    this.loginViewModelProvider = LoginViewModel_Factory.create(
            MembersInjectors.<LoginViewModel>noOp(),
            loginRepositoryProvider,
            bindPreferencesHelperProvider);

    this.bindViewModel1Provider = (Provider) loginViewModelProvider;

    this.bindWLNWebHelperProvider = DoubleCheck.provider((Provider) webClientProvider);

    // Cached, so MyApp and the ten view models that ask for it (home, pre-exercise, test,
    // collection, report, user, test detail, MJ test detail, VIP) all share one repository.
    this.raiseScoreRepositoryProvider =
        DoubleCheck.provider(
            RaiseScoreRepository_Factory.create(
                bindWLNWebHelperProvider, bindPreferencesHelperProvider));

    // Besides the shared repository, HomeViewModel also receives the Application from the Builder.
    this.homeViewModelProvider = HomeViewModel_Factory.create(
            MembersInjectors.<HomeViewModel>noOp(),
            applicationProvider,
            raiseScoreRepositoryProvider);

    this.bindViewModel2Provider = (Provider) homeViewModelProvider;

    this.preExerciseViewModelProvider =
        PreExerciseViewModel_Factory.create(
            MembersInjectors.<PreExerciseViewModel>noOp(), raiseScoreRepositoryProvider);

    this.bindViewModel3Provider = (Provider) preExerciseViewModelProvider;

    this.testViewModelProvider =
        TestViewModel_Factory.create(
            MembersInjectors.<TestViewModel>noOp(), raiseScoreRepositoryProvider);

    this.bindViewModel4Provider = (Provider) testViewModelProvider;

    this.collectionViewModelProvider =
        CollectionViewModel_Factory.create(
            MembersInjectors.<CollectionViewModel>noOp(), raiseScoreRepositoryProvider);

    this.bindViewModel5Provider = (Provider) collectionViewModelProvider;

    this.testReportViewModelProvider =
        TestReportViewModel_Factory.create(
            MembersInjectors.<TestReportViewModel>noOp(), raiseScoreRepositoryProvider);

    this.bindViewModel6Provider = (Provider) testReportViewModelProvider;

    this.bindMJWebHelperProvider = DoubleCheck.provider((Provider) webClientProvider);

    // The one MjRepository shared by the twins, answer, test, test detail, report and subject
    // report view models.
    this.mjRepositoryProvider =
        DoubleCheck.provider(
            MjRepository_Factory.create(bindMJWebHelperProvider, bindPreferencesHelperProvider));

    this.twinsQuestionViewModelProvider =
        TwinsQuestionViewModel_Factory.create(
            MembersInjectors.<TwinsQuestionViewModel>noOp(), mjRepositoryProvider);

    this.bindViewModel8Provider = (Provider) twinsQuestionViewModelProvider;

    this.userViewModelProvider =
        UserViewModel_Factory.create(
            MembersInjectors.<UserViewModel>noOp(), raiseScoreRepositoryProvider);

    this.bindViewModel9Provider = (Provider) userViewModelProvider;

    this.testDetailViewModelProvider =
        TestDetailViewModel_Factory.create(
            MembersInjectors.<TestDetailViewModel>noOp(), raiseScoreRepositoryProvider);

    this.bindViewModel10Provider = (Provider) testDetailViewModelProvider;

    this.mjAnsViewModelProvider =
        MjAnsViewModel_Factory.create(
            MembersInjectors.<MjAnsViewModel>noOp(), mjRepositoryProvider);

    this.bindViewModel11Provider = (Provider) mjAnsViewModelProvider;

    this.mjTestViewModelProvider =
        MjTestViewModel_Factory.create(
            MembersInjectors.<MjTestViewModel>noOp(), mjRepositoryProvider);

    this.bindViewModel12Provider = (Provider) mjTestViewModelProvider;

    // The only view model here that takes both repositories, so it sees the same shared state as
    // both the RaiseScore and the MJ screens.
    this.mjTestDetailViewModelProvider =
        MjTestDetailViewModel_Factory.create(
            MembersInjectors.<MjTestDetailViewModel>noOp(),
            raiseScoreRepositoryProvider,
            mjRepositoryProvider);

    this.bindViewModel13Provider = (Provider) mjTestDetailViewModelProvider;

    this.mjReportViewModelProvider =
        MjReportViewModel_Factory.create(
            MembersInjectors.<MjReportViewModel>noOp(), mjRepositoryProvider);

    this.bindViewModel14Provider = (Provider) mjReportViewModelProvider;

    this.subjectReportViewModelProvider =
        SubjectReportViewModel_Factory.create(
            MembersInjectors.<SubjectReportViewModel>noOp(), mjRepositoryProvider);

    this.bindViewModel15Provider = (Provider) subjectReportViewModelProvider;

    this.vipViewModelProvider =
        VipViewModel_Factory.create(
            MembersInjectors.<VipViewModel>noOp(),
            raiseScoreRepositoryProvider);

    this.bindViewModel16Provider = (Provider) vipViewModelProvider;

    // The expected size of 15 matches the fifteen put calls; a new view model needs its own
    // provider field, its assignment above and a put here under its class, or the factory cannot
    // find it.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(15)
            .put(LoginViewModel.class, bindViewModel1Provider)
            .put(HomeViewModel.class, bindViewModel2Provider)
            .put(PreExerciseViewModel.class, bindViewModel3Provider)
            .put(TestViewModel.class, bindViewModel4Provider)
            .put(CollectionViewModel.class, bindViewModel5Provider)
            .put(TestReportViewModel.class, bindViewModel6Provider)
            .put(TwinsQuestionViewModel.class, bindViewModel8Provider)
            .put(UserViewModel.class, bindViewModel9Provider)
            .put(TestDetailViewModel.class, bindViewModel10Provider)
            .put(MjAnsViewModel.class, bindViewModel11Provider)
            .put(MjTestViewModel.class, bindViewModel12Provider)
            .put(MjTestDetailViewModel.class, bindViewModel13Provider)
            .put(MjReportViewModel.class, bindViewModel14Provider)
            .put(SubjectReportViewModel.class, bindViewModel15Provider)
            .put(VipViewModel.class, bindViewModel16Provider)
            .build();

    // One ViewModelFactory per component; it holds the map provider, not a snapshot of view
    // models, so each lookup can build a fresh view model.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(
            ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));

    // The same cached factory, exposed as the lifecycle library's ViewModelProvider.Factory type
    // that fragments ask for.
    this.bindViewModelFactoryProvider = (Provider) viewModelFactoryProvider;

    // Fragments get the factory provider, so every InjectableFragment uses the same
    // ViewModelFactory.
    this.injectableFragmentMembersInjector =
        InjectableFragment_MembersInjector.create(bindViewModelFactoryProvider);

    // Assigned last, but it only needs the repository provider built earlier.
    this.myAppMembersInjector = MyApp_MembersInjector.create(raiseScoreRepositoryProvider);
  }

  @Override
  public void inject(MyApp app) {
    // Sets the injected fields on the given app object; calling it again overwrites them with the
    // same cached repository.
    myAppMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(InjectableFragment fragment) {
    // Injects the shared view-model factory into the fragment; each fragment instance has to be
    // passed here before it reads that field.
    injectableFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the inputs for one component; build() can be called more than once, and each call
   * yields a separate graph with its own singletons.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;
    private Application application;

    private Builder() {}

    @Override
    public AppComponent build() {
      // With no module set, a new default AppModule is created here, so callers only need to pass
      // the application.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The application has no default; building without it fails here with an
      // IllegalStateException naming the Application class.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(Application application) {
      // A null argument throws a NullPointerException right here rather than later in build();
      // returning this allows chained calls ending in build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
