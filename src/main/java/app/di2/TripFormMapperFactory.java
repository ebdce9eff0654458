package app.di2;

import com.zenlenix.hcs.ui.model.mapper.TripFormMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TripFormMapperFactory implements Factory<TripFormMapper> {
  public static TripFormMapper provideTripFormMapper() {
    // The module result is passed through checkNotNullFromProvides before being returned.
    return Preconditions.checkNotNullFromProvides(MapperModule.provideTripFormMapper());
  }

  @Override
  public TripFormMapper get() {
    return provideTripFormMapper();
  }
}
