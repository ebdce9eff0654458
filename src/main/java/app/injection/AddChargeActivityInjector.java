/*
 * Hands an AddChargeActivity its MapMoveListener by writing the activity's public
 * addChargePresenter field from outside its package.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.AddChargeActivity;

import app.ui.callback.MapMoveListener;

public final class AddChargeActivityInjector {
  public static void injectAddChargePresenter(final AddChargeActivity instance, final MapMoveListener addChargePresenter) {
    instance.addChargePresenter = addChargePresenter;
  }
}
