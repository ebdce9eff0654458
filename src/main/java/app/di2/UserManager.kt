/*
 * Binds the chat and profile fragments as the views their presenters need, returning each fragment
 * as itself.
 */
package app.di2

import app.joblist.ChatFragment
import app.joblist.ProfileFragment
import app.navigation.ChatView
import app.navigation.CompanyDriverView
import dagger.Module
import dagger.Provides

/**
 * The fragments' view module (the factories name it UserManager).
 */
@Module
object UserManager {
    @Provides
    @JvmStatic
    fun provideChatDependency(fragment: ChatFragment): ChatView = fragment

    /**
     * The profile screen acts as the CompanyDriverView.
     */
    @Provides
    @JvmStatic
    fun provideCompanyDriverDependency(fragment: ProfileFragment): CompanyDriverView = fragment
}
