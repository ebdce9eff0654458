/*
 * Declares the Dagger Android injector for JobCancelActivity, with a Builder acting as its
 * factory.
 */
package app.di2;

import com.zenlenix.hcs.view.activity.JobCancelActivity;

import dagger.android.AndroidInjector;

public interface JobCancelActivitySubcomponent extends AndroidInjector<JobCancelActivity> {
    interface Builder extends AndroidInjector.Factory<JobCancelActivity> {}
}
