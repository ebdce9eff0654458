/*
 * Supplies the UI model mappers, each built with its no-argument constructor. The providers are
 * static on an object, so Dagger calls them without a module instance. They are also unscoped, so
 * every injection point gets a new mapper.
 */
package app.di2

import com.zenlenix.hcs.ui.model.mapper.ChargeTypeMapper
import com.zenlenix.hcs.ui.model.mapper.ChatItemMapper
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper
import com.zenlenix.hcs.ui.model.mapper.NationalityMapper
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import com.zenlenix.hcs.ui.model.mapper.TripFormMapper
import dagger.Module
import dagger.Provides

@Module
object MapperModule {
    @Provides
    @JvmStatic
    fun provideChargeTypeMapper(): ChargeTypeMapper = ChargeTypeMapper()

    @Provides
    @JvmStatic
    fun provideChatItemMapper(): ChatItemMapper = ChatItemMapper()

    @Provides
    @JvmStatic
    fun provideJobListItemMapper(): JobListItemMapper = JobListItemMapper()

    @Provides
    @JvmStatic
    fun provideNationalityMapper(): NationalityMapper = NationalityMapper()

    @Provides
    @JvmStatic
    fun providePhoneCodeMapper(): PhoneCodeMapper = PhoneCodeMapper()

    @Provides
    @JvmStatic
    fun provideTripFormMapper(): TripFormMapper = TripFormMapper()
}
