/*
 * Binds the trip form screens to the view and presenter interfaces their code depends on. Each
 * binding returns the activity instance itself, which the installing graph must supply.
 */
package app.di2

import app.navigation.AddTripFormItemPresenter
import app.navigation.AddTripFormPricingItemPresenter
import app.navigation.TripFormView
import com.zenlenix.hcs.view.activity.AddTripFormItemActivity
import com.zenlenix.hcs.view.activity.AddTripFormPricingItemActivity
import com.zenlenix.hcs.view.activity.TripFormActivity
import dagger.Module
import dagger.Provides

@Module
object PresentationModule {
    /**
     * Each screen is the view of its own presenter.
     */
    @Provides
    @JvmStatic
    fun provideAddTripFormItemPresenter(activity: AddTripFormItemActivity): AddTripFormItemPresenter =
        activity

    @Provides
    @JvmStatic
    fun provideAddTripFormPricingItemPresenter(
        activity: AddTripFormPricingItemActivity
    ): AddTripFormPricingItemPresenter = activity

    /**
     * The trip form activity is bound as its view only, not as a presenter.
     */
    @Provides
    @JvmStatic
    fun provideTripFormView(activity: TripFormActivity): TripFormView = activity
}
