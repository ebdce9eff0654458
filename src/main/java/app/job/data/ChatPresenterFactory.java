/*
 * Builds a ChatRepository for dependency injection. get() resolves the chat service and item
 * mapper providers and constructs the repository through newInstance. It then sets the
 * repository's userManager through ChatPresenterMembersInjector. Each get() call resolves every
 * provider once and returns a new repository, and nothing is cached here.
 */
package app.job.data;

import dagger.internal.Factory;

import com.zenlenix.hcs.retrofit.ChatService;
import com.zenlenix.hcs.ui.model.mapper.ChatItemMapper;

import javax.inject.Provider;

import app.contracts.UserManager;

public final class ChatPresenterFactory implements Factory<ChatRepository> {
  @Override
  public ChatRepository get() {
      // newInstance does not set userManager, so the injector call below runs before the instance
      // is returned.
      ChatRepository instance = newInstance(chatServiceProvider.get(), chatItemMapperProvider.get());
      ChatPresenterMembersInjector.injectUserManager(instance, dependencyProvider.get());
    return  instance;
  }

  private final Provider<ChatService> chatServiceProvider;
  private final Provider<ChatItemMapper> chatItemMapperProvider;
  private final Provider<UserManager> dependencyProvider;

  public ChatPresenterFactory(Provider<ChatService> chatServiceProvider,
      Provider<ChatItemMapper> chatItemMapperProvider, Provider<UserManager> dependencyProvider) {
    this.chatServiceProvider = chatServiceProvider;
    this.chatItemMapperProvider = chatItemMapperProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static ChatPresenterFactory create(Provider<ChatService> chatServiceProvider,
      Provider<ChatItemMapper> chatItemMapperProvider, Provider<UserManager> dependencyProvider) {
    return new ChatPresenterFactory(chatServiceProvider, chatItemMapperProvider, dependencyProvider);
  }

  /**
   * Constructor-only path; a caller using it directly sets userManager itself, as get() does.
   */
  public static ChatRepository newInstance(ChatService chatService, ChatItemMapper chatItemMapper) {
    return new ChatRepository(chatService, chatItemMapper);
  }
}
