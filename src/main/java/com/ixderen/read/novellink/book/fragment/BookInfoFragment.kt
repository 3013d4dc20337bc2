/*
 * Shows one book's detail page, picked by index from a list of store books, with a collapsible
 * description and a catalog that leads to subscription. getiniturl puts the index and list into
 * arguments and hands over the host activity as a field. onActivityCreated reads them, looks up
 * any locally stored BaseBook row, shows the list's name, author and heat, then calls initData.
 * initData requests book info, and initInfo fills the views, writes the server name back into the
 * list entry and updates an existing local row asynchronously. The collapse state mState lives in
 * the companion, so all instances share it.
 */
package com.ixderen.read.novellink.book.fragment

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import com.ixderen.read.novellink.R
import com.ixderen.read.novellink.activity.SubscribeActivity
import com.ixderen.read.novellink.bean.InfoBookItem
import com.ixderen.read.novellink.book.been.BaseBook
import com.ixderen.read.novellink.book.been.StroreBookcLable
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity
import com.ixderen.read.novellink.config.AppManager
import com.ixderen.read.novellink.fragment.BaseButterKnifeFragment
import com.ixderen.read.novellink.http.ReaderParams
import com.ixderen.read.novellink.newreader.dialog.CatalogDialog
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager
import com.ixderen.read.novellink.newreader.manager.SubscribeDialogManager
import com.ixderen.read.novellink.newreader.utils.SharedPreUtils
import com.ixderen.read.novellink.utils.HttpUtils
import com.ixderen.read.novellink.utils.LocalDataUploadUtils
import com.ixderen.read.novellink.utils.PopManager
import com.ixderen.read.novellink.utils.Utils

import org.litepal.LitePal

class BookInfoFragment : BaseButterKnifeFragment() {
    /**
     * The reply goes to initInfo. A failed request only hides the loading dialog, leaving the
     * values set by initViews on screen.
     */
    fun initData(id: String) {
        val params = ReaderParams(context)
        params.putExtraParams("book_id", id)
        val json = params.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3(
            "https://api.reader-service.example/book/info",
            json,
            false,
            object : HttpUtils.ResponseListener {
                override fun onResponse(result: String) {
                    initInfo(result)
                }

                override fun onErrorResponse(ex: String) {
                    Utils.hideLoadingDialog()
                }
            })
    }

    /**
     * A body that does not parse, or a view already gone, ends the fill quietly.
     */
    fun initInfo(response: String?) {
        Utils.hideLoadingDialog()
        try {
            val infoBookItem = HttpUtils.getGson().fromJson<InfoBookItem>(response, InfoBookItem::class.java)
            val mbook = infoBookItem.book
            val lineSpacingMode =
                SharedPreUtils.getInstance().getFloat(ReadSettingManager.LINE_SPACING_KEY, ReadSettingManager.LINE_SPACING_MEDIUM)
            // charSpacing comes from the value stored in SharedPreUtils, while space uses the
            // lineSpacingMode held by ReadSettingManager. With both at 1.0, charSpacing is 14 and
            // space is 1.0·14·0.4 = 5.6, cut to 5.
            if (mbook != null) {
                setParagraphSpacing(
                    bookInfoActivity, activity_chapter_content!!, mbook.chapterOneContent,
                    (lineSpacingMode * 14f).toInt(),
                    (ReadSettingManager.getInstance().lineSpacingMode * 14f * 0.4).toInt()
                )
                setParagraphSpacing(
                    bookInfoActivity, dynamicContent!!, mbook.description2,
                    (lineSpacingMode * 14f).toInt(),
                    (ReadSettingManager.getInstance().lineSpacingMode * 14f * 0.4).toInt()
                )

                // 若简介内容超过3行，进行伸展和收缩
                dynamicContent!!.post(Runnable { //获取行数
                    // lineCount is only known once the view has been laid out, so it is read
                    // inside a posted runnable rather than right after the text is set.
                    val lineCount = dynamicContent!!.lineCount
                    // Collapses, shows the expand row and stores the collapsed state, so the
                    // next tap expands.
                    if (lineCount > VIDEO_CONTENT_DESC_MAX_LINE) {
                        //若简介内容超过3行，先设置为收缩状态，并显示伸展布局
                        dynamicContent!!.maxLines = VIDEO_CONTENT_DESC_MAX_LINE
                        mState = SHRINK_UP_STATE
                        llExpand!!.visibility = View.VISIBLE;
                    } else {
                        // 若小于等于3行，无需伸缩简介
                        llExpand!!.visibility = View.GONE
                    }
                })
                lastChapter!!.text = mbook.chapter_label
                bookNameTe!!.text = mbook.name
                bookOgawaTe!!.text = mbook.author
                lastChapter!!.text = mbook.chapter_label
                textViewFinsh!!.text = mbook.finished
                // Keeps the list entry's name in step with the server, so later uses of the same
                // list show the updated name.
                books!![position].name = mbook.name
                // A heat count of exactly "0" shows as "--"; any other string is shown as it came.
                if (mbook.hot_num == "0") bookHotTe!!.text = "--" else bookHotTe!!.text = mbook.hot_num
                chapterOneTitle!!.text = mbook.chapterOneTitle
                // Only a book already stored locally is updated, matched by its row id. The write
                // runs asynchronously, and no row is created for a book that is not stored.
                if (storedBook != null) {
                    val values = ContentValues()
                    values.put("total_chapter", mbook.chapter_count)
                    values.put("name", mbook.name)
                    values.put("cover", mbook.cover)
                    values.put("author", mbook.author)
                    values.put("description", mbook.description)
                    LitePal.updateAsync(BaseBook::class.java, values, storedBook!!.id)
                }
            }
        } catch (ae: Exception) {
        }
    }

    @JvmField
    @BindView(R.id.ll_layout)
    var ll_layout: LinearLayout? = null

    @JvmField
    @BindView(R.id.book_name_te)
    var bookNameTe: TextView? = null

    @JvmField
    @BindView(R.id.chapterOneTitle)
    var chapterOneTitle: TextView? = null

    @JvmField
    @BindView(R.id.book_ogawa_te)
    var bookOgawaTe: TextView? = null

    @JvmField
    @BindView(R.id.book_hot_te)
    var bookHotTe: TextView? = null

    @JvmField
    @BindView(R.id.last_chapter)
    var lastChapter: TextView? = null

    @JvmField
    @BindView(R.id.dynamic_content)
    var dynamicContent: TextView? = null

    @JvmField
    @BindView(R.id.activity_chapter_content)
    var activity_chapter_content: TextView? = null

    @JvmField
    @BindView(R.id.finsh)
    var textViewFinsh: TextView? = null

    @JvmField
    @BindView(R.id.ll_expand)
    var llExpand: LinearLayout? = null
    /**
     * Fills the header from the list entry before the reply arrives. A tap on the description
     * toggles it: from SPREAD_STATE it goes to three lines with the expand row shown, and from
     * SHRINK_UP_STATE to unlimited lines with the row hidden. For any other value of mState the
     * tap changes nothing.
     */
    fun initViews() {
        bookNameTe!!.text = books!![position].name
        bookOgawaTe!!.text = books!![position].author
        bookHotTe!!.text = books!![position].hot_num
        dynamicContent!!.setOnClickListener(View.OnClickListener {
            if (mState == SPREAD_STATE) {
                dynamicContent!!.maxLines = VIDEO_CONTENT_DESC_MAX_LINE
                dynamicContent!!.requestLayout()
                llExpand!!.visibility = View.VISIBLE
                mState = SHRINK_UP_STATE
            } else if (mState == SHRINK_UP_STATE) {
                dynamicContent!!.maxLines = Int.MAX_VALUE
                dynamicContent!!.requestLayout()
                llExpand!!.visibility = View.GONE
                mState = SPREAD_STATE
            }
        })
    }

    var inflater: LayoutInflater? = null
    /**
     * Index of this page's book in books, read from the "position" argument.
     */
    var position = 0
    var bookId: String? = null
    /**
     * The whole list passed in the "bean" argument; this page reads and updates only the entry at
     * position.
     */
    var books: ArrayList<StroreBookcLable.Book>? = null
    /**
     * Host used for the catalog, the subscription screens and paragraph drawables. It stays null
     * when neither getiniturl nor the host cast in onActivityCreated supplies it.
     */
    var bookInfoActivity: NewBookInfoActivity? = null

    /**
     * Needs the "position" and "bean" arguments. storedBook is looked up here, before the request,
     * so that initInfo knows whether a local row exists to update.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // bookInfoActivity is set by getiniturl and is not kept in arguments. A fragment the
        // system made again takes its host instead.
        bookInfoActivity = bookInfoActivity ?: activity as? NewBookInfoActivity
        inflater = LayoutInflater.from(bookInfoActivity ?: AppManager.getAppManager().currentActivity())
        position = requireArguments().getInt("position")
        books = requireArguments().getSerializable("bean") as ArrayList<StroreBookcLable.Book>?
        bookId = books!![position].book_id
        storedBook = LitePal.where("book_id = ?", bookId).findFirst(BaseBook::class.java)
        initViews()
        initData(bookId!!)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_bookinfo
    }

    /**
     * Opens the chapter catalog for this page's book. A locally stored row is used when present;
     * otherwise a BaseBook is built from the list entry's id, author, name and cover and is not
     * saved here.
     */
    @OnClick(R.id.last_chapter_ll)
    fun onClick(view: View) {
        when (view.id) {
            R.id.last_chapter_ll -> {
                val book = books!![position]
                var baseBook =
                    LitePal.where("book_id = ?", book.book_id).findFirst(
                        BaseBook::class.java
                    )
                if (baseBook == null) {
                    baseBook = BaseBook()
                    baseBook.book_id = book.book_id
                    baseBook.author = book.author
                    baseBook.name = book.name
                    baseBook.cover = book.cover
                }
                val dialog = CatalogDialog(
                    bookInfoActivity,
                    baseBook,
                    "0",
                    0,
                    object : CatalogDialog.CatalogDialogInterface {
                        override fun onInfoClick(dialog: CatalogDialog?, book: BaseBook?) {
                            dialog!!.dismiss()
                        }

                        // Picking a chapter closes the catalog first. If the system setting exists
                        // and isSubscribeCheck is true, a "show_order" event is uploaded and
                        // SubscribeActivity starts. If the setting is missing or the flag is
                        // false, the subscription dialog opens for this book and the chosen
                        // chapter.
                        override fun onItemClick(dialog: CatalogDialog, chapterId: String) {
                            dialog.dismiss()
                            if (PopManager.getInstance().mSystemSetting != null) {
                                if (PopManager.getInstance().mSystemSetting.isSubscribeCheck) {
                                    LocalDataUploadUtils.uploadLocalYYEventToServer(
                                        activity, "show_order",
                                        null
                                    )
                                    val intent = Intent(
                                        bookInfoActivity,
                                        SubscribeActivity::class.java
                                    )
                                    startActivity(intent)
                                } else {
                                    SubscribeDialogManager.getInstance().showSubscriptionDialog(
                                        bookInfoActivity!!.supportFragmentManager,
                                        true, baseBook, chapterId,
                                        null
                                    )
                                }
                            } else {
                                SubscribeDialogManager.getInstance().showSubscriptionDialog(
                                    bookInfoActivity!!.supportFragmentManager,
                                    true, baseBook, chapterId,
                                    null
                                )
                            }
                        }
                    }
                )
                // The catalog is shown only while a host exists and is not finishing.
                if (bookInfoActivity != null && !bookInfoActivity!!.isFinishing) {
                    dialog.show()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Local row for this book found in onActivityCreated, or null when the book is not stored.
     */
    private var storedBook: BaseBook? = null

    companion object {
        /**
         * Shared by every instance and starts at 1, the same value as SHRINK_UP_STATE.
         */
        private var mState = 1
        private val VIDEO_CONTENT_DESC_MAX_LINE = 3
        // 伸展状态（点击可收缩）
        private val SPREAD_STATE = 2
        // 收缩状态（点击可伸展）
        private val SHRINK_UP_STATE = 1

        /**
         * The index, the list and "mBookId" go into arguments, which the system keeps when it
         * recreates the fragment.
         */
        @JvmStatic
        fun getiniturl(
            position: Int,
            data: ArrayList<StroreBookcLable.Book>?,
            bookid: String?,
            bookInfoActivity: NewBookInfoActivity
        ): BookInfoFragment {
            val f: BookInfoFragment = BookInfoFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putString("mBookId", bookid)
            args.putSerializable("bean", data)
            f.arguments = args
            // A plain field rather than an argument; a fragment recreated by the system takes its
            // host in onActivityCreated.
            f.bookInfoActivity = bookInfoActivity
            return f
        }

        /**
         * 设置段落间距
         */
        @JvmStatic
        fun setParagraphSpacing(
            context: Context?,
            textView: TextView,
            mText: String,
            charSpacing: Int,
            space: Int
        ) {
            // Every "\n" becomes "\n\r", and a 1-pixel-wide drawable laid over each "\r" adds a
            // gap after the break; text with no "\n" is set unchanged. There is no try block here,
            // so a failure reaches the caller, where initInfo's catch drops it.
            var text = mText
            if (!mText.contains("\n")) {
                textView.text = text
                return
            }
            text = mText.replace("\n", "\n\r")
            // Searches resume two characters past each hit until indexOf returns −1; "a\nb\nc"
            // becomes "a\n\rb\n\rc" with list [1, 4].
            var position = text.indexOf("\n\r")
            val list: MutableList<Int> = ArrayList()
            list.add(position)
            //查找“\n\r”出现的位置
            while (position != -1) {
                position = text.indexOf("\n\r", position + 2)
                if (position != -1) {
                    list.add(position)
                }
            }
            val lineHeight = textView.lineHeight.toFloat()
            val ss: SpannableString = SpannableString(text)
            val drawable: Drawable?
            val scaleDensity: Float
            // With no context, both the drawable and the density come from the current activity
            // held by AppManager.
            if (context == null) {
                drawable =
                    ContextCompat.getDrawable(AppManager.getAppManager().currentActivity(), R.drawable.paragraph_space)
                scaleDensity =
                    AppManager.getAppManager().currentActivity().resources.displayMetrics.density
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space)
                scaleDensity = context.resources.displayMetrics.density
            }
            // With lineHeight 60 px, density 3, space 5 and charSpacing 14: (60 − 15)/1.2 = 37.5,
            // plus 9·3 = 27, gives a height of 64 px.
            drawable!!.setBounds(
                0, 0, 1,
                ((lineHeight - space * scaleDensity) / 1.2
                        + (charSpacing - space) * scaleDensity).toInt()
            ) //调整段落间距高度
            // Each span sits on the "\r" at i+1, so the "\n" at i still ends the line; all spans
            // share one drawable.
            for (i in list) {
                ss.setSpan(ImageSpan(drawable), i + 1, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = ss
        }
    }
}
