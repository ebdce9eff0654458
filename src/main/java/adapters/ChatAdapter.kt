package adapters

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.epochDay
import app.util.inflateView
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.ChatItem
import com.zenlenix.hcs.ui.model.chat.ChatItemType
import com.zenlenix.hcs.ui.model.chat.DateItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import com.zenlenix.hcs.ui.model.chat.ServerChatItem
import com.zenlenix.hcs.ui.model.chat.UnreadNumberItem
import joblist.BaseViewHolder as BaseVH
import joblist.LoadingViewHolder
import app.chat.item.DateHolder
import app.chat.item.DriverTextViewHolder
import app.chat.item.JobStatusViewHolder
import app.chat.item.OppositeTextViewHolder
import app.chat.item.UnreadNumberViewHolder

/**
 * Items list excludes loading rows; hasPrependLoading and hasAppendLoading each add one virtual
 * row to the count.
 */
class ChatAdapter(
    private val jobStatusItemResources: JobStatusViewHolder.JobStatusResources,
    private val unreadNumberResources: UnreadNumberViewHolder.UnreadNumberResources,
    private val dateItemResources: DateHolder.PreloadedResources,
    private val oppositeItemResources: OppositeTextViewHolder.OppositeTextResources,
    private val driverItemResources: DriverTextViewHolder.ItemResources,
    private val eventListener: DriverTextViewHolder.EventListener
) : RecyclerView.Adapter<BaseVH<ChatItem>>() {

    /**
     * Never set anywhere in this class, so no trailing loading row is counted unless this changes.
     */
    private var hasAppendLoading =  false
    private var hasPrependLoading = false
    private val items = ArrayList<ChatItem>()

    /**
     * View types are ChatItemType ordinals; any unknown ordinal falls back to a loading holder
     * with no view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<ChatItem> {
        // Unchecked cast so one adapter type can hold every kind of holder.
        return (if (viewType == ChatItemType.JobStatus.ordinal) {
            JobStatusViewHolder.create(parent, jobStatusItemResources)
        } else if(viewType == ChatItemType.DateGroup.ordinal) {
            DateHolder.create(parent, dateItemResources)
        } else if (viewType == ChatItemType.OppositeText.ordinal) {
            OppositeTextViewHolder.create(parent, oppositeItemResources, eventListener)
        } else if (viewType == ChatItemType.DriverText.ordinal) {
            DriverTextViewHolder.create(parent,driverItemResources,eventListener)
        }else if (viewType == ChatItemType.UnreadNumber.ordinal) {
            UnreadNumberViewHolder.create(parent, unreadNumberResources)
        } else if (viewType == ChatItemType.Loading.ordinal) {
            LoadingViewHolder<ChatItem>(parent.inflateView(R.layout.item_chat_loading_more));
        } else {
            LoadingViewHolder<ChatItem>(View(parent.context));
        }) as BaseVH<ChatItem>
    }

    /**
     * Does not notify the adapter; callers must send the matching change event.
     */
    fun appendItems(items: List<ChatItem>) {
        Log.e("NewChat","append Size "+items.size);
        this.items.addAll(items);
    }

    fun getItemAt(index: Int): ChatItem?
    {
        // Raw index into items, ignoring any prepended loading row.
        return if(index <= items.size -1) items[index] else null;
    }

    fun getItemAdjusted(index:Int) : ChatItem?
    {
        // Shift by one when a loading row is shown before the items
        val adjusted = index - if(hasPrependLoading) 1 else 0
        // With a prepended loader, adapter position 0 maps to null, which becomes the Loading view
        // type.
        return if(adjusted >= 0 && adjusted < items.size) items[adjusted] else null;
    }

    /**
     * Only DriverTextItem entries are matched; the result is an items index, not an adapter
     * position, and -1 when absent.
     */
    fun findPositionById(id: Long): Int {
        for ((position, item) in items.withIndex()) {
            if (item is DriverTextItem) {
                if (item.id != null && item.id == id) {
                    return position
                }
            }
        }
        return -1
    }

    fun getFirstItem() : ChatItem? {
        return items.firstOrNull();
    }

    fun getLastItem(): ChatItem? {
        return items.lastOrNull();
    }

    companion object {

        /**
         * lastItem and firstItem are the neighbours already on screen, placed as sentinels so a
         * day change across the batch boundary also gets a separator. Nulls never trigger a
         * separator and are dropped at the end.
         */
        fun insertDateSeparators(items: List<ChatItem>, lastItem: ChatItem?, firstItem: ChatItem?) : List<ChatItem> {
            val mutableList = items.toMutableList<ChatItem?>();
            mutableList.add(0, lastItem);
            mutableList.add(firstItem);
            var i = 0;
            while(i < mutableList.size - 1) {
                val item1 = mutableList[i];

                val item2 = mutableList[i+1];
                if(item1 is ServerChatItem && item2 is ServerChatItem) {

                    if(item1.createdAt.epochDay() != item2.createdAt.epochDay()) {
                        // The separator carries the later item's date; skipping it keeps the next
                        // pair as the real neighbours.
                        mutableList.add(i+1, DateItem(item2.createdAt))
                        ++i;
                    }
                }
                ++i;
            }

            // Drop the sentinels again; a separator inserted just before the trailing sentinel
            // stays in the result.
            mutableList.removeAt(0);
            mutableList.removeAt(mutableList.size -1)
            return mutableList.filterNotNull()
        }
    }

    /**
     * Walks back from the newest item counting server messages until totalUnread is reached, then
     * inserts the marker before that message. Returns the inserted index, or null if a marker
     * already exists or too few server messages were found.
     */
    fun insertUnreadNumber(totalUnread: Int) : Int? {

        if(items.any { it is UnreadNumberItem }) return null;

        var counter = 0;
        var index = items.size -1;
        while(index >= 0) {
            if(items[index] is ServerChatItem) ++counter;

            if(counter == totalUnread) break;

            --index;
        }

        // index -1 means the count was never reached.
        if(items.getOrNull(index) == null) return null;

        items.add(index, UnreadNumberItem(totalUnread));
        return index;
    }

    override fun getItemCount(): Int {
        var count = items.size;
        if(hasPrependLoading) ++count;
        if(hasAppendLoading) ++count;

        Log.e("NewChat","Count "+count+" Append:"+hasAppendLoading+" Prepend:"+hasPrependLoading+" chat"+items.size+" ");
        return count
    }

    /**
     * Positions past the real items resolve to null and so render as loading rows.
     */
    override fun getItemViewType(position: Int): Int {

        val item = getItemAdjusted(position)
        return item?.chatItemType?.ordinal ?: ChatItemType.Loading.ordinal
    }

    override fun onBindViewHolder(holder: BaseVH<ChatItem>, position: Int) {
        getItemAdjusted(position)?.apply {
            holder.bind(this);
        };
    }

    fun setPrependLoading(hasLoading:Boolean) {
        hasPrependLoading = hasLoading;
    }

    fun replaceItems(items: List<ChatItem>) {
        this.items.clear()
        this.items.addAll(items)
    }

    fun prependItems(items: List<ChatItem>) {
        this.items.addAll(0,items)
    }

    /**
     * Position is an items index; notified directly, so it is off by one while a prepended loader
     * is shown.
     */
    fun removeItem(position: Int) {
        this.items.removeAt(position)
        this.notifyItemRemoved(position)
    }


}
