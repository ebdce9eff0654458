package app.di2;

import com.zenlenix.hcs.retrofit.ChatService;

import ja.d_2;
import ja.h_2;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatServiceFactory implements d_2<ChatService> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatService get() {
    // Fetches Retrofit from the provider on each call; sharing depends on that provider's scope.
    return provideChatService(retrofitProvider.get());
  }

  public static ChatService provideChatService(Retrofit retrofit) {
    // Static form for callers holding a Retrofit already; the result passes through h_2.e.
    return h_2.e(NetworkModule.INSTANCE.provideChatService(retrofit));
  }

  public static ChatServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ChatServiceFactory(retrofitProvider);
  }
}
