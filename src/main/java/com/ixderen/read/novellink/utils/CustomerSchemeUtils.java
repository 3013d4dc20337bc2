package com.ixderen.read.novellink.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixderen.read.novellink.activity.FeedBackPostActivity;
import com.ixderen.read.novellink.bean.InfoBookItem;
import com.ixderen.read.novellink.bean.RefferBean;
import com.ixderen.read.novellink.book.activity.CategoryListActivity;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class CustomerSchemeUtils {

    /**
     * These are the expected link hosts; SchemeTo compares uri.getHost() against them.
     */
    public static final String SCHEME_BOOK_DETAIL = "bookdetail";
    public static final String SCHEME_BOOK_READ = "bookread";
    public static final String SCHEME_BOOK_LIST = "booklist";
    public static final String SCHEME_TASK = "task";
    public static final String SCHEME_LAST_READ = "lastread";
    public static final String SCHEME_FEEDBACK = "feedback";
    public static final String SCHEME_SETTING = "setting";
    public static final String SCHEME_RECHARGE = "recharge";
    public static final String SCHEME_VIP = "vip";


    /**
     * @param context
     * @param bookid
     * @param scheme  SchemeTo使用
     */
    public static void BookInfo(Context context, String bookid, String scheme) {
        // The dialog is shown on the current activity and hidden in both callbacks. If the
        // response parses to no book, nothing else happens.
        Utils.showLoadingDialog(AppManager.getAppManager().currentActivity());
        String tag = "https://api.bookapp.example/book/info";
        ReaderParams readerParams = new ReaderParams(context);
        readerParams.putExtraParams("book_id", bookid);
        String json = readerParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(tag, json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                InfoBookItem bean = HttpUtils.getGson().fromJson(response,InfoBookItem.class);
                if(bean == null || bean.book == null) return;
                // Builds a local record from the server data: total and recent chapter both take
                // chapter_count, and the id is set to 0 before saveIsexist(1) runs and the reader
                // opens the book.
                if(scheme.equals(SCHEME_BOOK_READ)) {
                    BaseBook book = new BaseBook();
                    book.setBook_id(bean.book.getBook_id());
                    book.setName(bean.book.name);
                    book.setCover(bean.book.cover);
                    book.setAuthor(bean.book.author);
                    book.setDescription(bean.book.description);
                    book.setTotal_Chapter(bean.book.chapter_count);
                    book.setRecentChapter(bean.book.chapter_count);
                    book.setId(0L);
                    book.setUid(Utils.getUID(context));
                    book.saveIsexist(1);
                    ChapterManager.getInstance().openBook(book);
                } else if(scheme.equals(SCHEME_BOOK_DETAIL)){
                    // NewBookInfoActivity receives a one-element list under "bean", with position
                    // 0 pointing at the fetched book.
                    ArrayList list = new ArrayList<>();
                    list.add(bean.book);
                    Intent intent = new Intent(context, NewBookInfoActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("bean", list);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }
        });

    }

    /**
     * Works in two steps: the host becomes a status code (detail 0, read 1, task 2, list 3, last
     * read 4, feedback 5, setting 6, recharge 7), and the status picks the action. Hosts not
     * listed, such as vip, keep status -1; like task, setting and recharge, they match no action.
     * The query parameter id serves as the book id, or as the recommend id for lists.
     */
    public static void SchemeTo(Context context, Uri uri) {
        String action = uri.getHost();
        String bookid = uri.getQueryParameter("id");
        int status = -1;
        String path = uri.getPath();//path为 / ,叫无路径
        String encodedPath = uri.getEncodedPath();
        String query = uri.getQuery();// ?id=309&event=readbook
        switch(action) {
            case SCHEME_BOOK_DETAIL:
                status = 0;
                break;
            case SCHEME_BOOK_READ:
                status = 1;
                break;
            case SCHEME_TASK:
                status = 2;
                break;
            case SCHEME_BOOK_LIST:
                status = 3;
                break;
            case SCHEME_LAST_READ:
                status = 4;
                break;
            case SCHEME_FEEDBACK:
                status = 5;
                break;
            case SCHEME_SETTING:
                status = 6;
                break;
            case SCHEME_RECHARGE:
                status = 7;
                break;
        }
        switch (status) {
            case 0: {
                if (StringUtil.isNotEmpty(bookid)) {
                    BookInfo(context, bookid, SCHEME_BOOK_DETAIL);
                }
                break;
            }
            case 1: {
                if (StringUtil.isNotEmpty(bookid)) {
                    // A book already in the local database opens straight away. Otherwise BookInfo
                    // fetches it with SCHEME_BOOK_READ; for example, bookread?id=309 with no local
                    // row for 309 triggers a server request.
                    BaseBook book = LitePal.where("book_id = ?", bookid).findFirst(BaseBook.class);
                    if(book != null){
                        ChapterManager.getInstance().openBook(book);
                    } else {
                        BookInfo(context, bookid, SCHEME_BOOK_READ);
                    }
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                // String concatenation turns a missing id into the text "null".
                context.startActivity(new Intent(context, CategoryListActivity.class).putExtra("recommend_id", bookid + ""));
                break;
            }
            case 4: {
                //跳转到最近阅读的书
                List<BaseBook> baseBookList = LitePal.where("isAddBookSelf = ?", "1").find(BaseBook.class);
                Collections.sort(baseBookList);
                if (baseBookList.size() > 0) {
                    BaseBook bookSelf = baseBookList.get(0);
                    ChapterManager.getInstance().openBook(bookSelf);
                }
                break;
            }
            case 5: {
                context.startActivity(new Intent(context, FeedBackPostActivity.class));
            }
            break;
        }

    }


    /**
     * @param bean     RefferBean
     * @param context
     */
    public static void openBook(RefferBean.RefferBookBean bean, Context context) {
        // Does the same conversion as the read branch of BookInfo, but takes the fields from a
        // referral bean instead of the server response.
        BaseBook book = new BaseBook();
        book.setBook_id(bean.getBook_id());
        book.setName(bean.getName());
        book.setCover(bean.getCover());
        book.setAuthor(bean.getAuthor());
        book.setDescription(bean.getDescription());
        book.setTotal_Chapter(bean.getChapter_count());
        book.setRecentChapter(bean.getChapter_count());
        book.setId(0L);
        book.setUid(Utils.getUID(context));
        book.saveIsexist(1);
        ChapterManager.getInstance().openBook(book);
    }
}
