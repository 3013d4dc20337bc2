/*
 * Shows the bookshelf: a grid of books marked as added to the shelf, an empty-state layout when
 * there are none, and an edit mode for deleting. On the app's first launch the shelf is fetched
 * from the server, each returned book is passed to saveIsexist, and the grid is then filled from
 * the local LitePal table; otherwise it is read straight from that table, highest position first.
 * Edit mode is entered by the edit button or a long press and left by the done button or a
 * successful delete, toggling the bottom navigation and the delete bar passed in by the host. An
 * EventBus subscription, registered in onCreate and unregistered in onDestroy, updates the shelf
 * when a book is added elsewhere.
 */
package com.ixderen.read.novellink.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.BaseActivity;
import com.ixderen.read.novellink.bean.OnItemclickLister;
import com.ixderen.read.novellink.book.adapter.ShelfAdapterNew;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.book.been.ReadHistory;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.config.ReaderConfig;
import com.ixderen.read.novellink.eventbus.AddBookSelf;
import com.ixderen.read.novellink.eventbus.SystemSettingUpdated;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.MyToash;
import com.ixderen.read.novellink.view.AdaptionGridViewNoMargin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * "书架"页面
 *
 */

public class NovelFragmentNew extends Fragment {

    /**
     * deleteLayout is the bar given to the two-argument constructor. With the no-argument
     * constructor it stays null, and so do the delete button and image fields.
     */
    LinearLayout deleteLayout, emptyLayout;
    AdaptionGridViewNoMargin bookShelfGridView;
    public ShelfAdapterNew adapter;
    private TextView mDeleteBtn;
    public List<BaseBook> bookReadList;
    ImageView deleteImage, editShelfView;
    public TextView toDiscover, text_done ;
    private ImageView reward_img;

    View navigationView;

    Activity activity;

    /**
     * deleteLayout must not be null, because its children are looked up here at once. The given
     * list becomes bookLists, though onCreateView replaces it when it loads or fetches the shelf.
     */
    @SuppressLint("ValidFragment")
    public NovelFragmentNew(List<BaseBook> bookReadList, LinearLayout deleteLayout) {
        MyToash.Log("shelf_book_delete_btn 11",(deleteLayout == null)+"");
        this.deleteLayout = deleteLayout;
        mDeleteBtn = deleteLayout.findViewById(R.id.shelf_book_delete_del);
        deleteImage = deleteLayout.findViewById(R.id.novel_delete);
        if (bookReadList != null) {
            this.bookLists = bookReadList;
        }
    }

    public NovelFragmentNew() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView runs after onCreate and uses it for the status bar
        // height, the MainActivity cast and the adapters.
        activity = getActivity();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied; the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_bookshelf_old, null);

        text_done = view.findViewById(R.id.text_done);
        reward_img = view.findViewById(R.id.reward_img);
        emptyLayout = view.findViewById(R.id.notData_ll);
        toDiscover = view.findViewById(R.id.to_discover);

        // 顶部留出状态栏高度
        RelativeLayout bool = view.findViewById(R.id.bool);
        // The bar's params are cast to LinearLayout.LayoutParams, which holds only while its
        // parent in the layout is a LinearLayout. For example, a 24 px status bar gives a top
        // margin of 24 px, so the bar starts below it.
        int height = BaseActivity.getStatusBarHeight(activity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bool.getLayoutParams();
        layoutParams.topMargin = height;
        bool.setLayoutParams(layoutParams);

        reward_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        bookShelfGridView = view.findViewById(R.id.bookShelf);
        scrollView = view.findViewById(R.id.fragment_bookshelf_scrollview);
        // The host must be MainActivity. Its navigation view is hidden while edit mode shows the
        // delete bar.
        navigationView = ((MainActivity) activity).getNavigationView();
        editShelfView = view.findViewById(R.id.tv_editShelf);
        // init fetches asynchronously, so adapter stays null and the grid stays empty until
        // handleResult runs.
        if(ReaderApplication.isFirstLaunch) {
            init();
        }else{
            loadBookList();
        }

        editShelfView.setOnClickListener(new View.OnClickListener() { //编辑
            @Override
            public void onClick(View v) {
                text_done.setVisibility(View.VISIBLE);
                editShelfView.setVisibility(View.GONE);
                reward_img.setVisibility(View.GONE);
                // Enters delete mode with the item count as the position, whereas a long press
                // passes the pressed item's index.
                setLongClickListener(adapter.getCount());
            }
        });
        text_done.setOnClickListener(new View.OnClickListener() { //对号的编辑
            @Override
            public void onClick(View v) {
                text_done.setVisibility(View.GONE);
                editShelfView.setVisibility(View.VISIBLE);
                reward_img.setVisibility(View.GONE);
                doneOnclick();
            }
        });
        toDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).SetTab(1);

            }
        });

        return view;
    }

    /**
     * Only rows with isAddBookSelf = 1 count as on the shelf. Ordering by bookselfPosition
     * descending puts the book that exchangePosition last moved first.
     */
    private void loadBookList() {
        bookLists = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGridView.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            bookShelfGridView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editShelfView.setVisibility(View.VISIBLE);
        } else {
            bookShelfGridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editShelfView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the adapter over the in-memory bookLists without reading the database, then shows
     * the grid or the empty layout depending on its count.
     */
    private void setBookSelfBooks() {
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGridView.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            bookShelfGridView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editShelfView.setVisibility(View.VISIBLE);
        } else {
            bookShelfGridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editShelfView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every adapter this fragment creates. Only the BaseBook callbacks act; the
     * read-history ones are empty.
     */
    OnItemclickLister itemClickListener = new OnItemclickLister() {
        @Override
        public void onItemClick(BaseBook book, int position) {
            // Marks the book as on the shelf in memory before ChapterManager opens it.
            if (book != null) {
                book.setAddBookSelf(1);
                ChapterManager.getInstance().openBook(book);
                ReaderConfig.IS_DEBUG = true;
            }
        }

        @Override
        public void onItemClick(ReadHistory.ReadHistoryBook book, int position) {
            //点击了最近在读中的某一本书
        }

        @Override
        public void onItemLongClick(ReadHistory.ReadHistoryBook book, int position) {
            //长按了最近在读中的某一本书
        }

        @Override
        public void onItemLongClick(BaseBook book, int position) {
            setLongClickListener(position);
            text_done.setVisibility(View.VISIBLE);
            editShelfView.setVisibility(View.GONE);
            reward_img.setVisibility(View.GONE);
        }
    };
    NestedScrollView scrollView;

    
    /**
     * position and the delete bar views go to the adapter together with the DeleteBook callback,
     * and the adapter decides when to call success or fail.
     */
    private void setLongClickListener(int position) {
        navigationView.setVisibility(View.INVISIBLE);
        if (deleteLayout != null) {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        adapter.setDeletable(true, deleteImage, deleteLayout, mDeleteBtn, position,
                new DeleteBook() {
                    @Override
                    public void success() {
                        // 删除成功的回调
                        text_done.setVisibility(View.GONE);
                        editShelfView.setVisibility(View.VISIBLE);
                        reward_img.setVisibility(View.GONE);
                        navigationView.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.GONE);
                        if (adapter != null && adapter.isDeletable()) {
                            adapter.setDeletable(false);

                        }
                        // With an empty list, setDataBaseData builds nothing, so the old adapter
                        // is kept and the count check below decides whether to show the empty
                        // layout. Otherwise a fresh adapter is built over bookLists.
                        if (bookLists.isEmpty()) {
                            setDataBaseData(false);
                        } else {
                            setBookSelfBooks();
                        }

                        if (adapter.getCount() > 0) {
                            bookShelfGridView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            editShelfView.setVisibility(View.VISIBLE);
                        } else {
                            bookShelfGridView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            editShelfView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail() {
                        // 删除失败的回调
                    }
                });
    }

    /**
     * Does nothing unless delete mode is on, so a second call has no effect.
     */
    public void doneOnclick() {
        if (adapter != null && adapter.isDeletable()) {
            adapter.setDeletable(false);
            adapter.notifyDataSetChanged();
            navigationView.setVisibility(View.VISIBLE);
            if (deleteLayout != null) {
                deleteLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public List<BaseBook> bookLists;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemSettingUpdate(SystemSettingUpdated systemSettingUpdated) {
    }

    /**
     * Runs on the main thread. A book already on the shelf is matched by book id and reused, so it
     * is not added twice; a new one is passed to saveIsexist(1) and appended. In both cases it is
     * moved to the top position, the grid is rebuilt and the scroll view returns to the top.
     * bookLists must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(AddBookSelf addBookSelf) {
        boolean isExist = false;
        for (BaseBook book : bookLists) {
            if (book.getBook_id().equals(addBookSelf.baseBook.getBook_id())) {
                baseBook = book;
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            baseBook = addBookSelf.baseBook;
            baseBook.saveIsexist(1);
            bookLists.add(addBookSelf.baseBook);
        }
        exchangePosition(baseBook);
        setBookSelfBooks();
        scrollView.scrollTo(0, 0);
    }

    /**
     * Rebuilds only when bookLists is null or has books. An empty list leaves the current adapter
     * in place.
     */
    public void setDataBaseData(boolean isRest) {
        if (bookLists == null || !bookLists.isEmpty()) {
            setBookSelfBooks();
        }
    }

    //确定当前收藏位置
    public void exchangePosition(BaseBook baseBook) {
        // Gives baseBook the value bookLists.size(), which is above every other value, and gives
        // the rest descending values in list order, writing each to the database by row id. For
        // example, with four books where the moved one is third, it gets 4 and the others get 3,
        // 2, 1 in their current order, so the desc query lists it first. The list is then
        // re-sorted by BaseBook's own ordering.
        ContentValues values;
        values = new ContentValues();
        baseBook.setBookselfPosition(bookLists.size());
        values.put("bookselfPosition", bookLists.size());
        LitePal.update(BaseBook.class, values, baseBook.getId());
        int dataSize = bookLists.size();
        for (BaseBook book : bookLists) {
            if (!book.getBook_id().equals(baseBook.getBook_id())) {
                dataSize = dataSize - 1;
                values = new ContentValues();
                book.setBookselfPosition(dataSize);
                values.put("bookselfPosition", dataSize);
                LitePal.update(BaseBook.class, values, book.getId());
            }
        }
        Collections.sort(bookLists);
    }


    /**
     * Result callback handed to the adapter together with delete mode. success restores the normal
     * shelf view.
     */
    public interface DeleteBook {
        void success();

        void fail();
    }

    /**
     * 处理网络请求成功后返回的数据
     */
    public void handleResult(String result) throws JSONException {
        // Throws JSONException if result is not a JSON object or lacks a list key. Each element is
        // parsed with Gson, given its array index as bookselfPosition and an id of 0 when its id
        // is not positive, then passed to saveIsexist(1). The parsed list is then discarded and
        // the shelf is reread from the database, so the grid shows database rows rather than the
        // response.
        JSONObject jsonObject = new JSONObject(result);
        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(jsonObject.getString("list")).getAsJsonArray();
        bookLists = new ArrayList<>();
        if (jsonArray != null) {
            int size = jsonArray.size();

            for (int i = 0; i < size; i++) {
                JsonElement jsonElement = jsonArray.get(i);
                BaseBook book = HttpUtils.getGson().fromJson(jsonElement, BaseBook.class);
                book.setBookselfPosition(i);
                if(book.getId()>0){
                    book.setId(book.getId());
                }else{
                    book.setId(0L);
                }

                book.saveIsexist(1);
            }
        }
        //使用LitePal查询数据
        bookLists = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
        //我的书架的逻辑
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGridView.setAdapter(adapter);
        adapter = new ShelfAdapterNew(itemClickListener, bookLists, activity);
        bookShelfGridView.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            bookShelfGridView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editShelfView.setVisibility(View.VISIBLE);
        } else {
            bookShelfGridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editShelfView.setVisibility(View.GONE);
        }
    }

    BaseBook baseBook;

    /**
     * Sends the ReaderParams JSON as the request body. A successful response goes to handleResult,
     * whose JSON errors are only printed, and an error response leaves the shelf unchanged.
     */
    public void init() {
        ReaderParams params = new ReaderParams(activity);
        String data = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookshelf.example/user/book-collect", data, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    handleResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code leaves the shelf as it is.
        if (requestCode == 123) {
            loadBookList();
        }
    }

    public static class ViewHolder {
        @BindView(R.id.shelfitem_check)
        public CheckBox shelfitem_check;


        public RelativeLayout shelfitem_layout;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Pairs with the register call in onCreate. Without it, EventBus would keep delivering
     * AddBookSelf events to a destroyed fragment and keep it reachable.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
