/*
 * onCreate shows the trip form, hooks the tabs to swap forms, and asks the injected
 * TripFormListPresenter to load trip forms. showTripForms, which this activity implements, shows
 * how many there are.
 */
package com.zenlenix.hcs.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.joblist.SurchargeTypeFragment
import app.joblist.TripTypeFormFragment
import app.navigation.AddTripFormItemPresenter
import app.ui.callback.TripFormListPresenter
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.TripForm
import injection.BaseActivity
import javax.inject.Inject

/**
 * Adds an item to this month's trip forms (from the history screen): a trip (TripTypeFormFragment)
 * or a surcharge (SurchargeTypeFragment), chosen by the two tabs.
 */
class AddTripFormItemActivity : BaseActivity(), AddTripFormItemPresenter {

    @Inject
    lateinit var addTripFormItemPresenter: TripFormListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_trip_form_item)
        setToolbarTitle(R.string.add_trip_form_item_title)

        // Any checked id other than the surcharge tab shows the trip form, and each change builds
        // a new fragment.
        findViewById<RadioGroup>(R.id.rgTripFormItemType).setOnCheckedChangeListener { _, checkedId ->
            showForm(if (checkedId == R.id.rbSurchargeType) SurchargeTypeFragment.newInstance() else TripTypeFormFragment.newInstance())
        }
        // Only on first creation; after recreation the fragment manager restores the form that was
        // showing.
        if (savedInstanceState == null) showForm(TripTypeFormFragment.newInstance())
        // Runs on every creation, including after a configuration change.
        addTripFormItemPresenter.loadTripForms()
    }

    private fun showForm(fragment: Fragment) {
        // replace leaves one form in the container, and with no back stack entry Back leaves the
        // screen rather than returning to the previous form.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flTripFormItemContainer, fragment)
            .commit()
    }

    override fun showTripForms(tripForms: List<TripForm>) {
        findViewById<TextView>(R.id.tvTripFormCount).text =
            getString(R.string.add_trip_form_item_count, tripForms.size)
    }

    companion object {
        fun getIntent(context: Context?): Intent = Intent(context, AddTripFormItemActivity::class.java)
    }
}
