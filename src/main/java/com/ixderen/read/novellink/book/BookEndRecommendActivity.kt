/*
 * Shows the recommendations at a book's end. initDatas asks the server for books related to the
 * "bookId" extra, and initInfos fills a cover pager and a content pager from the reply. The two
 * ViewPager2s mirror each other's drags through fake drags, scaled by their width ratio. Each
 * selected page rebuilds the shared mBaseBook through selectBook, merged with any local LitePal
 * row for that book. "Start read" posts that book on EventBus and opens it through ChapterManager,
 * while the share button posts a Facebook link for the same book. initViews must run before
 * initDatas, which reads activity and bookId.
 */
package com.ixderen.read.novellink.book

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView
import butterknife.OnClick

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.ixderen.read.novellink.R
import com.ixderen.read.novellink.activity.BaseActivity
import com.ixderen.read.novellink.bean.BookEndAuthorBean
import com.ixderen.read.novellink.book.been.BaseBook
import com.ixderen.read.novellink.book.bookinfo.BookEndImagAdapter
import com.ixderen.read.novellink.book.bookinfo.ScaleAlphaPageTransformer
import com.ixderen.read.novellink.book.bookinfo.ScaleInTransformer
import com.ixderen.read.novellink.book.fragment.BookEndFragment
import com.ixderen.read.novellink.view.BaseAlertDialog
import com.ixderen.read.novellink.eventbus.AddBookSelf
import com.ixderen.read.novellink.http.ReaderParams
import com.ixderen.read.novellink.newreader.manager.ChapterManager
import com.ixderen.read.novellink.utils.HttpUtils
import com.ixderen.read.novellink.utils.StringUtil
import com.ixderen.read.novellink.utils.ToastUtil
import com.ixderen.read.novellink.utils.Utils

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

open class BookEndRecommendActivity : BaseActivity() {
    /**
     * Filled only by initInfos from the server reply. Both pager adapters and selectBook read it,
     * so none of them may run before a non-empty list is assigned.
     */
    private lateinit var recommendBooks: ArrayList<BookEndAuthorBean.RecommendBooks>
    /**
     * Holds content fragments by position; getfragment allocates it with the list's size.
     */
    private lateinit var fragments: Array<Fragment?>
    /**
     * Set to this in initViews and used as the context for request params and toasts.
     */
    lateinit var activity: Activity
    /**
     * The "bookId" intent extra, null if the extra is missing; it is sent as book_id when
     * recommendations are requested.
     */
    private var bookId: String? = null
    /**
     * True from the moment the user starts dragging the cover pager until it goes idle. Only while
     * it is true are cover scrolls copied to the content pager.
     */
    private var coverScrolling = false
    /**
     * Same as coverScrolling, but for the content pager, which then drives the cover pager.
     */
    private var contentScrolling = false
    /**
     * The local LitePal row for the selected book, or null when that book was never stored.
     */
    private var storedBook: BaseBook? = null
    /**
     * Book id of the current selection, put into the share link.
     */
    private var recommendedBookId:String? = null

    @BindView(R.id.vp_header)
    lateinit var mCoverViewPager: ViewPager2

    @BindView(R.id.content_re)
    lateinit var mContentViewPage: ViewPager2

    @BindView(R.id.activity_book_info_start_read)
    lateinit var activity_book_info_start_read:TextView

    @BindView(R.id.share_img)
    lateinit var shareImg: View

    @BindView(R.id.copyright_img)
    lateinit var copyRightImg: View

    @BindView(R.id.back)
    lateinit var back: RelativeLayout

    @BindView(R.id.book_end_top)
    lateinit var bookEndTop: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the immersive flags on the window before the base class creates the screen.
        hideSystemUi()
        super.onCreate(savedInstanceState)
    }


    /**
     * Hide navigation bar in immersive mode
     */
    protected fun hideSystemUi() {
        val window = window
        val params = window.attributes
        // The flags are bit masks joined with or. IMMERSIVE only has an effect together with
        // HIDE_NAVIGATION, keeping the navigation bar hidden until the user swipes in from the
        // edge.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Assigning the attributes back is what applies the change; editing params alone does not
        // update the window.
        window.attributes = params
    }

    override fun initContentView(): Int {
        return R.layout.activity_bookinfo
    }

    override fun initViews() {
        activity = this
        // Makes the end-of-book header strip visible in the activity_bookinfo layout.
        bookEndTop.visibility = View.VISIBLE;
        bookId = intent.getStringExtra("bookId")
    }


    /**
     * Supplies one content fragment per recommended book to the content pager. The lifecycle
     * passed in must be non-null, because it is forced with !!.
     */
    inner class Myadapter(fm: FragmentManager, lifecycle: Lifecycle?) :
        FragmentStateAdapter(fm, lifecycle!!) {

        override fun createFragment(position: Int): Fragment {
            return getfragment(position)
        }

        override fun getItemCount(): Int {
            // Reads recommendBooks, so this adapter may only be attached after initInfos has
            // assigned the list.
            return recommendBooks.size
        }
    }

    /**
     * Returns the content fragment for position i, built by BookEndFragment.getiniturl from the
     * position and the whole recommendation list. The null branch always assigns f, so the final
     * !! cannot fail.
     */
    fun getfragment(i: Int): Fragment {
        fragments = arrayOfNulls(recommendBooks.size)
        var f = fragments[i]
        if (f == null) {
                f = BookEndFragment.getiniturl(i,recommendBooks)
            fragments[i] = f
        }
        return f!!
    }

    override fun initDatas() {
        val params = ReaderParams(activity)
        // Request fields: the source book id and the "chaptertail" type tag.
        params.putExtraParams("book_id", bookId)
        params.putExtraParams("type", "chaptertail")
        val generateParamsJson = params.generateParamsJson()
        // The reply body goes to initInfos. On error only the loading dialog is hidden, so both
        // pagers are left without adapters.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/special", generateParamsJson, false, object : HttpUtils.ResponseListener {
            override fun onResponse(response: String) {
                initInfos(response)
            }

            override fun onErrorResponse(error: String) {
                Utils.hideLoadingDialog()
            }
        })
    }

    /**
     * This is shared static state, exposed as a plain field to Java callers. It holds the book
     * opened from this screen and is replaced each time a recommendation is shown.
     */
    companion object{
        @JvmField
        var mBaseBook: BaseBook = BaseBook()
    }

    open fun initInfos(response: String?) {
        // A null or empty reply leaves the screen as it is.
        if (StringUtil.isNotEmpty(response)) {
            // When the parsed bean has no recommend_books, the elvis returns before the
            // assignment, so the lateinit list stays unset and no adapter is created.
            recommendBooks =
                HttpUtils.getGson().fromJson(response, BookEndAuthorBean::class.java).recommend_books ?: return
            // With no recommended book the pagers stay empty. Otherwise the first entry becomes
            // the book that "start read" opens.
            if (recommendBooks.isEmpty()) return
            // Fills mBaseBook and the share id before any page is swiped, so the buttons act on
            // the first book at once.
            selectBook(0)
            mCoverViewPager.adapter = BookEndImagAdapter(this, recommendBooks)
            // This keeps every cover page attached so the scale transformers apply to all
            // neighbours (at least one, as ViewPager2 asks).
            mCoverViewPager.offscreenPageLimit = recommendBooks.size

            mCoverViewPager.setPageTransformer(ScaleAlphaPageTransformer())
            mCoverViewPager.currentItem = 0

            // Each page gets a 140 px gap from MarginPageTransformer, then ScaleInTransformer,
            // applied in the order added.
            val transformer = CompositePageTransformer()
            transformer.addTransformer(MarginPageTransformer(140))
            transformer.addTransformer(ScaleInTransformer())
            mCoverViewPager.setPageTransformer(transformer)

            mContentViewPage.adapter = Myadapter(supportFragmentManager, lifecycle)
            mContentViewPage.currentItem = 0
            // The page shown is the book "start read" opens (the pages kept by the pager fill
            // mBaseBook only when they are created or their info arrives).
            mContentViewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // For example, swiping the content pager to page 2 rebuilds mBaseBook from
                    // recommendBooks[2] and points the share link at that book.
                    selectBook(position)
                }
            })

            // 同步两个ViewPager2的位置，保持同步滑动
            (mCoverViewPager.getChildAt(0) as RecyclerView).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                // The states are compared to ViewPager2 constants, which equal RecyclerView's (0
                // idle, 1 dragging). Settling changes neither flag, so a fling after the drag is
                // still mirrored.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == ViewPager2.SCROLL_STATE_DRAGGING) {
                        coverScrolling = true
                    } else if (newState == ViewPager2.SCROLL_STATE_IDLE) {
                        coverScrolling = false
                        // Ending the fake drag lets the content pager settle onto a page by
                        // itself.
                        mContentViewPage.endFakeDrag()
                        mContentViewPage.currentItem = mContentViewPage.currentItem
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (coverScrolling) {
                        // The widths can differ, so distances are scaled. A 1080 px content pager
                        // and a 540 px cover pager give scale 2, and a cover dx of 30 drags the
                        // content by -60, negative because a fake-drag offset follows the finger,
                        // opposite to the scroll delta.
                        val scale = mContentViewPage.width.toFloat() / mCoverViewPager.width
                        // This is called on every scroll step; once a fake drag is running,
                        // further calls do not restart it.
                        mContentViewPage.beginFakeDrag()
                        mContentViewPage.fakeDragBy(-dx * scale)
                    }
                }
            })
            (mContentViewPage.getChildAt(0) as RecyclerView).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == ViewPager2.SCROLL_STATE_DRAGGING) {
                        // A user drag on the content pager makes it the driver, and the cover
                        // pager only follows.
                        contentScrolling = true
                    } else if (newState == ViewPager2.SCROLL_STATE_IDLE) {
                        contentScrolling = false
                        // Ends the mirrored drag so the cover pager settles on its own page.
                        mCoverViewPager.endFakeDrag()
                        mCoverViewPager.currentItem = mCoverViewPager.currentItem
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (contentScrolling) {
                        // The same ratio applies the other way: 540 px over 1080 px gives 0.5, so
                        // a content dx of 60 moves the covers by -30.
                        val scale = mCoverViewPager.width.toFloat() / mContentViewPage.width
                        mCoverViewPager.beginFakeDrag()
                        mCoverViewPager.fakeDragBy(-dx * scale)
                    }
                }
            })
        }
    }

    /** Makes the recommendation at position the book that "start read" opens and share links. */
    private fun selectBook(position: Int) {
        // Callers pass 0 or a pager position, both within the list.
        val book = recommendBooks[position]
        // A fresh BaseBook is made each time, so no reading progress from the previous selection
        // carries over to the next.
        mBaseBook = BaseBook()
        mBaseBook.setBook_id(book.book_id)
        mBaseBook.setName(book.name)
        mBaseBook.setCover(book.cover)
        mBaseBook.setAuthor(book.author)
        recommendedBookId = book.book_id
        // The first stored row with the same book_id supplies the shelf flag, reading position,
        // chapter text and row id.
        storedBook = LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook::class.java)
        if (null != storedBook) {
            mBaseBook.setAddBookSelf(storedBook!!.isAddBookSelf())
            mBaseBook.setCurrent_chapter_id(storedBook!!.getCurrent_chapter_id())
            mBaseBook.setChapter_text(storedBook!!.Chapter_text)
            mBaseBook.setId(storedBook!!.getId())
        } else {
            // A book with no local row counts as not on the shelf.
            mBaseBook.setAddBookSelf(0)
        }
    }

    @OnClick(
        R.id.share_img, R.id.back, R.id.copyright_img, R.id.activity_book_info_start_read
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.share_img -> {
                // The link carries the id of the book currently selected in the pagers.
                val content =
                    ShareLinkContent.Builder().setContentUrl(
                        Uri.parse(
                            "https://share.reader.example/share/book?id="+recommendedBookId+"&product=6"
                        )
                    )
                        .build()
                val dialog = ShareDialog(this)
                val callbackManager: CallbackManager = CallbackManager.Factory.create()
                dialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
                    override fun onSuccess(result: Sharer.Result) {
                        Utils.printLog("ShareWithFaceBook", "onSuccess")
                        // A successful share reports task "7" as finished to the server.
                        taskFinish("7")
                    }

                    override fun onCancel() {
                        Utils.printLog("ShareWithFaceBook", "onCancel")
                    }

                    override fun onError(error: FacebookException) {
                        Utils.printLog("ShareWithFaceBook", "onError")
                    }
                })
                dialog.show(content)
            }

            R.id.back -> {
                finish()
            }

            R.id.copyright_img -> {
                val message = getString(R.string.copyright_content)
                val baseAlertDialog = BaseAlertDialog(
                    this,
                    2, getString(R.string.str_copyright_title),
                    message,
                    object : BaseAlertDialog.OnListener {
                        override fun onConfirm() {
                            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(
                                ClipData.newPlainText(
                                    getString(R.string.str_copyright_title),
                                    "dmca@reader.example"
                                )
                            )
                            ToastUtil.showToast(
                                activity, getString(R.string.str_copyright_desc)
                            )
                        }
                    }
                )
                baseAlertDialog.show()
            }

            R.id.activity_book_info_start_read -> {
                // A book not yet on the shelf (flag 0) is saved with saveIsexist(1) before it is
                // announced; a book already there is posted as it is.
                if (mBaseBook.isAddBookSelf() == 0) {
                    mBaseBook.saveIsexist(1)
                }
                // Listeners receive the book before the reader opens it, and the screen closes
                // afterwards.
                EventBus.getDefault().post(AddBookSelf(mBaseBook))
                ChapterManager.getInstance().openBook(mBaseBook)
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen on ACTION_DOWN and consumes the event; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Reports a finished task to the server. Both callbacks are empty, so success and failure
     * alike are ignored here.
     */
    fun taskFinish(taskId: String?) {
        val params = ReaderParams(activity)
        params.putExtraParams("task_id", taskId)
        val generateParamsJson = params.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3(
            "https://api.reader.example/user/task-finish",
            generateParamsJson,
            true,
            object : HttpUtils.ResponseListener {
                override fun onResponse(response: String) {
                }

                override fun onErrorResponse(error: String) {
                }
            })
    }

}
