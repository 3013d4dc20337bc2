/*
 * Shows one recommended book from a list passed in the fragment's arguments, first with the name
 * already in that list, then with details fetched by the book's id. getiniturl packs the position
 * and list into arguments, which onActivityCreated reads before it calls initViews and then
 * initData. When the request answers, initInfo parses the JSON into the name, first chapter title
 * and first chapter text. setParagraphSpacing widens the gaps between paragraphs of that text by
 * placing a one-pixel-wide image after each newline, sized so its height forms the gap.
 */
package com.ixderen.read.novellink.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.ixderen.read.novellink.R
import com.ixderen.read.novellink.bean.BookEndAuthorBean
import com.ixderen.read.novellink.bean.InfoBookItem
import com.ixderen.read.novellink.config.ReaderApplication
import com.ixderen.read.novellink.http.ReaderParams
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager
import com.ixderen.read.novellink.newreader.utils.SharedPreUtils
import com.ixderen.read.novellink.utils.HttpUtils
import com.ixderen.read.novellink.utils.Utils

class RecommendFragment : BaseButterKnifeFragment() {
    private lateinit var inflater: LayoutInflater
    private var position = 0
    private lateinit var recommendBooks: ArrayList<BookEndAuthorBean.RecommendBooks>
    private lateinit var bookId: String

    @BindView(R.id.rec_book_name_te)
    @JvmField
    var recBookNameTe: TextView? = null

    @BindView(R.id.rec_book_title)
    @JvmField
    var recBookTitle: TextView? = null

    @BindView(R.id.rec_book_content)
    @JvmField
    var recBookContent: TextView? = null


    override fun initContentView(): Int {
        return R.layout.fragment_recommend
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        inflater = LayoutInflater.from(activity)
        // Both keys must be present as getiniturl writes them, or the !! calls throw; position
        // must index into the list.
        position = arguments!!.getInt("position")
        recommendBooks = arguments!!.getParcelableArrayList("bean")!!
        bookId = recommendBooks[position].book_id
        initViews()
        initData(bookId)
    }


    fun initData(book_id: String) {
        val params = ReaderParams(activity)
        params.putExtraParams("book_id", book_id)
        val paramsJson = params.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/info", paramsJson, false, object : HttpUtils.ResponseListener {
            override fun onErrorResponse(error: String) {
                Utils.hideLoadingDialog()
            }

            override fun onResponse(result: String) {
                // A page closed before its answer came has no views left to fill.
                if (recBookNameTe != null) initInfo(result)
            }
        })
    }
    /*设置推荐的界面*/

    fun initInfo(response: String) {
        Utils.hideLoadingDialog()
        try {
            val infoBookItem = HttpUtils.getGson().fromJson(response, InfoBookItem::class.java)
            val infoBook = infoBookItem.book
            recBookNameTe!!.text = infoBook.name
            recBookTitle!!.text = infoBook.chapterOneTitle
            val SPinterval = SharedPreUtils.getInstance().getFloat(ReadSettingManager.LINE_SPACING_KEY, ReadSettingManager.LINE_SPACING_MEDIUM)
            val textSizeSP = 14f
            // lineSize is the stored spacing factor times 14, so a factor of 1.5 gives 21; the
            // last argument 7 is the text size term used in the gap height.
            setParagraphSpacing(activity, recBookContent!!, infoBook.chapterOneContent, (SPinterval * textSizeSP).toInt(), 7)

        } catch (e: Exception) {
        }

    }


    fun initViews() {
        // Fills the name from the passed list at once, before the request answers.
        recBookNameTe!!.text = recommendBooks[position].name
    }

    companion object {
        @JvmStatic
        fun getiniturl(position: Int, bean: ArrayList<BookEndAuthorBean.RecommendBooks>): RecommendFragment {
            val fragment = RecommendFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putParcelableArrayList("bean", bean)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun setParagraphSpacing(context: Context?, textView: TextView, content: String, lineSize: Int, textSize: Int) {
            // Text without a newline is shown as is, with no spans.
            if (!content.contains("\n")) {
                textView.text = content
                return
            }

            //给段落换行增加不可见字符，使span有可以替换的地方
            val text = content.replace("\n", "\n\r")

            //获取每个段落末尾的下标
            var index = text.indexOf("\n\r")
            // Each entry is the index of a "\n" that starts a pair; the search resumes at index +
            // 2 to step past the two characters just matched.
            val posList = ArrayList<Int>()
            posList.add(index)
            while (index != -1) {
                //从下一个段落开始继续寻找
                index = text.indexOf("\n\r", index + 2)
                if (index != -1) {
                    posList.add(index)
                }
            }

            val row_gap = textView.lineHeight.toFloat()

            try {
                val ssb = SpannableString(text)
                val d: Drawable?
                val density: Float
                // A null context falls back to the application context for both the drawable and
                // the density.
                if (context == null) {
                    d = ContextCompat.getDrawable(ReaderApplication.getAppContext(), R.drawable.paragraph_space)
                    density = ReaderApplication.getAppContext().resources.displayMetrics.density
                } else {
                    d = ContextCompat.getDrawable(context, R.drawable.paragraph_space)
                    density = context.resources.displayMetrics.density
                }
                //1像素宽的图片，用高度撑开段落间距
                d!!.setBounds(0, 0, 1, ((row_gap - textSize * density) / 1.2 + (lineSize - textSize) * density).toInt())
                for (pos in posList) {
                    // Each span covers the "\r" just after a newline, so the image takes the place
                    // of that character and heads the next paragraph; all spans share one drawable
                    // and its bounds.
                    ssb.setSpan(ImageSpan(d), pos + 1, pos + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                textView.text = ssb
            } catch (ignored: Exception) {
            }

        }
    }
}
