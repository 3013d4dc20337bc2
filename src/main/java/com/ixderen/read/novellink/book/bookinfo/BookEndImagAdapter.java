/*
 * Collects one cover address per book when it is built, from either the book end's recommended
 * books or the store's books, and binds each address to one item_book_end_img page loaded through
 * GlideImageLoader. The list is fixed once built, so the page count always equals the number of
 * books given, in the same order.
 */
package com.ixderen.read.novellink.book.bookinfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.BookEndAuthorBean;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One cover per page of the cover pager (ViewPager2) on the book end and book info screens.
 */
public class BookEndImagAdapter extends RecyclerView.Adapter<BookEndImagAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Filled only by the constructors, so index i is the cover of book i of the list passed in; a
     * null cover is stored as it is.
     */
    private final List<String> covers = new ArrayList<>();

    public BookEndImagAdapter(Activity activity, ArrayList<BookEndAuthorBean.RecommendBooks> books) {
        this.activity = activity;
        for (BookEndAuthorBean.RecommendBooks book : books) {
            covers.add(book.getCover());
        }
    }

    /**
     * The store-book form used by NewBookInfoActivity; cover page i matches content page i there
     * because both walk the same list.
     */
    public BookEndImagAdapter(Activity activity, List<StroreBookcLable.Book> books) {
        this.activity = activity;
        for (StroreBookcLable.Book book : books) {
            covers.add(book.getCover());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the page view to the parent itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_book_end_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The 4 is passed to GlideImageLoader as the corner radius for the cover at this page's
        // index.
        GlideImageLoader.setRadiusCacheImage(activity, 4, covers.get(position), holder.cover);
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.book_end_img);
        }
    }
}
