/*
 * Static helper that gets a CompanyDriverView for a ProfileFragment from UserManager, and throws
 * NullPointerException if the result is null.
 */
package app.di2;

import app.joblist.ProfileFragment;
import app.navigation.CompanyDriverView;

import dagger.internal.Preconditions;

public final class ModelDependencyFactoryTwo {
  public static CompanyDriverView provideCompanyDriverDependency(ProfileFragment instance) {
    return Preconditions.checkNotNullFromProvides(UserManager.provideCompanyDriverDependency(instance));
  }
}
