/*
 * Declares the Dagger Android injector for AttachmentActivity, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.AttachmentActivity;

import dagger.android.AndroidInjector;

public interface AttachmentActivitySubcomponent extends AndroidInjector<AttachmentActivity> {
  interface Builder extends AndroidInjector.Factory<AttachmentActivity> {}
}
