/*
 * Dagger factory that hands out a ChargeTypeMapper by calling the static provider on MapperModule.
 */
package app.di2;

import com.zenlenix.hcs.ui.model.mapper.ChargeTypeMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A null from MapperModule throws.
 */
public final class ChargeTypeMapperFactory implements Factory<ChargeTypeMapper> {
  public static ChargeTypeMapper provideChargeTypeMapper() {
    return Preconditions.checkNotNullFromProvides(MapperModule.provideChargeTypeMapper());
  }

  /**
   * Nothing is cached here, so each get() calls MapperModule again through the null-checked static
   * method.
   */
  @Override
  public ChargeTypeMapper get() {
    return provideChargeTypeMapper();
  }
}
