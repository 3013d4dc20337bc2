/*
 * Holds the reader's open book, its chapter list and its current chapter in one shared instance,
 * and takes a book from an open request to the reading screen. openBook sets mBaseBook and loads
 * the chapter list through loadChapterList, which uses the local database first and otherwise the
 * catalog request in httpCatgory. It then picks a chapter with getChapter, makes sure that
 * chapter's text is on disk with notfindChapter, and starts ReadActivity through
 * jumpToReadActivity. Network results arrive on callbacks, so mChapterList and mCurrentChapter
 * only hold new values after the matching callback has run. Chapters are linked by pre and next
 * ids, and marker ids stand in for a missing neighbour.
 */
package com.ixderen.read.novellink.newreader.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.ChapterContent;
import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.eventbus.AddBookSelf;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.bean.BookChapterCatalog;
import com.ixderen.read.novellink.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.novellink.newreader.eventbus.BookEndRecommendRefresh;
import com.ixderen.read.novellink.newreader.page.TxtPage;
import com.ixderen.read.novellink.utils.FileManager;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.InternetUtils;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.ixderen.read.novellink.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class ChapterManager {

    public BaseBook mBaseBook = null;

    /**
     * In-memory chapter list of the open book. loadChapterList refills it with clear and addAll
     * rather than assigning a new list, so any holder of this reference sees the update.
     */
    public List<ChapterItem> mChapterList = new ArrayList<>();

    //无章节id,第一页使用
    public final static String First_Page_Chapter_ID = "-5";

    //下一章无章节id
    public final static String Next_Not_Exit_Id = "-2";
    //上一章无章节id
    public final static String Pre_Not_Exit_Id = "-1";
    public final static long AgainTime = 1;

    /**
     * Created on the first getInstance call.
     */
    public static ChapterManager mReadingManager;

    /**
     * Chapter being read; set after a successful openBook, or through setCurrentChapter.
     */
    public ChapterItem mCurrentChapter;

    public static ChapterManager getInstance() {
        if (mReadingManager == null) {
            mReadingManager = new ChapterManager();
        }
        return mReadingManager;
    }

    /**
     * True only while getChapter is searching; it is cleared before the listener is notified.
     */
    public boolean IsGetChapter = false;

    /**
     * 获取分页后当前章的内容
     *
     * @param list
     * @return
     */
    public String getChapterContent(List<TxtPage> list) {
        // Joins the line text of every page in order, so the result is the whole chapter as laid
        // out; null or empty input gives the empty string.
        String result = "";
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (TxtPage txtPage : list) {
            result = result + txtPage.getLineTexts();
        }
        return result;
    }

    /**
     * 按章节id查找章节,找不到时返回最后一章
     * @param chapterId 为"0"时返回第一章
     */

    public ChapterItem getChapter(String chapterId) {
        // Id "0" returns the first list item. Any other id is found by a linear search on
        // chapter_id, and the first match wins. When nothing matches, the last chapter is
        // returned, so an id missing from the catalog opens the book's last chapter.
        ChapterItem resultChapter = null;
        IsGetChapter = true;
        if(!chapterId.equals("0") && mChapterList != null) {
            for (ChapterItem chapterItem : mChapterList) {
                if (chapterItem.getChapter_id().equals(chapterId)) {
                    resultChapter = chapterItem;
                    break;
                }
            }
            IsGetChapter = false;
            if (resultChapter == null) {
                // On a miss the listener receives null before the fallback is chosen, which lets
                // it tell a miss from a hit.
                if(getChapterInterface != null) getChapterInterface.getChapterOver(resultChapter);
                resultChapter = mChapterList.get(mChapterList.size() - 1);
            }else {
                if(getChapterInterface != null) getChapterInterface.getChapterOver(resultChapter);
            }
        }else {
            resultChapter = mChapterList.get(0);
            IsGetChapter = false;
            if(getChapterInterface != null) getChapterInterface.getChapterOver(resultChapter);

        }
        return resultChapter;
    }

    /**
     * Requests one chapter's text using the activity in front at call time. The callback gets the
     * parsed ChapterContent only when its content is non-empty. It gets null on an empty content
     * or a request error, and the error case also shows a network-error toast.
     */
    public void getChapter_text(String book_id, String chapter_id, GetChapter_text getChapter_text) {
        Activity activity = AppManager.getAppManager().currentActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", chapter_id);
        params.putExtraParams("content_size", "400");
        String jsonParams = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/chapter/text", jsonParams, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                getChapter_text.getChapter_text(null);
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.net_error));
            }
            @Override
            public void onResponse(String response) {
                ChapterContent chapterContent = HttpUtils.getGson().fromJson(response,
                        ChapterContent.class);
                //请求成功
                if (!TextUtils.isEmpty(chapterContent.getContent())) {
                    getChapter_text.getChapter_text(chapterContent);
                } else {
                    getChapter_text.getChapter_text(null);
                }
            }
        });
    }

    /**
     * Fetches the catalog and refreshes both the stored book and the chapter table. On success it
     * links the chapters, prepends a first-page item, replaces the book's stored chapters and
     * hands the catalog to callBack; that catalog holds the same list that was saved, first page
     * included. An empty body, an empty chapter list or a request error all give null. callBack
     * may be null, which loadChapterList uses for background refreshes.
     */
    public void httpCatgory(String bookId, GetBookChapterListCallBack callBack) {
        Activity activity = AppManager.getAppManager().currentActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", String.valueOf(bookId));
        String jsonParams = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/chapter/catalog", jsonParams, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    BookChapterCatalog bookChapterCatalog = HttpUtils.getGson().fromJson(response, BookChapterCatalog.class);
                    // 更新章节总数
                    if (mBaseBook != null) {
                        // The name is refreshed only together with a changed chapter count.
                        if (mBaseBook.getTotal_Chapter() != bookChapterCatalog.chapter_count) {
                            mBaseBook.setTotal_Chapter(bookChapterCatalog.chapter_count);
                            mBaseBook.setName(bookChapterCatalog.name);
                        }
                        if(StringUtil.isEmpty(mBaseBook.getCopyright()) || StringUtil.isEmpty(mBaseBook.getAuthor())) {
                            mBaseBook.setCopyright(StringUtil.empytDefaultValue(bookChapterCatalog.copyright, ""));
                            mBaseBook.setAuthor(StringUtil.empytDefaultValue(bookChapterCatalog.author, ""));
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("copyright", mBaseBook.getCopyright());
                            contentValues.put("author", mBaseBook.getAuthor());
                            LitePal.updateAll(BaseBook.class, contentValues, "book_id = ?", mBaseBook.getBook_id());
                        }
                    }
                    List<ChapterItem> chapterItems = bookChapterCatalog.chapter_list;
                    // 数据正常
                    if (chapterItems != null && !chapterItems.isEmpty()) {
                        ChapterItem currentItem;
                        // Links neighbours in list order: each chapter's next id is the following
                        // chapter's id and its pre id is the previous one's. For ids 10, 11, 12 of
                        // book "7": 10 gets pre "7-5" and next 11, 11 gets pre 10 and next 12, and
                        // 12 gets next "-2".
                        for (int j = 0; j < chapterItems.size(); j++) {
                            currentItem = chapterItems.get(j);
                            if (j + 1 == chapterItems.size()) {
                                currentItem.setNext_chapter_id(Next_Not_Exit_Id);
                            } else {
                                currentItem.setNext_chapter_id(chapterItems.get(j + 1).getChapter_id());
                            }
                            if (j == 0) {
                                currentItem.setPre_chapter_id(bookId + First_Page_Chapter_ID);
                            } else {
                                currentItem.setPre_chapter_id(chapterItems.get(j - 1).getChapter_id());
                            }
                        }
                        // 每次都插入一个首页
                        chapterItems.add(0, ChapterItem.createFirstPageChapter(chapterItems.get(0), bookChapterCatalog.name));
                        // 存入数据库
                        LitePal.deleteAll(ChapterItem.class, "book_id = ?", bookId);
                        // The book's old rows were deleted just above, so saving leaves only this
                        // catalog, with no leftovers from an earlier fetch.
                        LitePal.saveAll(chapterItems);
                        // 更新内存的缓存
                        if (callBack != null) {
                            callBack.getBookChapterList(bookChapterCatalog);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.getBookChapterList(null);
                        }
                    }
                } else {
                    // 更新内存的缓存
                    if (callBack != null) {
                        callBack.getBookChapterList(null);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (callBack != null) {
                    callBack.getBookChapterList(null);
                }
            }
        });
    }

    /**
     * Notifies the end-of-book recommendation and the bookshelf through EventBus, then opens
     * ReadActivity from the front activity. With no activity nothing is posted or opened, and true
     * is returned either way.
     */
    public boolean jumpToReadActivity() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            EventBus.getDefault().post(new BookEndRecommendRefresh(true, false));
            EventBus.getDefault().post(new AddBookSelf(mBaseBook));
            activity.startActivity(new Intent(activity, ReadActivity.class));
        }
        return true;
    }

    /**
     * 读取章节到内存中
     *
     * @param callBack
     */
    public void loadChapterList(boolean isUpdate, String book_id, GetBookChapterListCallBack callBack) {
        // callBack must not be null, because every path here calls it directly; an empty book id
        // ends with null and no lookup.
        if (StringUtil.isEmpty(book_id)) {
            callBack.getBookChapterList(null);
            return;
        }
        final List<ChapterItem> chapterItems = LitePal.where("book_id = ?", book_id)
                .find(ChapterItem.class);
        // 存在本地缓存并且不是强制更新。
        if (chapterItems.size() > 0 && !isUpdate) {
            // Cached chapters are returned at once. The catalog is still fetched with no callback,
            // so the database is refreshed for the next open while mChapterList keeps the cached
            // copy.
            mChapterList.clear();
            mChapterList.addAll(chapterItems);
            BookChapterCatalog bookChapterCatalog = new BookChapterCatalog(chapterItems);
            callBack.getBookChapterList(bookChapterCatalog);
            httpCatgory(book_id, null);
            // 获取网络请求。
        } else {
            // No cache, or an update is forced: wait for the network result.
            httpCatgory(book_id, new GetBookChapterListCallBack() {
                // 网络回调
                @Override
                public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                    if(bookChapterCatalog == null || bookChapterCatalog.chapter_list == null) {
                        callBack.getBookChapterList(null);
                    }else {
                        mChapterList.clear();
                        mChapterList.addAll(bookChapterCatalog.chapter_list);
                        // The catalog passed on shares mChapterList, so later reads through either
                        // reference see the same items.
                        bookChapterCatalog.chapter_list = mChapterList;
                        callBack.getBookChapterList(bookChapterCatalog);
                    }
                }
            });
        }
    }

    /**
     * 章节本地不存在,从网络获取
     *  @param chapterItem     要获取的章节
     * @param downloadListener 回调
     */
    public void notfindChapter(boolean needLoading, final ChapterItem chapterItem, final ChapterDownload downloadListener) {
        // A chapter already marked readable (is_preview "0") with its text in memory needs no
        // work. This shortcut applies only when a listener is given; without one, the checks below
        // still run.
        if (chapterItem.getIs_preview() != null && chapterItem.getIs_preview().equals("0")
                && chapterItem.chapter_text != null && downloadListener != null) {
            downloadListener.finish(true);
            return;
        }
        // When the chapter file is missing, the text is fetched from the network, unless the
        // device is offline or the chapter id has the book's first-page marker form (book id +
        // "-5").
        if (!FileManager.isExist(chapterItem.localChapterPath())) {
                if (!InternetUtils.internet(ReaderApplication.getAppContext())
                        || chapterItem.getChapter_id().equals(chapterItem.getBook_id() + First_Page_Chapter_ID)) {
                    // Reported as success with the local path set, although no file is written on
                    // this branch.
                    chapterItem.setChapter_path(chapterItem.localChapterPath());
                    if (downloadListener != null)
                        downloadListener.finish(true);
                } else {
                    if (needLoading) {
                        Activity activity = AppManager.getAppManager().currentActivity();
                        Utils.showLoadingDialog(activity);
                    }
                    getChapter_text(chapterItem.getBook_id(), chapterItem.getChapter_id(), new GetChapter_text() {
                        @Override
                        public void getChapter_text(ChapterContent chapterContent) {
                            // Hidden before the result is handled, matching the dialog shown above
                            // when needLoading is set.
                            if (needLoading)
                                Utils.hideLoadingDialog();
                            if (chapterContent != null) {
                                //可以获取
                                if (chapterContent.getIs_preview().equals("0")) {
                                    chapterItem.setUpdate_time(chapterContent.getUpdate_time());
                                    chapterItem.setIs_preview(chapterContent.getIs_preview());
                                    //request成功写入文件
                                    chapterItem.chapter_text = chapterContent.getContent();
                                    chapterItem.setCoins(chapterContent.getCoins());
                                    chapterItem.setCoupons(chapterContent.getCoupons());
                                    chapterItem.setChapter_price(chapterContent.getBook().getChapter_price());
                                    chapterItem.setCoins_enough(chapterContent.getCoins_enough());
                                    chapterItem.setShow_task(chapterContent.getShow_task());
                                    //缓存更新本地
                                    String path = chapterItem.localChapterPath();
                                    FileManager.createFile(path, chapterContent.getContent().getBytes());
                                    chapterItem.setChapter_path(path);
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("is_preview", chapterItem.getIs_preview());
                                    LitePal.updateAll(ChapterItem.class, contentValues, "chapter_id = ?",
                                            chapterItem.getChapter_id());
                                    if (downloadListener != null)
                                        downloadListener.finish(true);
                                } else {
                                    // Otherwise the returned price, balance, preview flag and text
                                    // are kept on the item, no file is written, and the result is
                                    // failure.
                                    chapterItem.setCoins(chapterContent.getCoins());
                                    chapterItem.setCoupons(chapterContent.getCoupons());
                                    chapterItem.setChapter_price(chapterContent.getBook().getChapter_price());
                                    //获取失败
                                    chapterItem.setUpdate_time(chapterContent.getUpdate_time());
                                    chapterItem.setIs_preview(chapterContent.getIs_preview());
                                    chapterItem.chapter_text = chapterContent.getContent();
                                    chapterItem.setCoins_enough(chapterContent.getCoins_enough());
                                    chapterItem.setShow_task(chapterContent.getShow_task());
                                    if (downloadListener != null)
                                        downloadListener.finish(false);
                                }
                            } else {
                                if (downloadListener != null)
                                    downloadListener.finish(false);
                            }
                        }
                    });
                }
        } else {
            // The file is already on disk, so only the path is set before success is reported.
            chapterItem.setChapter_path(chapterItem.localChapterPath());
            if (downloadListener != null) {
                downloadListener.finish(true);
            }
        }
    }

    /**
     * 打开指定的书
     *
     * @param baseBook
     */
    public void openBook(BaseBook baseBook) {
        // A null name is replaced by the empty string before opening.
        if(baseBook.getName() == null){
            baseBook.setName("");
        }

        // The stored row's current chapter overrides the one passed in. When there is no stored
        // row or no chapter id, "0" opens the first list item.
        BaseBook savedBook = LitePal.where("book_id = ?",baseBook.book_id).findFirst(BaseBook.class);
        if(savedBook != null){
            baseBook.current_chapter_id = savedBook.current_chapter_id;
        }

        String chapterId = baseBook.current_chapter_id == null ? String.valueOf(0) :
                baseBook.current_chapter_id;
        openBook(baseBook, chapterId);
    }

    /**
     * 打开指定的书，指定章节
     *
     * @param baseBook
     * @param chapterId
     */
    public void openBook(BaseBook baseBook, final String chapterId) {
        // Shows a loading dialog that each callback outcome below hides.
        mBaseBook = baseBook;
        Utils.showLoadingDialog(AppManager.getAppManager().currentActivity());
        loadChapterList(false, baseBook.getBook_id(), new GetBookChapterListCallBack() {
            @Override
            public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                // With no chapters, the toast says the chapters are updating when the device is
                // online, or shows a network error when it is offline.
                if(bookChapterCatalog == null || bookChapterCatalog.chapter_list == null) {
                    Utils.hideLoadingDialog();
                    ToastUtil.showToast(ReaderApplication.getAppContext(), InternetUtils.internet(ReaderApplication.getAppContext()) ?
                            R.string.chapterupdateing : R.string.net_error);
                    return;
                }
                ChapterItem chapter = getChapter(chapterId);
                notfindChapter(true, chapter, new ChapterDownload() {
                    @Override
                    public void finish(boolean value) {
                        Utils.hideLoadingDialog();
                        if (!value) {
                            Utils.hideLoadingDialog();
                            // On failure the book is reopened at chapter "0", the first list item.
                            openBook(baseBook, String.valueOf(0));
                        } else {
                            baseBook.setCurrent_chapter_id(chapter.getChapter_id());
                            // The current chapter is looked up again by its id in mChapterList.
                            mCurrentChapter = getChapter(chapter.getChapter_id());
                            jumpToReadActivity();
                        }
                    }
                });
            }
        });
    }

    public ChapterItem getCurrentChapter() {
        return mCurrentChapter;
    }

    public void setCurrentChapter(ChapterItem currentChapter) {
        mCurrentChapter = currentChapter;
    }

    /**
     * Result of notfindChapter: true on its success paths, false when the text could not be
     * fetched or is only a preview.
     */
    public interface ChapterDownload {
        void finish(boolean value);
    }

    /**
     * Optional listener that each getChapter call notifies; it is null when no listener is set.
     */
    private GetChapterInterface getChapterInterface;

    public interface GetChapterInterface {
        void getChapterOver(ChapterItem chapterItem);
    }

    public void setGetChapterInterface(GetChapterInterface getChapterInterface) {
        this.getChapterInterface = getChapterInterface;
    }

    /**
     * Callback of getChapter_text; it receives null on any failure.
     */
    public interface GetChapter_text {
        void getChapter_text(ChapterContent chapterContent);
    }

}
