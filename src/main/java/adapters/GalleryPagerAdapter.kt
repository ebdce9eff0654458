/*
 * Supplies a ViewPager with one inflated page per chat attachment: it shows the image through
 * Glide, or a placeholder when the attachment is marked deleted. instantiateItem builds the page,
 * adds it to the container and returns its root view as the page key. destroyItem and
 * isViewFromObject both cast that key to RelativeLayout.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import app.util.gone
import app.util.show
import com.bumptech.glide.Glide
import com.zenlenix.hcs.entity.ChatAttachments
import com.zenlenix.hcs.release.R

class GalleryPagerAdapter(
    private var context: Context,
    private val imageUrls: List<ChatAttachments>
) : PagerAdapter() {

    /**
     * Reassigned on every instantiateItem call before it is used, so the lateinit is always set by
     * the time inflate runs.
     */
    lateinit var inflater: LayoutInflater

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        container.removeView(`object` as RelativeLayout)
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The cast requires the key to be a RelativeLayout, or a ClassCastException is thrown.
        return view == `object` as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewLayout = inflater.inflate(R.layout.item_gallery, container, false)
        val ivPhotoViewer = viewLayout.findViewById(R.id.ivPhotoViewer) as ImageView
        val llNoImageHolder = viewLayout.findViewById(R.id.llNoImageHolder) as LinearLayout
        // A null isDeleted is handled like false and the image is loaded, so only an explicit true
        // shows llNoImageHolder.
        if (imageUrls[position].isDeleted != null) {
            if (imageUrls[position].isDeleted!!) {
                ivPhotoViewer.gone()
                llNoImageHolder.show()
            } else {
                ivPhotoViewer.show()
                Glide.with(container).load(imageUrls[position].fileUrl).into(ivPhotoViewer)
            }
        } else {
            ivPhotoViewer.show()
            Glide.with(container).load(imageUrls[position].fileUrl).into(ivPhotoViewer)
        }
        container.addView(viewLayout)
        return viewLayout
    }

}
