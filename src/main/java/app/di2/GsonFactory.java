/*
 * Supplies Gson from NetworkModule and needs no inputs. One shared factory, created by Holder on
 * the first getInstance call, serves every caller.
 */
package app.di2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static GsonFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
  }

  private static final class Holder {
    private static final GsonFactory INSTANCE = new GsonFactory();
  }
}
