/*
 * Builds a JobFormRepository from four services, ConstantDataService, TripFormService, ChatService
 * and JobService, passed to its constructor; get() then sets userManager through
 * ServiceBundleInjector. Every get() asks all five providers again and returns a new repository.
 * Nothing here caches the result; SingletonProvider.wrap is the shown way to share one instance.
 */
package app.driver;

import com.zenlenix.hcs.retrofit.ChatService;
import com.zenlenix.hcs.retrofit.ConstantDataService;
import com.zenlenix.hcs.retrofit.JobService;
import com.zenlenix.hcs.retrofit.TripFormService;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class ServiceBundleFactory implements dagger.internal.Factory<JobFormRepository> {
    private final Provider<ConstantDataService> constantDataServiceProvider;
    private final Provider<TripFormService> tripFormServiceProvider;
    private final Provider<ChatService> chatServiceProvider;
    private final Provider<JobService> jobServiceProvider;
    /**
     * Used only for the field injection after construction, not by the constructor.
     */
    private final Provider<UserManager> repositoryProvider;

    public ServiceBundleFactory(Provider<ConstantDataService> constantDataServiceProvider, Provider<TripFormService> tripFormServiceProvider, Provider<ChatService> chatServiceProvider, Provider<JobService> jobServiceProvider, Provider<UserManager> repositoryProvider) {
        this.constantDataServiceProvider = constantDataServiceProvider;
        this.tripFormServiceProvider = tripFormServiceProvider;
        this.chatServiceProvider = chatServiceProvider;
        this.jobServiceProvider = jobServiceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ServiceBundleFactory create(Provider<ConstantDataService> constantDataServiceProvider, Provider<TripFormService> tripFormServiceProvider, Provider<ChatService> chatServiceProvider, Provider<JobService> jobServiceProvider, Provider<UserManager> repositoryProvider) {
        return new ServiceBundleFactory(constantDataServiceProvider, tripFormServiceProvider, chatServiceProvider, jobServiceProvider, repositoryProvider);
    }

    /**
     * The four services map by position to the constructor, and this method leaves userManager
     * unset.
     */
    public static JobFormRepository newInstance(ConstantDataService constantDataService, TripFormService tripFormService, ChatService chatService, JobService jobService) {
        return new JobFormRepository(constantDataService, tripFormService, chatService, jobService);
    }

    @Override
    public JobFormRepository get() {
        // Providers are called in constructor argument order; if any of them throws, no repository
        // is built and nothing is injected.
        JobFormRepository instance = newInstance(this.constantDataServiceProvider.get(), this.tripFormServiceProvider.get(), this.chatServiceProvider.get(), this.jobServiceProvider.get());
        ServiceBundleInjector.injectRepository(instance, this.repositoryProvider.get());
        return instance;
    }
}
