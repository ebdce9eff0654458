/*
 * Supplies the ChatService binding. Each get obtains a Retrofit from the provider and passes it to
 * provideChatService, which asks the NetworkModule singleton for the service.
 */
package app.di2;

import com.zenlenix.hcs.retrofit.ChatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatServiceFactory implements Factory<ChatService> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is stored between calls, so each get repeats the Retrofit lookup and the module call.
   */
  @Override
  public ChatService get() {
    return provideChatService(retrofitProvider.get());
  }

  public static ChatService provideChatService(Retrofit retrofit) {
    // Static form for callers holding a Retrofit already; the result passes through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideChatService(retrofit));
  }

  /**
   * Wraps the provider without calling it.
   */
  public static ChatServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ChatServiceFactory(retrofitProvider);
  }
}
