/*
 * Runs the book reading screen. It binds the page view and the top and bottom menu views, builds a
 * page loader for the current book, and routes touches from the page view to menu toggling,
 * end-of-book navigation and paid-chapter prompts. Menu visibility is tracked by the isShow flag,
 * which showReadSetting sets and hideReadSetting clears; a tap with the menus open only closes
 * them. A Handler loop started in onCreate reports reading time every minute until onDestroy
 * removes its message. The close icon and the back key both save the reading record, post a
 * RefreshBookInfo event and copy the stored current chapter id back into baseBook before
 * finishing.
 */
package com.ixderen.read.novellink.newreader

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.ixderen.read.novellink.R
import com.ixderen.read.novellink.activity.BaseActivity
import com.ixderen.read.novellink.activity.SubscribeActivity
import com.ixderen.read.novellink.bean.ChapterItem
import com.ixderen.read.novellink.book.BookEndRecommendActivity
import com.ixderen.read.novellink.book.been.BaseBook
import com.ixderen.read.novellink.book.been.StroreBookcLable
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity
import com.ixderen.read.novellink.config.ReaderConfig
import com.ixderen.read.novellink.eventbus.RefreshBookInfo
import com.ixderen.read.novellink.eventbus.RefreshMine
import com.ixderen.read.novellink.http.ReaderParams
import com.ixderen.read.novellink.newreader.bean.BookChapterCatalog
import com.ixderen.read.novellink.newreader.bean.GetBookChapterListCallBack
import com.ixderen.read.novellink.newreader.dialog.CatalogDialog
import com.ixderen.read.novellink.newreader.dialog.SettingDialog
import com.ixderen.read.novellink.newreader.eventbus.SubscribeSuccessEventBus
import com.ixderen.read.novellink.newreader.manager.ChapterManager
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager
import com.ixderen.read.novellink.newreader.manager.SubscribeDialogManager
import com.ixderen.read.novellink.newreader.page.PageMode
import com.ixderen.read.novellink.newreader.page.PageView
import com.ixderen.read.novellink.utils.AppPrefs
import com.ixderen.read.novellink.utils.HttpUtils
import com.ixderen.read.novellink.utils.LocalDataUploadUtils
import com.ixderen.read.novellink.utils.PopManager
import com.ixderen.read.novellink.utils.StringUtil
import com.ixderen.read.novellink.utils.ToastUtil
import com.ixderen.read.novellink.utils.Utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Open, and several members are open, so a subclass can replace the page getter, the menu toggles,
 * the theme handling and the click handling.
 */
open class ReadActivity : BaseReadActivity() {
    /**
     * Page rendering view. mPageLoader is created from it in initData, and it reports gestures
     * back through the listener set in initTouchListener.
     */
    @BindView(R.id.read_PageView)
    lateinit var mPvPage: PageView

    @BindView(R.id.activity_read_bottom_view)//最下面的菜单布局
    lateinit var activity_read_bottom_view: RelativeLayout

    @BindView(R.id.activity_read_change_day_night)//日夜间模式图标
    lateinit var activity_read_change_day_night: ImageView

    @BindView(R.id.activity_read_top_menu)//顶部菜单
    lateinit var activity_read_top_menu: View

    @BindView(R.id.activity_read_top_back_img)//返回图标
    lateinit var activity_read_top_back_img: ImageView

    @BindView(R.id.tv_directory)//目录
    lateinit var tv_directory: ImageView

    @BindView(R.id.tv_setting)//设置
    lateinit var tv_setting: ImageView

    @BindView(R.id.directory_text)
    lateinit var directory_text: TextView


    @BindView(R.id.setting_text)
    lateinit var setting_text: TextView


    @BindView(R.id.night_text)
    lateinit var night_text: TextView

    @BindView(R.id.activity_read_top_bookname)//书名字
    lateinit var activityReadYopBookname: TextView

    @BindView(R.id.share_img)
    lateinit var shareImg: ImageView

    /**
     * Settings dialog for the current book. A new instance replaces it on each settings tap, and
     * onPause and onDestroy dismiss it if it is showing.
     */
    private var mSettingDialog: SettingDialog? = null

    /**
     * Chapter that raised the most recent purchase prompt. It is set only when the id is non-empty
     * and ChapterManager finds the chapter, so on any other path the previous value stays.
     */
    var purchaseClickItem: ChapterItem? = null

    /**
     * Connects page view gestures to this activity. initData calls it after mPageLoader exists,
     * because several callbacks save the reading record through that loader.
     */
    protected fun initTouchListener() {
        mPvPage.setTouchListener(object : PageView.TouchListener {
            // A center tap opens the menus only when the page view passes canTouch as true.
            override fun center(canTouch: Boolean) {
                if (canTouch) {
                    showReadSetting()
                }
            }

            // Returning false when hideReadSetting has just closed the menus consumes that touch.
            // The first tap with menus open therefore only closes them and does not turn the page.
            override fun onTouch(): Boolean {
                return !hideReadSetting()
            }

            override fun firstPage() {
                ToastUtil.showToast(activity, resources.getString(R.string.ReadActivity_startpage))
            }

            // Reached past the last page. The record is saved first, then the end-of-book
            // recommendation screen opens with this book id. Scroll mode uses a bottom-in, top-out
            // slide animation for the transition.
            override fun finalPage() {
                mPageLoader?.saveRecord()
                val intent = Intent()
                intent.putExtra("bookId", baseBook.book_id)
                intent.setClass(activity, BookEndRecommendActivity::class.java)
                startActivity(intent)
                if (readSettingManager.pageMode === PageMode.SCROLL) {
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
                }

            }

            override fun cancel(isPrev: Boolean) {

            }

            // Reached a chapter that must be bought. After saving the record: when the system
            // setting exists and its subscribe check flag is set, a show_order event is logged and
            // SubscribeActivity opens. Otherwise, including when the setting is null, the
            // subscription dialog opens for this chapter with false as its second argument.
            override fun needPurchaseWithChapter(chapterId: String) {
                if (!StringUtil.isEmpty(chapterId)) {
                    val chapter = ChapterManager.getInstance().getChapter(chapterId)
                    if (chapter != null) {
                        purchaseClickItem = chapter
                    }
                }
                mPageLoader?.saveRecord()
                if (PopManager.getInstance().mSystemSetting != null) {
                    if (PopManager.getInstance().mSystemSetting.isSubscribeCheck) {
                        LocalDataUploadUtils.uploadLocalYYEventToServer(this@ReadActivity, "show_order", null)
                        startActivity(Intent(activity, SubscribeActivity::class.java))
                    } else {
                        SubscribeDialogManager.getInstance().showSubscriptionDialog(
                            supportFragmentManager,
                            false,
                            baseBook,
                            chapterId,
                            object : SubscribeDialogManager.SubscriptionDialogManagerListener {
                                // The loader's purchase flag is cleared on every report from the
                                // dialog, whether isShowed is true or false.
                                override fun subscriptionDislogIsShowed(isShowed: Boolean) {
                                    if (mPageLoader != null) {
                                        mPageLoader?.isShowPurchase = false
                                    }
                                }
                            })
                    }
                } else {
                    // Same dialog call as above, used when no system setting is available.
                    SubscribeDialogManager.getInstance().showSubscriptionDialog(
                        supportFragmentManager,
                        false,
                        baseBook,
                        chapterId,
                        object : SubscribeDialogManager.SubscriptionDialogManagerListener {
                            override fun subscriptionDislogIsShowed(isShowed: Boolean) {
                                if (mPageLoader != null) {
                                    mPageLoader?.isShowPurchase = false
                                }
                            }
                        })
                }

            }
        })
    }

    /**
     * Returns the bound page view. It is open so that a subclass can supply another one.
     */
    open fun getBookPage(): PageView {
        return mPvPage
    }

    private var catalogDialog: CatalogDialog? = null

    /**
     * True while the top and bottom menus are visible.
     */
    private var isShow: Boolean = false

    /**
     * Stores this instance in the activity reference that the toasts, intents and catalog guard
     * below use.
     */
    override fun initSettings() {
        activity = this
    }

    /**
     * Posting defers refreshChapterList until the page view's queue runs it, which is after the
     * view is attached, instead of calling it during data setup.
     */
    protected override fun initWidget() {
        mPvPage.post {
            if (mPageLoader != null) {
                mPageLoader?.refreshChapterList()
            }
        }

    }


    /**
     * FLAG_SECURE stops the reading screen from being captured in screenshots or recordings, and
     * keeps it out of the recent-apps thumbnail.
     */
    override fun initContentView(): Int {
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        return R.layout.activity_read_new
    }

    /**
     * 处理日夜间模式的主题
     *
     * isRecreate:为false时切换日夜间模式，为true时仅在夜间模式下切回日间模式
     */
    open fun changeDayOrNight(isRecreate: Boolean) {
        // Example: in night mode with isRecreate false, isNightMode becomes false, the loader
        // repaints pages in day mode and the menu icons refresh. With isRecreate true, only the
        // menu theme is reset, the loader is not told, and day mode is left untouched.
        val isNight = ReadSettingManager.getInstance().isNightMode
        if (!isRecreate) {
            readSettingManager.isNightMode = !isNight
            mPageLoader?.setNightMode(!isNight)
            initDayOrNight()
        } else {
            if (isNight) {
                readSettingManager.isNightMode = false
                initDayOrNight()
            }
        }
    }

    /**
     * Drives the per-minute reading time loop. Each message 4 reports time and reschedules itself
     * 60000 ms later, so the chain continues until onDestroy removes pending messages. Messages
     * with any other what value are ignored.
     */
    private val readTimeHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                4 -> {
                    reportReadTime()
                    readTimeHandler.sendEmptyMessageDelayed(4, (1000 * 60).toLong())
                }

            }
        }
    }

    /**
     * Sends a fixed read_time value of "60" with the common ReaderParams once per handler tick. On
     * success it posts RefreshMine so that subscribers refresh; errors are ignored, so a failed
     * tick is not resent.
     */
    private fun reportReadTime() {
        val reader = ReaderParams(this)
        reader.putExtraParams("read_time", "60")
        val json = reader.generateParamsJson()
        val url = "https://api.bookapp.example/remain/add-read-time"
        HttpUtils.getInstance()
            .sendRequestRequestParams3(url, json, false, object : HttpUtils.ResponseListener {
                override fun onErrorResponse(error: String?) {
                }

                override fun onResponse(response: String?) {
                    EventBus.getDefault().post(RefreshMine(null))
                }
            })
    }

    /**
     * 点击图标后跳转info页
     */
    private fun jumpToBookInfo() {
        // Builds a one-entry list from the current book's id, cover, name and author. It is passed
        // with position 0, the index of that only entry, to NewBookInfoActivity.
        val book = StroreBookcLable.Book()
        book.book_id = baseBook.book_id
        book.cover = baseBook.cover
        book.name = baseBook.name
        book.author = baseBook.author
        var list = ArrayList<StroreBookcLable.Book>()
        list.add(book)

        val intent = Intent(this, NewBookInfoActivity::class.java)
        intent.putExtra(
            "position",
            0
        )
        intent.putExtra("bean", list)
        startActivity(intent)
    }

    /**
     * 显示阅读器菜单设置
     */
    private fun showReadSetting() {
        // The guard keeps repeated center taps from restarting the enter animations or reapplying
        // the bar settings while the menus are already open.
        if (!isShow) {
            val topShow = AnimationUtils.loadAnimation(this, R.anim.menu_ins)
            val bottomShow = AnimationUtils.loadAnimation(this, R.anim.menu_in)
            activity_read_bottom_view.startAnimation(bottomShow)
            activity_read_top_menu.startAnimation(topShow)
            activity_read_bottom_view.visibility = View.VISIBLE
            activity_read_top_menu.visibility = View.VISIBLE
            // The system bars are shown in the theme's color: a dark bar with light icons in night
            // mode, and a white bar with dark icons in day mode.
            val isNight = ReadSettingManager.getInstance().isNightMode
            if (isNight) {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).barColor(R.color.black_3)
                    .fullScreen(true).statusBarDarkFont(false).navigationBarDarkIcon(false)
                    .init()
            } else {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).barColor(R.color.white)
                    .fullScreen(true).statusBarDarkFont(true).navigationBarDarkIcon(true)
                    .init()
            }

            isShow = true
            val layoutParams =
                activity_read_bottom_view.layoutParams as ViewGroup.MarginLayoutParams
            // A bottom margin equal to the navigation bar height keeps the bottom menu above the
            // navigation bar, which is shown again at this point.
            layoutParams.setMargins(0, 0, 0, Utils.getNavigationBarHeight(this))
            activity_read_bottom_view.layoutParams = layoutParams
        }
    }

    /**
     * 隐藏阅读器中菜单
     */
    open fun hideReadSetting(): Boolean {
        // Returns true only when the menus were open and this call closed them. The touch listener
        // uses this result to swallow the closing tap.
        var isHide = false
        if (isShow) {
            val isNight = ReadSettingManager.getInstance().isNightMode
            if (isNight) {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).barColor(R.color.black_3)
                    .statusBarDarkFont(true).navigationBarDarkIcon(true).init()
            } else {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).barColor(R.color.white)
                    .statusBarDarkFont(true).navigationBarDarkIcon(true).init()
            }
            val topOut = AnimationUtils.loadAnimation(this, R.anim.menu_outs)
            val bottomOut = AnimationUtils.loadAnimation(this, R.anim.menu_out)
            // Exit animations run only on views that are still visible, just before both menus are
            // set to GONE.
            if (activity_read_bottom_view.visibility == View.VISIBLE) {
                activity_read_bottom_view.startAnimation(bottomOut)
            }
            if (activity_read_top_menu.visibility == View.VISIBLE) {
                activity_read_top_menu.startAnimation(topOut)
            }
            activity_read_bottom_view.visibility = View.GONE
            activity_read_top_menu.visibility = View.GONE
            isHide = true
            isShow = false
        } else {
            isHide = false
        }
        return isHide
    }

    /**
     * Order matters here. The settings dialog and menu theme come first, then mPageLoader is
     * created from the page view, and only then do initWidget and initTouchListener run, since
     * both use the loader.
     */
    override fun initData() {
        mSettingDialog = SettingDialog(this, baseBook)
        //设置日夜间模式相应的图标与背景颜色
        initDayOrNight()
        mPageLoader = mPvPage.getPageLoader(activity, baseBook)
        initWidget()
        initTouchListener()
    }

    /**
     * Reports a completed task id to the server, with the last flag set to true. The response and
     * any error are ignored. A successful Facebook share calls it with "7".
     */
    fun taskFinish(taskId: String?) {
        val tipParams = ReaderParams(activity)
        tipParams.putExtraParams("task_id", taskId)
        val json = tipParams.generateParamsJson()
        HttpUtils.getInstance()
            .sendRequestRequestParams3(
                "https://api.bookapp.example/user/task-finish",
                json,
                true,
                object : HttpUtils.ResponseListener {
                    override fun onErrorResponse(error: String?) {
                    }

                    override fun onResponse(response: String?) {
                    }
                })
    }

    /**
     * Themes only the menu icons, backgrounds and labels; page content is switched separately
     * through the loader's setNightMode. The night_text label names the mode the button switches
     * to, so it reads "day" while night mode is on.
     */
    open fun initDayOrNight() {
        val isNight = ReadSettingManager.getInstance().isNightMode
        activity_read_change_day_night.setImageResource(if (isNight) R.mipmap.night_mode else R.mipmap.light_mode)

        tv_setting.setImageResource(if (isNight) R.mipmap.font_icon_night else R.mipmap.font_icon)
        tv_directory.setImageResource(if (isNight) R.mipmap.directory_icon_night else R.mipmap.directory_icon)
        activity_read_top_back_img.setImageResource(if (isNight) R.mipmap.back_night else R.mipmap.back)
        shareImg.setImageResource(if (isNight) R.mipmap.nigh_share_img else R.mipmap.share_black)

        activity_read_bottom_view.setBackgroundColor(if (isNight) resources.getColor(R.color.black_3) else resources.getColor(R.color.mainBgColor))
        activity_read_top_menu.setBackgroundColor(if (isNight) resources.getColor(R.color.black_3) else resources.getColor(R.color.mainBgColor))
        directory_text.setTextColor(if (isNight) resources.getColor(R.color.color_D4CFCF) else resources.getColor(R.color.color_000000))
        setting_text.setTextColor(if (isNight) resources.getColor(R.color.color_D4CFCF) else resources.getColor(R.color.color_000000))
        night_text.setTextColor(if (isNight) resources.getColor(R.color.color_FF36B1) else resources.getColor(R.color.color_000000))
        night_text.text = if (isNight) getString(R.string.day) else getString(R.string.night)
        activityReadYopBookname.setTextColor(if (isNight) resources.getColor(R.color.color_B2B2B2) else resources.getColor(R.color.black))

    }

    /**
     * The top menu height is the status bar height plus 100 pixels, so its content sits below the
     * status bar while the layout is full screen.
     */
    override fun initView() {
        val statusHigh=BaseActivity.getStatusBarHeight(this)
        val layoutParams= activity_read_top_menu.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height=100+statusHigh
        activity_read_top_menu.layoutParams=layoutParams
        activityReadYopBookname.text = baseBook.name
    }

    @OnClick(
        value = [R.id.activity_read_change_day_night_ll, R.id.finish_img, R.id.titlebar_share,
            R.id.tv_directory_ll, R.id.tv_setting_ll]
    )
    /**
     * Click debounce: a click counts only when more than 1 ms has passed since the last accepted
     * one stored in ClickTime. For example, with ClickTime 1000 and a current time of 1001, the
     * interval is 1 and the click is dropped.
     */
    open fun onClick(view: View) {

        val currentTime = System.currentTimeMillis()
        val intervalTime = currentTime - ClickTime
        if (intervalTime > 1) {
            ClickTime = currentTime
        } else {
            return
        }

        when (view.id) {
            // Builds a link from the book id and the product name and opens Facebook's share
            // dialog. A successful share reports task 7 through taskFinish; cancel and error are
            // only logged.
            R.id.titlebar_share -> {
                hideReadSetting()
                val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://cp.bookapp.example/share/book?id=" + baseBook.book_id + "&product=" + Utils.getProduct()))
                    .build()
                val callbackManager = CallbackManager.Factory.create()
                val shareDialog = ShareDialog(this)
                shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
                    override fun onSuccess(result: Sharer.Result) {
                        Utils.printLog("ShareWithFaceBook", "onSuccess")
                        taskFinish("7")
                    }

                    override fun onCancel() {
                        Utils.printLog("ShareWithFaceBook", "onCancel")
                    }

                    override fun onError(error: FacebookException) {
                        Utils.printLog("ShareWithFaceBook", "onError")
                    }
                })
                shareDialog.show(content)
            }
            // Closing saves the record and posts RefreshBookInfo. It then reads the stored
            // BaseBook rows for this id and copies the first row's current_chapter_id into
            // baseBook; with no row, the field is left as it is.
            R.id.finish_img -> {
                hideReadSetting()
                if (mPageLoader != null) {
                    mPageLoader!!.saveRecord()
                    EventBus.getDefault().post(RefreshBookInfo(true))
                }
                if (baseBook != null) {
                    val bookList = LitePal.where("book_id = ?", baseBook.book_id)
                        .find(BaseBook::class.java)
                    for (book in bookList) {

                        baseBook.current_chapter_id = book.current_chapter_id
                        break
                    }
                }
                finish()
            }
            // The catalog opens at the loader's current chapter id and display order, so without a
            // loader it returns before building the dialog.
            R.id.tv_directory_ll -> {
                hideReadSetting()
                if (mPageLoader == null) return

                catalogDialog = CatalogDialog(
                    this,
                    baseBook,
                    mPageLoader!!.mCurChapter_id,
                    mPageLoader!!.bookChapter.display_order,
                    object : CatalogDialog.CatalogDialogInterface {
                        override fun onInfoClick(dialog: CatalogDialog, book: BaseBook) {
                            dialog.dismiss()
                            jumpToBookInfo()
                        }

                        // Hands the chosen chapter to notfindChapter with true. On success the
                        // book reopens at that chapter. On failure, the same subscription routing
                        // as needPurchaseWithChapter runs, but with true as the dialog's second
                        // argument.
                        override fun onItemClick(dialog: CatalogDialog, chapterId: String) {
                            dialog.dismiss()
                            val chapter = ChapterManager.getInstance().getChapter(chapterId)
                            ChapterManager.getInstance().notfindChapter(true, chapter,
                                object : ChapterManager.ChapterDownload {
                                    override fun finish(isSuccess: Boolean) {
                                        if (isSuccess) {
                                            ChapterManager.getInstance()
                                                .openBook(baseBook, chapter.chapter_id)
                                        } else {
                                            if (PopManager.getInstance().mSystemSetting != null) {
                                                if (PopManager.getInstance().mSystemSetting.isSubscribeCheck) {
                                                    LocalDataUploadUtils.uploadLocalYYEventToServer(this@ReadActivity, "show_order", null)
                                                    startActivity(Intent(activity, SubscribeActivity::class.java))
                                                } else {
                                                    SubscribeDialogManager.getInstance().showSubscriptionDialog(
                                                        supportFragmentManager,
                                                        true,
                                                        baseBook,
                                                        chapter.chapter_id,
                                                        object : SubscribeDialogManager.SubscriptionDialogManagerListener {
                                                            override fun subscriptionDislogIsShowed(isShowed: Boolean) {
                                                                if (mPageLoader != null) {
                                                                    mPageLoader!!.isShowPurchase = false
                                                                }
                                                            }
                                                        })
                                                }
                                            } else {
                                                SubscribeDialogManager.getInstance().showSubscriptionDialog(
                                                    supportFragmentManager,
                                                    true,
                                                    baseBook,
                                                    chapter.chapter_id,
                                                    object : SubscribeDialogManager.SubscriptionDialogManagerListener {
                                                        override fun subscriptionDislogIsShowed(
                                                            isShowed: Boolean
                                                        ) {
                                                            if (mPageLoader != null) {
                                                                mPageLoader!!.isShowPurchase = false
                                                            }
                                                        }
                                                    })
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    })

                // The catalog is shown only while the activity is not finishing, because showing a
                // dialog on a window that is going away can fail.
                if (activity != null && !activity!!.isFinishing())
                    catalogDialog!!.show()

            }

            R.id.activity_read_change_day_night_ll -> {
                hideReadSetting()
                changeDayOrNight(false)
            }

            // A new dialog is built from the current baseBook on every tap, so the isShowing check
            // runs against that new instance.
            R.id.tv_setting_ll -> {
                mSettingDialog = SettingDialog(this, baseBook)
                if (!mSettingDialog!!.isShowing) {
                    mSettingDialog?.show()
                }
            }
        }
    }

    /**
     * Starts the reading time loop with its first report one minute after creation, and stores 1
     * under ReaderConfig.intoActivity in the shared preferences.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readTimeHandler.sendEmptyMessageDelayed(4, (1000 * 60).toLong())
        AppPrefs.putSharedInt(this, ReaderConfig.intoActivity, 1)

    }

    /**
     * Removing message 4 ends the reading time chain, so no reports are sent after destruction.
     * Any open catalog or settings dialog is dismissed so that it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        readTimeHandler.removeMessages(4)
        if (catalogDialog != null && catalogDialog!!.isShowing) {
            catalogDialog!!.dismiss()
        }
        if (mSettingDialog != null && mSettingDialog!!.isShowing) {
            mSettingDialog?.dismiss()
        }
    }

    /**
     * Back first closes an open settings dialog and consumes the key. Otherwise it runs the same
     * save, refresh and chapter-id sync steps as the close icon, then finishes. Other keys go
     * straight to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSettingDialog != null && mSettingDialog!!.isShowing) {
                mSettingDialog!!.hide()
                return true
            }
            if (mPageLoader != null) {
                mPageLoader!!.saveRecord()
                EventBus.getDefault().post(RefreshBookInfo(true))
            }
            if (baseBook != null) {
                val bookList = LitePal.where("book_id = ?", baseBook.book_id).find(BaseBook::class.java)
                for (book in bookList) {
                    baseBook.current_chapter_id = book.current_chapter_id
                    break
                }
            }

            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The settings dialog is dismissed whenever the screen loses the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (mSettingDialog != null && mSettingDialog!!.isShowing) {
            mSettingDialog?.dismiss()
        }
    }

    /**
     * Called on the main thread after a subscription succeeds. It reloads the chapter list with
     * true, then passes the current chapter's next chapter to notfindChapter with false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSuccess(bus: SubscribeSuccessEventBus) {
        // The loading dialog is hidden in the next chapter's download callback, or at once when
        // there is no current chapter or no next_chapter_id.
        Utils.showLoadingDialog(this)
        ChapterManager.getInstance().loadChapterList(true, baseBook.book_id,
            object : GetBookChapterListCallBack {
                override fun getBookChapterList(chapterCatalog: BookChapterCatalog?) {
                    val currentChapter = ChapterManager.getInstance().currentChapter
                    if (!(currentChapter == null || TextUtils.isEmpty(currentChapter.next_chapter_id))) {
                        val nextChapter = ChapterManager.getInstance()
                            .getChapter(currentChapter.next_chapter_id)
                        ChapterManager.getInstance().notfindChapter(
                            false,
                            nextChapter,
                            object : ChapterManager.ChapterDownload {
                                override fun finish(isSuccess: Boolean) {
                                    Utils.hideLoadingDialog()
                                    Utils.printLogByE(
                                        "ReaderParams",
                                        "**********************subscribeSuccess"
                                    )
                                }
                            })
                    } else {
                        Utils.hideLoadingDialog()
                    }
                }
            })
    }
}
