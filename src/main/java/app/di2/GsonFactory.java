package app.di2;

import com.google.gson.Gson;

import ja.d_2;
import ja.h_2;

/**
 * Needs no inputs, so one instance from getInstance() is shared by all callers.
 */
public final class GsonFactory implements d_2<Gson> {
  @Override
  public Gson get() {
    // Each call asks the module again rather than reusing an earlier Gson.
    return provideGson();
  }

  public static GsonFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static Gson provideGson() {
    return h_2.e(NetworkModule.INSTANCE.provideGson());
  }

  private static final class Holder {
    private static final GsonFactory INSTANCE = new GsonFactory();
  }
}
