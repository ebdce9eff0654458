/*
 * Builds the app's HTTP stack for Dagger as singletons: one Gson, a main OkHttpClient and
 * Retrofit, a second Retrofit named RETROFIT_UNAUTH_API, and one proxy per service interface. The
 * main client adds the header interceptor, the host interceptor, Stetho and the
 * TokenAuthenticator. The named Retrofit gets its own client that has only the host interceptor.
 * Every service is created from the main Retrofit except RefreshTokenService, which comes from the
 * named one. Both Retrofits use the same Gson converter, call adapter factory and
 * AppSettings.baseUrl.
 */
package app.di2

import b8.ShortDateTypeAdapter
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenlenix.hcs.entity.ShortDate
import com.zenlenix.hcs.retrofit.AuthenticationService
import com.zenlenix.hcs.retrofit.ChatService
import com.zenlenix.hcs.retrofit.ConstantDataService
import com.zenlenix.hcs.retrofit.DriverService
import com.zenlenix.hcs.retrofit.HistoryService
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.retrofit.RefreshTokenService
import com.zenlenix.hcs.retrofit.SearchService
import com.zenlenix.hcs.retrofit.SupportService
import com.zenlenix.hcs.retrofit.TripFormService
import com.zenlenix.hcs.retrofit.VehicleService
import com.zenlenix.hcs.service.PromotionService
import interceptor.HeaderInterceptor
import dagger.Module
import dagger.Provides
import hcs.auth.TokenAuthenticator
import y7.ResponseCallAdapterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {
    /**
     * Dates are written with a numeric zone offset such as +0300, because Z in this pattern takes
     * no colon. ShortDate fields go through ShortDateTypeAdapter instead of this pattern.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .registerTypeAdapter(ShortDate::class.java, ShortDateTypeAdapter())
        .create()

    /**
     * Sends each log line to standard output with println, so the lines go wherever the process's
     * stdout goes rather than through a platform logger.
     */
    private class StdoutLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            println(message)
        }
    }

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val logger = StdoutLogger()
        val loggingInterceptor = HttpLoggingInterceptor(logger)
        // BODY logs request and response lines, headers and full bodies, which is the most verbose
        // level.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return loggingInterceptor
    }

    /**
     * Application interceptors run in the order they are added, so the header interceptor sees
     * each request before the host interceptor does. Stetho is a network interceptor, so it sees
     * what goes on the wire, and OkHttp calls the authenticator on a 401 response. Connect, read
     * and write each get their own 60-second limit.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(refreshTokenAuthenticator: TokenAuthenticator,
                            authorizationInterceptor: HeaderInterceptor,
                            loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(authorizationInterceptor)
            .addInterceptor(AppSettings.hostInterceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .authenticator(refreshTokenAuthenticator)

        return okHttpClient.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(ResponseCallAdapterFactory())
        .baseUrl(AppSettings.baseUrl)
        .build()

    /**
     * Built from a fresh OkHttpClient.Builder, so it shares no interceptors, authenticator or
     * connection pool with the main client. A 401 here is never passed to the TokenAuthenticator,
     * and no header interceptor touches the request.
     */
    @Provides
    @Singleton
    @Named("RETROFIT_UNAUTH_API")
    fun provideUnauthRetrofit(gson: Gson, loggingInterceptor: HttpLoggingInterceptor): Retrofit {
        val okHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(AppSettings.hostInterceptor)

        return Retrofit.Builder()
            .client(okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .baseUrl(AppSettings.baseUrl)
            .build()
    }

    @Provides
    @Singleton
    fun provideAuthenticationService(retrofit: Retrofit): AuthenticationService {
        return retrofit.create(AuthenticationService::class.java)
    }

    @Provides
    @Singleton
    fun providePromotionService(retrofit: Retrofit): PromotionService {
        return retrofit.create(PromotionService::class.java)
    }

    @Provides
    @Singleton
    fun provideChatService(retrofit: Retrofit): ChatService {
        return retrofit.create(ChatService::class.java)
    }

    @Provides
    @Singleton
    fun provideDriverService(retrofit: Retrofit): DriverService {
        return retrofit.create(DriverService::class.java)
    }

    @Provides
    @Singleton
    fun provideJobService(retrofit: Retrofit): JobService {
        return retrofit.create(JobService::class.java)
    }

    /**
     * Uses the named Retrofit, so refresh calls skip the header interceptor, and a 401 from the
     * refresh endpoint cannot re-enter the TokenAuthenticator.
     */
    @Provides
    @Singleton
    fun provideRefreshTokenService(@Named("RETROFIT_UNAUTH_API") retrofit: Retrofit): RefreshTokenService {
        return retrofit.create(RefreshTokenService::class.java)
    }

    @Provides
    @Singleton
    fun provideHistoryService(retrofit: Retrofit): HistoryService {
        return retrofit.create(HistoryService::class.java)
    }

    @Provides
    @Singleton
    fun provideSearchService(retrofit: Retrofit): SearchService {
        return retrofit.create(SearchService::class.java)
    }

    @Provides
    @Singleton
    fun provideTripFormService(retrofit: Retrofit): TripFormService {
        return retrofit.create(TripFormService::class.java)
    }

    @Provides
    @Singleton
    fun provideSupportService(retrofit: Retrofit): SupportService {
        return retrofit.create(SupportService::class.java)
    }

    @Provides
    @Singleton
    fun provideConstantDataService(retrofit: Retrofit): ConstantDataService {
        return retrofit.create(ConstantDataService::class.java)
    }

    @Provides
    @Singleton
    fun provideVehicleService(retrofit: Retrofit): VehicleService {
        return retrofit.create(VehicleService::class.java)
    }
}
