/*
 * Wires the app's object graph by hand. build() supplies the HcsApp, the constructor runs
 * initialize() once to create every provider field, and nothing assigns those fields afterwards.
 * inject(HcsApp) gives the app a dispatching injector. Its class-keyed map sends each activity,
 * fragment or service to a new subcomponent, whose inject writes the target's fields by pulling
 * from the providers. Screens that take a ViewModelProviderFactory get a new one over the view
 * model map, and workerFactory() serves WorkManager the same way. Providers wrapped in
 * SingletonProvider are shared by every target; unwrapped anonymous providers build a new object
 * on each get().
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import app.contracts.ActivityHelper;
import app.contracts.ChatHistorySocket;
import app.contracts.ChatSocket;
import app.contracts.ConnectionSocket;
import app.contracts.DriverRepository2;
import app.contracts.DriverRepository;
import app.contracts.DriverSocket;
import app.contracts.FeedbackSocket;
import app.contracts.HomeRepository;
import app.contracts.JobAttachmentRepository;
import app.contracts.JobAttachmentSocket;
import app.contracts.JobDetailSocket;
import app.contracts.LoginRepository;
import app.contracts.MessageCipher;
import app.contracts.NotificationSocket;
import app.contracts.OrderSocket;
import app.contracts.ProfileSocket;
import app.contracts.ProgressSocket;
import app.contracts.PromotionSocket;
import app.contracts.RedeemRepository;
import app.contracts.ReplySocket;
import app.contracts.SessionSocket;
import app.contracts.SettingsSocket;
import app.contracts.StatusSocket;
import app.contracts.TripSocket;
import app.contracts.UserManager;
import app.contracts.VehicleRepository;
import app.contracts.VehicleSocket;
import app.di.scope.SingletonProvider;
import app.di2.AddChargeActivitySubcomponent;
import app.di2.AddChargePresenterFactory;
import app.di2.AddTripFormItemActivitySubcomponent;
import app.di2.AddTripFormItemPresenterFactory;
import app.di2.AddTripFormPricingItemActivitySubcomponent;
import app.di2.AddTripFormPricingItemPresenterFactory;
import app.di2.AdditionalUpdateServiceSubcomponent;
import app.di2.AltSharedPreferencesFactory;
import app.di2.AppContextDependencyFactory;
import app.di2.AppearanceActivitySubcomponent;
import app.di2.AttachmentActivitySubcomponent;
import app.di2.AttachmentTutorialActivitySubcomponent;
import app.di2.AuthenticationServiceFactory;
import app.di2.ChargeTypeMapperFactory;
import app.di2.ChatFragmentSubcomponent;
import app.di2.ChatItemMapperFactory;
import app.di2.ChatServiceFactory;
import app.di2.CheckTripFormActivitySubcomponent;
import app.di2.ConstantDataServiceFactory;
import app.di2.ContactFragmentSubcomponent;
import app.di2.ContextFactory;
import app.di2.CreatePregateActivitySubcomponent;
import app.di2.DeleteAccountPolicyActivitySubcomponent;
import app.di2.DeleteAccountReasonActivitySubcomponent;
import app.di2.DeleteAccountSuccessActivitySubcomponent;
import app.di2.DeliveryAttachmentActivitySubcomponent;
import app.di2.FAQGuideActivitySubcomponent;
import app.di2.FAQListActivitySubcomponent;
import app.di2.FeedbackActivitySubcomponent;
import app.di2.ForcedUpdateDialogActivitySubcomponent;
import app.di2.ForgotPasswordActivitySubcomponent;
import app.di2.GeofenceDialogActivitySubcomponent;
import app.di2.GeofenceJobIntentServiceSubcomponent;
import app.di2.GsonFactory;
import app.di2.HelpFragmentSubcomponent;
import app.di2.HistoryDailyActivitySubcomponent;
import app.di2.HistoryMonthlyActivitySubcomponent;
import app.di2.HistoryMonthlyPresenterFactory;
import app.di2.HistoryOnBoardingActivitySubcomponent;
import app.di2.HistoryServiceFactory;
import app.di2.HomeFragmentSubcomponent;
import app.di2.HttpLoggingInterceptorFactory;
import app.di2.JobCancelActivitySubcomponent;
import app.di2.JobCancelDependencyFactory;
import app.di2.JobDetailsActivityOETSubcomponent;
import app.di2.JobDetailsActivitySubcomponent;
import app.di2.JobDetailsDependencyFactory;
import app.di2.JobFragmentSubcomponent;
import app.di2.JobListItemMapperFactory;
import app.di2.JobServiceFactory;
import app.di2.JobTutorialActivitySubcomponent;
import app.di2.JobUpdateServiceSubcomponent;
import app.di2.LocationJobServiceSubcomponent;
import app.di2.LocationManagerFactory;
import app.di2.LocationModule;
import app.di2.LocationUpdateServiceSubcomponent;
import app.di2.MainActivitySubcomponent;
import app.di2.MapFragmentSubcomponent;
import app.di2.ModelDependencyFactory;
import app.di2.ModelDependencyFactoryTwo;
import app.di2.ModelFieldSubcomponent;
import app.di2.ModelItemSubcomponent;
import app.di2.ModelRecordSubcomponent;
import app.di2.ModelSubcomponent;
import app.di2.ModuleDependencyFactory;
import app.di2.NationalityMapperFactory;
import app.di2.NavigationActivitySubcomponent;
import app.di2.NotesFragmentSubcomponent;
import app.di2.NotificationsMessagingServiceSubcomponent;
import app.di2.OkHttpClientFactory;
import app.di2.PaymentFragmentSubcomponent;
import app.di2.PhoneCodeMapperFactory;
import app.di2.ProfileFragmentSubcomponent;
import app.di2.PromotionServiceFactory;
import app.di2.PusherEventsListenerServiceSubcomponent;
import app.di2.RedeemActivitySubcomponent;
import app.di2.RefreshTokenServiceFactory;
import app.di2.RegistrationActivitySubcomponent;
import app.di2.RegistrationPresenterFactory;
import app.di2.ReportFragmentSubcomponent;
import app.di2.UnauthRetrofitFactory;
import app.di2.RetrofitFactory;
import app.di2.SecondaryModelSubcomponent;
import app.di2.SettingsFragmentSubcomponent;
import app.di2.SharedPreferencesFactory;
import app.di2.SignInActivitySubcomponent;
import app.di2.SimpleDialogActivitySubcomponent;
import app.di2.SplashActivitySubcomponent;
import app.di2.SupportServiceFactory;
import app.di2.SurveyActivitySubcomponent;
import app.di2.SurveyPresenterFactory;
import app.di2.SurveyPresenterProviderFactory;
import app.di2.TertiaryModelSubcomponent;
import app.di2.TripFormActivitySubcomponent;
import app.di2.TripFormMapperFactory;
import app.di2.TripFormPresenterFactory;
import app.di2.TripFormServiceFactory;
import app.di2.TripFormUpdateServiceSubcomponent;
import app.di2.TripsFragmentSubcomponent;
import app.di2.UnPairPasswordActivitySubcomponent;
import app.di2.UpdatePasswordActivitySubcomponent;
import app.di2.UpdatePhoneNumberActivitySubcomponent;
import app.di2.UpdatePhoneNumberDependencyFactory;
import app.di2.VehicleServiceFactory;
import app.di2.WebViewActivitySubcomponent;
import app.driver.ChannelSourceFactory;
import app.driver.ConstantDataHolderFactory;
import app.driver.DriverJobPusher;
import app.driver.DriverRepositoryGsonFactory;
import app.driver.EndJobPusher;
import app.driver.Interactor;
import app.driver.JobAttachmentEventListener;
import app.driver.JobFacade;
import app.driver.JobFormRepository;
import app.driver.LocationReporter;
import app.driver.MobileNumberChangeEventListener;
import app.driver.PreferencesStoreFactory;
import app.driver.PrimeMoverPusher;
import app.driver.PromotionRepository;
import app.driver.PromotionVehicleFactory;
import app.driver.PsaMessagePusher;
import app.driver.PsaMessagingPusherSubscriber;
import app.driver.PusherCompanyProfile;
import app.driver.PusherDeleteAccount;
import app.driver.PusherJobAttachment;
import app.driver.PusherJobCancel;
import app.driver.PusherPregateReceiver;
import app.driver.ReportRepositoryGsonFactory;
import app.driver.RepositoryGsonFactory;
import app.driver.RouteRepositoryGsonFactory;
import app.driver.ServiceBundleFactory;
import app.driver.SignInRepository;
import app.driver.SingleSourceFactory;
import app.driver.SourceFactory;
import app.driver.TripRepositoryGsonFactory;
import app.driver.UserManagerPrefs;
import app.driver.VehicleRepositoryGsonFactory;
import app.driver.VersionPusher;
import app.injection.AddChargeActivityInjector;
import app.injection.AddTripFormItemActivityInjector;
import app.injection.AddTripFormPricingItemActivityInjector;
import app.injection.AttachmentActivityInjector;
import app.injection.AttachmentTutorialActivityInjector;
import app.injection.CheckTripFormActivityInjector;
import app.injection.CreatePregateActivityInjector;
import app.injection.DeleteAccountPolicyActivityInjector;
import app.injection.DeleteAccountReasonActivityInjector;
import app.injection.DeliveryAttachmentActivityInjector;
import app.injection.FAQListActivityInjector;
import app.injection.FeedbackActivityInjector;
import app.injection.ForcedUpdateDialogActivityInjector;
import app.injection.ForgotPasswordActivityInjector;
import app.injection.GeofenceDialogActivityInjector;
import app.injection.HistoryDailyActivityInjector;
import app.injection.HistoryMonthlyActivityInjector;
import app.injection.HistoryOnBoardingActivityInjector;
import app.injection.JobCancelActivityInjector;
import app.injection.JobDetailsActivityInjector;
import app.injection.JobDetailsActivityOETInjector;
import app.injection.MainActivityInjector;
import app.injection.NavigationActivityInjector;
import app.injection.RedeemActivityInjector;
import app.injection.RegistrationActivityInjector;
import app.injection.ServiceAndRepositoryInjector;
import app.injection.SignInActivityInjector;
import app.injection.SplashActivityInjector;
import app.injection.SurveyActivityInjector;
import app.injection.TripFormActivityInjector;
import app.injection.UnPairPasswordActivityInjector;
import app.injection.UpdatePasswordActivityInjector;
import app.injection.UpdatePhoneNumberActivityInjector;
import app.interactor.AuthInteract;
import app.interactor.ChatInteract;
import app.interactor.DriverInteractor;
import app.interactor.HistoryInteractor;
import app.interactor.JobInteract;
import app.interactor.JobInteractor;
import app.interactor.LocationService;
import app.interactor.SupportInteractor;
import app.interactor.SurveyInteract;
import app.interactor.TripFormInteractor;
import app.job.data.AuthRepositoryImpl;
import app.job.data.ChatPresenterFactory;
import app.job.data.DriverPresenterFactory;
import app.job.data.HistoryPresenterFactory;
import app.job.data.JobDetailPresenterFactory;
import app.job.data.JobListPresenterFactory;
import app.job.data.JobPresenterFactory;
import app.job.data.SupportPresenterFactory;
import app.job.data.SupportSessionRepositoryImpl;
import app.joblist.ChatFragment;
import app.joblist.ChatFragmentInjector;
import app.joblist.DeliveryFragment;
import app.joblist.DeliveryFragmentInjector;
import app.joblist.HistoryFragment;
import app.joblist.HistoryFragmentInjector;
import app.joblist.JobListFragmentOET;
import app.joblist.JobListFragmentOETInjector;
import app.joblist.JobListFragment;
import app.joblist.JobListFragmentInjector;
import app.joblist.NavigationFragment;
import app.joblist.NavigationFragmentInjector;
import app.joblist.ProfileFragment;
import app.joblist.ProfileFragmentInjector;
import app.joblist.PromotionFragment;
import app.joblist.PromotionFragmentInjector;
import app.joblist.QrScanFragment;
import app.joblist.RegistrationDetailsFragment;
import app.joblist.RegistrationDetailsFragmentInjector;
import app.joblist.RegistrationPasswordFragment;
import app.joblist.RegistrationVerificationFragment;
import app.joblist.SettingsFragment;
import app.joblist.SettingsFragmentInjector;
import app.joblist.SupportFragment2;
import app.joblist.SupportFragment2Injector;
import app.joblist.SupportFragment;
import app.joblist.SupportFragmentInjector;
import app.joblist.SurchargeTypeFragment;
import app.joblist.SurchargeTypeFragmentInjector;
import app.joblist.TripTypeFormFragment;
import app.joblist.TripTypeFormFragmentInjector;
import app.joblist.VehicleFragment;
import app.joblist.VehicleFragmentInjector;
import app.presenter.AccountPresenterImpl;
import app.presenter.ChargePresenterImpl;
import app.presenter.ChatPresenter;
import app.presenter.DriverPairingPresenter;
import app.presenter.JobDetailPresenterImpl;
import app.presenter.JobPricePresenter;
import app.presenter.RegistrationPresenter;
import app.presenter.SessionPresenterImpl;
import app.presenter.SurveyPresenter;
import app.presenter.TripFormListPresenterImpl;
import app.presenter.TripHistoryPresenterImpl;
import app.presenter.TripListPresenter;
import app.presenter.TripRatePresenter;
import app.presenter.UpdatePhonePresenter;
import app.viewmodel.AttachmentViewModel;
import app.viewmodel.AttachmentViewModelFactory;
import app.viewmodel.CompanyPairingViewModel2;
import app.viewmodel.CompanyPairingViewModel2Factory;
import app.viewmodel.CompanyPairingViewModel;
import app.viewmodel.CompanyPairingViewModelFactory;
import app.viewmodel.CreatePregateViewModel;
import app.viewmodel.CreatePregateViewModelFactory;
import app.viewmodel.ForgotPasswordViewModel;
import app.viewmodel.ForgotPasswordViewModelFactory;
import app.viewmodel.JobDetailViewModel;
import app.viewmodel.JobDetailViewModelFactory;
import app.viewmodel.JobListViewModel;
import app.viewmodel.JobListViewModelFactory;
import app.viewmodel.PairingViewModel;
import app.viewmodel.PairingViewModelFactory;
import app.viewmodel.RedeemViewModel;
import app.viewmodel.RedeemViewModelFactory;
import app.viewmodel.PromotionViewModel;
import app.viewmodel.PromotionViewModelFactory;
import app.viewmodel.ResetPasswordViewModel;
import app.viewmodel.ResetPasswordViewModelFactory;
import app.viewmodel.SignInViewModel;
import app.viewmodel.SignInViewModelFactory;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.Gson;
import com.zenlenix.hcs.HcsApp;
import com.zenlenix.hcs.retrofit.AuthenticationService;
import com.zenlenix.hcs.retrofit.ChatService;
import com.zenlenix.hcs.retrofit.ConstantDataService;
import com.zenlenix.hcs.retrofit.DriverService;
import com.zenlenix.hcs.retrofit.HistoryService;
import com.zenlenix.hcs.retrofit.JobService;
import com.zenlenix.hcs.retrofit.RefreshTokenService;
import com.zenlenix.hcs.retrofit.SearchService;
import com.zenlenix.hcs.retrofit.SupportService;
import com.zenlenix.hcs.retrofit.TripFormService;
import com.zenlenix.hcs.retrofit.VehicleService;
import com.zenlenix.hcs.service.AdditionalUpdateService;
import com.zenlenix.hcs.service.GeofenceJobIntentService;
import com.zenlenix.hcs.service.JobUpdateService;
import com.zenlenix.hcs.service.LocationJobService;
import com.zenlenix.hcs.service.LocationUpdateService;
import com.zenlenix.hcs.service.NotificationsMessagingService;
import com.zenlenix.hcs.service.PromotionService;
import com.zenlenix.hcs.service.PusherEventsListenerService;
import com.zenlenix.hcs.service.TripFormUpdateService;
import com.zenlenix.hcs.ui.model.mapper.ChargeTypeMapper;
import com.zenlenix.hcs.ui.model.mapper.ChatItemMapper;
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper;
import com.zenlenix.hcs.ui.model.mapper.NationalityMapper;
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;
import com.zenlenix.hcs.ui.model.mapper.TripFormMapper;
import com.zenlenix.hcs.view.activity.AddChargeActivity;
import com.zenlenix.hcs.view.activity.AddTripFormItemActivity;
import com.zenlenix.hcs.view.activity.AddTripFormPricingItemActivity;
import com.zenlenix.hcs.view.activity.AppearanceActivity;
import com.zenlenix.hcs.view.activity.AttachmentActivity;
import com.zenlenix.hcs.view.activity.AttachmentTutorialActivity;
import com.zenlenix.hcs.view.activity.CheckTripFormActivity;
import com.zenlenix.hcs.view.activity.CreatePregateActivity;
import com.zenlenix.hcs.view.activity.DeleteAccountPolicyActivity;
import com.zenlenix.hcs.view.activity.DeleteAccountReasonActivity;
import com.zenlenix.hcs.view.activity.DeleteAccountSuccessActivity;
import com.zenlenix.hcs.view.activity.DeliveryAttachmentActivity;
import com.zenlenix.hcs.view.activity.FAQGuideActivity;
import com.zenlenix.hcs.view.activity.FAQListActivity;
import com.zenlenix.hcs.view.activity.FeedbackActivity;
import com.zenlenix.hcs.view.activity.ForcedUpdateDialogActivity;
import com.zenlenix.hcs.view.activity.ForgotPasswordActivity;
import com.zenlenix.hcs.view.activity.GeofenceDialogActivity;
import com.zenlenix.hcs.view.activity.HistoryDailyActivity;
import com.zenlenix.hcs.view.activity.HistoryMonthlyActivity;
import com.zenlenix.hcs.view.activity.HistoryOnBoardingActivity;
import com.zenlenix.hcs.view.activity.JobCancelActivity;
import com.zenlenix.hcs.view.activity.JobDetailsActivity;
import com.zenlenix.hcs.view.activity.JobDetailsActivityOET;
import com.zenlenix.hcs.view.activity.JobTutorialActivity;
import com.zenlenix.hcs.view.activity.MainActivity;
import com.zenlenix.hcs.view.activity.NavigationActivity;
import com.zenlenix.hcs.view.activity.RedeemActivity;
import com.zenlenix.hcs.view.activity.RegistrationActivity;
import com.zenlenix.hcs.view.activity.SignInActivity;
import com.zenlenix.hcs.view.activity.SimpleDialogActivity;
import com.zenlenix.hcs.view.activity.SplashActivity;
import com.zenlenix.hcs.view.activity.SurveyActivity;
import com.zenlenix.hcs.view.activity.TripFormActivity;
import com.zenlenix.hcs.view.activity.UnPairPasswordActivity;
import com.zenlenix.hcs.view.activity.UpdatePasswordActivity;
import com.zenlenix.hcs.view.activity.UpdatePhoneNumberActivity;
import com.zenlenix.hcs.view.activity.WebViewActivity;
import com.zenlenix.hcs.worker.AttachmentWorker;
import com.zenlenix.hcs.worker.AttachmentWorkerFactory;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import di.AppComponent;
import hcs.auth.TokenAuthenticator;
import interceptor.HeaderInterceptor;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * The app's graph, written by hand in the form Dagger generates: app-wide providers are built once
 * in initialize() from the tree's factories (scoped ones wrapped in SingletonProvider); each
 * activity, fragment and service has a subcomponent factory in the dispatching injector's map,
 * whose subcomponent writes the target's fields through the tree's injectors.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Static nested factories and subcomponents have no outer instance, so this reference is passed
  // to each of them. They read every provider field through it, and the anonymous providers in
  // initialize() capture it too.
  private final DaggerAppComponent appComponent = this;

  // Holds the HcsApp passed to the builder; get() returns that same object every time.
  private Provider<HcsApp> applicationProvider;

  // Derived from the application and shared. Both preference bindings and the location bindings
  // start from it.
  private Provider<Context> contextProvider;

  // Read by userManagerProvider, which builds UserManagerPrefs over it.
  private Provider<SharedPreferences> userManagerPreferencesProvider;

  // A second SharedPreferences binding, kept apart from the user manager's. Only the MessageCipher
  // factory reads it.
  private Provider<SharedPreferences> credentialsPreferencesProvider;

  // These three come from the LocationModule made in build() and are not wrapped, so whether get()
  // reuses an instance is up to their factories. LocationReporter is their only consumer in this
  // graph.
  private Provider<LocationManager> locationManagerProvider;

  private Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  private Provider<GoogleApiAvailability> googleApiAvailabilityProvider;

  // Shared by TokenAuthenticator, HeaderInterceptor and the screens that take a credentials
  // manager or a cipher.
  private Provider<MessageCipher> messageCipherProvider;

  private Provider<ChatItemMapper> chatItemMapperProvider;

  private Provider<JobListItemMapper> jobListItemMapperProvider;

  private Provider<PhoneCodeMapper> phoneCodeMapperProvider;

  // Assigned in initialize() like the other subcomponent factory providers; each get() makes a new
  // factory.
  private Provider<SimpleDialogActivitySubcomponent.Builder> simpleDialogActivitySubcomponentFactoryProvider;


  private Provider<Gson> gsonProvider;

  private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  // A Retrofit without the token authenticator or the header interceptor. It is used only to
  // create RefreshTokenService, so a refresh call does not go through the client whose
  // authenticator asked for it.
  private Provider<Retrofit> unauthRetrofitProvider;

  private Provider<RefreshTokenService> refreshTokenServiceProvider;

  private Provider<UserManager> userManagerProvider;

  // Built from the refresh service, the cipher and the user manager. The authenticated
  // OkHttpClient is built on top of it.
  private Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private Provider<HeaderInterceptor> headerInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<PromotionService> promotionServiceProvider;

  private Provider<ChatService> chatServiceProvider;

  private Provider<DriverService> driverServiceProvider;

  private Provider<JobService> jobServiceProvider;

  private Provider<HistoryService> historyServiceProvider;

  private Provider<SearchService> searchServiceProvider;

  private Provider<TripFormService> tripFormServiceProvider;

  private Provider<SupportService> supportServiceProvider;

  private Provider<ConstantDataService> constantDataServiceProvider;

  private Provider<VehicleService> vehicleServiceProvider;

  private Provider<ChargeTypeMapper> chargeTypeMapperProvider;

  private Provider<NationalityMapper> nationalityMapperProvider;

  private Provider<TripFormMapper> tripFormMapperProvider;

  // The app.contracts.DriverRepository produced by ConstantDataHolderFactory. Screens receive it
  // under names such as constant data manager, app settings or device token connection. It is a
  // different type from searchRepositoryProvider's app.driver.DriverRepository.
  private Provider<DriverRepository> driverRepositoryProvider;

  // Not wrapped, so every get() makes a new AuthRepositoryImpl.
  private Provider<AuthInteract> authInteractProvider;

  private Provider<ChatInteract> chatInteractProvider;

  private Provider<SurveyInteract> surveyInteractProvider;

  private Provider<DriverInteractor> driverInteractorProvider;

  private Provider<HistoryInteractor> historyInteractorProvider;

  private Provider<TripFormInteractor> tripFormInteractorProvider;

  private Provider<SupportInteractor> supportInteractorProvider;

  private Provider<JobInteract> jobInteractProvider;

  // The job list interactor. jobInteractProvider is a separate binding with the same three
  // dependencies but a different factory.
  private Provider<JobInteractor> jobInteractorProvider;

  // Bound to SupportSessionRepositoryImpl; NavigationFragment is its only consumer.
  private Provider<LocationService> locationServiceProvider;

  // The shared LocationReporter. Both location services and several screens receive it, mostly as
  // their network location manager.
  private Provider<ActivityHelper> activityHelperProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  private Provider<RedeemRepository> redeemRepositoryProvider;

  // Also used as chatHistorySocketProvider, so asking for either type yields a new
  // PrimeMoverPusher.
  private Provider<PrimeMoverPusher> primeMoverPusherProvider;

  private Provider<ChatHistorySocket> chatHistorySocketProvider;

  private Provider<ChatSocket> chatSocketProvider;

  private Provider<ConnectionSocket> connectionSocketProvider;

  private Provider<DriverSocket> driverSocketProvider;

  private Provider<FeedbackSocket> feedbackSocketProvider;

  private Provider<JobAttachmentSocket> jobAttachmentSocketProvider;

  private Provider<JobDetailSocket> jobDetailSocketProvider;

  private Provider<NotificationSocket> notificationSocketProvider;

  private Provider<OrderSocket> orderSocketProvider;

  private Provider<ProfileSocket> profileSocketProvider;

  private Provider<ProgressSocket> progressSocketProvider;

  private Provider<PromotionSocket> promotionSocketProvider;

  private Provider<ReplySocket> replySocketProvider;

  private Provider<SessionSocket> sessionSocketProvider;

  private Provider<SettingsSocket> settingsSocketProvider;

  private Provider<StatusSocket> statusSocketProvider;

  private Provider<TripSocket> tripSocketProvider;

  private Provider<VehicleSocket> vehicleSocketProvider;

  private Provider<VersionPusher> versionPusherProvider;

  // Fully qualified because the imported DriverRepository is the app.contracts interface.
  // CompanyPairingViewModel is the only consumer.
  private Provider<app.driver.DriverRepository> searchRepositoryProvider;

  private Provider<Interactor> interactorProvider;

  // Backs jobFacadeProvider; no target receives it directly.
  private Provider<DriverRepository2> driverRepository2Provider;

  private Provider<JobFacade> jobFacadeProvider;

  private Provider<JobFormRepository> jobFormRepositoryProvider;

  private Provider<LoginRepository> loginRepositoryProvider;

  private Provider<SignInRepository> signInRepositoryProvider;

  // The app.driver type, produced by wrapping a provider of the app.contracts class with the same
  // simple name; the reset repository below is built the same way.
  private Provider<app.driver.PasswordRepository> passwordRepositoryProvider;

  private Provider<app.driver.PasswordResetRepository> passwordResetRepositoryProvider;

  // Each get() constructs a new repository, so the worker factory, AttachmentViewModel and
  // AttachmentActivity each get their own object.
  private Provider<JobAttachmentRepository> jobAttachmentRepositoryProvider;

  // Registered in the worker map under AttachmentWorker, which is how AppWorkerFactory reaches it.
  private Provider<AttachmentWorker.Factory> attachmentWorkerFactoryProvider;

  // The view model providers from here down feed mapOfClassOfAndProviderOfViewModel.
  // AttachmentActivity, JobDetailsActivityOET and DeliveryFragment also take an instance straight
  // from one of them.
  private Provider<AttachmentViewModel> attachmentViewModelProvider;

  private Provider<CompanyPairingViewModel> companyPairingViewModelProvider;

  private Provider<CompanyPairingViewModel2> companyPairingViewModel2Provider;

  private Provider<CreatePregateViewModel> createPregateViewModelProvider;

  private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

  private Provider<JobDetailViewModel> jobDetailViewModelProvider;

  private Provider<JobListViewModel> jobListViewModelProvider;

  private Provider<PairingViewModel> pairingViewModelProvider;

  private Provider<PromotionViewModel> promotionViewModelProvider;

  private Provider<RedeemViewModel> redeemViewModelProvider;

  private Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;

  private Provider<SignInViewModel> signInViewModelProvider;

  // ===== Subcomponent factories, one per target

  private Provider<AddChargeActivitySubcomponent.Builder> addChargeActivitySubcomponentFactoryProvider;
  private Provider<AddTripFormItemActivitySubcomponent.Builder> addTripFormItemActivitySubcomponentFactoryProvider;
  private Provider<AddTripFormPricingItemActivitySubcomponent.Builder> addTripFormPricingItemActivitySubcomponentFactoryProvider;
  private Provider<AdditionalUpdateServiceSubcomponent.AdditionalUpdateServiceSubcomponentBuilder> additionalUpdateServiceSubcomponentFactoryProvider;
  private Provider<AppearanceActivitySubcomponent.Builder> appearanceActivitySubcomponentFactoryProvider;
  private Provider<AttachmentActivitySubcomponent.Builder> attachmentActivitySubcomponentFactoryProvider;
  private Provider<AttachmentTutorialActivitySubcomponent.Builder> attachmentTutorialActivitySubcomponentFactoryProvider;
  private Provider<ChatFragmentSubcomponent.Builder> chatFragmentSubcomponentFactoryProvider;
  private Provider<CheckTripFormActivitySubcomponent.Builder> checkTripFormActivitySubcomponentFactoryProvider;
  private Provider<ContactFragmentSubcomponent.Builder> contactFragmentSubcomponentFactoryProvider;
  private Provider<CreatePregateActivitySubcomponent.Builder> createPregateActivitySubcomponentFactoryProvider;
  private Provider<DeleteAccountPolicyActivitySubcomponent.Builder> deleteAccountPolicyActivitySubcomponentFactoryProvider;
  private Provider<DeleteAccountReasonActivitySubcomponent.Builder> deleteAccountReasonActivitySubcomponentFactoryProvider;
  private Provider<DeleteAccountSuccessActivitySubcomponent.Builder> deleteAccountSuccessActivitySubcomponentFactoryProvider;
  private Provider<DeliveryAttachmentActivitySubcomponent.Builder> deliveryAttachmentActivitySubcomponentFactoryProvider;
  private Provider<FAQGuideActivitySubcomponent.FAQGuideActivitySubcomponentBuilder> fAQGuideActivitySubcomponentFactoryProvider;
  private Provider<FAQListActivitySubcomponent.FAQListActivitySubcomponentBuilder> fAQListActivitySubcomponentFactoryProvider;
  private Provider<FeedbackActivitySubcomponent.FeedbackActivitySubcomponentBuilder> feedbackActivitySubcomponentFactoryProvider;
  private Provider<ForcedUpdateDialogActivitySubcomponent.ForcedUpdateDialogActivitySubcomponentBuilder> forcedUpdateDialogActivitySubcomponentFactoryProvider;
  private Provider<ForgotPasswordActivitySubcomponent.ForgotPasswordActivitySubcomponentBuilder> forgotPasswordActivitySubcomponentFactoryProvider;
  private Provider<GeofenceDialogActivitySubcomponent.GeofenceDialogActivitySubcomponentBuilder> geofenceDialogActivitySubcomponentFactoryProvider;
  private Provider<GeofenceJobIntentServiceSubcomponent.GeofenceJobIntentServiceSubcomponentBuilder> geofenceJobIntentServiceSubcomponentFactoryProvider;
  private Provider<HelpFragmentSubcomponent.Builder> helpFragmentSubcomponentFactoryProvider;
  private Provider<HistoryDailyActivitySubcomponent.Builder> historyDailyActivitySubcomponentFactoryProvider;
  private Provider<HistoryMonthlyActivitySubcomponent.HistoryMonthlyActivitySubcomponentBuilder> historyMonthlyActivitySubcomponentFactoryProvider;
  private Provider<HistoryOnBoardingActivitySubcomponent.HistoryOnBoardingActivitySubcomponentBuilder> historyOnBoardingActivitySubcomponentFactoryProvider;
  private Provider<HomeFragmentSubcomponent.Builder> homeFragmentSubcomponentFactoryProvider;
  private Provider<JobCancelActivitySubcomponent.Builder> jobCancelActivitySubcomponentFactoryProvider;
  private Provider<JobDetailsActivityOETSubcomponent.JobDetailsActivityOETSubcomponentBuilder> jobDetailsActivityOETSubcomponentFactoryProvider;
  private Provider<JobDetailsActivitySubcomponent.JobDetailsActivitySubcomponentBuilder> jobDetailsActivitySubcomponentFactoryProvider;
  private Provider<JobFragmentSubcomponent.Builder> jobFragmentSubcomponentFactoryProvider;
  private Provider<JobTutorialActivitySubcomponent.JobTutorialActivitySubcomponentBuilder> jobTutorialActivitySubcomponentFactoryProvider;
  private Provider<JobUpdateServiceSubcomponent.JobUpdateServiceSubcomponentBuilder> jobUpdateServiceSubcomponentFactoryProvider;
  private Provider<LocationJobServiceSubcomponent.LocationJobServiceSubcomponentBuilder> locationJobServiceSubcomponentFactoryProvider;
  private Provider<LocationUpdateServiceSubcomponent.Builder> locationUpdateServiceSubcomponentFactoryProvider;
  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentFactoryProvider;
  private Provider<MapFragmentSubcomponent.Builder> mapFragmentSubcomponentFactoryProvider;
  private Provider<ModelFieldSubcomponent.ModelFieldSubcomponentBuilder> modelFieldSubcomponentFactoryProvider;
  private Provider<ModelItemSubcomponent.ModelItemSubcomponentBuilder> modelItemSubcomponentFactoryProvider;
  private Provider<ModelRecordSubcomponent.ModelRecordSubcomponentBuilder> modelRecordSubcomponentFactoryProvider;
  private Provider<ModelSubcomponent.ModelSubcomponentBuilder> modelSubcomponentFactoryProvider;
  private Provider<NavigationActivitySubcomponent.Builder> navigationActivitySubcomponentFactoryProvider;
  private Provider<NotesFragmentSubcomponent.Builder> notesFragmentSubcomponentFactoryProvider;
  private Provider<NotificationsMessagingServiceSubcomponent.Builder> notificationsMessagingServiceSubcomponentFactoryProvider;
  private Provider<PaymentFragmentSubcomponent.Builder> paymentFragmentSubcomponentFactoryProvider;
  private Provider<ProfileFragmentSubcomponent.Builder> profileFragmentSubcomponentFactoryProvider;
  private Provider<PusherEventsListenerServiceSubcomponent.Builder> pusherEventsListenerServiceSubcomponentFactoryProvider;
  private Provider<RedeemActivitySubcomponent.Builder> redeemActivitySubcomponentFactoryProvider;
  private Provider<RegistrationActivitySubcomponent.Builder> registrationActivitySubcomponentFactoryProvider;
  private Provider<ReportFragmentSubcomponent.Builder> reportFragmentSubcomponentFactoryProvider;
  private Provider<SecondaryModelSubcomponent.SecondaryModelSubcomponentBuilder> secondaryModelSubcomponentFactoryProvider;
  private Provider<SettingsFragmentSubcomponent.Builder> settingsFragmentSubcomponentFactoryProvider;
  private Provider<SignInActivitySubcomponent.Builder> signInActivitySubcomponentFactoryProvider;
  private Provider<SplashActivitySubcomponent.Builder> splashActivitySubcomponentFactoryProvider;
  private Provider<SurveyActivitySubcomponent.Builder> surveyActivitySubcomponentFactoryProvider;
  private Provider<TertiaryModelSubcomponent.TertiaryModelSubcomponentBuilder> tertiaryModelSubcomponentFactoryProvider;
  private Provider<TripFormActivitySubcomponent.Builder> tripFormActivitySubcomponentFactoryProvider;
  private Provider<TripFormUpdateServiceSubcomponent.Builder> tripFormUpdateServiceSubcomponentFactoryProvider;
  private Provider<TripsFragmentSubcomponent.Builder> tripsFragmentSubcomponentFactoryProvider;
  private Provider<UnPairPasswordActivitySubcomponent.Builder> unPairPasswordActivitySubcomponentFactoryProvider;
  private Provider<UpdatePasswordActivitySubcomponent.Builder> updatePasswordActivitySubcomponentFactoryProvider;
  private Provider<UpdatePhoneNumberActivitySubcomponent.Builder> updatePhoneNumberActivitySubcomponentFactoryProvider;
  private Provider<WebViewActivitySubcomponent.Builder> webViewActivitySubcomponentFactoryProvider;

  // Private, so only Builder.build() constructs the component, after it has checked the
  // application.
  private DaggerAppComponent(LocationModule locationModuleParam, HcsApp applicationParam) {
    initialize(locationModuleParam, applicationParam);
  }

  // Each call returns a new builder, and application() must be called on it before build().
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Order matters for the factory calls. Factory.create(...) receives the provider objects
  // themselves, so every field it takes must be assigned above it, or it would capture null.
  // Anonymous Provider classes read fields only when get() runs, so they can name fields assigned
  // later in this method. Example: okHttpClientProvider takes the authenticator, header and
  // logging providers, all assigned before it.
  private void initialize(final LocationModule locationModuleParam,
      final HcsApp applicationParam) {
    // InstanceFactory rejects null, which the builder has already checked.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.contextProvider = SingletonProvider.wrap(ContextFactory.create(applicationProvider));
    // The two preference bindings come from different factories over the one shared context, so
    // they are separate SharedPreferences bindings.
    this.userManagerPreferencesProvider = SingletonProvider.wrap(SharedPreferencesFactory.create(contextProvider));
    this.credentialsPreferencesProvider = SingletonProvider.wrap(AltSharedPreferencesFactory.create(contextProvider));
    // Not wrapped; every get() on these three goes back to the factory.
    this.locationManagerProvider = LocationManagerFactory.create(locationModuleParam, contextProvider);
    this.fusedLocationProviderClientProvider = AppContextDependencyFactory.create(locationModuleParam, contextProvider);
    this.googleApiAvailabilityProvider = ModuleDependencyFactory.create(locationModuleParam);
    // The raw cast skips the generic check, so PreferencesStoreFactory's product must implement
    // MessageCipher. It is wrapped like the other scoped bindings.
    this.messageCipherProvider = SingletonProvider.wrap((Provider) PreferencesStoreFactory.create(credentialsPreferencesProvider));
    this.chatItemMapperProvider = SingletonProvider.wrap(ChatItemMapperFactory.create());
    this.jobListItemMapperProvider = SingletonProvider.wrap(JobListItemMapperFactory.create());
    // getInstance() serves factories that take no dependencies, as with Gson and the logging
    // interceptor below.
    this.phoneCodeMapperProvider = SingletonProvider.wrap(PhoneCodeMapperFactory.getInstance());
    // Reads appComponent when get() runs and returns a new factory holding it on every call.
    this.simpleDialogActivitySubcomponentFactoryProvider = new Provider<SimpleDialogActivitySubcomponent.Builder>() {
      @Override
      public SimpleDialogActivitySubcomponent.Builder get() {
        return new SimpleDialogActivitySubcomponentFactory(appComponent);
      }
    };
    this.gsonProvider = SingletonProvider.wrap(GsonFactory.getInstance());
    this.httpLoggingInterceptorProvider = SingletonProvider.wrap(HttpLoggingInterceptorFactory.getInstance());
    this.unauthRetrofitProvider = SingletonProvider.wrap(UnauthRetrofitFactory.create(gsonProvider, httpLoggingInterceptorProvider));
    // Must stay on the unauthenticated Retrofit. The authenticator needs this service and the
    // authenticated client needs the authenticator, so building the service from retrofitProvider
    // would make building the client depend on itself.
    this.refreshTokenServiceProvider = SingletonProvider.wrap(RefreshTokenServiceFactory.create(unauthRetrofitProvider));
    // The inner provider builds a new UserManagerPrefs from the shared preferences and Gson on
    // each get(). The wrapper means every target in this graph receives the same user manager.
    this.userManagerProvider = SingletonProvider.wrap(new Provider<UserManager>() {
      @Override
      public UserManager get() {
        return new UserManagerPrefs(userManagerPreferencesProvider.get(), gsonProvider.get());
      }
    });
    // Pulls the application, refresh service, cipher and user manager when get() runs.
    this.tokenAuthenticatorProvider = SingletonProvider.wrap(new Provider<TokenAuthenticator>() {
      @Override
      public TokenAuthenticator get() {
        return new TokenAuthenticator(applicationProvider.get(), refreshTokenServiceProvider.get(), messageCipherProvider.get(), userManagerProvider.get());
      }
    });
    this.headerInterceptorProvider = SingletonProvider.wrap(new Provider<HeaderInterceptor>() {
      @Override
      public HeaderInterceptor get() {
        return new HeaderInterceptor(messageCipherProvider.get());
      }
    });
    // The authenticated client, combining the token authenticator, the header interceptor and the
    // logging interceptor.
    this.okHttpClientProvider = SingletonProvider.wrap(OkHttpClientFactory.create(tokenAuthenticatorProvider, headerInterceptorProvider, httpLoggingInterceptorProvider));
    // Every service from here on is created from this Retrofit and shares its client.
    this.retrofitProvider = SingletonProvider.wrap(RetrofitFactory.create(okHttpClientProvider, gsonProvider));
    this.authenticationServiceProvider = SingletonProvider.wrap(AuthenticationServiceFactory.create(retrofitProvider));
    this.promotionServiceProvider = SingletonProvider.wrap(PromotionServiceFactory.create(retrofitProvider));
    this.chatServiceProvider = SingletonProvider.wrap(ChatServiceFactory.create(retrofitProvider));
    // Fully qualified because app.driver has its own DriverServiceFactory, which builds
    // signInRepositoryProvider.
    this.driverServiceProvider = SingletonProvider.wrap(app.di2.DriverServiceFactory.create(retrofitProvider));
    this.jobServiceProvider = SingletonProvider.wrap(JobServiceFactory.create(retrofitProvider));
    this.historyServiceProvider = SingletonProvider.wrap(HistoryServiceFactory.create(retrofitProvider));
    // Fully qualified for the same reason: app.driver.SearchServiceFactory builds
    // searchRepositoryProvider.
    this.searchServiceProvider = SingletonProvider.wrap(app.di2.SearchServiceFactory.create(retrofitProvider));
    this.tripFormServiceProvider = SingletonProvider.wrap(TripFormServiceFactory.create(retrofitProvider));
    this.supportServiceProvider = SingletonProvider.wrap(SupportServiceFactory.create(retrofitProvider));
    this.constantDataServiceProvider = SingletonProvider.wrap(ConstantDataServiceFactory.create(retrofitProvider));
    this.vehicleServiceProvider = SingletonProvider.wrap(VehicleServiceFactory.create(retrofitProvider));
    // A static method reference adapts each provide method to Provider, and the result is wrapped
    // like the other scoped bindings.
    this.chargeTypeMapperProvider = SingletonProvider.wrap((Provider<ChargeTypeMapper>) ChargeTypeMapperFactory::provideChargeTypeMapper);
    this.nationalityMapperProvider = SingletonProvider.wrap((Provider<NationalityMapper>) NationalityMapperFactory::provideNationalityMapper);
    this.tripFormMapperProvider = SingletonProvider.wrap((Provider<TripFormMapper>) TripFormMapperFactory::provideTripFormMapper);
    // The raw cast means ConstantDataHolderFactory's product must implement
    // app.contracts.DriverRepository. It is built from the constant data service and the user
    // manager.
    this.driverRepositoryProvider = SingletonProvider.wrap((Provider) ConstantDataHolderFactory.create(constantDataServiceProvider, userManagerProvider));
    // Not wrapped, so whether get() builds a new DriverInteractor is up to DriverPresenterFactory.
    this.driverInteractorProvider = (Provider) DriverPresenterFactory.create(driverServiceProvider, userManagerProvider);
    // Each injection of AuthInteract gets its own AuthRepositoryImpl. All of them share the
    // services, repository, mappers, user manager and cipher they are built from.
    this.authInteractProvider = new Provider<AuthInteract>() {
      @Override
      public AuthInteract get() {
        return new AuthRepositoryImpl(authenticationServiceProvider.get(), driverServiceProvider.get(), driverRepositoryProvider.get(), nationalityMapperProvider.get(), phoneCodeMapperProvider.get(), userManagerProvider.get(), chatServiceProvider.get(), messageCipherProvider.get());
      }
    };
    // The raw casts here rely on each presenter factory producing the field's interface type.
    this.chatInteractProvider = (Provider) ChatPresenterFactory.create(chatServiceProvider, chatItemMapperProvider, userManagerProvider);
    this.surveyInteractProvider = (Provider) JobPresenterFactory.create(jobServiceProvider, userManagerProvider);
    this.historyInteractorProvider = (Provider) HistoryPresenterFactory.create(historyServiceProvider, userManagerProvider);
    this.tripFormInteractorProvider = (Provider) app.job.data.TripFormPresenterFactory.create(constantDataServiceProvider, tripFormServiceProvider, tripFormMapperProvider, chargeTypeMapperProvider, userManagerProvider);
    this.supportInteractorProvider = (Provider) SupportPresenterFactory.create(supportServiceProvider, userManagerProvider);
    // jobInteract and jobInteractor take the same three dependencies from different factories, so
    // they are separate bindings.
    this.jobInteractProvider = (Provider) JobDetailPresenterFactory.create(jobServiceProvider, jobListItemMapperProvider, userManagerProvider);
    this.jobInteractorProvider = (Provider) JobListPresenterFactory.create(jobServiceProvider, jobListItemMapperProvider, userManagerProvider);
    // A new SupportSessionRepositoryImpl over the shared support service on each get().
    this.locationServiceProvider = new Provider<LocationService>() {
      @Override
      public LocationService get() {
        return new SupportSessionRepositoryImpl(supportServiceProvider.get());
      }
    };
    // The LocationReporter is constructed first and driverRepository is assigned afterwards, so
    // its constructor cannot use driverRepository. The wrapper makes every consumer share this one
    // reporter.
    this.activityHelperProvider = SingletonProvider.wrap(new Provider<ActivityHelper>() {
      @Override
      public ActivityHelper get() {
        LocationReporter instance = new LocationReporter(jobInteractProvider.get(), surveyInteractProvider.get(), userManagerProvider.get(), locationManagerProvider.get(), fusedLocationProviderClientProvider.get(), googleApiAvailabilityProvider.get());
        instance.driverRepository = driverRepositoryProvider.get();
        return instance;
      }
    });
    // Built from the promotion and vehicle services, the user manager and the driver interactor
    // provider. PromotionViewModel is its consumer.
    this.homeRepositoryProvider = (Provider) PromotionVehicleFactory.create(promotionServiceProvider, vehicleServiceProvider, userManagerProvider, driverInteractorProvider);
    // A new PromotionRepository on each get(); RedeemViewModel is its consumer.
    this.redeemRepositoryProvider = new Provider<RedeemRepository>() {
      @Override
      public RedeemRepository get() {
        return new PromotionRepository(promotionServiceProvider.get());
      }
    };
    // A new PrimeMoverPusher on each get(). CompanyPairingViewModel and PairingViewModel take it
    // directly, and other consumers get it through the ChatHistorySocket alias below.
    this.primeMoverPusherProvider = new Provider<PrimeMoverPusher>() {
      @Override
      public PrimeMoverPusher get() {
        return new PrimeMoverPusher(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // An alias rather than a new binding. ChatHistorySocket consumers — both job view models,
    // PromotionViewModel, JobDetailPresenterImpl's prime mover connection and DeliveryFragment —
    // each receive their own PrimeMoverPusher.
    this.chatHistorySocketProvider = (Provider) primeMoverPusherProvider;
    // Consumed by JobDetailViewModel, JobListViewModel, JobDetailPresenterImpl's chat connection
    // and ChatPresenter.
    this.chatSocketProvider = (Provider) DriverRepositoryGsonFactory.create(userManagerProvider, gsonProvider);
    // Consumed only by JobListViewModel.
    this.connectionSocketProvider = (Provider) TripRepositoryGsonFactory.create(userManagerProvider, gsonProvider);
    // A new PusherPregateReceiver on each get(); PusherEventsListenerService's PSA connection is
    // its only consumer.
    this.driverSocketProvider = new Provider<DriverSocket>() {
      @Override
      public DriverSocket get() {
        return new PusherPregateReceiver(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // Consumed by both job view models and by JobDetailPresenterImpl as its shift connection.
    this.feedbackSocketProvider = (Provider) RepositoryGsonFactory.create(userManagerProvider, gsonProvider);
    // A new JobAttachmentEventListener on each get(); only JobDetailsActivity receives one.
    this.jobAttachmentSocketProvider = new Provider<JobAttachmentSocket>() {
      @Override
      public JobAttachmentSocket get() {
        return new JobAttachmentEventListener(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // A new PusherJobAttachment on each get(); only JobDetailsActivity receives one.
    this.jobDetailSocketProvider = new Provider<JobDetailSocket>() {
      @Override
      public JobDetailSocket get() {
        return new PusherJobAttachment(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // Consumed by ResetPasswordViewModel and by MainActivity as its password change connection.
    this.notificationSocketProvider = (Provider) ReportRepositoryGsonFactory.create(userManagerProvider, gsonProvider);
    // A new PsaMessagingPusherSubscriber on each get(); ChatPresenter is the consumer.
    this.orderSocketProvider = new Provider<OrderSocket>() {
      @Override
      public OrderSocket get() {
        return new PsaMessagingPusherSubscriber(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // Consumed only by JobListViewModel.
    this.profileSocketProvider = (Provider) RouteRepositoryGsonFactory.create(userManagerProvider, gsonProvider);
    // A new PusherJobCancel on each get(). It is used by both job view models and as
    // JobDetailPresenterImpl's driver scheduling connection.
    this.progressSocketProvider = new Provider<ProgressSocket>() {
      @Override
      public ProgressSocket get() {
        return new PusherJobCancel(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // A new MobileNumberChangeEventListener on each get(), used as MainActivity's mobile change
    // connection.
    this.promotionSocketProvider = new Provider<PromotionSocket>() {
      @Override
      public PromotionSocket get() {
        return new MobileNumberChangeEventListener(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // The most widely used socket. It goes to five view models (company pairing, job detail, job
    // list, pairing, promotion) and serves as the pair/unpair connection of
    // JobDetailPresenterImpl, DriverPairingPresenter and DeliveryFragment.
    this.replySocketProvider = (Provider) VehicleRepositoryGsonFactory.create(userManagerProvider, gsonProvider);
    // A new PsaMessagePusher on each get(), so MainActivity and ChatPresenter each hold their own.
    this.sessionSocketProvider = new Provider<SessionSocket>() {
      @Override
      public SessionSocket get() {
        return new PsaMessagePusher(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // A new PusherCompanyProfile on each get(); only PusherEventsListenerService receives one.
    this.settingsSocketProvider = new Provider<SettingsSocket>() {
      @Override
      public SettingsSocket get() {
        return new PusherCompanyProfile(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // A new DriverJobPusher on each get(). It goes to both job view models and to
    // JobDetailPresenterImpl as its update connection.
    this.statusSocketProvider = new Provider<StatusSocket>() {
      @Override
      public StatusSocket get() {
        return new DriverJobPusher(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // A new EndJobPusher on each get(). It goes to JobDetailViewModel and to
    // JobDetailPresenterImpl as its controller end-job connection.
    this.tripSocketProvider = new Provider<TripSocket>() {
      @Override
      public TripSocket get() {
        return new EndJobPusher(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // A new PusherDeleteAccount on each get(), used as PusherEventsListenerService's delete
    // account connection.
    this.vehicleSocketProvider = new Provider<VehicleSocket>() {
      @Override
      public VehicleSocket get() {
        return new PusherDeleteAccount(userManagerProvider.get(), gsonProvider.get());
      }
    };
    // Takes only Gson, with no UserManager. A new VersionPusher on each get() serves
    // PusherEventsListenerService and SignInActivity.
    this.versionPusherProvider = new Provider<VersionPusher>() {
      @Override
      public VersionPusher get() {
        return new VersionPusher(gsonProvider.get());
      }
    };
    // Consumed only by CompanyPairingViewModel.
    this.searchRepositoryProvider = app.driver.SearchServiceFactory.create(searchServiceProvider, driverInteractorProvider, userManagerProvider);
    // Both the Interactor and the VehicleRepository inside it are new on each get(). userManager
    // and driverInteractor are assigned after construction, so the constructor cannot use them.
    // PairingViewModel is the consumer.
    this.interactorProvider = new Provider<Interactor>() {
      @Override
      public Interactor get() {
        Interactor instance = new Interactor(new VehicleRepository(vehicleServiceProvider.get()));
        instance.userManager = userManagerProvider.get();
        instance.driverInteractor = driverInteractorProvider.get();
        return instance;
      }
    };
    // A new DriverRepository2 on each get(). driverService and chatService are assigned after
    // construction, so its constructor sees only the job service, user manager and mapper.
    this.driverRepository2Provider = new Provider<DriverRepository2>() {
      @Override
      public DriverRepository2 get() {
        DriverRepository2 instance = new DriverRepository2(jobServiceProvider.get(), userManagerProvider.get(), jobListItemMapperProvider.get());
        instance.driverService = driverServiceProvider.get();
        instance.chatService = chatServiceProvider.get();
        return instance;
      }
    };
    // Wraps the DriverRepository2 provider; JobListViewModel is the consumer.
    this.jobFacadeProvider = SourceFactory.create(driverRepository2Provider);
    // Consumed only by CreatePregateViewModel.
    this.jobFormRepositoryProvider = ServiceBundleFactory.create(constantDataServiceProvider, tripFormServiceProvider, chatServiceProvider, jobServiceProvider, userManagerProvider);
    // A new LoginRepository on each get(); signInRepositoryProvider is built over it.
    this.loginRepositoryProvider = new Provider<LoginRepository>() {
      @Override
      public LoginRepository get() {
        return new LoginRepository(authenticationServiceProvider.get(), jobServiceProvider.get(), jobListItemMapperProvider.get());
      }
    };
    // Combines login, cipher, driver service and user manager, and feeds SignInViewModel.
    this.signInRepositoryProvider = app.driver.DriverServiceFactory.create(loginRepositoryProvider, messageCipherProvider, driverServiceProvider, userManagerProvider);
    // SingleSourceFactory takes a provider that builds a new app.contracts.PasswordRepository on
    // each get() and yields the app.driver type. ForgotPasswordViewModel consumes it.
    this.passwordRepositoryProvider = SingleSourceFactory.create(new Provider<app.contracts.PasswordRepository>() {
      @Override
      public app.contracts.PasswordRepository get() {
        return new app.contracts.PasswordRepository(authenticationServiceProvider.get());
      }
    });
    // ChannelSourceFactory does the same for the reset repository, which ResetPasswordViewModel
    // consumes.
    this.passwordResetRepositoryProvider = ChannelSourceFactory.create(new Provider<app.contracts.PasswordResetRepository>() {
      @Override
      public app.contracts.PasswordResetRepository get() {
        return new app.contracts.PasswordResetRepository(authenticationServiceProvider.get());
      }
    });
    this.jobAttachmentRepositoryProvider = new Provider<JobAttachmentRepository>() {
      @Override
      public JobAttachmentRepository get() {
        return new JobAttachmentRepository(jobServiceProvider.get(), userManagerProvider.get());
      }
    };
    // AttachmentWorker's factory, the only worker wired into this graph.
    this.attachmentWorkerFactoryProvider = AttachmentWorkerFactory.create(jobAttachmentRepositoryProvider);
    // Built from the application and the repository provider, which makes a new
    // JobAttachmentRepository on each get().
    this.attachmentViewModelProvider = AttachmentViewModelFactory.create(applicationProvider, jobAttachmentRepositoryProvider);
    // CompanyPairingViewModel is the only consumer of searchRepositoryProvider. It takes
    // primeMoverPusherProvider directly rather than through the ChatHistorySocket alias.
    this.companyPairingViewModelProvider = CompanyPairingViewModelFactory.create(applicationProvider, searchRepositoryProvider, primeMoverPusherProvider, userManagerProvider, driverInteractorProvider, replySocketProvider, driverRepositoryProvider);
    // Takes three interactors. DeliveryFragment also pulls an instance straight from this
    // provider.
    this.companyPairingViewModel2Provider = CompanyPairingViewModel2Factory.create(driverInteractorProvider, chatInteractProvider, surveyInteractProvider);
    this.createPregateViewModelProvider = CreatePregateViewModelFactory.create(applicationProvider, jobFormRepositoryProvider);
    this.forgotPasswordViewModelProvider = ForgotPasswordViewModelFactory.create(applicationProvider, passwordRepositoryProvider);
    // JobDetailViewModel takes both job interactors, the chat interactor, the user manager and
    // seven sockets: trip, chat history, reply, feedback, status, progress and chat.
    this.jobDetailViewModelProvider = JobDetailViewModelFactory.create(jobInteractorProvider, chatInteractProvider, jobInteractProvider, tripSocketProvider, chatHistorySocketProvider, replySocketProvider, feedbackSocketProvider, statusSocketProvider, progressSocketProvider, chatSocketProvider, userManagerProvider);
    // JobListViewModel takes the application, the job facade, the user manager and eight sockets:
    // chat, connection, progress, status, feedback, profile, chat history and reply.
    this.jobListViewModelProvider = JobListViewModelFactory.create(applicationProvider, jobFacadeProvider, chatSocketProvider, connectionSocketProvider, progressSocketProvider, statusSocketProvider, feedbackSocketProvider, userManagerProvider, profileSocketProvider, chatHistorySocketProvider, replySocketProvider);
    // Built over interactorProvider, whose Interactor carries a new VehicleRepository each time.
    this.pairingViewModelProvider = PairingViewModelFactory.create(applicationProvider, interactorProvider, primeMoverPusherProvider, userManagerProvider, driverInteractorProvider, replySocketProvider);
    // The consumer of homeRepositoryProvider; PromotionFragment reaches it through its
    // ViewModelProviderFactory.
    this.promotionViewModelProvider = PromotionViewModelFactory.create(homeRepositoryProvider, driverInteractorProvider, userManagerProvider, chatHistorySocketProvider, replySocketProvider);
    this.redeemViewModelProvider = RedeemViewModelFactory.create(redeemRepositoryProvider);
    // Pairs the reset repository with the notification socket, the same binding MainActivity takes
    // for password changes.
    this.resetPasswordViewModelProvider = ResetPasswordViewModelFactory.create(applicationProvider, passwordResetRepositoryProvider, notificationSocketProvider);
    // Combines the sign-in repository with the shared phone code mapper, constant data repository
    // and UserManager.
    this.signInViewModelProvider = SignInViewModelFactory.create(applicationProvider, signInRepositoryProvider, phoneCodeMapperProvider, driverRepositoryProvider, userManagerProvider);

    // Every subcomponent factory provider below follows the same shape: get() returns a new
    // factory holding appComponent. The injector map connects each provider to its target class.
    this.addChargeActivitySubcomponentFactoryProvider = new Provider<AddChargeActivitySubcomponent.Builder>() {
      @Override
      public AddChargeActivitySubcomponent.Builder get() {
        return new AddChargeActivitySubcomponentFactory(appComponent);
      }
    };
    this.addTripFormItemActivitySubcomponentFactoryProvider = new Provider<AddTripFormItemActivitySubcomponent.Builder>() {
      @Override
      public AddTripFormItemActivitySubcomponent.Builder get() {
        return new AddTripFormItemActivitySubcomponentFactory(appComponent);
      }
    };
    this.addTripFormPricingItemActivitySubcomponentFactoryProvider = new Provider<AddTripFormPricingItemActivitySubcomponent.Builder>() {
      @Override
      public AddTripFormPricingItemActivitySubcomponent.Builder get() {
        return new AddTripFormPricingItemActivitySubcomponentFactory(appComponent);
      }
    };
    this.additionalUpdateServiceSubcomponentFactoryProvider = new Provider<AdditionalUpdateServiceSubcomponent.AdditionalUpdateServiceSubcomponentBuilder>() {
      @Override
      public AdditionalUpdateServiceSubcomponent.AdditionalUpdateServiceSubcomponentBuilder get() {
        return new AdditionalUpdateServiceSubcomponentFactory(appComponent);
      }
    };
    this.appearanceActivitySubcomponentFactoryProvider = new Provider<AppearanceActivitySubcomponent.Builder>() {
      @Override
      public AppearanceActivitySubcomponent.Builder get() {
        return new AppearanceActivitySubcomponentFactory(appComponent);
      }
    };
    this.attachmentActivitySubcomponentFactoryProvider = new Provider<AttachmentActivitySubcomponent.Builder>() {
      @Override
      public AttachmentActivitySubcomponent.Builder get() {
        return new AttachmentActivitySubcomponentFactory(appComponent);
      }
    };
    this.attachmentTutorialActivitySubcomponentFactoryProvider = new Provider<AttachmentTutorialActivitySubcomponent.Builder>() {
      @Override
      public AttachmentTutorialActivitySubcomponent.Builder get() {
        return new AttachmentTutorialActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under RegistrationDetailsFragment in the injector map, so that fragment is what its
    // subcomponent creates and injects.
    this.chatFragmentSubcomponentFactoryProvider = new Provider<ChatFragmentSubcomponent.Builder>() {
      @Override
      public ChatFragmentSubcomponent.Builder get() {
        return new ChatFragmentSubcomponentFactory(appComponent);
      }
    };
    this.checkTripFormActivitySubcomponentFactoryProvider = new Provider<CheckTripFormActivitySubcomponent.Builder>() {
      @Override
      public CheckTripFormActivitySubcomponent.Builder get() {
        return new CheckTripFormActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under SurchargeTypeFragment, so that fragment is what its subcomponent creates and
    // injects.
    this.contactFragmentSubcomponentFactoryProvider = new Provider<ContactFragmentSubcomponent.Builder>() {
      @Override
      public ContactFragmentSubcomponent.Builder get() {
        return new ContactFragmentSubcomponentFactory(appComponent);
      }
    };
    this.createPregateActivitySubcomponentFactoryProvider = new Provider<CreatePregateActivitySubcomponent.Builder>() {
      @Override
      public CreatePregateActivitySubcomponent.Builder get() {
        return new CreatePregateActivitySubcomponentFactory(appComponent);
      }
    };
    this.deleteAccountPolicyActivitySubcomponentFactoryProvider = new Provider<DeleteAccountPolicyActivitySubcomponent.Builder>() {
      @Override
      public DeleteAccountPolicyActivitySubcomponent.Builder get() {
        return new DeleteAccountPolicyActivitySubcomponentFactory(appComponent);
      }
    };
    this.deleteAccountReasonActivitySubcomponentFactoryProvider = new Provider<DeleteAccountReasonActivitySubcomponent.Builder>() {
      @Override
      public DeleteAccountReasonActivitySubcomponent.Builder get() {
        return new DeleteAccountReasonActivitySubcomponentFactory(appComponent);
      }
    };
    this.deleteAccountSuccessActivitySubcomponentFactoryProvider = new Provider<DeleteAccountSuccessActivitySubcomponent.Builder>() {
      @Override
      public DeleteAccountSuccessActivitySubcomponent.Builder get() {
        return new DeleteAccountSuccessActivitySubcomponentFactory(appComponent);
      }
    };
    this.deliveryAttachmentActivitySubcomponentFactoryProvider = new Provider<DeliveryAttachmentActivitySubcomponent.Builder>() {
      @Override
      public DeliveryAttachmentActivitySubcomponent.Builder get() {
        return new DeliveryAttachmentActivitySubcomponentFactory(appComponent);
      }
    };
    this.fAQGuideActivitySubcomponentFactoryProvider = new Provider<FAQGuideActivitySubcomponent.FAQGuideActivitySubcomponentBuilder>() {
      @Override
      public FAQGuideActivitySubcomponent.FAQGuideActivitySubcomponentBuilder get() {
        return new FAQGuideActivitySubcomponentFactory(appComponent);
      }
    };
    this.fAQListActivitySubcomponentFactoryProvider = new Provider<FAQListActivitySubcomponent.FAQListActivitySubcomponentBuilder>() {
      @Override
      public FAQListActivitySubcomponent.FAQListActivitySubcomponentBuilder get() {
        return new FAQListActivitySubcomponentFactory(appComponent);
      }
    };
    this.feedbackActivitySubcomponentFactoryProvider = new Provider<FeedbackActivitySubcomponent.FeedbackActivitySubcomponentBuilder>() {
      @Override
      public FeedbackActivitySubcomponent.FeedbackActivitySubcomponentBuilder get() {
        return new FeedbackActivitySubcomponentFactory(appComponent);
      }
    };
    this.forcedUpdateDialogActivitySubcomponentFactoryProvider = new Provider<ForcedUpdateDialogActivitySubcomponent.ForcedUpdateDialogActivitySubcomponentBuilder>() {
      @Override
      public ForcedUpdateDialogActivitySubcomponent.ForcedUpdateDialogActivitySubcomponentBuilder get() {
        return new ForcedUpdateDialogActivitySubcomponentFactory(appComponent);
      }
    };
    this.forgotPasswordActivitySubcomponentFactoryProvider = new Provider<ForgotPasswordActivitySubcomponent.ForgotPasswordActivitySubcomponentBuilder>() {
      @Override
      public ForgotPasswordActivitySubcomponent.ForgotPasswordActivitySubcomponentBuilder get() {
        return new ForgotPasswordActivitySubcomponentFactory(appComponent);
      }
    };
    this.geofenceDialogActivitySubcomponentFactoryProvider = new Provider<GeofenceDialogActivitySubcomponent.GeofenceDialogActivitySubcomponentBuilder>() {
      @Override
      public GeofenceDialogActivitySubcomponent.GeofenceDialogActivitySubcomponentBuilder get() {
        return new GeofenceDialogActivitySubcomponentFactory(appComponent);
      }
    };
    this.geofenceJobIntentServiceSubcomponentFactoryProvider = new Provider<GeofenceJobIntentServiceSubcomponent.GeofenceJobIntentServiceSubcomponentBuilder>() {
      @Override
      public GeofenceJobIntentServiceSubcomponent.GeofenceJobIntentServiceSubcomponentBuilder get() {
        return new GeofenceJobIntentServiceSubcomponentFactory(appComponent);
      }
    };
    // Keyed under VehicleFragment in the injector map.
    this.helpFragmentSubcomponentFactoryProvider = new Provider<HelpFragmentSubcomponent.Builder>() {
      @Override
      public HelpFragmentSubcomponent.Builder get() {
        return new HelpFragmentSubcomponentFactory(appComponent);
      }
    };
    this.historyDailyActivitySubcomponentFactoryProvider = new Provider<HistoryDailyActivitySubcomponent.Builder>() {
      @Override
      public HistoryDailyActivitySubcomponent.Builder get() {
        return new HistoryDailyActivitySubcomponentFactory(appComponent);
      }
    };
    this.historyMonthlyActivitySubcomponentFactoryProvider = new Provider<HistoryMonthlyActivitySubcomponent.HistoryMonthlyActivitySubcomponentBuilder>() {
      @Override
      public HistoryMonthlyActivitySubcomponent.HistoryMonthlyActivitySubcomponentBuilder get() {
        return new HistoryMonthlyActivitySubcomponentFactory(appComponent);
      }
    };
    this.historyOnBoardingActivitySubcomponentFactoryProvider = new Provider<HistoryOnBoardingActivitySubcomponent.HistoryOnBoardingActivitySubcomponentBuilder>() {
      @Override
      public HistoryOnBoardingActivitySubcomponent.HistoryOnBoardingActivitySubcomponentBuilder get() {
        return new HistoryOnBoardingActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under SupportFragment in the injector map.
    this.homeFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentSubcomponent.Builder>() {
      @Override
      public HomeFragmentSubcomponent.Builder get() {
        return new HomeFragmentSubcomponentFactory(appComponent);
      }
    };
    this.jobCancelActivitySubcomponentFactoryProvider = new Provider<JobCancelActivitySubcomponent.Builder>() {
      @Override
      public JobCancelActivitySubcomponent.Builder get() {
        return new JobCancelActivitySubcomponentFactory(appComponent);
      }
    };
    this.jobDetailsActivityOETSubcomponentFactoryProvider = new Provider<JobDetailsActivityOETSubcomponent.JobDetailsActivityOETSubcomponentBuilder>() {
      @Override
      public JobDetailsActivityOETSubcomponent.JobDetailsActivityOETSubcomponentBuilder get() {
        return new JobDetailsActivityOETSubcomponentFactory(appComponent);
      }
    };
    this.jobDetailsActivitySubcomponentFactoryProvider = new Provider<JobDetailsActivitySubcomponent.JobDetailsActivitySubcomponentBuilder>() {
      @Override
      public JobDetailsActivitySubcomponent.JobDetailsActivitySubcomponentBuilder get() {
        return new JobDetailsActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under SettingsFragment in the injector map.
    this.jobFragmentSubcomponentFactoryProvider = new Provider<JobFragmentSubcomponent.Builder>() {
      @Override
      public JobFragmentSubcomponent.Builder get() {
        return new JobFragmentSubcomponentFactory(appComponent);
      }
    };
    this.jobTutorialActivitySubcomponentFactoryProvider = new Provider<JobTutorialActivitySubcomponent.JobTutorialActivitySubcomponentBuilder>() {
      @Override
      public JobTutorialActivitySubcomponent.JobTutorialActivitySubcomponentBuilder get() {
        return new JobTutorialActivitySubcomponentFactory(appComponent);
      }
    };
    this.jobUpdateServiceSubcomponentFactoryProvider = new Provider<JobUpdateServiceSubcomponent.JobUpdateServiceSubcomponentBuilder>() {
      @Override
      public JobUpdateServiceSubcomponent.JobUpdateServiceSubcomponentBuilder get() {
        return new JobUpdateServiceSubcomponentFactory(appComponent);
      }
    };
    this.locationJobServiceSubcomponentFactoryProvider = new Provider<LocationJobServiceSubcomponent.LocationJobServiceSubcomponentBuilder>() {
      @Override
      public LocationJobServiceSubcomponent.LocationJobServiceSubcomponentBuilder get() {
        return new LocationJobServiceSubcomponentFactory(appComponent);
      }
    };
    this.locationUpdateServiceSubcomponentFactoryProvider = new Provider<LocationUpdateServiceSubcomponent.Builder>() {
      @Override
      public LocationUpdateServiceSubcomponent.Builder get() {
        return new LocationUpdateServiceSubcomponentFactory(appComponent);
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.Builder>() {
      @Override
      public MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under RegistrationVerificationFragment in the injector map.
    this.mapFragmentSubcomponentFactoryProvider = new Provider<MapFragmentSubcomponent.Builder>() {
      @Override
      public MapFragmentSubcomponent.Builder get() {
        return new MapFragmentSubcomponentFactory(appComponent);
      }
    };
    // Keyed under NavigationFragment in the injector map.
    this.modelFieldSubcomponentFactoryProvider = new Provider<ModelFieldSubcomponent.ModelFieldSubcomponentBuilder>() {
      @Override
      public ModelFieldSubcomponent.ModelFieldSubcomponentBuilder get() {
        return new ModelFieldSubcomponentFactory(appComponent);
      }
    };
    // Keyed under JobListFragmentOET in the injector map.
    this.modelItemSubcomponentFactoryProvider = new Provider<ModelItemSubcomponent.ModelItemSubcomponentBuilder>() {
      @Override
      public ModelItemSubcomponent.ModelItemSubcomponentBuilder get() {
        return new ModelItemSubcomponentFactory(appComponent);
      }
    };
    // Keyed under HistoryFragment in the injector map.
    this.modelRecordSubcomponentFactoryProvider = new Provider<ModelRecordSubcomponent.ModelRecordSubcomponentBuilder>() {
      @Override
      public ModelRecordSubcomponent.ModelRecordSubcomponentBuilder get() {
        return new ModelRecordSubcomponentFactory(appComponent);
      }
    };
    // Keyed under ChatFragment in the injector map.
    this.modelSubcomponentFactoryProvider = new Provider<ModelSubcomponent.ModelSubcomponentBuilder>() {
      @Override
      public ModelSubcomponent.ModelSubcomponentBuilder get() {
        return new ModelSubcomponentFactory(appComponent);
      }
    };
    this.navigationActivitySubcomponentFactoryProvider = new Provider<NavigationActivitySubcomponent.Builder>() {
      @Override
      public NavigationActivitySubcomponent.Builder get() {
        return new NavigationActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under RegistrationPasswordFragment in the injector map.
    this.notesFragmentSubcomponentFactoryProvider = new Provider<NotesFragmentSubcomponent.Builder>() {
      @Override
      public NotesFragmentSubcomponent.Builder get() {
        return new NotesFragmentSubcomponentFactory(appComponent);
      }
    };
    this.notificationsMessagingServiceSubcomponentFactoryProvider = new Provider<NotificationsMessagingServiceSubcomponent.Builder>() {
      @Override
      public NotificationsMessagingServiceSubcomponent.Builder get() {
        return new NotificationsMessagingServiceSubcomponentFactory(appComponent);
      }
    };
    // Keyed under TripTypeFormFragment in the injector map.
    this.paymentFragmentSubcomponentFactoryProvider = new Provider<PaymentFragmentSubcomponent.Builder>() {
      @Override
      public PaymentFragmentSubcomponent.Builder get() {
        return new PaymentFragmentSubcomponentFactory(appComponent);
      }
    };
    this.profileFragmentSubcomponentFactoryProvider = new Provider<ProfileFragmentSubcomponent.Builder>() {
      @Override
      public ProfileFragmentSubcomponent.Builder get() {
        return new ProfileFragmentSubcomponentFactory(appComponent);
      }
    };
    this.pusherEventsListenerServiceSubcomponentFactoryProvider = new Provider<PusherEventsListenerServiceSubcomponent.Builder>() {
      @Override
      public PusherEventsListenerServiceSubcomponent.Builder get() {
        return new PusherEventsListenerServiceSubcomponentFactory(appComponent);
      }
    };
    this.redeemActivitySubcomponentFactoryProvider = new Provider<RedeemActivitySubcomponent.Builder>() {
      @Override
      public RedeemActivitySubcomponent.Builder get() {
        return new RedeemActivitySubcomponentFactory(appComponent);
      }
    };
    this.registrationActivitySubcomponentFactoryProvider = new Provider<RegistrationActivitySubcomponent.Builder>() {
      @Override
      public RegistrationActivitySubcomponent.Builder get() {
        return new RegistrationActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under SupportFragment2 in the injector map.
    this.reportFragmentSubcomponentFactoryProvider = new Provider<ReportFragmentSubcomponent.Builder>() {
      @Override
      public ReportFragmentSubcomponent.Builder get() {
        return new ReportFragmentSubcomponentFactory(appComponent);
      }
    };
    // Keyed under DeliveryFragment in the injector map.
    this.secondaryModelSubcomponentFactoryProvider = new Provider<SecondaryModelSubcomponent.SecondaryModelSubcomponentBuilder>() {
      @Override
      public SecondaryModelSubcomponent.SecondaryModelSubcomponentBuilder get() {
        return new SecondaryModelSubcomponentFactory(appComponent);
      }
    };
    // Keyed under PromotionFragment in the injector map.
    this.settingsFragmentSubcomponentFactoryProvider = new Provider<SettingsFragmentSubcomponent.Builder>() {
      @Override
      public SettingsFragmentSubcomponent.Builder get() {
        return new SettingsFragmentSubcomponentFactory(appComponent);
      }
    };
    this.signInActivitySubcomponentFactoryProvider = new Provider<SignInActivitySubcomponent.Builder>() {
      @Override
      public SignInActivitySubcomponent.Builder get() {
        return new SignInActivitySubcomponentFactory(appComponent);
      }
    };
    this.splashActivitySubcomponentFactoryProvider = new Provider<SplashActivitySubcomponent.Builder>() {
      @Override
      public SplashActivitySubcomponent.Builder get() {
        return new SplashActivitySubcomponentFactory(appComponent);
      }
    };
    this.surveyActivitySubcomponentFactoryProvider = new Provider<SurveyActivitySubcomponent.Builder>() {
      @Override
      public SurveyActivitySubcomponent.Builder get() {
        return new SurveyActivitySubcomponentFactory(appComponent);
      }
    };
    // Keyed under JobListFragment in the injector map.
    this.tertiaryModelSubcomponentFactoryProvider = new Provider<TertiaryModelSubcomponent.TertiaryModelSubcomponentBuilder>() {
      @Override
      public TertiaryModelSubcomponent.TertiaryModelSubcomponentBuilder get() {
        return new TertiaryModelSubcomponentFactory(appComponent);
      }
    };
    this.tripFormActivitySubcomponentFactoryProvider = new Provider<TripFormActivitySubcomponent.Builder>() {
      @Override
      public TripFormActivitySubcomponent.Builder get() {
        return new TripFormActivitySubcomponentFactory(appComponent);
      }
    };
    this.tripFormUpdateServiceSubcomponentFactoryProvider = new Provider<TripFormUpdateServiceSubcomponent.Builder>() {
      @Override
      public TripFormUpdateServiceSubcomponent.Builder get() {
        return new TripFormUpdateServiceSubcomponentFactory(appComponent);
      }
    };
    // Keyed under QrScanFragment in the injector map.
    this.tripsFragmentSubcomponentFactoryProvider = new Provider<TripsFragmentSubcomponent.Builder>() {
      @Override
      public TripsFragmentSubcomponent.Builder get() {
        return new TripsFragmentSubcomponentFactory(appComponent);
      }
    };
    this.unPairPasswordActivitySubcomponentFactoryProvider = new Provider<UnPairPasswordActivitySubcomponent.Builder>() {
      @Override
      public UnPairPasswordActivitySubcomponent.Builder get() {
        return new UnPairPasswordActivitySubcomponentFactory(appComponent);
      }
    };
    this.updatePasswordActivitySubcomponentFactoryProvider = new Provider<UpdatePasswordActivitySubcomponent.Builder>() {
      @Override
      public UpdatePasswordActivitySubcomponent.Builder get() {
        return new UpdatePasswordActivitySubcomponentFactory(appComponent);
      }
    };
    this.updatePhoneNumberActivitySubcomponentFactoryProvider = new Provider<UpdatePhoneNumberActivitySubcomponent.Builder>() {
      @Override
      public UpdatePhoneNumberActivitySubcomponent.Builder get() {
        return new UpdatePhoneNumberActivitySubcomponentFactory(appComponent);
      }
    };
    this.webViewActivitySubcomponentFactoryProvider = new Provider<WebViewActivitySubcomponent.Builder>() {
      @Override
      public WebViewActivitySubcomponent.Builder get() {
        return new WebViewActivitySubcomponentFactory(appComponent);
      }
    };
  }

  /**
   * One entry per activity, fragment and service that is injected.
   */

  private SessionPresenterImpl sessionPresenterImpl() {
    // A new presenter on every call, and SplashActivity's injection is the only caller. Its
    // AuthRepositoryImpl is new, while the repository and user manager are shared.
    return new SessionPresenterImpl(authInteractProvider.get(), driverRepositoryProvider.get(), userManagerProvider.get());
  }

  // Keys are target classes and values are the subcomponent factory providers; the raw casts let
  // providers of different builder types sit in one map. A new map is built on each call.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(65)
        .put(AddChargeActivity.class, (Provider) addChargeActivitySubcomponentFactoryProvider)
        .put(AddTripFormItemActivity.class, (Provider) addTripFormItemActivitySubcomponentFactoryProvider)
        .put(AddTripFormPricingItemActivity.class, (Provider) addTripFormPricingItemActivitySubcomponentFactoryProvider)
        .put(AdditionalUpdateService.class, (Provider) additionalUpdateServiceSubcomponentFactoryProvider)
        .put(AppearanceActivity.class, (Provider) appearanceActivitySubcomponentFactoryProvider)
        .put(AttachmentActivity.class, (Provider) attachmentActivitySubcomponentFactoryProvider)
        .put(AttachmentTutorialActivity.class, (Provider) attachmentTutorialActivitySubcomponentFactoryProvider)
        .put(RegistrationDetailsFragment.class, (Provider) chatFragmentSubcomponentFactoryProvider)
        .put(CheckTripFormActivity.class, (Provider) checkTripFormActivitySubcomponentFactoryProvider)
        .put(SurchargeTypeFragment.class, (Provider) contactFragmentSubcomponentFactoryProvider)
        .put(CreatePregateActivity.class, (Provider) createPregateActivitySubcomponentFactoryProvider)
        .put(DeleteAccountPolicyActivity.class, (Provider) deleteAccountPolicyActivitySubcomponentFactoryProvider)
        .put(DeleteAccountReasonActivity.class, (Provider) deleteAccountReasonActivitySubcomponentFactoryProvider)
        .put(DeleteAccountSuccessActivity.class, (Provider) deleteAccountSuccessActivitySubcomponentFactoryProvider)
        .put(DeliveryAttachmentActivity.class, (Provider) deliveryAttachmentActivitySubcomponentFactoryProvider)
        .put(FAQGuideActivity.class, (Provider) fAQGuideActivitySubcomponentFactoryProvider)
        .put(FAQListActivity.class, (Provider) fAQListActivitySubcomponentFactoryProvider)
        .put(FeedbackActivity.class, (Provider) feedbackActivitySubcomponentFactoryProvider)
        .put(ForcedUpdateDialogActivity.class, (Provider) forcedUpdateDialogActivitySubcomponentFactoryProvider)
        .put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentFactoryProvider)
        .put(GeofenceDialogActivity.class, (Provider) geofenceDialogActivitySubcomponentFactoryProvider)
        .put(GeofenceJobIntentService.class, (Provider) geofenceJobIntentServiceSubcomponentFactoryProvider)
        .put(VehicleFragment.class, (Provider) helpFragmentSubcomponentFactoryProvider)
        .put(HistoryDailyActivity.class, (Provider) historyDailyActivitySubcomponentFactoryProvider)
        .put(HistoryMonthlyActivity.class, (Provider) historyMonthlyActivitySubcomponentFactoryProvider)
        .put(HistoryOnBoardingActivity.class, (Provider) historyOnBoardingActivitySubcomponentFactoryProvider)
        .put(SupportFragment.class, (Provider) homeFragmentSubcomponentFactoryProvider)
        .put(JobCancelActivity.class, (Provider) jobCancelActivitySubcomponentFactoryProvider)
        .put(JobDetailsActivityOET.class, (Provider) jobDetailsActivityOETSubcomponentFactoryProvider)
        .put(JobDetailsActivity.class, (Provider) jobDetailsActivitySubcomponentFactoryProvider)
        .put(SettingsFragment.class, (Provider) jobFragmentSubcomponentFactoryProvider)
        .put(JobTutorialActivity.class, (Provider) jobTutorialActivitySubcomponentFactoryProvider)
        .put(JobUpdateService.class, (Provider) jobUpdateServiceSubcomponentFactoryProvider)
        .put(LocationJobService.class, (Provider) locationJobServiceSubcomponentFactoryProvider)
        .put(LocationUpdateService.class, (Provider) locationUpdateServiceSubcomponentFactoryProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(RegistrationVerificationFragment.class, (Provider) mapFragmentSubcomponentFactoryProvider)
        .put(NavigationFragment.class, (Provider) modelFieldSubcomponentFactoryProvider)
        .put(JobListFragmentOET.class, (Provider) modelItemSubcomponentFactoryProvider)
        .put(HistoryFragment.class, (Provider) modelRecordSubcomponentFactoryProvider)
        .put(ChatFragment.class, (Provider) modelSubcomponentFactoryProvider)
        .put(NavigationActivity.class, (Provider) navigationActivitySubcomponentFactoryProvider)
        .put(RegistrationPasswordFragment.class, (Provider) notesFragmentSubcomponentFactoryProvider)
        .put(NotificationsMessagingService.class, (Provider) notificationsMessagingServiceSubcomponentFactoryProvider)
        .put(TripTypeFormFragment.class, (Provider) paymentFragmentSubcomponentFactoryProvider)
        .put(ProfileFragment.class, (Provider) profileFragmentSubcomponentFactoryProvider)
        .put(PusherEventsListenerService.class, (Provider) pusherEventsListenerServiceSubcomponentFactoryProvider)
        .put(RedeemActivity.class, (Provider) redeemActivitySubcomponentFactoryProvider)
        .put(RegistrationActivity.class, (Provider) registrationActivitySubcomponentFactoryProvider)
        .put(SupportFragment2.class, (Provider) reportFragmentSubcomponentFactoryProvider)
        .put(DeliveryFragment.class, (Provider) secondaryModelSubcomponentFactoryProvider)
        .put(PromotionFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider)
        .put(SignInActivity.class, (Provider) signInActivitySubcomponentFactoryProvider)
        .put(SimpleDialogActivity.class, (Provider) simpleDialogActivitySubcomponentFactoryProvider)
        .put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider)
        .put(SurveyActivity.class, (Provider) surveyActivitySubcomponentFactoryProvider)
        .put(JobListFragment.class, (Provider) tertiaryModelSubcomponentFactoryProvider)
        .put(TripFormActivity.class, (Provider) tripFormActivitySubcomponentFactoryProvider)
        .put(TripFormUpdateService.class, (Provider) tripFormUpdateServiceSubcomponentFactoryProvider)
        .put(QrScanFragment.class, (Provider) tripsFragmentSubcomponentFactoryProvider)
        .put(UnPairPasswordActivity.class, (Provider) unPairPasswordActivitySubcomponentFactoryProvider)
        .put(UpdatePasswordActivity.class, (Provider) updatePasswordActivitySubcomponentFactoryProvider)
        .put(UpdatePhoneNumberActivity.class, (Provider) updatePhoneNumberActivitySubcomponentFactoryProvider)
        .put(WebViewActivity.class, (Provider) webViewActivitySubcomponentFactoryProvider)
        .build();
  }


  // The string-keyed map is empty, so lookups go only through the class keys.
  // DispatchingAndroidInjector throws when asked to inject a class with no entry, which is why
  // targets with nothing to inject still have one.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * The view models that ViewModelProviderFactory creates, by class.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
    // ViewModelProviderFactory looks view model classes up here; a class missing from this map has
    // no provider in this graph.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(12)
        .put(AttachmentViewModel.class, (Provider) attachmentViewModelProvider)
        .put(CompanyPairingViewModel.class, (Provider) companyPairingViewModelProvider)
        .put(CompanyPairingViewModel2.class, (Provider) companyPairingViewModel2Provider)
        .put(CreatePregateViewModel.class, (Provider) createPregateViewModelProvider)
        .put(ForgotPasswordViewModel.class, (Provider) forgotPasswordViewModelProvider)
        .put(JobDetailViewModel.class, (Provider) jobDetailViewModelProvider)
        .put(JobListViewModel.class, (Provider) jobListViewModelProvider)
        .put(PairingViewModel.class, (Provider) pairingViewModelProvider)
        .put(PromotionViewModel.class, (Provider) promotionViewModelProvider)
        .put(RedeemViewModel.class, (Provider) redeemViewModelProvider)
        .put(ResetPasswordViewModel.class, (Provider) resetPasswordViewModelProvider)
        .put(SignInViewModel.class, (Provider) signInViewModelProvider)
        .build();
  }


  // Package-private so the nested subcomponents can call it. Each call builds a new factory and a
  // new map over the same provider fields.
  ViewModelProviderFactory viewModelProviderFactory() {
    return new ViewModelProviderFactory(mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * The workers that AppWorkerFactory creates, by class.
   */
  private Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> mapOfClassOfAndProviderOfChildWorkerFactory() {
    // Holds only AttachmentWorker. The raw cast means AttachmentWorker.Factory must implement
    // ChildWorkerFactory.
    return MapBuilder.<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>newMapBuilder(1)
        .put(AttachmentWorker.class, (Provider) attachmentWorkerFactoryProvider)
        .build();
  }


  // The app's own injection; the only thing written is androidInjector.
  @Override
  public void inject(HcsApp app) {
    injectHcsApp(app);
  }

  // Each call builds a new AppWorkerFactory over a new map, and all of them share
  // attachmentWorkerFactoryProvider.
  @Override
  public WorkerFactory workerFactory() {
    return new AppWorkerFactory(mapOfClassOfAndProviderOfChildWorkerFactory());
  }

  private HcsApp injectHcsApp(HcsApp instance) {
    // Builds the dispatching injector, and with it the full target map, at the moment the app is
    // injected.
    instance.androidInjector = dispatchingAndroidInjectorOfObject();
    return instance;
  }

  private static final class Builder implements AppComponent.Builder {
    private HcsApp application;

    @Override
    public Builder application(HcsApp application) {
      // A null application fails here with NullPointerException, before build() is reached.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application() was never called.
      Preconditions.checkBuilderRequirement(application, HcsApp.class);
      // The LocationModule is created here rather than supplied by the caller, so each component
      // has its own.
      return new DaggerAppComponent(new LocationModule(), application);
    }
  }

  // ---- SimpleDialogActivity (com.zenlenix.hcs.view.activity.SimpleDialogActivity)
  private static final class SimpleDialogActivitySubcomponentFactory implements SimpleDialogActivitySubcomponent.Builder {
    /**
     * The only state a factory keeps; every subcomponent factory in this class holds the same
     * reference.
     */
    private final DaggerAppComponent appComponent;

    private SimpleDialogActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Each create() returns a new subcomponent for the given target, as every factory below does.
     */
    @Override
    public SimpleDialogActivitySubcomponent create(SimpleDialogActivity arg0) {
      // A null target fails here with NullPointerException, before any subcomponent exists.
      Preconditions.checkNotNull(arg0);
      return new SimpleDialogActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Keeps only appComponent. The target passed to the constructor is not stored, so inject works
  // on whatever instance it receives.
  private static final class SimpleDialogActivitySubcomponentImpl implements SimpleDialogActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SimpleDialogActivitySubcomponentImpl(DaggerAppComponent appComponent, SimpleDialogActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SimpleDialogActivity arg0) {
      // DispatchingAndroidInjector calls inject right after create(), with the same target.
      injectSimpleDialogActivity(arg0);
    }

    /**
     * Writes nothing. The map entry exists so that injecting SimpleDialogActivity succeeds instead
     * of throwing.
     */
    private SimpleDialogActivity injectSimpleDialogActivity(SimpleDialogActivity instance) {
      return instance;
    }
  }

  // ---- AddChargeActivity (com.zenlenix.hcs.view.activity.AddChargeActivity)
  private static final class AddChargeActivitySubcomponentFactory implements AddChargeActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private AddChargeActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AddChargeActivitySubcomponent create(AddChargeActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddChargeActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Has a helper method besides the injector, because its presenter needs a field set after
  // construction.
  private static final class AddChargeActivitySubcomponentImpl implements AddChargeActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AddChargeActivitySubcomponentImpl(DaggerAppComponent appComponent, AddChargeActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AddChargeActivity arg0) {
      injectAddChargeActivity(arg0);
    }

    /**
     * The base pair comes first: the shared UserManager and JobService, passed through
     * ServiceAndRepositoryInjector as most activities here receive them. The presenter is built
     * per injection, so each AddChargeActivity gets a new ChargePresenterImpl.
     */
    private AddChargeActivity injectAddChargeActivity(AddChargeActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      AddChargeActivityInjector.injectAddChargePresenter(instance, chargePresenterImpl(instance));
      return instance;
    }

    /**
     * The view side comes from AddChargePresenterFactory applied to the activity itself.
     * jobInteract, the constant data service and the charge type mapper complete the constructor.
     * userManager is assigned afterwards, so the constructor cannot read it.
     */
    private ChargePresenterImpl chargePresenterImpl(AddChargeActivity instance) {
      ChargePresenterImpl presenter = new ChargePresenterImpl(AddChargePresenterFactory.providePresenter(instance), appComponent.jobInteractProvider.get(), appComponent.constantDataServiceProvider.get(), appComponent.chargeTypeMapperProvider.get());
      presenter.userManager = appComponent.userManagerProvider.get();
      return presenter;
    }
  }

  // ---- AddTripFormItemActivity (com.zenlenix.hcs.view.activity.AddTripFormItemActivity)
  private static final class AddTripFormItemActivitySubcomponentFactory implements AddTripFormItemActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private AddTripFormItemActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AddTripFormItemActivitySubcomponent create(AddTripFormItemActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddTripFormItemActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class AddTripFormItemActivitySubcomponentImpl implements AddTripFormItemActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AddTripFormItemActivitySubcomponentImpl(DaggerAppComponent appComponent, AddTripFormItemActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AddTripFormItemActivity arg0) {
      injectAddTripFormItemActivity(arg0);
    }

    /**
     * After the base pair, a new TripFormListPresenterImpl is built per injection. It joins the
     * view derived from the activity with the trip form interactor.
     */
    private AddTripFormItemActivity injectAddTripFormItemActivity(AddTripFormItemActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      AddTripFormItemActivityInjector.injectAddTripFormItemPresenter(instance, new TripFormListPresenterImpl(AddTripFormItemPresenterFactory.providePresenter(instance), appComponent.tripFormInteractorProvider.get()));
      return instance;
    }
  }

  // ---- AddTripFormPricingItemActivity (com.zenlenix.hcs.view.activity.AddTripFormPricingItemActivity)
  private static final class AddTripFormPricingItemActivitySubcomponentFactory implements AddTripFormPricingItemActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private AddTripFormPricingItemActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AddTripFormPricingItemActivitySubcomponent create(AddTripFormPricingItemActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddTripFormPricingItemActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class AddTripFormPricingItemActivitySubcomponentImpl implements AddTripFormPricingItemActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AddTripFormPricingItemActivitySubcomponentImpl(DaggerAppComponent appComponent, AddTripFormPricingItemActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AddTripFormPricingItemActivity arg0) {
      injectAddTripFormPricingItemActivity(arg0);
    }

    /**
     * After the base pair, a new TripRatePresenter is built per injection. It joins the view from
     * AddTripFormPricingItemPresenterFactory with the trip form interactor.
     */
    private AddTripFormPricingItemActivity injectAddTripFormPricingItemActivity(AddTripFormPricingItemActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      AddTripFormPricingItemActivityInjector.injectPresenter(instance, new TripRatePresenter(AddTripFormPricingItemPresenterFactory.providePresenter(instance), appComponent.tripFormInteractorProvider.get()));
      return instance;
    }
  }

  // ---- AdditionalUpdateService (com.zenlenix.hcs.service.AdditionalUpdateService)
  private static final class AdditionalUpdateServiceSubcomponentFactory implements AdditionalUpdateServiceSubcomponent.AdditionalUpdateServiceSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private AdditionalUpdateServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AdditionalUpdateServiceSubcomponent create(AdditionalUpdateService arg0) {
      Preconditions.checkNotNull(arg0);
      return new AdditionalUpdateServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class AdditionalUpdateServiceSubcomponentImpl implements AdditionalUpdateServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private AdditionalUpdateServiceSubcomponentImpl(DaggerAppComponent appComponent, AdditionalUpdateService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AdditionalUpdateService arg0) {
      injectAdditionalUpdateService(arg0);
    }

    /**
     * Services get no base pair. jobInteract is written straight into the service's field, which
     * therefore has to be public. Whether the interactor is new each time is up to
     * JobDetailPresenterFactory.
     */
    private AdditionalUpdateService injectAdditionalUpdateService(AdditionalUpdateService instance) {
      instance.jobInteract = appComponent.jobInteractProvider.get();
      return instance;
    }
  }

  // ---- AppearanceActivity (com.zenlenix.hcs.view.activity.AppearanceActivity)
  private static final class AppearanceActivitySubcomponentFactory implements AppearanceActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private AppearanceActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppearanceActivitySubcomponent create(AppearanceActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AppearanceActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class AppearanceActivitySubcomponentImpl implements AppearanceActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AppearanceActivitySubcomponentImpl(DaggerAppComponent appComponent, AppearanceActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AppearanceActivity arg0) {
      injectAppearanceActivity(arg0);
    }

    /**
     * Only the base pair; nothing screen-specific is written.
     */
    private AppearanceActivity injectAppearanceActivity(AppearanceActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      return instance;
    }
  }

  // ---- AttachmentActivity (com.zenlenix.hcs.view.activity.AttachmentActivity)
  private static final class AttachmentActivitySubcomponentFactory implements AttachmentActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private AttachmentActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AttachmentActivitySubcomponent create(AttachmentActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AttachmentActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class AttachmentActivitySubcomponentImpl implements AttachmentActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AttachmentActivitySubcomponentImpl(DaggerAppComponent appComponent, AttachmentActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AttachmentActivity arg0) {
      injectAttachmentActivity(arg0);
    }

    /**
     * Gets a new ViewModelProviderFactory, an AttachmentViewModel taken straight from its
     * provider, the shared UserManager a second time, and a JobAttachmentRepository as upload
     * progress manager. That repository comes from its own get() call, so it is not the object any
     * view model holds.
     */
    private AttachmentActivity injectAttachmentActivity(AttachmentActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      AttachmentActivityInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      AttachmentActivityInjector.injectViewModel(instance, appComponent.attachmentViewModelProvider.get());
      AttachmentActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      AttachmentActivityInjector.injectUploadProgressManager(instance, appComponent.jobAttachmentRepositoryProvider.get());
      return instance;
    }
  }

  // ---- AttachmentTutorialActivity (com.zenlenix.hcs.view.activity.AttachmentTutorialActivity)
  private static final class AttachmentTutorialActivitySubcomponentFactory implements AttachmentTutorialActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private AttachmentTutorialActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AttachmentTutorialActivitySubcomponent create(AttachmentTutorialActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AttachmentTutorialActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class AttachmentTutorialActivitySubcomponentImpl implements AttachmentTutorialActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AttachmentTutorialActivitySubcomponentImpl(DaggerAppComponent appComponent, AttachmentTutorialActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AttachmentTutorialActivity arg0) {
      injectAttachmentTutorialActivity(arg0);
    }

    /**
     * The base pair, then the same shared UserManager again through the tutorial injector.
     */
    private AttachmentTutorialActivity injectAttachmentTutorialActivity(AttachmentTutorialActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      AttachmentTutorialActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- RegistrationDetailsFragment (app.joblist.RegistrationDetailsFragment)
  private static final class ChatFragmentSubcomponentFactory implements ChatFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private ChatFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChatFragmentSubcomponent create(RegistrationDetailsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ChatFragmentSubcomponentImpl implements ChatFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ChatFragmentSubcomponentImpl(DaggerAppComponent appComponent, RegistrationDetailsFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(RegistrationDetailsFragment arg0) {
      injectRegistrationDetailsFragment(arg0);
    }

    /**
     * Fragments get no base pair. All three values are shared: the constant data repository, the
     * phone code mapper and the nationality mapper.
     */
    private RegistrationDetailsFragment injectRegistrationDetailsFragment(RegistrationDetailsFragment instance) {
      RegistrationDetailsFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      RegistrationDetailsFragmentInjector.injectPhoneCodeMapper(instance, appComponent.phoneCodeMapperProvider.get());
      RegistrationDetailsFragmentInjector.injectNationalityMapper(instance, appComponent.nationalityMapperProvider.get());
      return instance;
    }
  }

  // ---- CheckTripFormActivity (com.zenlenix.hcs.view.activity.CheckTripFormActivity)
  private static final class CheckTripFormActivitySubcomponentFactory implements CheckTripFormActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private CheckTripFormActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CheckTripFormActivitySubcomponent create(CheckTripFormActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new CheckTripFormActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class CheckTripFormActivitySubcomponentImpl implements CheckTripFormActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private CheckTripFormActivitySubcomponentImpl(DaggerAppComponent appComponent, CheckTripFormActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(CheckTripFormActivity arg0) {
      injectCheckTripFormActivity(arg0);
    }

    /**
     * The base pair plus the shared UserManager once more.
     */
    private CheckTripFormActivity injectCheckTripFormActivity(CheckTripFormActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      CheckTripFormActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- SurchargeTypeFragment (app.joblist.SurchargeTypeFragment)
  private static final class ContactFragmentSubcomponentFactory implements ContactFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private ContactFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ContactFragmentSubcomponent create(SurchargeTypeFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ContactFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ContactFragmentSubcomponentImpl implements ContactFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ContactFragmentSubcomponentImpl(DaggerAppComponent appComponent, SurchargeTypeFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SurchargeTypeFragment arg0) {
      injectSurchargeTypeFragment(arg0);
    }

    /**
     * Only the trip form interactor, from the unwrapped TripFormPresenterFactory provider.
     */
    private SurchargeTypeFragment injectSurchargeTypeFragment(SurchargeTypeFragment instance) {
      SurchargeTypeFragmentInjector.injectTripFormInteract(instance, appComponent.tripFormInteractorProvider.get());
      return instance;
    }
  }

  // ---- CreatePregateActivity (com.zenlenix.hcs.view.activity.CreatePregateActivity)
  private static final class CreatePregateActivitySubcomponentFactory implements CreatePregateActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private CreatePregateActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CreatePregateActivitySubcomponent create(CreatePregateActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new CreatePregateActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class CreatePregateActivitySubcomponentImpl implements CreatePregateActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private CreatePregateActivitySubcomponentImpl(DaggerAppComponent appComponent, CreatePregateActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(CreatePregateActivity arg0) {
      injectCreatePregateActivity(arg0);
    }

    /**
     * The factory lets the activity reach CreatePregateViewModel, whose provider is built over
     * jobFormRepositoryProvider. The UserManager written after it is the shared one.
     */
    private CreatePregateActivity injectCreatePregateActivity(CreatePregateActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      CreatePregateActivityInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      CreatePregateActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- DeleteAccountPolicyActivity (com.zenlenix.hcs.view.activity.DeleteAccountPolicyActivity)
  private static final class DeleteAccountPolicyActivitySubcomponentFactory implements DeleteAccountPolicyActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private DeleteAccountPolicyActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeleteAccountPolicyActivitySubcomponent create(DeleteAccountPolicyActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DeleteAccountPolicyActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class DeleteAccountPolicyActivitySubcomponentImpl implements DeleteAccountPolicyActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DeleteAccountPolicyActivitySubcomponentImpl(DaggerAppComponent appComponent, DeleteAccountPolicyActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DeleteAccountPolicyActivity arg0) {
      injectDeleteAccountPolicyActivity(arg0);
    }

    /**
     * The base pair, then the shared UserManager a second time through the policy injector.
     */
    private DeleteAccountPolicyActivity injectDeleteAccountPolicyActivity(DeleteAccountPolicyActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      DeleteAccountPolicyActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- DeleteAccountReasonActivity (com.zenlenix.hcs.view.activity.DeleteAccountReasonActivity)
  private static final class DeleteAccountReasonActivitySubcomponentFactory implements DeleteAccountReasonActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private DeleteAccountReasonActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeleteAccountReasonActivitySubcomponent create(DeleteAccountReasonActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DeleteAccountReasonActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class DeleteAccountReasonActivitySubcomponentImpl implements DeleteAccountReasonActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DeleteAccountReasonActivitySubcomponentImpl(DaggerAppComponent appComponent, DeleteAccountReasonActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DeleteAccountReasonActivity arg0) {
      injectDeleteAccountReasonActivity(arg0);
    }

    /**
     * Beyond the base pair, it gets the shared UserManager, the shared constant data repository
     * and a new AuthRepositoryImpl, since authInteractProvider is not wrapped.
     */
    private DeleteAccountReasonActivity injectDeleteAccountReasonActivity(DeleteAccountReasonActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      DeleteAccountReasonActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      DeleteAccountReasonActivityInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      DeleteAccountReasonActivityInjector.injectAuthenticationInteractor(instance, appComponent.authInteractProvider.get());
      return instance;
    }
  }

  // ---- DeleteAccountSuccessActivity (com.zenlenix.hcs.view.activity.DeleteAccountSuccessActivity)
  private static final class DeleteAccountSuccessActivitySubcomponentFactory implements DeleteAccountSuccessActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private DeleteAccountSuccessActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeleteAccountSuccessActivitySubcomponent create(DeleteAccountSuccessActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DeleteAccountSuccessActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class DeleteAccountSuccessActivitySubcomponentImpl implements DeleteAccountSuccessActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DeleteAccountSuccessActivitySubcomponentImpl(DaggerAppComponent appComponent, DeleteAccountSuccessActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DeleteAccountSuccessActivity arg0) {
      injectDeleteAccountSuccessActivity(arg0);
    }

    /**
     * Only the base pair.
     */
    private DeleteAccountSuccessActivity injectDeleteAccountSuccessActivity(DeleteAccountSuccessActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      return instance;
    }
  }

  // ---- DeliveryAttachmentActivity (com.zenlenix.hcs.view.activity.DeliveryAttachmentActivity)
  private static final class DeliveryAttachmentActivitySubcomponentFactory implements DeliveryAttachmentActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private DeliveryAttachmentActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeliveryAttachmentActivitySubcomponent create(DeliveryAttachmentActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DeliveryAttachmentActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class DeliveryAttachmentActivitySubcomponentImpl implements DeliveryAttachmentActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DeliveryAttachmentActivitySubcomponentImpl(DaggerAppComponent appComponent, DeliveryAttachmentActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DeliveryAttachmentActivity arg0) {
      injectDeliveryAttachmentActivity(arg0);
    }

    /**
     * Only a ViewModelProviderFactory beyond the base pair, so any view model the screen uses
     * comes from that factory's map.
     */
    private DeliveryAttachmentActivity injectDeliveryAttachmentActivity(DeliveryAttachmentActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      DeliveryAttachmentActivityInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      return instance;
    }
  }

  // ---- FAQGuideActivity (com.zenlenix.hcs.view.activity.FAQGuideActivity)
  private static final class FAQGuideActivitySubcomponentFactory implements FAQGuideActivitySubcomponent.FAQGuideActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private FAQGuideActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FAQGuideActivitySubcomponent create(FAQGuideActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new FAQGuideActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class FAQGuideActivitySubcomponentImpl implements FAQGuideActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private FAQGuideActivitySubcomponentImpl(DaggerAppComponent appComponent, FAQGuideActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(FAQGuideActivity arg0) {
      injectFAQGuideActivity(arg0);
    }

    /**
     * Only the base pair. FAQListActivity, by contrast, also gets the support interactor.
     */
    private FAQGuideActivity injectFAQGuideActivity(FAQGuideActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      return instance;
    }
  }

  // ---- FAQListActivity (com.zenlenix.hcs.view.activity.FAQListActivity)
  private static final class FAQListActivitySubcomponentFactory implements FAQListActivitySubcomponent.FAQListActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private FAQListActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FAQListActivitySubcomponent create(FAQListActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new FAQListActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class FAQListActivitySubcomponentImpl implements FAQListActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private FAQListActivitySubcomponentImpl(DaggerAppComponent appComponent, FAQListActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(FAQListActivity arg0) {
      injectFAQListActivity(arg0);
    }

    /**
     * Adds the support interactor from SupportPresenterFactory.
     */
    private FAQListActivity injectFAQListActivity(FAQListActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      FAQListActivityInjector.injectSupportInteract(instance, appComponent.supportInteractorProvider.get());
      return instance;
    }
  }

  // ---- FeedbackActivity (com.zenlenix.hcs.view.activity.FeedbackActivity)
  private static final class FeedbackActivitySubcomponentFactory implements FeedbackActivitySubcomponent.FeedbackActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private FeedbackActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FeedbackActivitySubcomponent create(FeedbackActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new FeedbackActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class FeedbackActivitySubcomponentImpl implements FeedbackActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private FeedbackActivitySubcomponentImpl(DaggerAppComponent appComponent, FeedbackActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(FeedbackActivity arg0) {
      injectFeedbackActivity(arg0);
    }

    /**
     * Uses the same support interactor binding as FAQListActivity, obtained through a separate
     * get().
     */
    private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      FeedbackActivityInjector.injectSupportInteract(instance, appComponent.supportInteractorProvider.get());
      return instance;
    }
  }

  // ---- ForcedUpdateDialogActivity (com.zenlenix.hcs.view.activity.ForcedUpdateDialogActivity)
  private static final class ForcedUpdateDialogActivitySubcomponentFactory implements ForcedUpdateDialogActivitySubcomponent.ForcedUpdateDialogActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private ForcedUpdateDialogActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ForcedUpdateDialogActivitySubcomponent create(ForcedUpdateDialogActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ForcedUpdateDialogActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ForcedUpdateDialogActivitySubcomponentImpl implements ForcedUpdateDialogActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ForcedUpdateDialogActivitySubcomponentImpl(DaggerAppComponent appComponent, ForcedUpdateDialogActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ForcedUpdateDialogActivity arg0) {
      injectForcedUpdateDialogActivity(arg0);
    }

    /**
     * Beyond the base pair, the only value written is the shared UserManager, passed through
     * injectViewModelFactory.
     */
    private ForcedUpdateDialogActivity injectForcedUpdateDialogActivity(ForcedUpdateDialogActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      ForcedUpdateDialogActivityInjector.injectViewModelFactory(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- ForgotPasswordActivity (com.zenlenix.hcs.view.activity.ForgotPasswordActivity)
  private static final class ForgotPasswordActivitySubcomponentFactory implements ForgotPasswordActivitySubcomponent.ForgotPasswordActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private ForgotPasswordActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ForgotPasswordActivitySubcomponent create(ForgotPasswordActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ForgotPasswordActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ForgotPasswordActivitySubcomponentImpl implements ForgotPasswordActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ForgotPasswordActivitySubcomponentImpl(DaggerAppComponent appComponent, ForgotPasswordActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ForgotPasswordActivity arg0) {
      injectForgotPasswordActivity(arg0);
    }

    /**
     * The factory's map holds ForgotPasswordViewModel, which is built over
     * passwordRepositoryProvider.
     */
    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      ForgotPasswordActivityInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      return instance;
    }
  }

  // ---- GeofenceDialogActivity (com.zenlenix.hcs.view.activity.GeofenceDialogActivity)
  private static final class GeofenceDialogActivitySubcomponentFactory implements GeofenceDialogActivitySubcomponent.GeofenceDialogActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private GeofenceDialogActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GeofenceDialogActivitySubcomponent create(GeofenceDialogActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new GeofenceDialogActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class GeofenceDialogActivitySubcomponentImpl implements GeofenceDialogActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private GeofenceDialogActivitySubcomponentImpl(DaggerAppComponent appComponent, GeofenceDialogActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(GeofenceDialogActivity arg0) {
      injectGeofenceDialogActivity(arg0);
    }

    /**
     * Unlike the other activities, it gets no base pair. It receives the shared UserManager, the
     * trip form interactor and jobInteract.
     */
    private GeofenceDialogActivity injectGeofenceDialogActivity(GeofenceDialogActivity instance) {
      GeofenceDialogActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      GeofenceDialogActivityInjector.injectTripFormInteract(instance, appComponent.tripFormInteractorProvider.get());
      GeofenceDialogActivityInjector.injectJobInteract(instance, appComponent.jobInteractProvider.get());
      return instance;
    }
  }

  // ---- GeofenceJobIntentService (com.zenlenix.hcs.service.GeofenceJobIntentService)
  private static final class GeofenceJobIntentServiceSubcomponentFactory implements GeofenceJobIntentServiceSubcomponent.GeofenceJobIntentServiceSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private GeofenceJobIntentServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GeofenceJobIntentServiceSubcomponent create(GeofenceJobIntentService arg0) {
      Preconditions.checkNotNull(arg0);
      return new GeofenceJobIntentServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class GeofenceJobIntentServiceSubcomponentImpl implements GeofenceJobIntentServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private GeofenceJobIntentServiceSubcomponentImpl(DaggerAppComponent appComponent, GeofenceJobIntentService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(GeofenceJobIntentService arg0) {
      injectGeofenceJobIntentService(arg0);
    }

    /**
     * A public field write; the service receives nothing but the shared UserManager.
     */
    private GeofenceJobIntentService injectGeofenceJobIntentService(GeofenceJobIntentService instance) {
      instance.userManager = appComponent.userManagerProvider.get();
      return instance;
    }
  }

  // ---- VehicleFragment (app.joblist.VehicleFragment)
  private static final class HelpFragmentSubcomponentFactory implements HelpFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private HelpFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HelpFragmentSubcomponent create(VehicleFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new HelpFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class HelpFragmentSubcomponentImpl implements HelpFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private HelpFragmentSubcomponentImpl(DaggerAppComponent appComponent, VehicleFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(VehicleFragment arg0) {
      injectVehicleFragment(arg0);
    }

    /**
     * Receives a new factory, the shared constant data repository and the shared UserManager; any
     * view model comes through the factory.
     */
    private VehicleFragment injectVehicleFragment(VehicleFragment instance) {
      VehicleFragmentInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      VehicleFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      VehicleFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- HistoryDailyActivity (com.zenlenix.hcs.view.activity.HistoryDailyActivity)
  private static final class HistoryDailyActivitySubcomponentFactory implements HistoryDailyActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private HistoryDailyActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryDailyActivitySubcomponent create(HistoryDailyActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new HistoryDailyActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class HistoryDailyActivitySubcomponentImpl implements HistoryDailyActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private HistoryDailyActivitySubcomponentImpl(DaggerAppComponent appComponent, HistoryDailyActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(HistoryDailyActivity arg0) {
      injectHistoryDailyActivity(arg0);
    }

    private HistoryDailyActivity injectHistoryDailyActivity(HistoryDailyActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      // Adds the history interactor from HistoryPresenterFactory.
      HistoryDailyActivityInjector.injectHistoryInteract(instance, appComponent.historyInteractorProvider.get());
      return instance;
    }
  }

  // ---- HistoryMonthlyActivity (com.zenlenix.hcs.view.activity.HistoryMonthlyActivity)
  private static final class HistoryMonthlyActivitySubcomponentFactory implements HistoryMonthlyActivitySubcomponent.HistoryMonthlyActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private HistoryMonthlyActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryMonthlyActivitySubcomponent create(HistoryMonthlyActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new HistoryMonthlyActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class HistoryMonthlyActivitySubcomponentImpl implements HistoryMonthlyActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private HistoryMonthlyActivitySubcomponentImpl(DaggerAppComponent appComponent, HistoryMonthlyActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(HistoryMonthlyActivity arg0) {
      injectHistoryMonthlyActivity(arg0);
    }

    /**
     * A new TripHistoryPresenterImpl per injection. It joins the view from
     * HistoryMonthlyPresenterFactory, applied to the activity, with the history interactor.
     */
    private HistoryMonthlyActivity injectHistoryMonthlyActivity(HistoryMonthlyActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      HistoryMonthlyActivityInjector.injectHistoryMonthlyPresenter(instance, new TripHistoryPresenterImpl(HistoryMonthlyPresenterFactory.providePresenter(instance), appComponent.historyInteractorProvider.get()));
      return instance;
    }
  }

  // ---- HistoryOnBoardingActivity (com.zenlenix.hcs.view.activity.HistoryOnBoardingActivity)
  private static final class HistoryOnBoardingActivitySubcomponentFactory implements HistoryOnBoardingActivitySubcomponent.HistoryOnBoardingActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private HistoryOnBoardingActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryOnBoardingActivitySubcomponent create(HistoryOnBoardingActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new HistoryOnBoardingActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class HistoryOnBoardingActivitySubcomponentImpl implements HistoryOnBoardingActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private HistoryOnBoardingActivitySubcomponentImpl(DaggerAppComponent appComponent, HistoryOnBoardingActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(HistoryOnBoardingActivity arg0) {
      injectHistoryOnBoardingActivity(arg0);
    }

    /**
     * The base pair and the shared UserManager once more.
     */
    private HistoryOnBoardingActivity injectHistoryOnBoardingActivity(HistoryOnBoardingActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      HistoryOnBoardingActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- SupportFragment (app.joblist.SupportFragment)
  private static final class HomeFragmentSubcomponentFactory implements HomeFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private HomeFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HomeFragmentSubcomponent create(SupportFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new HomeFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class HomeFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private HomeFragmentSubcomponentImpl(DaggerAppComponent appComponent, SupportFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SupportFragment arg0) {
      injectSupportFragment(arg0);
    }

    /**
     * Only the support interactor, as the FAQ and feedback screens also receive.
     */
    private SupportFragment injectSupportFragment(SupportFragment instance) {
      SupportFragmentInjector.injectSupportInteract(instance, appComponent.supportInteractorProvider.get());
      return instance;
    }
  }

  // ---- JobCancelActivity (com.zenlenix.hcs.view.activity.JobCancelActivity)
  private static final class JobCancelActivitySubcomponentFactory implements JobCancelActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private JobCancelActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JobCancelActivitySubcomponent create(JobCancelActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new JobCancelActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Carries a presenter helper, because JobPricePresenter needs userManager set after
  // construction.
  private static final class JobCancelActivitySubcomponentImpl implements JobCancelActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private JobCancelActivitySubcomponentImpl(DaggerAppComponent appComponent, JobCancelActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(JobCancelActivity arg0) {
      injectJobCancelActivity(arg0);
    }

    /**
     * Beyond the base pair, it gets the shared constant data repository, the presenter built
     * below, the trip form interactor and the shared UserManager again.
     */
    private JobCancelActivity injectJobCancelActivity(JobCancelActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      JobCancelActivityInjector.injectTripFormService(instance, appComponent.driverRepositoryProvider.get());
      JobCancelActivityInjector.injectJobCancelPresenter(instance, jobPricePresenter(instance));
      JobCancelActivityInjector.injectTripFormInteract(instance, appComponent.tripFormInteractorProvider.get());
      JobCancelActivityInjector.injectAttachmentHelper(instance, appComponent.userManagerProvider.get());
      return instance;
    }

    /**
     * JobPricePresenter gets jobInteract, the trip form interactor and a dependency that
     * JobCancelDependencyFactory builds from the activity. userManager is assigned after
     * construction. Every injection creates a new presenter.
     */
    private JobPricePresenter jobPricePresenter(JobCancelActivity instance) {
      JobPricePresenter presenter = new JobPricePresenter(appComponent.jobInteractProvider.get(), appComponent.tripFormInteractorProvider.get(), JobCancelDependencyFactory.provideJobCancelDependency(instance));
      presenter.userManager = appComponent.userManagerProvider.get();
      return presenter;
    }
  }

  // ---- JobDetailsActivityOET (com.zenlenix.hcs.view.activity.JobDetailsActivityOET)
  private static final class JobDetailsActivityOETSubcomponentFactory implements JobDetailsActivityOETSubcomponent.JobDetailsActivityOETSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private JobDetailsActivityOETSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JobDetailsActivityOETSubcomponent create(JobDetailsActivityOET arg0) {
      Preconditions.checkNotNull(arg0);
      return new JobDetailsActivityOETSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class JobDetailsActivityOETSubcomponentImpl implements JobDetailsActivityOETSubcomponent {
    private final DaggerAppComponent appComponent;

    private JobDetailsActivityOETSubcomponentImpl(DaggerAppComponent appComponent, JobDetailsActivityOET arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(JobDetailsActivityOET arg0) {
      injectJobDetailsActivityOET(arg0);
    }

    /**
     * The shared LocationReporter serves as network location manager. JobDetailViewModel is taken
     * straight from its provider rather than through a ViewModelProviderFactory.
     */
    private JobDetailsActivityOET injectJobDetailsActivityOET(JobDetailsActivityOET instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      JobDetailsActivityOETInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      JobDetailsActivityOETInjector.injectNetworkLocationManager(instance, appComponent.activityHelperProvider.get());
      JobDetailsActivityOETInjector.injectJobDetailViewModel(instance, appComponent.jobDetailViewModelProvider.get());
      return instance;
    }
  }

  // ---- JobDetailsActivity (com.zenlenix.hcs.view.activity.JobDetailsActivity)
  private static final class JobDetailsActivitySubcomponentFactory implements JobDetailsActivitySubcomponent.JobDetailsActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private JobDetailsActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JobDetailsActivitySubcomponent create(JobDetailsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new JobDetailsActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Carries a presenter helper, because JobDetailPresenterImpl needs nine fields assigned after
  // construction.
  private static final class JobDetailsActivitySubcomponentImpl implements JobDetailsActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private JobDetailsActivitySubcomponentImpl(DaggerAppComponent appComponent, JobDetailsActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(JobDetailsActivity arg0) {
      injectJobDetailsActivity(arg0);
    }

    /**
     * Writes the shared UserManager, the trip form interactor, the shared LocationReporter, the
     * presenter built below and the shared constant data repository. It also writes two socket
     * objects that are new for this injection: a PusherJobAttachment and a
     * JobAttachmentEventListener.
     */
    private JobDetailsActivity injectJobDetailsActivity(JobDetailsActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      JobDetailsActivityInjector.injectPresenter(instance, appComponent.userManagerProvider.get());
      JobDetailsActivityInjector.injectDataSource(instance, appComponent.tripFormInteractorProvider.get());
      JobDetailsActivityInjector.injectChargesRepository(instance, appComponent.activityHelperProvider.get());
      // One presenter is the screen's ContainerListener and its JobDetailsPresenter.
      JobDetailPresenterImpl presenter = jobDetailPresenterImpl(instance);
      JobDetailsActivityInjector.injectPresenter2(instance, presenter);
      instance.jobDetailsPresenter = presenter;
      JobDetailsActivityInjector.injectAttachmentsUseCase(instance, appComponent.jobDetailSocketProvider.get());
      JobDetailsActivityInjector.injectFileUploader(instance, appComponent.driverRepositoryProvider.get());
      JobDetailsActivityInjector.injectJobsUseCase(instance, appComponent.jobAttachmentSocketProvider.get());
      return instance;
    }

    /**
     * The constructor takes jobInteract, the trip form interactor, a dependency
     * JobDetailsDependencyFactory builds from the activity, and the chat interactor. The seven
     * connections, the user manager and the constant data repository are assigned afterwards, so
     * the constructor cannot use them. The status, progress, trip and chat history providers build
     * new objects here, so none of those connections is shared with another consumer.
     */
    private JobDetailPresenterImpl jobDetailPresenterImpl(JobDetailsActivity instance) {
      JobDetailPresenterImpl presenter = new JobDetailPresenterImpl(appComponent.jobInteractProvider.get(), appComponent.tripFormInteractorProvider.get(), JobDetailsDependencyFactory.provideJobDetailsDependency(instance), appComponent.chatInteractProvider.get());
      presenter.chatConnection = appComponent.chatSocketProvider.get();
      presenter.updateConnection = appComponent.statusSocketProvider.get();
      presenter.driverSchedulingConnection = appComponent.progressSocketProvider.get();
      presenter.controllerEndJobConnection = appComponent.tripSocketProvider.get();
      presenter.pairUnpairConnection = appComponent.replySocketProvider.get();
      presenter.primeMoverConnection = appComponent.chatHistorySocketProvider.get();
      presenter.shiftConnection = appComponent.feedbackSocketProvider.get();
      presenter.userManager = appComponent.userManagerProvider.get();
      presenter.constantDataManager = appComponent.driverRepositoryProvider.get();
      return presenter;
    }
  }

  // ---- SettingsFragment (app.joblist.SettingsFragment)
  private static final class JobFragmentSubcomponentFactory implements JobFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private JobFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JobFragmentSubcomponent create(SettingsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new JobFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class JobFragmentSubcomponentImpl implements JobFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private JobFragmentSubcomponentImpl(DaggerAppComponent appComponent, SettingsFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SettingsFragment arg0) {
      injectSettingsFragment(arg0);
    }

    /**
     * Gets the shared cipher and UserManager, and a new AccountPresenterImpl over a new
     * AuthRepositoryImpl, the support interactor and a view from SurveyPresenterProviderFactory.
     * The shared constant data repository comes last.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragmentInjector.injectCredentialsManager(instance, appComponent.messageCipherProvider.get());
      SettingsFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      SettingsFragmentInjector.injectSettingsPresenter(instance, new AccountPresenterImpl(appComponent.authInteractProvider.get(), appComponent.supportInteractorProvider.get(), SurveyPresenterProviderFactory.providePresenter(instance)));
      SettingsFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      return instance;
    }
  }

  // ---- JobTutorialActivity (com.zenlenix.hcs.view.activity.JobTutorialActivity)
  private static final class JobTutorialActivitySubcomponentFactory implements JobTutorialActivitySubcomponent.JobTutorialActivitySubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private JobTutorialActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JobTutorialActivitySubcomponent create(JobTutorialActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new JobTutorialActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class JobTutorialActivitySubcomponentImpl implements JobTutorialActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private JobTutorialActivitySubcomponentImpl(DaggerAppComponent appComponent, JobTutorialActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(JobTutorialActivity arg0) {
      injectJobTutorialActivity(arg0);
    }

    /**
     * Only the base pair.
     */
    private JobTutorialActivity injectJobTutorialActivity(JobTutorialActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      return instance;
    }
  }

  // ---- JobUpdateService (com.zenlenix.hcs.service.JobUpdateService)
  private static final class JobUpdateServiceSubcomponentFactory implements JobUpdateServiceSubcomponent.JobUpdateServiceSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private JobUpdateServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JobUpdateServiceSubcomponent create(JobUpdateService arg0) {
      Preconditions.checkNotNull(arg0);
      return new JobUpdateServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class JobUpdateServiceSubcomponentImpl implements JobUpdateServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private JobUpdateServiceSubcomponentImpl(DaggerAppComponent appComponent, JobUpdateService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(JobUpdateService arg0) {
      injectJobUpdateService(arg0);
    }

    /**
     * The same single jobInteract field as AdditionalUpdateService.
     */
    private JobUpdateService injectJobUpdateService(JobUpdateService instance) {
      instance.jobInteract = appComponent.jobInteractProvider.get();
      return instance;
    }
  }

  // ---- LocationJobService (com.zenlenix.hcs.service.LocationJobService)
  private static final class LocationJobServiceSubcomponentFactory implements LocationJobServiceSubcomponent.LocationJobServiceSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private LocationJobServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocationJobServiceSubcomponent create(LocationJobService arg0) {
      Preconditions.checkNotNull(arg0);
      return new LocationJobServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class LocationJobServiceSubcomponentImpl implements LocationJobServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private LocationJobServiceSubcomponentImpl(DaggerAppComponent appComponent, LocationJobService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(LocationJobService arg0) {
      injectLocationJobService(arg0);
    }

    /**
     * Receives the shared LocationReporter as a public field, the same object
     * LocationUpdateService and the location-aware screens get.
     */
    private LocationJobService injectLocationJobService(LocationJobService instance) {
      instance.networkLocationManager = appComponent.activityHelperProvider.get();
      return instance;
    }
  }

  // ---- LocationUpdateService (com.zenlenix.hcs.service.LocationUpdateService)
  private static final class LocationUpdateServiceSubcomponentFactory implements LocationUpdateServiceSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private LocationUpdateServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocationUpdateServiceSubcomponent create(LocationUpdateService arg0) {
      Preconditions.checkNotNull(arg0);
      return new LocationUpdateServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class LocationUpdateServiceSubcomponentImpl implements LocationUpdateServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private LocationUpdateServiceSubcomponentImpl(DaggerAppComponent appComponent, LocationUpdateService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(LocationUpdateService arg0) {
      injectLocationUpdateService(arg0);
    }

    /**
     * The same shared LocationReporter as LocationJobService, plus the shared UserManager.
     */
    private LocationUpdateService injectLocationUpdateService(LocationUpdateService instance) {
      instance.networkLocationManager = appComponent.activityHelperProvider.get();
      instance.userManager = appComponent.userManagerProvider.get();
      return instance;
    }
  }

  // ---- MainActivity (com.zenlenix.hcs.view.activity.MainActivity)
  private static final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private MainActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MainActivitySubcomponent create(MainActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private MainActivitySubcomponentImpl(DaggerAppComponent appComponent, MainActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Both setService calls pass the same shared JobService, and both user manager calls pass the
     * same UserManager. The PSA messaging connection, the mobile change connection and the
     * AuthRepositoryImpl are new objects per injection. The cipher, LocationReporter and constant
     * data repository are the shared ones.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      MainActivityInjector.setViewModelFactory(instance, appComponent.viewModelProviderFactory());
      MainActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      MainActivityInjector.injectPsaMessagingIdConnection(instance, appComponent.sessionSocketProvider.get());
      MainActivityInjector.injectSyncConnection(instance, appComponent.activityHelperProvider.get());
      MainActivityInjector.setService(instance, appComponent.jobServiceProvider.get());
      MainActivityInjector.injectJobRepository(instance, appComponent.messageCipherProvider.get());
      MainActivityInjector.injectDeviceTokenConnection(instance, appComponent.driverRepositoryProvider.get());
      MainActivityInjector.injectChangePasswordConnection(instance, appComponent.notificationSocketProvider.get());
      MainActivityInjector.injectChangeMobileConnection(instance, appComponent.promotionSocketProvider.get());
      MainActivityInjector.injectAuthenticationInteract(instance, appComponent.authInteractProvider.get());
      return instance;
    }
  }

  // ---- RegistrationVerificationFragment (app.joblist.RegistrationVerificationFragment)
  private static final class MapFragmentSubcomponentFactory implements MapFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private MapFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MapFragmentSubcomponent create(RegistrationVerificationFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new MapFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class MapFragmentSubcomponentImpl implements MapFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private MapFragmentSubcomponentImpl(DaggerAppComponent appComponent, RegistrationVerificationFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(RegistrationVerificationFragment arg0) {
      injectRegistrationVerificationFragment(arg0);
    }

    /**
     * Writes nothing; the map entry still lets RegistrationVerificationFragment be injected
     * without an error.
     */
    private RegistrationVerificationFragment injectRegistrationVerificationFragment(RegistrationVerificationFragment instance) {
      return instance;
    }
  }

  // ---- NavigationFragment (app.joblist.NavigationFragment)
  private static final class ModelFieldSubcomponentFactory implements ModelFieldSubcomponent.ModelFieldSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private ModelFieldSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ModelFieldSubcomponent create(NavigationFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ModelFieldSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ModelFieldSubcomponentImpl implements ModelFieldSubcomponent {
    private final DaggerAppComponent appComponent;

    private ModelFieldSubcomponentImpl(DaggerAppComponent appComponent, NavigationFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(NavigationFragment arg0) {
      injectNavigationFragment(arg0);
    }

    /**
     * The location service is a new SupportSessionRepositoryImpl per injection. The UserManager,
     * LocationReporter and constant data repository are shared, and a new ViewModelProviderFactory
     * comes last.
     */
    private NavigationFragment injectNavigationFragment(NavigationFragment instance) {
      NavigationFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      NavigationFragmentInjector.injectNetworkLocationManager(instance, appComponent.activityHelperProvider.get());
      NavigationFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      NavigationFragmentInjector.injectLocationService(instance, appComponent.locationServiceProvider.get());
      NavigationFragmentInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      return instance;
    }
  }

  // ---- JobListFragmentOET (app.joblist.JobListFragmentOET)
  private static final class ModelItemSubcomponentFactory implements ModelItemSubcomponent.ModelItemSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private ModelItemSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ModelItemSubcomponent create(JobListFragmentOET arg0) {
      Preconditions.checkNotNull(arg0);
      return new ModelItemSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ModelItemSubcomponentImpl implements ModelItemSubcomponent {
    private final DaggerAppComponent appComponent;

    private ModelItemSubcomponentImpl(DaggerAppComponent appComponent, JobListFragmentOET arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(JobListFragmentOET arg0) {
      injectJobListFragmentOET(arg0);
    }

    /**
     * Receives a new factory and a new AuthRepositoryImpl, then the shared UserManager, cipher,
     * constant data repository and LocationReporter, and the chat interactor from
     * ChatPresenterFactory.
     */
    private JobListFragmentOET injectJobListFragmentOET(JobListFragmentOET instance) {
      JobListFragmentOETInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      JobListFragmentOETInjector.injectAuthenticationInteract(instance, appComponent.authInteractProvider.get());
      JobListFragmentOETInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      JobListFragmentOETInjector.injectCredentialsManager(instance, appComponent.messageCipherProvider.get());
      JobListFragmentOETInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      JobListFragmentOETInjector.injectNetworkLocationManager(instance, appComponent.activityHelperProvider.get());
      JobListFragmentOETInjector.injectChatInteract(instance, appComponent.chatInteractProvider.get());
      return instance;
    }
  }

  // ---- HistoryFragment (app.joblist.HistoryFragment)
  private static final class ModelRecordSubcomponentFactory implements ModelRecordSubcomponent.ModelRecordSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private ModelRecordSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ModelRecordSubcomponent create(HistoryFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ModelRecordSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ModelRecordSubcomponentImpl implements ModelRecordSubcomponent {
    private final DaggerAppComponent appComponent;

    private ModelRecordSubcomponentImpl(DaggerAppComponent appComponent, HistoryFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(HistoryFragment arg0) {
      injectHistoryFragment(arg0);
    }

    /**
     * Receives the shared constant data repository and UserManager, plus the history and trip form
     * interactors from their unwrapped factories.
     */
    private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
      HistoryFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      HistoryFragmentInjector.injectHistoryInteract(instance, appComponent.historyInteractorProvider.get());
      HistoryFragmentInjector.injectTripFormInteract(instance, appComponent.tripFormInteractorProvider.get());
      HistoryFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- ChatFragment (app.joblist.ChatFragment)
  private static final class ModelSubcomponentFactory implements ModelSubcomponent.ModelSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private ModelSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ModelSubcomponent create(ChatFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ModelSubcomponentImpl(appComponent, arg0);
    }
  }

  // Carries a presenter helper, because ChatPresenter draws on seven bindings.
  private static final class ModelSubcomponentImpl implements ModelSubcomponent {
    private final DaggerAppComponent appComponent;

    private ModelSubcomponentImpl(DaggerAppComponent appComponent, ChatFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ChatFragment arg0) {
      injectChatFragment(arg0);
    }

    /**
     * The presenter is built first. The fragment then gets the shared UserManager, the survey
     * interactor, the shared constant data repository and LocationReporter, and a chat interactor
     * from a different get() than the presenter's.
     */
    private ChatFragment injectChatFragment(ChatFragment instance) {
      ChatFragmentInjector.injectChatPresenter(instance, chatPresenter(instance));
      ChatFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ChatFragmentInjector.injectSurveyInteract(instance, appComponent.surveyInteractProvider.get());
      ChatFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      ChatFragmentInjector.injectNetworkLocationManager(instance, appComponent.activityHelperProvider.get());
      ChatFragmentInjector.injectChatInteract(instance, appComponent.chatInteractProvider.get());
      return instance;
    }

    /**
     * Takes a dependency ModelDependencyFactory derives from the fragment, the shared UserManager,
     * the chat interactor, the chat socket and the shared chat item mapper. It also takes a new
     * PsaMessagingPusherSubscriber and a new PsaMessagePusher from the order and session socket
     * providers.
     */
    private ChatPresenter chatPresenter(ChatFragment instance) {
      return new ChatPresenter(ModelDependencyFactory.provideChatDependency(instance), appComponent.userManagerProvider.get(), appComponent.chatInteractProvider.get(), appComponent.chatSocketProvider.get(), appComponent.chatItemMapperProvider.get(), appComponent.orderSocketProvider.get(), appComponent.sessionSocketProvider.get());
    }
  }

  // ---- NavigationActivity (com.zenlenix.hcs.view.activity.NavigationActivity)
  private static final class NavigationActivitySubcomponentFactory implements NavigationActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private NavigationActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NavigationActivitySubcomponent create(NavigationActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new NavigationActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class NavigationActivitySubcomponentImpl implements NavigationActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private NavigationActivitySubcomponentImpl(DaggerAppComponent appComponent, NavigationActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(NavigationActivity arg0) {
      injectNavigationActivity(arg0);
    }

    /**
     * The chat interactor is written through injectChatPresenter. Apart from it, only the base
     * pair and the shared UserManager are written.
     */
    private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      NavigationActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      NavigationActivityInjector.injectChatPresenter(instance, appComponent.chatInteractProvider.get());
      return instance;
    }
  }

  // ---- RegistrationPasswordFragment (app.joblist.RegistrationPasswordFragment)
  private static final class NotesFragmentSubcomponentFactory implements NotesFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private NotesFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotesFragmentSubcomponent create(RegistrationPasswordFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NotesFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class NotesFragmentSubcomponentImpl implements NotesFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private NotesFragmentSubcomponentImpl(DaggerAppComponent appComponent, RegistrationPasswordFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(RegistrationPasswordFragment arg0) {
      injectRegistrationPasswordFragment(arg0);
    }

    /**
     * Writes nothing, but keeping the map entry lets RegistrationPasswordFragment be injected
     * without an error.
     */
    private RegistrationPasswordFragment injectRegistrationPasswordFragment(RegistrationPasswordFragment instance) {
      return instance;
    }
  }

  // ---- NotificationsMessagingService (com.zenlenix.hcs.service.NotificationsMessagingService)
  private static final class NotificationsMessagingServiceSubcomponentFactory implements NotificationsMessagingServiceSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private NotificationsMessagingServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationsMessagingServiceSubcomponent create(NotificationsMessagingService arg0) {
      Preconditions.checkNotNull(arg0);
      return new NotificationsMessagingServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class NotificationsMessagingServiceSubcomponentImpl implements NotificationsMessagingServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private NotificationsMessagingServiceSubcomponentImpl(DaggerAppComponent appComponent, NotificationsMessagingService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(NotificationsMessagingService arg0) {
      injectNotificationsMessagingService(arg0);
    }

    /**
     * Only the shared UserManager, written as a public field.
     */
    private NotificationsMessagingService injectNotificationsMessagingService(NotificationsMessagingService instance) {
      instance.userManager = appComponent.userManagerProvider.get();
      return instance;
    }
  }

  // ---- TripTypeFormFragment (app.joblist.TripTypeFormFragment)
  private static final class PaymentFragmentSubcomponentFactory implements PaymentFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private PaymentFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentFragmentSubcomponent create(TripTypeFormFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PaymentFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class PaymentFragmentSubcomponentImpl implements PaymentFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private PaymentFragmentSubcomponentImpl(DaggerAppComponent appComponent, TripTypeFormFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(TripTypeFormFragment arg0) {
      injectTripTypeFormFragment(arg0);
    }

    /**
     * The shared constant data repository goes in as app settings, followed by the trip form
     * interactor.
     */
    private TripTypeFormFragment injectTripTypeFormFragment(TripTypeFormFragment instance) {
      TripTypeFormFragmentInjector.injectAppSettings(instance, appComponent.driverRepositoryProvider.get());
      TripTypeFormFragmentInjector.injectTripFormInteract(instance, appComponent.tripFormInteractorProvider.get());
      return instance;
    }
  }

  // ---- ProfileFragment (app.joblist.ProfileFragment)
  private static final class ProfileFragmentSubcomponentFactory implements ProfileFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private ProfileFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProfileFragmentSubcomponent create(ProfileFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ProfileFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  // Carries a presenter helper, because DriverPairingPresenter needs two fields set after
  // construction.
  private static final class ProfileFragmentSubcomponentImpl implements ProfileFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ProfileFragmentSubcomponentImpl(DaggerAppComponent appComponent, ProfileFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ProfileFragment arg0) {
      injectProfileFragment(arg0);
    }

    /**
     * The photo selection delegate is the DriverPairingPresenter built below. The user manager and
     * constant data repository around it are shared.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ProfileFragmentInjector.injectPhotoSelectionDelegate(instance, driverPairingPresenter(instance));
      ProfileFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      return instance;
    }

    /**
     * Built from a dependency ModelDependencyFactoryTwo derives from the fragment, the driver
     * interactor and a new AuthRepositoryImpl. The pair/unpair socket and UserManager are assigned
     * after construction, so the constructor cannot use them.
     */
    private DriverPairingPresenter driverPairingPresenter(ProfileFragment instance) {
      DriverPairingPresenter presenter = new DriverPairingPresenter(ModelDependencyFactoryTwo.provideCompanyDriverDependency(instance), appComponent.driverInteractorProvider.get(), appComponent.authInteractProvider.get());
      presenter.pairUnpairConnection = appComponent.replySocketProvider.get();
      presenter.userManager = appComponent.userManagerProvider.get();
      return presenter;
    }
  }

  // ---- PusherEventsListenerService (com.zenlenix.hcs.service.PusherEventsListenerService)
  private static final class PusherEventsListenerServiceSubcomponentFactory implements PusherEventsListenerServiceSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private PusherEventsListenerServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PusherEventsListenerServiceSubcomponent create(PusherEventsListenerService arg0) {
      Preconditions.checkNotNull(arg0);
      return new PusherEventsListenerServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class PusherEventsListenerServiceSubcomponentImpl implements PusherEventsListenerServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private PusherEventsListenerServiceSubcomponentImpl(DaggerAppComponent appComponent, PusherEventsListenerService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(PusherEventsListenerService arg0) {
      injectPusherEventsListenerService(arg0);
    }

    /**
     * All seven are plain field writes. The PSA, delete account and company platform connections
     * and the version pusher are new objects per injection, so SignInActivity and the view models
     * never hold the same ones. The user manager and constant data repository are shared, and the
     * AuthRepositoryImpl is new.
     */
    private PusherEventsListenerService injectPusherEventsListenerService(PusherEventsListenerService instance) {
      instance.userManager = appComponent.userManagerProvider.get();
      instance.psaConnection = appComponent.driverSocketProvider.get();
      instance.deleteAccountConnection = appComponent.vehicleSocketProvider.get();
      instance.updateCompanyPlatformConnection = appComponent.settingsSocketProvider.get();
      instance.pusherVersionUpdateConnection = appComponent.versionPusherProvider.get();
      instance.authenticationInteract = appComponent.authInteractProvider.get();
      instance.constantDataManager = appComponent.driverRepositoryProvider.get();
      return instance;
    }
  }

  // ---- RedeemActivity (com.zenlenix.hcs.view.activity.RedeemActivity)
  private static final class RedeemActivitySubcomponentFactory implements RedeemActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private RedeemActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RedeemActivitySubcomponent create(RedeemActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RedeemActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class RedeemActivitySubcomponentImpl implements RedeemActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private RedeemActivitySubcomponentImpl(DaggerAppComponent appComponent, RedeemActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(RedeemActivity arg0) {
      injectRedeemActivity(arg0);
    }

    private RedeemActivity injectRedeemActivity(RedeemActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      // The factory's map holds RedeemViewModel, built over redeemRepositoryProvider.
      RedeemActivityInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      return instance;
    }
  }

  // ---- RegistrationActivity (com.zenlenix.hcs.view.activity.RegistrationActivity)
  private static final class RegistrationActivitySubcomponentFactory implements RegistrationActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private RegistrationActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RegistrationActivitySubcomponent create(RegistrationActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RegistrationActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class RegistrationActivitySubcomponentImpl implements RegistrationActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private RegistrationActivitySubcomponentImpl(DaggerAppComponent appComponent, RegistrationActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(RegistrationActivity arg0) {
      injectRegistrationActivity(arg0);
    }

    /**
     * A new RegistrationPresenter per injection, built from the view derived from the activity and
     * a new AuthRepositoryImpl.
     */
    private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      RegistrationActivityInjector.injectRegistrationPresenter(instance, new RegistrationPresenter(RegistrationPresenterFactory.providePresenter(instance), appComponent.authInteractProvider.get()));
      return instance;
    }
  }

  // ---- SupportFragment2 (app.joblist.SupportFragment2)
  private static final class ReportFragmentSubcomponentFactory implements ReportFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private ReportFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReportFragmentSubcomponent create(SupportFragment2 arg0) {
      Preconditions.checkNotNull(arg0);
      return new ReportFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class ReportFragmentSubcomponentImpl implements ReportFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ReportFragmentSubcomponentImpl(DaggerAppComponent appComponent, SupportFragment2 arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SupportFragment2 arg0) {
      injectSupportFragment2(arg0);
    }

    /**
     * Only the support interactor.
     */
    private SupportFragment2 injectSupportFragment2(SupportFragment2 instance) {
      SupportFragment2Injector.injectSupportInteract(instance, appComponent.supportInteractorProvider.get());
      return instance;
    }
  }

  // ---- DeliveryFragment (app.joblist.DeliveryFragment)
  private static final class SecondaryModelSubcomponentFactory implements SecondaryModelSubcomponent.SecondaryModelSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private SecondaryModelSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SecondaryModelSubcomponent create(DeliveryFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SecondaryModelSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class SecondaryModelSubcomponentImpl implements SecondaryModelSubcomponent {
    private final DaggerAppComponent appComponent;

    private SecondaryModelSubcomponentImpl(DaggerAppComponent appComponent, DeliveryFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DeliveryFragment arg0) {
      injectDeliveryFragment(arg0);
    }

    /**
     * Eleven writes and no base pair. CompanyPairingViewModel2 and AttachmentViewModel are pulled
     * straight from their providers, alongside the factory it also receives. The chat history
     * connection is a new PrimeMoverPusher. The user manager, constant data repository and
     * LocationReporter are shared. The survey, driver and chat interactors and the reply socket
     * depend on their unwrapped factories.
     */
    private DeliveryFragment injectDeliveryFragment(DeliveryFragment instance) {
      DeliveryFragmentInjector.injectJobRepository(instance, appComponent.surveyInteractProvider.get());
      DeliveryFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      DeliveryFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      DeliveryFragmentInjector.injectNetworkLocationManager(instance, appComponent.activityHelperProvider.get());
      DeliveryFragmentInjector.injectViewModel(instance, appComponent.companyPairingViewModel2Provider.get());
      DeliveryFragmentInjector.injectPrimeMoverConnection(instance, appComponent.chatHistorySocketProvider.get());
      DeliveryFragmentInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      DeliveryFragmentInjector.injectDeviceSettings(instance, appComponent.driverInteractorProvider.get());
      DeliveryFragmentInjector.injectLoggingHelper(instance, appComponent.chatInteractProvider.get());
      DeliveryFragmentInjector.injectAttachmentViewModel(instance, appComponent.attachmentViewModelProvider.get());
      DeliveryFragmentInjector.injectPairUnpairConnection(instance, appComponent.replySocketProvider.get());
      return instance;
    }
  }

  // ---- PromotionFragment (app.joblist.PromotionFragment)
  private static final class SettingsFragmentSubcomponentFactory implements SettingsFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private SettingsFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsFragmentSubcomponent create(PromotionFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SettingsFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class SettingsFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private SettingsFragmentSubcomponentImpl(DaggerAppComponent appComponent, PromotionFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(PromotionFragment arg0) {
      injectPromotionFragment(arg0);
    }

    /**
     * The factory's map holds PromotionViewModel, built over homeRepositoryProvider, the driver
     * interactor, the user manager and the chat history and reply sockets.
     */
    private PromotionFragment injectPromotionFragment(PromotionFragment instance) {
      PromotionFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      PromotionFragmentInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      return instance;
    }
  }

  // ---- SignInActivity (com.zenlenix.hcs.view.activity.SignInActivity)
  private static final class SignInActivitySubcomponentFactory implements SignInActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private SignInActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SignInActivitySubcomponent create(SignInActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SignInActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class SignInActivitySubcomponentImpl implements SignInActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SignInActivitySubcomponentImpl(DaggerAppComponent appComponent, SignInActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SignInActivity arg0) {
      injectSignInActivity(arg0);
    }

    /**
     * Both setService calls pass the same shared JobService, and both user manager calls pass the
     * same UserManager. The version pusher is a new VersionPusher per injection. The phone code
     * mapper, cipher and constant data repository are shared.
     */
    private SignInActivity injectSignInActivity(SignInActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      SignInActivityInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      SignInActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      SignInActivityInjector.injectPusherVersionUpdateConnection(instance, appComponent.versionPusherProvider.get());
      SignInActivityInjector.setPhoneCodeMapper(instance, appComponent.phoneCodeMapperProvider.get());
      SignInActivityInjector.setService(instance, appComponent.jobServiceProvider.get());
      SignInActivityInjector.injectCredentialsManager(instance, appComponent.messageCipherProvider.get());
      SignInActivityInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      return instance;
    }
  }


  // ---- SplashActivity (com.zenlenix.hcs.view.activity.SplashActivity)
  private static final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private SplashActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SplashActivitySubcomponent create(SplashActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SplashActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SplashActivitySubcomponentImpl(DaggerAppComponent appComponent, SplashActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SplashActivity arg0) {
      injectSplashActivity(arg0);
    }

    /**
     * injectPrefs and the base pair both receive the shared UserManager. The presenter comes from
     * sessionPresenterImpl(), so each injection gets a new SessionPresenterImpl with its own
     * AuthRepositoryImpl.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      SplashActivityInjector.injectPrefs(instance, appComponent.userManagerProvider.get());
      SplashActivityInjector.injectSplashPresenter(instance, appComponent.sessionPresenterImpl());
      return instance;
    }
  }

  // ---- SurveyActivity (com.zenlenix.hcs.view.activity.SurveyActivity)
  private static final class SurveyActivitySubcomponentFactory implements SurveyActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private SurveyActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SurveyActivitySubcomponent create(SurveyActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SurveyActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class SurveyActivitySubcomponentImpl implements SurveyActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SurveyActivitySubcomponentImpl(DaggerAppComponent appComponent, SurveyActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SurveyActivity arg0) {
      injectSurveyActivity(arg0);
    }

    /**
     * Gets the base pair, the shared UserManager again, and a new SurveyPresenter joining the view
     * derived from the activity with the survey interactor. The shared phone code mapper,
     * LocationReporter and constant data repository follow.
     */
    private SurveyActivity injectSurveyActivity(SurveyActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      SurveyActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      SurveyActivityInjector.injectSurveyPresenter(instance, new SurveyPresenter(SurveyPresenterFactory.providePresenter(instance), appComponent.surveyInteractProvider.get()));
      SurveyActivityInjector.setPhoneCodeMapper(instance, appComponent.phoneCodeMapperProvider.get());
      SurveyActivityInjector.injectNetworkLocationManager(instance, appComponent.activityHelperProvider.get());
      SurveyActivityInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      return instance;
    }
  }

  // ---- JobListFragment (app.joblist.JobListFragment)
  private static final class TertiaryModelSubcomponentFactory implements TertiaryModelSubcomponent.TertiaryModelSubcomponentBuilder {
    private final DaggerAppComponent appComponent;

    private TertiaryModelSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TertiaryModelSubcomponent create(JobListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new TertiaryModelSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class TertiaryModelSubcomponentImpl implements TertiaryModelSubcomponent {
    private final DaggerAppComponent appComponent;

    private TertiaryModelSubcomponentImpl(DaggerAppComponent appComponent, JobListFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(JobListFragment arg0) {
      injectJobListFragment(arg0);
    }

    /**
     * The same seven writes as JobListFragmentOET, through JobListFragmentInjector: a new factory
     * and a new AuthRepositoryImpl, the shared UserManager, cipher, constant data repository and
     * LocationReporter, and the chat interactor.
     */
    private JobListFragment injectJobListFragment(JobListFragment instance) {
      JobListFragmentInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      JobListFragmentInjector.injectAuthenticationInteract(instance, appComponent.authInteractProvider.get());
      JobListFragmentInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      JobListFragmentInjector.injectCredentialsManager(instance, appComponent.messageCipherProvider.get());
      JobListFragmentInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      JobListFragmentInjector.injectNetworkLocationManager(instance, appComponent.activityHelperProvider.get());
      JobListFragmentInjector.injectChatInteract(instance, appComponent.chatInteractProvider.get());
      return instance;
    }
  }

  // ---- TripFormActivity (com.zenlenix.hcs.view.activity.TripFormActivity)
  private static final class TripFormActivitySubcomponentFactory implements TripFormActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private TripFormActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripFormActivitySubcomponent create(TripFormActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new TripFormActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class TripFormActivitySubcomponentImpl implements TripFormActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private TripFormActivitySubcomponentImpl(DaggerAppComponent appComponent, TripFormActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(TripFormActivity arg0) {
      injectTripFormActivity(arg0);
    }

    /**
     * A new TripListPresenter per injection over the view derived from the activity and the trip
     * form interactor, then the shared UserManager again.
     */
    private TripFormActivity injectTripFormActivity(TripFormActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      TripFormActivityInjector.injectTripFormPresenter(instance, new TripListPresenter(TripFormPresenterFactory.providePresenter(instance), appComponent.tripFormInteractorProvider.get()));
      TripFormActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      return instance;
    }
  }

  // ---- TripFormUpdateService (com.zenlenix.hcs.service.TripFormUpdateService)
  private static final class TripFormUpdateServiceSubcomponentFactory implements TripFormUpdateServiceSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private TripFormUpdateServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripFormUpdateServiceSubcomponent create(TripFormUpdateService arg0) {
      Preconditions.checkNotNull(arg0);
      return new TripFormUpdateServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class TripFormUpdateServiceSubcomponentImpl implements TripFormUpdateServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private TripFormUpdateServiceSubcomponentImpl(DaggerAppComponent appComponent, TripFormUpdateService arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(TripFormUpdateService arg0) {
      injectTripFormUpdateService(arg0);
    }

    /**
     * Writes only the trip form interactor, as a public field.
     */
    private TripFormUpdateService injectTripFormUpdateService(TripFormUpdateService instance) {
      instance.tripFormInteract = appComponent.tripFormInteractorProvider.get();
      return instance;
    }
  }

  // ---- QrScanFragment (app.joblist.QrScanFragment)
  private static final class TripsFragmentSubcomponentFactory implements TripsFragmentSubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private TripsFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripsFragmentSubcomponent create(QrScanFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new TripsFragmentSubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class TripsFragmentSubcomponentImpl implements TripsFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private TripsFragmentSubcomponentImpl(DaggerAppComponent appComponent, QrScanFragment arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(QrScanFragment arg0) {
      injectQrScanFragment(arg0);
    }

    /**
     * Writes nothing; the map entry is still needed so that injecting QrScanFragment does not
     * throw.
     */
    private QrScanFragment injectQrScanFragment(QrScanFragment instance) {
      return instance;
    }
  }

  // ---- UnPairPasswordActivity (com.zenlenix.hcs.view.activity.UnPairPasswordActivity)
  private static final class UnPairPasswordActivitySubcomponentFactory implements UnPairPasswordActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private UnPairPasswordActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UnPairPasswordActivitySubcomponent create(UnPairPasswordActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UnPairPasswordActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class UnPairPasswordActivitySubcomponentImpl implements UnPairPasswordActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private UnPairPasswordActivitySubcomponentImpl(DaggerAppComponent appComponent, UnPairPasswordActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(UnPairPasswordActivity arg0) {
      injectUnPairPasswordActivity(arg0);
    }

    /**
     * Beyond the base pair, it gets the shared UserManager, the driver interactor, the shared
     * constant data repository and a new AuthRepositoryImpl.
     */
    private UnPairPasswordActivity injectUnPairPasswordActivity(UnPairPasswordActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      UnPairPasswordActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      UnPairPasswordActivityInjector.injectDriverInteract(instance, appComponent.driverInteractorProvider.get());
      UnPairPasswordActivityInjector.injectConstantDataManager(instance, appComponent.driverRepositoryProvider.get());
      UnPairPasswordActivityInjector.injectPairingManager(instance, appComponent.authInteractProvider.get());
      return instance;
    }
  }

  // ---- UpdatePasswordActivity (com.zenlenix.hcs.view.activity.UpdatePasswordActivity)
  private static final class UpdatePasswordActivitySubcomponentFactory implements UpdatePasswordActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private UpdatePasswordActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UpdatePasswordActivitySubcomponent create(UpdatePasswordActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UpdatePasswordActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class UpdatePasswordActivitySubcomponentImpl implements UpdatePasswordActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private UpdatePasswordActivitySubcomponentImpl(DaggerAppComponent appComponent, UpdatePasswordActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(UpdatePasswordActivity arg0) {
      injectUpdatePasswordActivity(arg0);
    }

    /**
     * Beyond the base pair, it gets a new factory, the shared UserManager and a new
     * AuthRepositoryImpl.
     */
    private UpdatePasswordActivity injectUpdatePasswordActivity(UpdatePasswordActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      UpdatePasswordActivityInjector.injectViewModelFactory(instance, appComponent.viewModelProviderFactory());
      UpdatePasswordActivityInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      UpdatePasswordActivityInjector.injectPairingManager(instance, appComponent.authInteractProvider.get());
      return instance;
    }
  }

  // ---- UpdatePhoneNumberActivity (com.zenlenix.hcs.view.activity.UpdatePhoneNumberActivity)
  private static final class UpdatePhoneNumberActivitySubcomponentFactory implements UpdatePhoneNumberActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private UpdatePhoneNumberActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UpdatePhoneNumberActivitySubcomponent create(UpdatePhoneNumberActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UpdatePhoneNumberActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class UpdatePhoneNumberActivitySubcomponentImpl implements UpdatePhoneNumberActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private UpdatePhoneNumberActivitySubcomponentImpl(DaggerAppComponent appComponent, UpdatePhoneNumberActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(UpdatePhoneNumberActivity arg0) {
      injectUpdatePhoneNumberActivity(arg0);
    }

    private UpdatePhoneNumberActivity injectUpdatePhoneNumberActivity(UpdatePhoneNumberActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      // The shared constant data repository is written here and also passed into the presenter
      // below, so both see the same object.
      UpdatePhoneNumberActivityInjector.injectSharedPresenter(instance, appComponent.driverRepositoryProvider.get());
      // A new UpdatePhonePresenter per injection. It is built from a dependency derived from the
      // activity, a new AuthRepositoryImpl, and the shared repository, phone code mapper and user
      // manager.
      UpdatePhoneNumberActivityInjector.injectUpdatePhonePresenter(instance, new UpdatePhonePresenter(UpdatePhoneNumberDependencyFactory.provideUpdatePhoneNumberDependency(instance), appComponent.authInteractProvider.get(), appComponent.driverRepositoryProvider.get(), appComponent.phoneCodeMapperProvider.get(), appComponent.userManagerProvider.get()));
      return instance;
    }
  }

  // ---- WebViewActivity (com.zenlenix.hcs.view.activity.WebViewActivity)
  private static final class WebViewActivitySubcomponentFactory implements WebViewActivitySubcomponent.Builder {
    private final DaggerAppComponent appComponent;

    private WebViewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WebViewActivitySubcomponent create(WebViewActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new WebViewActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  private static final class WebViewActivitySubcomponentImpl implements WebViewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private WebViewActivitySubcomponentImpl(DaggerAppComponent appComponent, WebViewActivity arg0Param) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(WebViewActivity arg0) {
      injectWebViewActivity(arg0);
    }

    /**
     * Only the base pair.
     */
    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
      ServiceAndRepositoryInjector.injectUserManager(instance, appComponent.userManagerProvider.get());
      ServiceAndRepositoryInjector.setService(instance, appComponent.jobServiceProvider.get());
      return instance;
    }
  }
}
