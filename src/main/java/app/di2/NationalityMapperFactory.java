package app.di2;

import com.zenlenix.hcs.ui.model.mapper.NationalityMapper;

import ja.d_2;
import ja.h_2;

public final class NationalityMapperFactory implements d_2<NationalityMapper> {
  public static NationalityMapper provideNationalityMapper() {
    // The module result is passed through h_2.e before being returned to callers.
    return h_2.e(MapperModule.provideNationalityMapper());
  }
}
