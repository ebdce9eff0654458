/*
 * Declares the Dagger Android injector for DeliveryAttachmentActivity; its Builder serves as the
 * AndroidInjector.Factory that creates it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.DeliveryAttachmentActivity;

import dagger.android.AndroidInjector;

public interface DeliveryAttachmentActivitySubcomponent extends AndroidInjector<DeliveryAttachmentActivity> {
  interface Builder extends AndroidInjector.Factory<DeliveryAttachmentActivity> {}
}
