/*
 * Supplies the PhoneCodeMapper from MapperModule without inputs. The single factory object is
 * created lazily by Holder when getInstance is first called.
 */
package app.di2;

import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhoneCodeMapperFactory implements Factory<PhoneCodeMapper> {
  @Override
  public PhoneCodeMapper get() {
    return providePhoneCodeMapper();
  }

  public static PhoneCodeMapperFactory getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Each call asks the module again, so whether mappers are shared is up to MapperModule.
   */
  public static PhoneCodeMapper providePhoneCodeMapper() {
    return Preconditions.checkNotNullFromProvides(MapperModule.providePhoneCodeMapper());
  }

  private static final class Holder {
    private static final PhoneCodeMapperFactory INSTANCE = new PhoneCodeMapperFactory();
  }
}
