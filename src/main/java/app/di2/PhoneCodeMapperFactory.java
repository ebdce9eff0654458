package app.di2;

import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;

import ja.d_2;
import ja.h_2;

/**
 * Stateless factory, so one shared instance serves every caller through getInstance().
 */
public final class PhoneCodeMapperFactory implements d_2<PhoneCodeMapper> {
  @Override
  public PhoneCodeMapper get() {
    return providePhoneCodeMapper();
  }

  public static PhoneCodeMapperFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static PhoneCodeMapper providePhoneCodeMapper() {
    return h_2.e(MapperModule.providePhoneCodeMapper());
  }

  /**
   * Lazy holder: INSTANCE is created on first getInstance() call, with class initialization making
   * it thread-safe.
   */
  private static final class Holder {
    private static final PhoneCodeMapperFactory INSTANCE = new PhoneCodeMapperFactory();
  }
}
