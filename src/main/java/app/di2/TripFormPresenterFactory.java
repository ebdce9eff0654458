package app.di2;

import com.zenlenix.hcs.view.activity.TripFormActivity;

import app.navigation.TripFormView;

import dagger.internal.Preconditions;

public final class TripFormPresenterFactory {
  /**
   * Builds the TripFormView from the given activity; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static TripFormView providePresenter(TripFormActivity view) {
    return Preconditions.checkNotNullFromProvides(PresentationModule.provideTripFormView(view));
  }
}
