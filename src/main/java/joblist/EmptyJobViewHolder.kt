/*
 * Shows a fixed empty-state row for the job list, choosing the title, description and image from
 * the user's prime mover number at construction. View ids come from ViewIds. findCachedView is
 * overridden to store lookups in viewCache3 rather than the base map.
 */
package joblist

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.contracts.UserManager
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

class EmptyJobViewHolder(containerView: View, userManager: UserManager) : BaseViewHolder<Any>(containerView) {
    /**
     * The texts and image are set once at construction, because bind does nothing. An empty
     * prime mover number shows the vehicle-not-assigned message; any other number shows the empty
     * job list.
     */
    init {
        // The string helpers work here during init because they read itemView.context, which the
        // base constructor has already set.
        val primeMoverNo = userManager.getPrimeMoverNo()
        if (primeMoverNo.isEmpty()) {
            containerView.findViewById<TextView>(ViewIds.vehicleNotAssignedTitle).text=getStringRes(R.string.vehicle_no_assigned)
            containerView.findViewById<TextView>(ViewIds.vehicleNotAssignedDesc).text=getItemResources().getString(R.string.vehicle_no_assigned_message)
            containerView.findViewById<ImageView>(ViewIds.vehicle_not_assigned_image).setImageResource(R.drawable.vehicle_not_assigned)
        } else {
            containerView.findViewById<TextView>(ViewIds.vehicleNotAssignedTitle).text=getStringRes(R.string.joblist_empty_job_title)
            containerView.findViewById<TextView>(ViewIds.vehicleNotAssignedDesc).text=getItemResources().getString(R.string.joblist_empty_job_message)
            containerView.findViewById<ImageView>(ViewIds.vehicle_not_assigned_image).setImageResource(R.drawable.vehicle_empty_joblist)
        }
    }

    /**
     * There is nothing to refresh: the row depends only on the prime mover number read once in
     * init, so a reused holder keeps the texts it was created with.
     */
    override fun bind(data: Any, metadata: Bundle?) {
    }

    val viewCache3 = mutableMapOf<Int, View>()

    override fun findCachedView(resId: Int): View? {
        return viewCache3.getOrPut(resId) {
            containerView?.findViewById<View>(resId) ?: return null
        }
    }
}
