/*
 * Static helper that maps an UpdatePhoneNumberActivity to a PhoneCodeView through
 * RegistrationModule; a null result throws NullPointerException instead of being returned.
 */
package app.di2;

import app.navigation.PhoneCodeView;
import com.zenlenix.hcs.view.activity.UpdatePhoneNumberActivity;

import dagger.internal.Preconditions;

public final class UpdatePhoneNumberDependencyFactory {
  public static PhoneCodeView provideUpdatePhoneNumberDependency(UpdatePhoneNumberActivity instance) {
    return Preconditions.checkNotNullFromProvides(RegistrationModule.provideUpdatePhoneNumberDependency(instance));
  }
}
