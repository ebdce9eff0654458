/*
 * Sets DeliveryAttachmentActivity's public viewModelFactory field to the given
 * ViewModelProvider.Factory, the only dependency written for this activity.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.view.activity.DeliveryAttachmentActivity;

public final class DeliveryAttachmentActivityInjector {
  public static void injectViewModelFactory(final DeliveryAttachmentActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
