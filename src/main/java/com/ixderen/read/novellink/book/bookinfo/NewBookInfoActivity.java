/*
 * Reads the book list, start index and a book id from the Intent in initViews, and initDatas
 * builds two ViewPager2s over that same list: a cover pager with margin and scale transforms and a
 * content pager of BookInfoFragment pages. Each pager's page-selected callback moves the other, so
 * they always show the same index. The start-read button takes the book at the content pager's
 * page, makes sure a BaseBook row exists and is on the shelf, posts it on EventBus and hands it to
 * ChapterManager. initDatas relies on the fields initViews sets.
 */
package com.ixderen.read.novellink.book.bookinfo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.BaseActivity;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.book.fragment.BookInfoFragment;
import com.ixderen.read.novellink.eventbus.AddBookSelf;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.util.ArrayList;

/**
 * Book details: one BookInfoFragment page per book of the list it is given ("bean"), opened at
 * "position", with the covers in a pager above that follows the page shown.
 */
public class NewBookInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The Intent's "bean" list; null when the extra is missing, which initDatas and onClick both
     * check.
     */
    private ArrayList<StroreBookcLable.Book> books;
    /**
     * The page to open on; 0 when the Intent has no "position".
     */
    private int position;
    /**
     * Passed unchanged to every BookInfoFragment page.
     */
    private String bookId;
    private ViewPager2 coverPager;
    private ViewPager2 contentPager;

    @Override
    public int initContentView() {
        return R.layout.activity_bookinfo;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initViews() {
        activity = this;
        position = getIntent().getIntExtra("position", 0);
        // The cast is unchecked: a list of another element type would only fail when an element is
        // read.
        books = (ArrayList<StroreBookcLable.Book>) getIntent().getSerializableExtra("bean");
        bookId = getIntent().getStringExtra("bookId");
        coverPager = findViewById(R.id.vp_header);
        contentPager = findViewById(R.id.content_re);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.activity_book_info_start_read).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // With no books neither pager gets an adapter, and the start-read button does nothing.
        if (books == null || books.isEmpty()) {
            return;
        }
        coverPager.setAdapter(new BookEndImagAdapter(this, books));
        // Keeps as many pages built on each side as there are books, so off-screen covers are
        // never torn down and rebuilt while swiping.
        coverPager.setOffscreenPageLimit(books.size());
        CompositePageTransformer transformer = new CompositePageTransformer();
        // A 140 pixel gap between neighbouring covers, combined with the scale of
        // ScaleInTransformer.
        transformer.addTransformer(new MarginPageTransformer(140));
        transformer.addTransformer(new ScaleInTransformer());
        coverPager.setPageTransformer(transformer);

        // Pages far from the current one may be destroyed and later rebuilt, each time through
        // createFragment with the page index.
        contentPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int i) {
                // The fragment gets the whole list and its index and picks its own book from them.
                return BookInfoFragment.getiniturl(i, books, bookId, NewBookInfoActivity.this);
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        });
        // Each pager moves the other to the page it settles on.
        coverPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                // The check stops the ping-pong: swiping covers to 3 sets content to 3, whose
                // callback then finds covers already at 3 and does not set them again.
                if (contentPager.getCurrentItem() != i) {
                    contentPager.setCurrentItem(i);
                }
            }
        });
        contentPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                if (coverPager.getCurrentItem() != i) {
                    coverPager.setCurrentItem(i);
                }
            }
        });
        // Both pagers jump to the start page without animation, so neither scrolls through the
        // pages before it.
        coverPager.setCurrentItem(position, false);
        contentPager.setCurrentItem(position, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.activity_book_info_start_read && books != null && !books.isEmpty()) {
            // The content pager's current item is the index of the shown book in books.
            startRead(books.get(contentPager.getCurrentItem()));
        }
    }

    /**
     * Opens the shown book in the reader, as the book end screen does: the stored record (with
     * its reading position) when there is one, else a new one; a book not on the shelf joins it.
     */
    private void startRead(StroreBookcLable.Book book) {
        // Reuses the stored row when there is one, keeping its reading position
        // (current_chapter_id).
        BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
        // A new record from the store data only; counts such as total chapters stay 0.
        if (baseBook == null) {
            baseBook = new BaseBook();
            baseBook.setBook_id(book.getBook_id());
            baseBook.setName(book.getName());
            baseBook.setCover(book.getCover());
            baseBook.setAuthor(book.getAuthor());
            baseBook.setDescription(book.getDescription());
            baseBook.setUid(Utils.getUID(this));
        }
        // Only a book off the shelf is written here; saveIsexist rewrites the row with this
        // book_id or inserts one.
        if (baseBook.isAddBookSelf() == 0) {
            baseBook.saveIsexist(1);
        }
        // Posted whether or not the book was already on the shelf.
        EventBus.getDefault().post(new AddBookSelf(baseBook));
        ChapterManager.getInstance().openBook(baseBook);
    }
}
