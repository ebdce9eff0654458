/*
 * Dagger factory that supplies a ChatItemMapper from the static MapperModule provider, shared
 * through one lazily created factory object.
 */
package app.di2;

import com.zenlenix.hcs.ui.model.mapper.ChatItemMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatItemMapperFactory implements Factory<ChatItemMapper> {
  public static ChatItemMapper provideChatItemMapper() {
    return Preconditions.checkNotNullFromProvides(MapperModule.provideChatItemMapper());
  }

  public static ChatItemMapperFactory create() {
    return ChatItemMapperHolder.INSTANCE;
  }

  @Override
  public ChatItemMapper get() {
    return provideChatItemMapper();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, thread-safely and without locks, when create()
   * first touches this class.
   */
  private static final class ChatItemMapperHolder {
    private static final ChatItemMapperFactory INSTANCE = new ChatItemMapperFactory();
  }
}
