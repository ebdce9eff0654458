/*
 * Hands the registration and phone number update activities to code that depends on their view
 * interfaces, returning each activity itself.
 */
package app.di2

import app.navigation.MainScreenView
import app.navigation.PhoneCodeView
import com.zenlenix.hcs.view.activity.RegistrationActivity
import com.zenlenix.hcs.view.activity.UpdatePhoneNumberActivity
import dagger.Module
import dagger.Provides

@Module
object RegistrationModule {
    /**
     * Each screen is the view of its own presenter.
     */
    @Provides
    @JvmStatic
    fun provideMainScreenView(activity: RegistrationActivity): MainScreenView = activity

    /**
     * The phone update screen serves as the PhoneCodeView.
     */
    @Provides
    @JvmStatic
    fun provideUpdatePhoneNumberDependency(activity: UpdatePhoneNumberActivity): PhoneCodeView =
        activity
}
