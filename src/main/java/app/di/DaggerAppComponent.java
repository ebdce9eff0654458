package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import app.contracts.MessageCipher;
import app.di.scope.SingletonProvider;
import app.di2.AltSharedPreferencesFactory;
import app.di2.AppContextDependencyFactory;
import app.di2.ChatItemMapperFactory;
import app.di2.ContextFactory;
import app.di2.JobListItemMapperFactory;
import app.di2.LocationManagerFactory;
import app.di2.LocationModule;
import app.di2.ModuleDependencyFactory;
import app.di2.PhoneCodeMapperFactory;
import app.di2.SharedPreferencesFactory;
import app.di2.SimpleDialogActivitySubcomponent;
import app.driver.PreferencesStoreFactory;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.zenlenix.hcs.HcsApp;
import com.zenlenix.hcs.ui.model.mapper.ChatItemMapper;
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper;
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;
import com.zenlenix.hcs.view.activity.SimpleDialogActivity;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import di.AppComponent;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/**
 * The app's graph, written by hand in the form Dagger generates: app-wide providers are built once
 * in initialize() from the tree's factories (scoped ones wrapped in SingletonProvider); each
 * activity, fragment and service has a subcomponent factory in the dispatching injector's map,
 * whose subcomponent writes the target's fields through the tree's injectors.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  private final DaggerAppComponent appComponent = this;

  private Provider<HcsApp> applicationProvider;

  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> userManagerPreferencesProvider;

  private Provider<SharedPreferences> credentialsPreferencesProvider;

  private Provider<LocationManager> locationManagerProvider;

  private Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  private Provider<GoogleApiAvailability> googleApiAvailabilityProvider;

  private Provider<MessageCipher> messageCipherProvider;

  private Provider<ChatItemMapper> chatItemMapperProvider;

  private Provider<JobListItemMapper> jobListItemMapperProvider;

  private Provider<PhoneCodeMapper> phoneCodeMapperProvider;

  private Provider<SimpleDialogActivitySubcomponent.Builder> simpleDialogActivitySubcomponentFactoryProvider;

  private DaggerAppComponent(LocationModule locationModuleParam, HcsApp applicationParam) {
    initialize(locationModuleParam, applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final LocationModule locationModuleParam,
      final HcsApp applicationParam) {
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.contextProvider = SingletonProvider.wrap(ContextFactory.create(applicationProvider));
    this.userManagerPreferencesProvider = SingletonProvider.wrap(SharedPreferencesFactory.create(contextProvider));
    this.credentialsPreferencesProvider = SingletonProvider.wrap(AltSharedPreferencesFactory.create(contextProvider));
    this.locationManagerProvider = LocationManagerFactory.create(locationModuleParam, contextProvider);
    this.fusedLocationProviderClientProvider = AppContextDependencyFactory.create(locationModuleParam, contextProvider);
    this.googleApiAvailabilityProvider = ModuleDependencyFactory.create(locationModuleParam);
    this.messageCipherProvider = SingletonProvider.wrap((Provider) PreferencesStoreFactory.create(credentialsPreferencesProvider));
    this.chatItemMapperProvider = SingletonProvider.wrap(ChatItemMapperFactory.create());
    this.jobListItemMapperProvider = SingletonProvider.wrap(JobListItemMapperFactory.create());
    this.phoneCodeMapperProvider = SingletonProvider.wrap(PhoneCodeMapperFactory.getInstance());
    this.simpleDialogActivitySubcomponentFactoryProvider = new Provider<SimpleDialogActivitySubcomponent.Builder>() {
      @Override
      public SimpleDialogActivitySubcomponent.Builder get() {
        return new SimpleDialogActivitySubcomponentFactory(appComponent);
      }
    };
  }

  /**
   * One entry per activity, fragment and service that is injected.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(1)
        .put(SimpleDialogActivity.class, (Provider) simpleDialogActivitySubcomponentFactoryProvider)
        .build();
  }

  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * The view models that ViewModelProviderFactory creates, by class.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(0)
        .build();
  }

  ViewModelProviderFactory viewModelProviderFactory() {
    return new ViewModelProviderFactory(mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * The workers that AppWorkerFactory creates, by class.
   */
  private Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> mapOfClassOfAndProviderOfChildWorkerFactory() {
    return MapBuilder.<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>newMapBuilder(0)
        .build();
  }

  @Override
  public void inject(HcsApp app) {
    injectHcsApp(app);
  }

  @Override
  public WorkerFactory workerFactory() {
    return new AppWorkerFactory(mapOfClassOfAndProviderOfChildWorkerFactory());
  }

  private HcsApp injectHcsApp(HcsApp instance) {
    instance.androidInjector = dispatchingAndroidInjectorOfObject();
    return instance;
  }

  private static final class Builder implements AppComponent.Builder {
    private HcsApp application;

    @Override
    public Builder application(HcsApp application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(application, HcsApp.class);
      return new DaggerAppComponent(new LocationModule(), application);
    }
  }

  // ---- SimpleDialogActivity (com.zenlenix.hcs.view.activity.SimpleDialogActivity)
  private static final class SimpleDialogActivitySubcomponentFactory implements SimpleDialogActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private SimpleDialogActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SimpleDialogActivitySubcomponent create(SimpleDialogActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SimpleDialogActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class SimpleDialogActivitySubcomponentImpl implements SimpleDialogActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SimpleDialogActivitySubcomponentImpl(DaggerAppComponent appComponent, SimpleDialogActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SimpleDialogActivity arg0) {
      injectSimpleDialogActivity(arg0);
    }

    private SimpleDialogActivity injectSimpleDialogActivity(SimpleDialogActivity instance) {
      return instance;
    }
  }
}
