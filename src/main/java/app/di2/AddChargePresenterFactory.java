package app.di2;

import com.zenlenix.hcs.view.activity.AddChargeActivity;

import app.navigation.AddChargePresenter;

import dagger.internal.Preconditions;

public final class AddChargePresenterFactory {
  /**
   * Builds the presenter from the given activity through AddChargeModule; the result passes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static AddChargePresenter providePresenter(AddChargeActivity view) {
    return Preconditions.checkNotNullFromProvides(AddChargeModule.provideAddChargePresenter(view));
  }
}
