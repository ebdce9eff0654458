/*
 * Dagger factory that supplies a JobListItemMapper from the static MapperModule provider, and
 * hands out one shared factory object from create().
 */
package app.di2;

import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobListItemMapperFactory implements Factory<JobListItemMapper> {
  public static JobListItemMapperFactory create() {
    return JobListItemMapperHolder.INSTANCE;
  }

  public static JobListItemMapper provideJobListItemMapper() {
    return Preconditions.checkNotNullFromProvides(MapperModule.provideJobListItemMapper());
  }

  @Override
  public JobListItemMapper get() {
    return provideJobListItemMapper();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once and thread-safely when create() first loads this
   * class, so no locking is needed.
   */
  private static final class JobListItemMapperHolder {
    private static final JobListItemMapperFactory INSTANCE = new JobListItemMapperFactory();
  }
}
