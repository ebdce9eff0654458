package app.di2;

import com.zenlenix.hcs.ui.model.mapper.TripFormMapper;

import ja.d_2;
import ja.h_2;

public final class TripFormMapperFactory implements d_2<TripFormMapper> {
  public static TripFormMapper provideTripFormMapper() {
    // The module result is passed through h_2.e before being returned.
    return h_2.e(MapperModule.provideTripFormMapper());
  }
}
