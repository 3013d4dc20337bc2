/*
 * Shows the end-of-book recommendation page for one book picked from a recommendation list, and
 * fills the shared BookEndRecommendActivity.mBaseBook with that book's data. getiniturl puts the
 * list and an index into the arguments. onActivityCreated reads them back, shows the listed name
 * and calls initData, which copies local shelf data and then requests the book info. initInfo
 * parses the reply, fills mBaseBook and shows the first chapter through setParagraphSpacing.
 * mBaseBook is a static on another class, so every instance writes the same object.
 */
package com.ixderen.read.novellink.book.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.ixderen.read.novellink.R
import com.ixderen.read.novellink.bean.BookEndAuthorBean.RecommendBooks
import com.ixderen.read.novellink.bean.InfoBookItem
import com.ixderen.read.novellink.book.BookEndRecommendActivity
import com.ixderen.read.novellink.book.been.BaseBook
import com.ixderen.read.novellink.config.ReaderApplication
import com.ixderen.read.novellink.fragment.BaseButterKnifeFragment
import com.ixderen.read.novellink.http.ReaderParams
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager
import com.ixderen.read.novellink.newreader.utils.SharedPreUtils
import com.ixderen.read.novellink.utils.HttpUtils
import com.ixderen.read.novellink.utils.Utils

import org.litepal.LitePal

class BookEndFragment : BaseButterKnifeFragment() {
    /**
     * Local fields are copied before the request goes out, so mBaseBook keeps the shelf flag,
     * current chapter, chapter text and row id even if the request fails. A book with no stored
     * row is marked 0 for the shelf.
     */
    fun initData(id: String) {
        BookEndRecommendActivity.mBaseBook.book_id = id
        storedBook = LitePal.where("book_id = ?", id).findFirst(BaseBook::class.java)
        if (storedBook != null) {
            BookEndRecommendActivity.mBaseBook.setAddBookSelf(storedBook!!.isAddBookSelf())
            BookEndRecommendActivity.mBaseBook.current_chapter_id = storedBook!!.current_chapter_id
            BookEndRecommendActivity.mBaseBook.setChapter_text(storedBook!!.Chapter_text)
            BookEndRecommendActivity.mBaseBook.id = storedBook!!.id
        } else {
            BookEndRecommendActivity.mBaseBook.setAddBookSelf(0)
        }
        // The reply is handled by initInfo. A failed request only hides the loading dialog, so
        // mBaseBook keeps just the local fields.
        val params = ReaderParams(activity)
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

    fun initInfo(response: String?) {
        Utils.hideLoadingDialog()
        // A body that does not parse, has no book or comes after the view is gone ends the fill
        // quietly.
        try {
            val infoBookItem = HttpUtils.getGson().fromJson<InfoBookItem>(response, InfoBookItem::class.java)
            val mbook = infoBookItem.book
            BookEndRecommendActivity.mBaseBook.book_id = mbook.book_id
            BookEndRecommendActivity.mBaseBook.name = mbook.name
            BookEndRecommendActivity.mBaseBook.cover = mbook.cover
            BookEndRecommendActivity.mBaseBook.author = mbook.author
            BookEndRecommendActivity.mBaseBook.description = mbook.description
            // Both the total and the recent chapter count take the server's chapter_count.
            BookEndRecommendActivity.mBaseBook.total_Chapter = mbook.chapter_count
            BookEndRecommendActivity.mBaseBook.recentChapter = mbook.chapter_count
            BookEndRecommendActivity.mBaseBook.name = mbook.name
            BookEndRecommendActivity.mBaseBook.uid = Utils.getUID(activity)
            bookNameTe!!.text = mbook.name
            chapterOneTitle!!.text = mbook.chapterOneTitle
            // charSpacing is the stored mode times 14, cut to an integer (a mode of 1.5 gives 21),
            // while space stays fixed at 7.
            val lineSpacingMode =
                SharedPreUtils.getInstance().getFloat(ReadSettingManager.LINE_SPACING_KEY, ReadSettingManager.LINE_SPACING_MEDIUM)
            setParagraphSpacing(
                activity,
                activity_chapter_content!!,
                mbook.chapterOneContent,
                (lineSpacingMode * 14f).toInt(),
                7
            )
        } catch (ae: Exception) {
        }
    }

    @JvmField
    @BindView(R.id.ll_layout)
    var ll_layout: LinearLayout? = null

    @JvmField
    @BindView(R.id.activity_chapter_content)
    var activity_chapter_content: TextView? = null
    var inflater: LayoutInflater? = null
    /**
     * Index of this page's book in recommendBooks, read from the "position" argument.
     */
    var recommendIndex = 0
    var bookId: String? = null
    var recommendBooks: ArrayList<RecommendBooks>? = null

    /**
     * Needs the "position" and "bean" arguments from getiniturl; a missing list or an index out of
     * range throws here. initViews runs before the request, so the listed name shows while the
     * reply is pending.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        inflater = LayoutInflater.from(activity)
        recommendIndex = requireArguments().getInt("position")
        recommendBooks = requireArguments().getParcelableArrayList<RecommendBooks>("bean")
        bookId = recommendBooks!![recommendIndex].book_id
        initViews()
        initData(bookId!!)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_book_end
    }

    @JvmField
    @BindView(R.id.book_name_te)
    var bookNameTe: TextView? = null

    @JvmField
    @BindView(R.id.chapterOneTitle)
    var chapterOneTitle: TextView? = null
    fun initViews() {
        bookNameTe!!.text = recommendBooks!![recommendIndex].name
    }

    /**
     * Local row for the current book found in initData, or null when the book is not stored.
     */
    private var storedBook: BaseBook? = null

    companion object {
        var endTextView: TextView? = null

        /**
         * The index and the whole list go into arguments, which the system keeps when it recreates
         * the fragment; each page picks its own entry by index.
         */
        @JvmStatic
        fun getiniturl(
            position: Int,
            books: ArrayList<RecommendBooks>?
        ): BookEndFragment {
            val f: BookEndFragment = BookEndFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putParcelableArrayList("bean", books)
            f.arguments = args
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
            // Widens the gap after each line break: every "\n" becomes "\n\r" and a 1-pixel-wide
            // image is laid over each "\r", and the image's height sets the extra space. Text with
            // no "\n" is set unchanged.
            var text = mText
            if (!mText.contains("\n")) {
                textView.text = text
                return
            }
            text = mText.replace("\n", "\n\r")
            // The first index is stored before the loop, since a break is known to exist. Each
            // later search starts two characters on, past the pair just found; "ab\ncd\nef"
            // becomes "ab\n\rcd\n\ref" with list [2, 6].
            var position = text.indexOf("\n\r")
            val list: MutableList<Int> = ArrayList()
            list.add(position)
            while (position != -1) {
                position = text.indexOf("\n\r", position + 2)
                if (position != -1) {
                    list.add(position)
                }
            }
            val lineHeight = textView.lineHeight.toFloat()
            // If building the spans throws, the exception is dropped and the view keeps its
            // earlier text.
            try {
                val ss: SpannableString = SpannableString(text)
                val drawable: Drawable?
                val scaleDensity: Float
                if (context == null) {
                    drawable = ContextCompat.getDrawable(
                        ReaderApplication.getAppContext(),
                        R.drawable.paragraph_space
                    )
                    scaleDensity = ReaderApplication.getAppContext().resources.displayMetrics.density
                } else {
                    drawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.paragraph_space
                    )
                    scaleDensity = context.resources.displayMetrics.density
                }
                // The height is (lineHeight − space·density)/1.2 + (charSpacing − space)·density,
                // cut to an integer. With lineHeight 60 px, density 3, space 7 and charSpacing 14:
                // (60 − 21)/1.2 = 32.5, plus 7·3 = 21, gives 53 px.
                drawable!!.setBounds(
                    0, 0, 1,
                    ((lineHeight - space * scaleDensity) / 1.2
                            + (charSpacing - space) * scaleDensity).toInt()
                )
                // Each span covers index i+1, the "\r", so the "\n" at i still ends the line; one
                // drawable object backs every span.
                for (i in list) {
                    ss.setSpan(ImageSpan(drawable), i + 1, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                textView.text = ss
            } catch (e: Exception) {
            }
        }
    }
}
