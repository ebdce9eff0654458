package app.di2;

import com.zenlenix.hcs.view.activity.AddTripFormItemActivity;

import app.navigation.AddTripFormItemPresenter;

import ja.d_2;
import ja.h_2;

public final class AddTripFormItemPresenterFactory implements d_2<AddTripFormItemPresenter> {
  /**
   * Builds the presenter from the given activity through PresentationModule; the result passes
   * through h_2.e.
   */
  public static AddTripFormItemPresenter providePresenter(AddTripFormItemActivity view) {
    return h_2.e(PresentationModule.provideAddTripFormItemPresenter(view));
  }
}
