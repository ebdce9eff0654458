/*
 * Shows one job's chat in a bottom-anchored list and sends the driver's text, photos and port
 * requests, with every load and send going through an injected presenter. The list is filled by
 * showInitialChat, grows upward through appendChatItems once the top is reached, and grows
 * downward through addAtBottom for sent and live records. Each batch is wrapped in date rows from
 * ChatAdapter.insertDateSeparators. A sent message is shown before the presenter sees it, and the
 * same DriverTextItem object is later marked sent or failed and redrawn by identity. The host
 * screens hear of closing, reads and status records through a static ChatListener set on the
 * companion.
 */
package app.joblist

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ChatActionAdapter
import adapters.ChatAdapter
import app.chat.item.ChatActionHolder
import app.chat.item.DateHolder
import app.chat.item.DriverTextViewHolder
import app.chat.item.JobStatusViewHolder
import app.chat.item.OppositeTextViewHolder
import app.chat.item.UnreadNumberViewHolder
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.UserManager
import app.interactor.ChatInteract
import app.interactor.SurveyInteract
import app.navigation.ChatView
import app.util.gone
import app.util.show
import app.util.subscribeIoObserveMain
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.AdvancePregate
import com.zenlenix.hcs.entity.ChatAttachments
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.ChatItem
import com.zenlenix.hcs.ui.model.chat.DateItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import com.zenlenix.hcs.ui.model.chat.JobStatusItem
import com.zenlenix.hcs.ui.model.chat.ServerChatItem
import com.zenlenix.hcs.view.activity.CreatePregateActivity
import com.zenlenix.hcs.view.activity.GalleryActivity
import com.zenlenix.hcs.view.activity.PhotoViewerActivity
import com.zenlenix.hcs.view.activity.SurveyActivity
import com.zenlenix.hcs.view.activity.WebViewActivity
import io.reactivex.Single
import photo.PhotoPicker
import java.io.File
import java.util.Date
import javax.inject.Inject

/**
 * The chat about a job, shown over the job details in flChatContainer: the driver's records in
 * pages of 20 (older pages load when the list is scrolled to its top) with a date row per day and
 * the unread marker, text and photo messages (a failed one stays in the list and is sent again on a
 * tap), records the chat channel brings, and the port actions (pregate enquiry, advance pregate,
 * create pregate and the three survey forms).
 */
class ChatFragment : BaseFragment(), ChatView, DriverTextViewHolder.EventListener,
    ChatActionHolder.ActionListener, PhotoPicker.PhotoCallback {

    /**
     * The fragment only calls into the presenter; the list itself changes when the ChatView
     * overrides below are invoked.
     */
    @Inject
    lateinit var chatPresenter: app.ui.callback.ChatListener

    @Inject
    lateinit var userManager: UserManager

    /**
     * Used only by the pregate and advance pregate actions, through sendPortMessage.
     */
    @Inject
    lateinit var surveyInteract: SurveyInteract

    @Inject
    lateinit var constantDataManager: DriverRepository

    @Inject
    lateinit var networkLocationManager: ActivityHelper

    /**
     * Used only by markRead.
     */
    @Inject
    lateinit var chatInteract: ChatInteract

    /**
     * Set in onViewCreated; showNewChat checks isInitialized before touching it.
     */
    private lateinit var chatAdapter: ChatAdapter
    private lateinit var actionAdapter: ChatActionAdapter
    private lateinit var photoPicker: PhotoPicker
    /**
     * Both list references are nulled in onDestroyView, so every later ?. call on them does
     * nothing instead of reaching a view that is gone.
     */
    private var chatList: RecyclerView? = null
    private var actionList: RecyclerView? = null
    /**
     * Raised when an older page is requested and lowered by appendChatItems or showPageError;
     * while it is raised the scroll listener sends no further request.
     */
    private var pageLoading = false
    /**
     * True when the last batch held at least PAGE_SIZE records: after a batch of 20 a scroll to
     * the top asks for more, while after a batch of 19 or an empty one it never does.
     */
    private var lastPageFull = false

    /**
     * These getters read the arguments set by newInstance on every access; requireArguments throws
     * if the fragment was made without them.
     */
    private val jobId: Int get() = requireArguments().getInt(ARG_JOB_ID)
    private val psaTripId: String? get() = requireArguments().getString(ARG_PSA_TRIP_ID)
    private val isDoubleMount: Boolean get() = requireArguments().getBoolean(ARG_DOUBLE_MOUNT)
    private val isAutoOpen: Boolean get() = requireArguments().getBoolean(ARG_AUTO_OPEN)
    /**
     * A missing list reads as empty, so both container number extras in the survey intent become
     * null.
     */
    private val containerNumbers: List<String> get() = requireArguments().getStringArrayList(ARG_CONTAINER_NUMBERS).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        chatAdapter = ChatAdapter(
            JobStatusViewHolder.JobStatusResources(context),
            UnreadNumberViewHolder.UnreadNumberResources(context),
            DateHolder.PreloadedResources(),
            OppositeTextViewHolder.OppositeTextResources(context),
            DriverTextViewHolder.ItemResources(context),
            this
        )
        chatList = view.findViewById<RecyclerView>(R.id.rvChat).apply {
            // stackFromEnd fills the list from the bottom, so a short chat sits at the bottom and
            // new rows appear next to the newest one.
            layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
            adapter = chatAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Older records load once the top is reached after a full page.
                    if (dy < 0 && !recyclerView.canScrollVertically(-1) && lastPageFull && !pageLoading) {
                        // The flag goes up before the presenter call so the further scroll events
                        // of the same fling cannot ask for the same page twice.
                        pageLoading = true
                        chatPresenter.onScrollBottom()
                    }
                }
            })
        }
        // A null and an empty trip id both count as having none.
        actionAdapter = ChatActionAdapter(this, !psaTripId.isNullOrEmpty())
        // The labels come from string resources and onActionSelected matches on the same strings,
        // so a label also serves as the action's id.
        actionAdapter.setActions(ACTIONS.map { getString(it) })
        actionList = view.findViewById<RecyclerView>(R.id.rvChatActions).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = actionAdapter
        }
        // With autoOpen the action list is visible from the start; otherwise btChatActions toggles
        // it.
        if (isAutoOpen) actionList?.show() else actionList?.gone()
        // Results reach the picker only through the onActivityResult override below.
        photoPicker = PhotoPicker(this, PhotoPicker.RequestCodes(0, 0, REQUEST_CAPTURE, REQUEST_PICK), userManager)
        photoPicker.setCallback(this)

        view.findViewById<View>(R.id.ibChatClose).setOnClickListener { close() }
        view.findViewById<View>(R.id.btChatActions).setOnClickListener {
            if (actionList?.visibility == View.VISIBLE) actionList?.gone() else actionList?.show()
        }
        view.findViewById<View>(R.id.btChatAttach).setOnClickListener { photoPicker.showPickerDialog("chat") }
        view.findViewById<View>(R.id.btChatSend).setOnClickListener { sendTypedText() }

        // Both presenter calls run each time the view is created, including when it is rebuilt
        // from the back stack.
        chatPresenter.onChatClose()
        chatPresenter.onRefresh()
    }

    override fun onDestroyView() {
        chatPresenter.onHistoryOpened()
        chatList = null
        actionList = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        photoPicker.onActivityResult(requestCode, resultCode, data)
    }

    /** Removes the chat from its host; a screen that was opened for the chat closes with it. */
    private fun close() {
        // Only an exit animation is set, and commit is asynchronous, so the listener calls below
        // run before the fragment is actually removed.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(0, R.anim.slide_out_to_bottom)
            .remove(this)
            .commit()
        listener?.onChatClosed()
        if (isAutoOpen) listener?.onFinish()
    }

    private fun sendTypedText() {
        // Nothing is sent once the view is gone.
        val field = view?.findViewById<EditText>(R.id.etChatMessage) ?: return
        val text = field.text.toString().trim()
        // Whitespace-only input is dropped and left in the field; the field is cleared only when a
        // message goes out.
        if (text.isEmpty()) return
        field.setText("")
        send(DriverTextItem(null, text, null, false, false, Date(), false))
    }

    /** Shows the message at the bottom at once and hands it to the presenter. */
    private fun send(item: DriverTextItem) {
        // The index of the new row is what the presenter gets as the message position.
        val position = addAtBottom(listOf(item))
        chatPresenter.onMessageSent(item, position)
    }

    /** Appends records after the last one, with a date row where the day changes; returns the last item's index. */
    private fun addAtBottom(items: List<ChatItem>): Int {
        // lastServer is found by scanning every row, so separators for the new batch are decided
        // against the newest server record already shown, not against the last row.
        val last = chatAdapter.getLastItem()
        val lastServer = (0 until chatAdapter.itemCount).mapNotNull { chatAdapter.getItemAt(it) as? ServerChatItem }.lastOrNull()
        val firstNew = items.firstOrNull { it is ServerChatItem } as? ServerChatItem
        val rows = ArrayList<ChatItem>()
        // A leading date row is added only when no server record is shown yet and the list does
        // not already end in a date row; the first channel record in an empty chat gets a date row
        // for its createdAt, while one arriving right after a date row does not.
        if (firstNew != null && (lastServer == null && last !is DateItem)) rows.add(DateItem(firstNew.createdAt))
        rows.addAll(ChatAdapter.insertDateSeparators(items, lastServer, null))
        // start is read before appending, so notifyItemRangeInserted covers exactly the new rows,
        // date rows included.
        val start = chatAdapter.itemCount
        chatAdapter.appendItems(rows)
        chatAdapter.notifyItemRangeInserted(start, rows.size)
        chatList?.scrollToPosition(chatAdapter.itemCount - 1)
        // After appending, this is the last new row: 5 rows plus 2 new ones gives index 6.
        return chatAdapter.itemCount - 1
    }

    /**
     * Returns the batch unchanged, with no date rows, when its first record is not a
     * ServerChatItem; otherwise a date row for that record's day goes first and
     * insertDateSeparators places the rest, with next as the record that will follow the batch.
     */
    private fun withDateRows(items: List<ChatItem>, next: ChatItem?): List<ChatItem> {
        val first = items.firstOrNull() as? ServerChatItem ?: return items
        return listOf<ChatItem>(DateItem(first.createdAt)) + ChatAdapter.insertDateSeparators(items, null, next)
    }

    /**
     * Rows are matched by identity, not equality, so only the exact object that was sent is
     * redrawn; every matching index is notified.
     */
    private fun refreshItem(item: DriverTextItem) {
        for (index in 0 until chatAdapter.itemCount) {
            if (chatAdapter.getItemAt(index) === item) chatAdapter.notifyItemChanged(index)
        }
    }

    override fun showInitialChat(badge: Int, items: List<ChatItem>) {
        // A first page of 20 or more records turns paging on.
        lastPageFull = items.size >= PAGE_SIZE
        chatAdapter.replaceItems(withDateRows(items, null))
        // The unread marker is inserted after the rows are replaced, and only for a positive
        // badge.
        if (badge > 0) chatAdapter.insertUnreadNumber(badge)
        chatAdapter.notifyDataSetChanged()
        chatList?.scrollToPosition(chatAdapter.itemCount - 1)
        markRead()
    }

    /** Marks the records read, then the host counts its badge again. */
    private fun markRead() {
        // doOnSuccess sits before onErrorReturnItem, so a failure is swallowed without making the
        // host count its badge again; no Disposable is kept.
        chatInteract.setMessagesAsRead()
            .subscribeIoObserveMain()
            .doOnSuccess { listener?.onContainerRetry() }
            .onErrorReturnItem(Unit)
            .subscribe()
    }

    override fun showInitialError() {
        view?.findViewById<TextView>(R.id.tvChatNotice)?.apply {
            setText(R.string.chat_load_error)
            show()
        }
    }

    override fun appendChatItems(items: List<ChatItem>) {
        // pageLoading is cleared before the empty check, so an empty batch still ends the request
        // and, with lastPageFull now false, stops paging for good.
        pageLoading = false
        lastPageFull = items.size >= PAGE_SIZE
        if (items.isEmpty()) return
        // The older page goes above what is shown; the top date row is rebuilt with it.
        val first = chatAdapter.getFirstItem()
        // After removeItem(0), next is the first record that sat under the old date row, and the
        // new batch's separators are worked out against it.
        if (first is DateItem) chatAdapter.removeItem(0)
        val next = chatAdapter.getFirstItem()
        val rows = withDateRows(items, next)
        chatAdapter.prependItems(rows)
        chatAdapter.notifyItemRangeInserted(0, rows.size)
    }

    override fun showPageError() {
        // Only pageLoading is cleared while lastPageFull is kept, so a later scroll to the top
        // asks for the same page again.
        pageLoading = false
        Toast.makeText(requireContext(), R.string.chat_load_error, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        view?.findViewById<View>(R.id.pbChatSend)?.show()
    }

    override fun hideSendProgress() {
        view?.findViewById<View>(R.id.pbChatSend)?.gone()
    }

    override fun markTextSent(item: DriverTextItem) {
        hideSendProgress()
        // The flag is cleared on the same object the list holds, then its row is redrawn.
        item.isFailed = false
        refreshItem(item)
    }

    override fun showTextSendError(item: DriverTextItem, jobId: Int) {
        hideSendProgress()
        // The message stays in the list as failed; a tap on it sends it again.
        item.isFailed = true
        refreshItem(item)
    }

    /** Records from the chat channel arrive on its thread; they are shown on the main thread. */
    override fun showNewChat(items: List<ChatItem>) {
        val host = activity ?: return
        host.runOnUiThread {
            // The host can exist while the view does not, so both are checked here on the main
            // thread before any row is added.
            if (!this::chatAdapter.isInitialized || view == null) return@runOnUiThread
            addAtBottom(items)
            markRead()
            // Any job status record in the batch makes the host reload the job.
            if (items.any { it is JobStatusItem }) listener?.onSelectCurrentContainer()
        }
    }

    /** The port's reply to a survey, from the messaging channel's thread. */
    override fun showPsaId(psaId: JsonObject) {
        val host = activity ?: return
        // A primitive message field is shown as text; otherwise the whole object is shown, so
        // {"message":"ok"} gives ok and {"message":{}} gives the object's JSON.
        val message = psaId.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: psaId.toString()
        host.runOnUiThread { Toast.makeText(host, message, Toast.LENGTH_LONG).show() }
    }

    override fun showSmsError() {
        Toast.makeText(requireContext(), R.string.chat_psa_send_error, Toast.LENGTH_SHORT).show()
    }

    override fun updateStatus(otherDevice: Boolean, deviceId: String) {
        // Another device holding the shift turns the stored on-shift flag off; deviceId is not
        // read.
        userManager.setOnShiftFlag(!otherDevice)
    }

    override fun showShiftUpdateError() {
        Toast.makeText(requireContext(), R.string.chat_psa_send_error, Toast.LENGTH_SHORT).show()
    }

    override fun onResendMessage(item: DriverTextItem, position: Int) {
        // The flags are set before the redraw so the row shows the retry at once; the presenter
        // gets the same item and the position the row reported.
        item.isFailed = false
        item.isRetried = true
        refreshItem(item)
        chatPresenter.onMessageSent(item, position)
    }

    override fun onOpenAttachment(attachmentUrl: String, type: String) {
        val context = requireContext()
        val extension = MimeTypeMap.getFileExtensionFromUrl(attachmentUrl)
        // A URL counts as a PDF when its extension maps to application/pdf or when pdf appears
        // anywhere in it, which also covers URLs with no readable extension.
        val isPdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) == "application/pdf" ||
            attachmentUrl.contains("pdf")
        if (isPdf) {
            // Only TimeOfLoading gets its own title; every other type gets the e-POD title.
            val title = getString(if (type == "TimeOfLoading") R.string.action_time_of_loading else R.string.action_e_pod)
            startActivity(WebViewActivity.createIntent(context, title, "", attachmentUrl))
        } else {
            startActivity(PhotoViewerActivity.newIntent(context, attachmentUrl))
        }
    }

    override fun onOpenAttachments(attachments: List<ChatAttachments>) {
        // The attachments travel as one JSON string in the intent.
        startActivity(GalleryActivity.createIntent(requireContext(), Gson().toJson(attachments)))
    }

    override fun onUnavailableMessageClick(message: DriverTextItem, position: Int) {
        Toast.makeText(requireContext(), R.string.chat_photo_unavailable, Toast.LENGTH_SHORT).show()
    }

    override fun getImageView(): ImageView? = null

    override fun onPhotoReady(photoFile: File) {
        // A photo message has empty text and carries the file's absolute path.
        send(DriverTextItem(null, "", photoFile.absolutePath, false, false, Date(), false))
    }

    override fun onActionSelected(actionId: String) {
        // Matching is on the translated label each action was given in onViewCreated; the else
        // branch takes the three survey actions, and only the container survey gets a fixed
        // English title instead of its label.
        when (actionId) {
            // The pregate request sends the trip id as given, even when null, and shows
            // PREGATE_ENQUIRY_TEXT on success; the advance request sends an empty prime mover when
            // the profile has none and shows no confirmation.
            getString(R.string.pregate) -> sendPortMessage(
                surveyInteract.sendTripMessagePregate(
                    PregateRequestBody(psaTripId, 1, jobId.toString(), companyId(), primeMover(), "Android", osVersion(), APP_VERSION)
                ), PREGATE_ENQUIRY_TEXT
            )
            getString(R.string.chat_advance_enquery) -> sendPortMessage(
                surveyInteract.sendAdvancePregate(
                    AdvancePregate(osVersion(), "Android", primeMover() ?: "", "1", companyId(), APP_VERSION)
                ), null
            )
            // Create pregate only needs the double-mount flag; the surveys also get the job, the
            // trip id under two keys and up to two container numbers, each null when the list is
            // shorter.
            getString(R.string.psa_create_pregate) -> startActivity(
                Intent(requireContext(), CreatePregateActivity::class.java)
                    .putExtra("is_double_mount", isDoubleMount)
            )
            else -> startActivity(
                Intent(requireContext(), SurveyActivity::class.java)
                    .putExtra("title", if (actionId == getString(R.string.chat_container_survey)) "Container Survey" else actionId)
                    .putExtra("job_id", jobId)
                    .putExtra("psa_trip_id", psaTripId)
                    .putExtra("is_double_mount", isDoubleMount)
                    .putExtra("psaNumber", psaTripId)
                    .putExtra("ContainerNumber1", containerNumbers.getOrNull(0))
                    .putExtra("ContainerNumber2", containerNumbers.getOrNull(1))
            )
        }
    }

    override fun onActionDismissed() {
        actionList?.gone()
    }

    /** Sends a message to the port; on success the chat gets the confirmation text the presenter shows. */
    private fun sendPortMessage(request: Single<CommonResponseEntity>, confirmation: String?) {
        // On failure, doOnError shows the error once and onErrorReturnItem then ends the chain
        // quietly; its fallback comes after doOnSuccess, so no second toast follows. A reply with
        // success false shows the same error.
        request.subscribeIoObserveMain()
            .withSendProgress()
            .doOnSuccess { response ->
                if (response.success) {
                    confirmation?.let { send(DriverTextItem(null, it, null, false, false, Date(), false)) }
                } else {
                    showSmsError()
                }
            }
            .onErrorReturnItem(CommonResponseEntity(false, ""))
            .subscribe()
    }

    /**
     * doFinally hides the progress on success, on error and on disposal alike.
     */
    private fun Single<CommonResponseEntity>.withSendProgress(): Single<CommonResponseEntity> =
        doOnSubscribe { showProgress() }.doFinally { hideSendProgress() }.doOnError { showSmsError() }

    /**
     * A missing company becomes the text null, since a null inside a string template prints as
     * null.
     */
    private fun companyId(): String = "${userManager.pairedCompany?.companyId}"

    private fun primeMover(): String? = userManager.driverProfile?.primeMoverNo

    /**
     * For example, SDK 33 with release 13 gives 33 (13).
     */
    private fun osVersion(): String = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"

    /** What the job screens call when the chat closes or changes what they show. */
    interface ChatListener {
        fun onChatClosed()
        /** The records were read: the unread badge is counted again. */
        fun onContainerRetry() {}
        /** The screen was opened for the chat, which has closed. */
        fun onFinish() {}
        /** A job status record arrived: the job is loaded again. */
        fun onSelectCurrentContainer() {}
    }

    companion object {
        private const val ARG_JOB_ID = "job_id"
        private const val ARG_PSA_TRIP_ID = "psa_trip_id"
        private const val ARG_DOUBLE_MOUNT = "is_double_mount"
        private const val ARG_AUTO_OPEN = "auto_open"
        private const val ARG_CONTAINER_NUMBERS = "container_numbers"
        /**
         * Compared with each batch's size to decide whether more pages are asked for.
         */
        private const val PAGE_SIZE = 20
        private const val REQUEST_CAPTURE = 301
        private const val REQUEST_PICK = 302
        private const val APP_VERSION = "Version 0.9.8.2.8-release"
        /** The text ChatPresenter shows when the pregate enquiry comes back through the channel. */
        private const val PREGATE_ENQUIRY_TEXT = "Pregate Enquiry Request \nSubmitted"
        /**
         * This order is the order of the action list.
         */
        private val ACTIONS = listOf(
            R.string.pregate, R.string.chat_advance_enquery, R.string.psa_create_pregate,
            R.string.chat_dl_dd_enquery, R.string.chat_container_survey, R.string.chat_in_position
        )

        /**
         * One listener is shared by every ChatFragment; the last setListener call wins, and it
         * stays set after the fragment is gone.
         */
        private var listener: ChatListener? = null

        @JvmStatic
        fun setListener(listener: ChatListener) {
            this.listener = listener
        }

        /**
         * autoOpen: the chat opens with its action list, and closing it closes the screen too.
         */
        @JvmStatic
        fun newInstance(jobId: Int, psaTripId: String?, isDoubleMount: Boolean, autoOpen: Boolean, containerNumbers: List<String>): ChatFragment =
            ChatFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_JOB_ID, jobId)
                    putString(ARG_PSA_TRIP_ID, psaTripId)
                    putBoolean(ARG_DOUBLE_MOUNT, isDoubleMount)
                    putBoolean(ARG_AUTO_OPEN, autoOpen)
                    // Copied into an ArrayList because the Bundle takes only that type.
                    putStringArrayList(ARG_CONTAINER_NUMBERS, ArrayList(containerNumbers))
                }
            }

        /** The same chat for a job given by its details entity, whose trip id may read "null". */
        @JvmStatic
        fun newInstanceWithJob(jobId: Int, psaTripId: String?, isDoubleMount: Boolean, autoOpen: Boolean, containerNumbers: List<String>): ChatFragment =
            newInstance(jobId, psaTripId?.takeIf { it != "null" }, isDoubleMount, autoOpen, containerNumbers)
    }
}
