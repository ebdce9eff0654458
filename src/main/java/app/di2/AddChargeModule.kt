/*
 * Binds three activities to the view interfaces their presenters depend on, returning each
 * activity instance itself. Each activity must already be bound in the graph that installs this
 * module.
 */
package app.di2

import app.navigation.AddChargePresenter
import app.navigation.JobDetailView
import app.navigation.JobListView
import com.zenlenix.hcs.view.activity.AddChargeActivity
import com.zenlenix.hcs.view.activity.JobCancelActivity
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import dagger.Module
import dagger.Provides

@Module
object AddChargeModule {
    /**
     * Each screen is the view of its own presenter.
     */
    @Provides
    @JvmStatic
    fun provideAddChargePresenter(activity: AddChargeActivity): AddChargePresenter = activity

    /**
     * The cancel screen serves as the job list view.
     */
    @Provides
    @JvmStatic
    fun provideJobCancelDependency(activity: JobCancelActivity): JobListView = activity

    @Provides
    @JvmStatic
    fun provideJobDetailsDependency(activity: JobDetailsActivity): JobDetailView = activity
}
