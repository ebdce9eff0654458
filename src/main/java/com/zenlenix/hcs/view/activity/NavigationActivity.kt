/*
 * Opens a navigation screen between a start point and an end point. newIntent packs the title,
 * both coordinate pairs and a type into extras, and onCreate reads them back. onCreate then hands
 * them, together with the injected user manager and chat interactor, to a NavigationMapController
 * and shows a notice dialog. The controller is kept in a field so that onDestroy can stop
 * navigation before the activity goes away.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.interactor.ChatInteract
import app.contracts.UserManager
import injection.BaseActivity
import app.joblist.NavigationMapController
import app.navigation.Dialog2
import com.zenlenix.hcs.release.R
import javax.inject.Inject

class NavigationActivity : BaseActivity() {

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var chatPresenter: ChatInteract

    private var presenter: NavigationMapController? = null

    companion object {

        /**
         * The extra keys written here must match the keys read in onCreate; the start longitude is
         * stored under "lng", not "lon".
         */
        fun newIntent(context: Context, title: String, lat: Double, lon: Double, endLat : Double, endLon: Double, type : String): Intent {
            val intent = Intent(context, NavigationActivity::class.java)
            intent.putExtra("EXT_TITLE", title)
            intent.putExtra("lat", lat)
            intent.putExtra("lng", lon)
            intent.putExtra("endLat", endLat)
            intent.putExtra("endLon", endLon)
            intent.putExtra("TYPE", type)
            return intent
        }

    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navigate_acitivity)
        setToolbarTitle(R.string.nav_title)

        // A missing coordinate defaults to 0.0, so an intent built without newIntent yields a
        // point at latitude 0, longitude 0 instead of failing.
        val lat = intent.getDoubleExtra("lat",0.0)
        val lng = intent.getDoubleExtra("lng",0.0)
        val endLat = intent.getDoubleExtra("endLat",0.0)
        val endLon = intent.getDoubleExtra("endLon",0.0)
        // A null extra becomes an empty string, which is what keeps the later !! on title and type
        // from throwing.
        val title = if(intent.getStringExtra("EXT_TITLE")!=null){
            intent.getStringExtra("EXT_TITLE")
        }
        else ""
        val type = if(intent.getStringExtra("TYPE")!=null){
            intent.getStringExtra("TYPE")
        }
        else ""

        presenter = NavigationMapController(this,lat,lng,endLat,endLon,userManager,chatPresenter, title!!,type!!)

        val builder = Dialog2.DialogBuilder(this)
                .setTitle(resources.getString(R.string.nav_dialog_title))
                .setMessage(getString(R.string.nav_dialog_body))
                .setFont("common_font_regular.otf")
                .setPositiveButton(resources.getString(R.string.action_ok), View.OnClickListener { onOkClicked(it) })
                .show()
        builder.setCancelable(false)
    }

    // The OK button only closes the dialog.
    private fun onOkClicked(it: View?) {

    }


    override fun onDestroy() {
        // The null check covers an onDestroy that runs before the controller was created in
        // onCreate.
        if (presenter != null) {
            presenter!!.stopNavigation()
        }
        super.onDestroy()
    }

}
