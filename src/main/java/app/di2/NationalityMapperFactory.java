package app.di2;

import com.zenlenix.hcs.ui.model.mapper.NationalityMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NationalityMapperFactory implements Factory<NationalityMapper> {
  public static NationalityMapper provideNationalityMapper() {
    // The module result is passed through checkNotNullFromProvides before being returned to callers.
    return Preconditions.checkNotNullFromProvides(MapperModule.provideNationalityMapper());
  }

  @Override
  public NationalityMapper get() {
    return provideNationalityMapper();
  }
}
