/*
 * Binds the total-earnings row: the nullable total is formatted with the shared amount pattern and
 * inserted into the total_earning string resource, which becomes the total amount view's text.
 */
package joblist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.format.AmountFormat
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import java.text.DecimalFormat

class TotalEarningViewHolder(itemView: View) : BaseViewHolder<Double?>(itemView) {

    override fun bind(totalAmount: Double?, payloads: Bundle?) {
        val formatter = DecimalFormat("#,###")
        itemView.findViewById<TextView>(ViewIds.tvTotalAmount).text = getFormattedString(
            R.string.total_earning,
            String.format(AmountFormat.amountPattern(), totalAmount)
        )
    }
}
