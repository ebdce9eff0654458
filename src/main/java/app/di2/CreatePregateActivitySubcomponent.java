/*
 * Declares the Dagger Android injector for CreatePregateActivity; its nested Builder serves as the
 * AndroidInjector.Factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.CreatePregateActivity;

import dagger.android.AndroidInjector;

public interface CreatePregateActivitySubcomponent extends AndroidInjector<CreatePregateActivity> {
    interface Builder extends AndroidInjector.Factory<CreatePregateActivity> {}
}
