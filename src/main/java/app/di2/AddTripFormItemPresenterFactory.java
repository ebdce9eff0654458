package app.di2;

import com.zenlenix.hcs.view.activity.AddTripFormItemActivity;

import app.navigation.AddTripFormItemPresenter;

import dagger.internal.Preconditions;

public final class AddTripFormItemPresenterFactory {
  /**
   * Builds the presenter from the given activity through PresentationModule; the result passes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static AddTripFormItemPresenter providePresenter(AddTripFormItemActivity view) {
    return Preconditions.checkNotNullFromProvides(PresentationModule.provideAddTripFormItemPresenter(view));
  }
}
