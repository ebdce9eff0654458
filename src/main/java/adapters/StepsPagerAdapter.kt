/*
 * Pager for two registration steps. Position 0 creates a details fragment and position 1 a
 * verification fragment, and each new fragment is also kept in a field so the host can reach it.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.joblist.RegistrationDetailsFragment
import app.joblist.RegistrationVerificationFragment

class StepsPagerAdapter(
    fragmentManager: FragmentManager,
    private val titles: Array<String>
) : FragmentPagerAdapter(fragmentManager) {

    lateinit var detailsFragment: RegistrationDetailsFragment
    lateinit var verificationFragment: RegistrationVerificationFragment

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Reading a
     * field before its page has been created throws UninitializedPropertyAccessException.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                detailsFragment = RegistrationDetailsFragment.newInstance()
                detailsFragment
            }
            1 -> {
                verificationFragment = RegistrationVerificationFragment.createEmpty()
                verificationFragment
            }
            else -> {
                // getCount is fixed at 2, so the pager never asks for a position that reaches this
                // throw.
                throw Exception("Invalid step number: $position")
            }
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
