/*
 * Shows a feedback form and, below it, the user's earlier feedback in one paged list. The form
 * lives in a header view that initViews inflates and adds to feedbackAdapter, so the form scrolls
 * with the log. Up to six gallery images chosen in showPop are kept as file paths in stringList,
 * which both the image grid and addFeedback read. addFeedback posts the text, plus the images as
 * base64 strings when there are any, and closes the screen one second after a reply. initData
 * fetches the page held in current_page, and handData either replaces the list or appends to it,
 * turning load-more off at the end.
 */
package com.ixderen.read.novellink.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.ixderen.read.novellink.R
import com.ixderen.read.novellink.activity.adapter.FeedbackAdapter
import com.ixderen.read.novellink.activity.adapter.FeedbackImageAdapter
import com.ixderen.read.novellink.bean.FeedbackListBean
import com.ixderen.read.novellink.bean.LocalMediaBean
import com.ixderen.read.novellink.http.ReaderParams
import com.ixderen.read.novellink.utils.GlideEngine
import com.ixderen.read.novellink.utils.HttpUtils
import com.ixderen.read.novellink.utils.ImageUtil
import com.ixderen.read.novellink.utils.LanguageUtil
import com.ixderen.read.novellink.utils.StringUtil
import com.ixderen.read.novellink.utils.ToastUtil
import com.ixderen.read.novellink.utils.Utils
import com.ixderen.read.novellink.view.FullyGridLayoutManager
import com.ixderen.read.novellink.view.MyContentLinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yalantis.ucrop.util.MimeType

import java.io.File
import java.util.TimeZone

import kotlin.jvm.JvmField

import org.json.JSONException

class FeedBackPostActivity : BaseActivity() {
    @JvmField
    @BindView(R.id.titlebar_back)
    var titlebarBack: ImageView? = null
    /**
     * Shows how many images are selected; it is set to stringList's size each time the grid is
     * refreshed.
     */
    var grisNum: TextView? = null
    var activityFeedbackContent: EditText? = null
    var activityFeedbackPercentage: TextView? = null
    var gridView: RecyclerView? = null
    var commentTitlebarAddFeedback: TextView? = null
    private var adapter: FeedbackImageAdapter? = null
    /**
     * File paths of the selected images, one per picked item. The grid adapter and addFeedback
     * both read this same list.
     */
    var stringList: MutableList<String>? = null

    var feedbackLogSmr: SmartRefreshLayout? = null
    var feedbackRe: RecyclerView? = null
    /**
     * Page that initData asks for next: load-more raises it, refresh sets it back to 1, and a
     * failed request lowers it again.
     */
    var current_page = 1
    /**
     * Holds the form header added in initViews as well as the feedback log entries from handData.
     */
    var feedbackAdapter: FeedbackAdapter = FeedbackAdapter(null)
    override fun initContentView(): Int {
        return R.layout.activity_feedbackpost
    }

    override fun initViews() {
        stringList = ArrayList()
        // Inflated with no parent because the view becomes a header of feedbackAdapter; the form's
        // views are therefore found on this view, not on the activity layout.
        @SuppressLint("InflateParams") val inflate =
            LayoutInflater.from(this).inflate(R.layout.feeddback_head, null)
        activityFeedbackContent = inflate.findViewById(R.id.activity_feedback_content)
        activityFeedbackPercentage = inflate.findViewById(R.id.activity_feedback_percentage)
        grisNum = inflate.findViewById(R.id.gris_num)
        gridView = inflate.findViewById(R.id.grid_view)
        commentTitlebarAddFeedback = inflate.findViewById(R.id.comment_titlebar_add_feedback)
        feedbackAdapter.addHeaderView(inflate)
        titlebarBack!!.setOnClickListener { finish() }
        commentTitlebarAddFeedback!!.setOnClickListener { addFeedback() }
        activityFeedbackContent!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Shows characters left, not characters typed: 120 typed characters display
                // "2880/3000". The field's length is not capped here.
                val length = 3000 - s.length
                activityFeedbackPercentage!!.text = String.format("%s/3000", "" + length)
            }
        })

        // Four columns, so the six-image limit fills at most two rows.
        val manager = FullyGridLayoutManager(
            this,
            4, LinearLayoutManager.VERTICAL, false
        )
        gridView!!.layoutManager = manager

        // The first callback opens the picker. The removal callback ignores its removeGridList
        // argument and rebinds stringList, then refreshes the count and the grid.
        adapter = FeedbackImageAdapter(
            this,
            { showPop() },
            { removeGridList: MutableList<String> ->
                adapter!!.setList(stringList)
                grisNum!!.text = stringList!!.size.toString()
                adapter!!.notifyDataSetChanged()
            })
        adapter!!.setList(stringList)
        // Matches maxSelectNum(6) in showPop.
        adapter!!.setSelectMax(6)
        gridView!!.adapter = adapter
        activityFeedbackContent!!.clearFocus()
        // Hides the keyboard on any editor action; returning false leaves the action's default
        // handling in place.
        activityFeedbackContent!!.setOnEditorActionListener { _, _, _ ->
            hideSoftInput()
            false
        }

        feedbackLogSmr = findViewById(R.id.feedback_log_smr)
        feedbackRe = findViewById(R.id.feedback_re)

        // Starts the first load through the onRefresh listener registered below, since initDatas
        // does nothing.
        feedbackLogSmr!!.autoRefresh()
        val listManager = MyContentLinearLayoutManager(this)
        listManager.orientation = LinearLayoutManager.VERTICAL
        feedbackRe!!.layoutManager = listManager
        feedbackRe!!.adapter = feedbackAdapter
        feedbackLogSmr!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current_page += 1
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1, and handData then replaces the list instead of
                // appending; load-more, turned off at the last page, is on again.
                current_page = 1
                feedbackLogSmr!!.setEnableLoadMore(true)
                initData()
            }
        })
    }

    override fun initDatas() {}

    //弹出框选择
    private fun showPop() {
        // 进入相册
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(6)
            .isCompress(true)
            .minimumCompressSize(100)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Clears the earlier selection first, so picking again replaces the images rather
                // than adding to them.
                override fun onResult(result: List<LocalMedia>) {
                    stringList?.clear()
                    for (media in result) {
                        val bean = LocalMediaBean()
                        // A path is chosen only for image mime types; the gallery is opened for
                        // images only. The compressed file wins over the real path, which wins
                        // over the raw path.
                        if (MimeType.isHasImage(media.mimeType)) {
                            if (StringUtil.isNotEmpty(media.compressPath)) {
                                bean.image = media.compressPath
                            } else if (StringUtil.isNotEmpty(media.realPath)) {
                                bean.image = media.realPath
                            } else {
                                bean.image = media.path
                            }
                        }
                        stringList?.add(bean.image)
                    }
                    adapter!!.setList(stringList)
                    grisNum!!.text = stringList!!.size.toString()
                    adapter!!.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
    }


    //发布问题
    fun addFeedback() {
        // The loading dialog goes up before validation, so every exit below must hide it.
        Utils.showLoadingDialog(activity)
        // TextUtils.isEmpty only rejects length zero, so text made only of spaces is still sent.
        if (TextUtils.isEmpty(activityFeedbackContent!!.text)) {
            ToastUtil.showToast(
                activity,
                LanguageUtil.getString(this, R.string.FeedBackActivity_some)
            )
            Utils.hideLoadingDialog()
            return
        }
        val sb = StringBuilder()
        val params = ReaderParams(this)
        params.putExtraParams("content", "" + activityFeedbackContent!!.text)
        // Reading and base64-encoding the image files happens on a new thread. The request is then
        // sent from the UI thread once the params JSON is ready.
        if (stringList!!.isNotEmpty()) {
            Thread {
                for (s in stringList!!) {
                    // Entries are joined with "||": two images give
                    // "data:image/jpeg;base64,<first>||data:image/jpeg;base64,<second>". Each
                    // entry gets the jpeg prefix whatever the file's type.
                    if (sb.isNotEmpty()) {
                        sb.append("||")
                    }
                    sb.append("data:image/jpeg;base64," + ImageUtil.imageToBase64(File(s)))
                }
                params.putExtraParams("imgs", sb.toString())
                val json = params.generateParamsJson()
                activity?.runOnUiThread {
                    HttpUtils.getInstance().sendRequestRequestParams3(
                        "https://api.reader.example/user/post-feedback",
                        json,
                        true,
                        object : HttpUtils.ResponseListener {
                            @SuppressLint("HandlerLeak")
                            override fun onResponse(response: String) {
                                // Unlike the text-only branch, no success toast is shown. The
                                // activity still finishes 1000 ms later through this Handler.
                                Utils.hideLoadingDialog()
                                @SuppressLint("HandlerLeak") val mHandler: Handler = object : Handler() {
                                    override fun handleMessage(msg: Message) {
                                        super.handleMessage(msg)
                                        finish()
                                    }
                                }
                                mHandler.sendEmptyMessageDelayed(0, 1000)
                            }

                            // Only the dialog is hidden; the text and images stay so the user can
                            // send again.
                            override fun onErrorResponse(errorMsg: String) {
                                Utils.hideLoadingDialog()
                            }
                        })
                }
            }.start()
        } else {
            // Without images the request is sent straight away on the calling thread.
            val json = params.generateParamsJson()
            HttpUtils.getInstance().sendRequestRequestParams3(
                "https://api.reader.example/user/post-feedback",
                json,
                true,
                object : HttpUtils.ResponseListener {
                    @SuppressLint("HandlerLeak")
                    override fun onResponse(response: String) {
                        Utils.hideLoadingDialog()
                        // The toast text is a fixed English string, not one from LanguageUtil.
                        ToastUtil.showToast(
                            activity,
                            "Feedback success"
                        )
                        @SuppressLint("HandlerLeak") val mHandler: Handler = object : Handler() {
                            override fun handleMessage(msg: Message) {
                                super.handleMessage(msg)
                                finish()
                            }
                        }
                        mHandler.sendEmptyMessageDelayed(0, 1000)
                    }

                    override fun onErrorResponse(errorMsg: String) {
                        Utils.hideLoadingDialog()
                    }
                })
        }
    }

    /**
     * The back key closes the screen at once; the text and selected images are not kept.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finish()
            true
        } else super.onKeyDown(keyCode, event)
    }


    /**
     * 列表
     *
     * @param response
     */
    fun handData(response: String?) {
        val dto = HttpUtils.getGson().fromJson(response, FeedbackListBean.DataDTO::class.java)
        if (dto.list != null && dto.list.isNotEmpty()) {
            // Decides by the current_page the server returns, not by the field. With total_page 3,
            // page 1 replaces the list, page 2 appends, and page 3 appends and turns load-more
            // off.
            if (dto.current_page == 1) {
                feedbackAdapter.setDatas(dto.list)
            } else {
                if (dto.current_page == dto.total_page) {
                    feedbackAdapter.addData(dto.list)
                    feedbackLogSmr!!.setEnableLoadMore(false)
                } else {
                    feedbackAdapter.addData(dto.list)
                }
            }
        } else {
            // An empty or missing list also ends paging; a later refresh turns load-more back on.
            feedbackLogSmr!!.setEnableLoadMore(false)
        }
    }

    fun initData() {
        val params = ReaderParams(this)
        params.putExtraParams("page", "" + current_page)
        // Sends the device's time zone id, such as "Europe/Berlin", with each page request.
        params.putExtraParams("time_zone", TimeZone.getDefault().id)
        val json = params.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3(
            "https://api.reader.example/user/feedback-log",
            json,
            false,
            object : HttpUtils.ResponseListener {
                @Throws(JSONException::class)
                override fun onResponse(response: String) {
                    handData(response)
                    // Both finish calls run whichever gesture started the request, so the refresh
                    // and load-more indicators both stop.
                    feedbackLogSmr!!.finishRefresh()
                    feedbackLogSmr!!.finishLoadMore()
                }

                override fun onErrorResponse(errorMsg: String) {
                    // The failed page is asked for again on the next load-more.
                    if (current_page > 1) current_page -= 1
                    feedbackLogSmr!!.finishRefresh()
                    feedbackLogSmr!!.finishLoadMore()
                }
            })
    }
}
