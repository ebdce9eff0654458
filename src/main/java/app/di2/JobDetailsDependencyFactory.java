/*
 * Static helper that turns a JobDetailsActivity into a JobDetailView through AddChargeModule, and
 * throws NullPointerException if the module returns null.
 */
package app.di2;

import app.navigation.JobDetailView;
import com.zenlenix.hcs.view.activity.JobDetailsActivity;

import dagger.internal.Preconditions;

public final class JobDetailsDependencyFactory {
  public static JobDetailView provideJobDetailsDependency(JobDetailsActivity instance) {
    return Preconditions.checkNotNullFromProvides(AddChargeModule.provideJobDetailsDependency(instance));
  }
}
