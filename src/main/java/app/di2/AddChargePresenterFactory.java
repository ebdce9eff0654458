package app.di2;

import com.zenlenix.hcs.view.activity.AddChargeActivity;

import app.navigation.AddChargePresenter;

import ja.d_2;
import ja.h_2;

public final class AddChargePresenterFactory implements d_2<AddChargePresenter> {
  /**
   * Builds the presenter from the given activity through AddChargeModule; the result passes
   * through h_2.e.
   */
  public static AddChargePresenter providePresenter(AddChargeActivity view) {
    return h_2.e(AddChargeModule.provideAddChargePresenter(view));
  }
}
