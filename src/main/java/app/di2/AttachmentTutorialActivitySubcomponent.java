/*
 * Declares the Dagger Android injector for AttachmentTutorialActivity; its Builder is the
 * AndroidInjector.Factory that builds it.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.AttachmentTutorialActivity;

import dagger.android.AndroidInjector;

public interface AttachmentTutorialActivitySubcomponent extends AndroidInjector<AttachmentTutorialActivity> {
  interface Builder extends AndroidInjector.Factory<AttachmentTutorialActivity> {}
}
