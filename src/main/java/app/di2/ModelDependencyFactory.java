/*
 * Static helper that gets a ChatView for a ChatFragment from UserManager, and throws if
 * UserManager returns null.
 */
package app.di2;

import app.joblist.ChatFragment;
import app.navigation.ChatView;

import dagger.internal.Preconditions;

public final class ModelDependencyFactory {
  public static ChatView provideChatDependency(ChatFragment instance) {
    return Preconditions.checkNotNullFromProvides(UserManager.provideChatDependency(instance));
  }
}
