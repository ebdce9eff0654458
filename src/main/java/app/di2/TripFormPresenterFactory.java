package app.di2;

import com.zenlenix.hcs.view.activity.TripFormActivity;

import app.navigation.TripFormView;

import ja.d_2;
import ja.h_2;

public final class TripFormPresenterFactory implements d_2<TripFormView> {
  /**
   * Builds the TripFormView from the given activity; the result passes through h_2.e.
   */
  public static TripFormView providePresenter(TripFormActivity view) {
    return h_2.e(PresentationModule.provideTripFormView(view));
  }
}
