/*
 * Static helper that turns a JobCancelActivity into a JobListView through AddChargeModule, and
 * throws NullPointerException if the module returns null.
 */
package app.di2;

import app.navigation.JobListView;
import com.zenlenix.hcs.view.activity.JobCancelActivity;

import dagger.internal.Preconditions;

public final class JobCancelDependencyFactory {
  public static JobListView provideJobCancelDependency(JobCancelActivity instance) {
    return Preconditions.checkNotNullFromProvides(AddChargeModule.provideJobCancelDependency(instance));
  }
}
