package com.ixderen.read.novellink.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.adapter.MainPageAdapter;
import com.ixderen.read.novellink.bean.BookEndAuthorBean;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.eventbus.AddBookSelf;
import com.ixderen.read.novellink.fragment.RecommendFragment;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.util.ArrayList;

/**
 * Books recommended to a new user: one RecommendFragment page per book of the book/special answer
 * given as the "content" extra. "Start reading" puts the shown book on the shelf and opens it.
 */
public class UserRecommendationActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<BookEndAuthorBean.RecommendBooks> books;
    private ViewPager viewPager;

    @Override
    public int initContentView() {
        return R.layout.activity_user_recommendation;
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.user_rec_viewpager);
        findViewById(R.id.user_rec_close).setOnClickListener(this);
        findViewById(R.id.user_rec_start_read).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        BookEndAuthorBean bean = HttpUtils.getGson().fromJson(getIntent().getStringExtra("content"), BookEndAuthorBean.class);
        books = bean == null ? null : bean.getRecommend_books();
        if (books == null || books.isEmpty()) {
            finish();
            return;
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            fragments.add(RecommendFragment.getiniturl(i, books));
        }
        viewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_rec_close) {
            finish();
        } else if (v.getId() == R.id.user_rec_start_read && books != null) {
            BookEndAuthorBean.RecommendBooks book = books.get(viewPager.getCurrentItem());
            BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
            if (baseBook == null) {
                baseBook = new BaseBook();
                baseBook.setBook_id(book.getBook_id());
                baseBook.setName(book.getName());
                baseBook.setCover(book.getCover());
                baseBook.setAuthor(book.getAuthor());
                baseBook.setUid(Utils.getUID(this));
            }
            if (baseBook.isAddBookSelf() == 0) {
                baseBook.saveIsexist(1);
            }
            EventBus.getDefault().post(new AddBookSelf(baseBook));
            ChapterManager.getInstance().openBook(baseBook);
            finish();
        }
    }
}
