/*
 * Lists chat action strings in a RecyclerView. Every holder gets the shared listener and an
 * enabled flag that is fixed at construction, and setActions replaces the contents of the list in
 * place.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.ChatActionHolder
import com.zenlenix.hcs.release.R
import app.util.inflateView

class ChatActionAdapter(
    private val eventListener: ChatActionHolder.ActionListener,
    private val actionsEnabled: Boolean
) : RecyclerView.Adapter<ChatActionHolder>() {

    private val actions: MutableList<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatActionHolder {
        return  ChatActionHolder(
            parent.inflateView(R.layout.item_chat_action),
            eventListener,
            actionsEnabled
        )
    }

    override fun onBindViewHolder(holder: ChatActionHolder, position: Int) {
        holder.bind(actions[position])
    }

    override fun getItemCount(): Int {
        return actions.size
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the argument have no
     * effect here. No notify call is made.
     */
    fun setActions(actions: List<String>) {
        this.actions.clear()
        this.actions.addAll(actions)
    }

}
