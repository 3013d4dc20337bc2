/*
 * Binds each store section to a title row whose layout holds a header book card, a horizontal
 * list, a vertical list and an indicator track. The section's style, 1 to 7, picks which of these
 * are visible and which item adapter and layout manager fill the list. Tapping a book opens
 * NewBookInfoActivity with the index, the whole section list and the book id. The "more" link
 * opens CategoryListActivity with recommend_id and label in styles 1 to 6, and
 * StoriesCategoryListActivity in style 7. Any other style value changes nothing, so a recycled row
 * keeps whatever the last bind set. setData appends to the vertical adapter of the most recently
 * bound style-1 row.
 */
package com.ixderen.read.novellink.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.activity.CategoryListActivity;
import com.ixderen.read.novellink.book.activity.StoriesCategoryListActivity;
import com.ixderen.read.novellink.book.adapter.BookHengxiangRecyclerViewAdapter;
import com.ixderen.read.novellink.book.adapter.BookHorizontaStories;
import com.ixderen.read.novellink.book.adapter.BookHorizontalRollRecyclerViewAdapter;
import com.ixderen.read.novellink.book.adapter.BookHorizontalRollRecyclerViewAdapter2;
import com.ixderen.read.novellink.book.adapter.BookHorizontalRollRecyclerViewAdapter6;
import com.ixderen.read.novellink.book.adapter.BookHorizontalViewAdapter;
import com.ixderen.read.novellink.book.adapter.BookVertcalRollRecyclerViewAdapter;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.utils.ImageUtil;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;
import com.ixderen.read.novellink.view.HorizontalItemDecoration;
import com.ixderen.read.novellink.view.MyContentLinearLayoutManager;
import com.ixderen.read.novellink.view.MySnapHelper;

import java.util.ArrayList;
import java.util.List;

public class BookCityAdapter extends BaseRyAdapter<StroreBookcLable> {
    /**
     * Used to build layout managers, convert dp spacing and start activities from click handlers.
     */
    Context context;
    /**
     * Reassigned to a fresh adapter each time a style-1 section is bound, so it holds only the
     * most recent one. It stays null until a style-1 row has been bound.
     */
    BookVertcalRollRecyclerViewAdapter verticalAdapter;
    /**
     * Holds the last list passed to setData. convert never reads it.
     */
    List<StroreBookcLable.Book> books;

    public BookCityAdapter(Context context, List<StroreBookcLable> datas) {
        super(R.layout.item_book_city_title, datas);
        this.context = context;
    }

    /**
     * Appends books to the latest style-1 vertical list. It needs a style-1 row to have been bound
     * first, because verticalAdapter is assigned only in convert. A null list is stored but not
     * added.
     */
    public void setData(List<StroreBookcLable.Book> dataLists) {
        this.books = dataLists;
        if (dataLists != null)
            verticalAdapter.addData(books);
    }

    @Override
    protected void convert(BaseViewHolder holder, StroreBookcLable bean, int pos) {
        holder.setText(R.id.fragment_store_gridview3_text, bean.label)
                .setText(R.id.fragment_store_gridview3_subtitle, bean.sub_title);

        TextView tvRight = holder.getView(R.id.fragment_store_gridview3_right);

        RelativeLayout formHead = holder.getView(R.id.head_re);
        ImageView formHeadImg = holder.getView(R.id.head_book_ima);
        TextView formHeadTitle = holder.getView(R.id.head_book_name);
        TextView formHeadAuthor = holder.getView(R.id.head_book_ogawa);
        TextView formHeadContent = holder.getView(R.id.head_book_content);
        TextView formHeadHot = holder.getView(R.id.head_book_hot);
        RecyclerView hListView = holder.getView(R.id.fragment_store_HorizontalListView);
        RecyclerView vListView = holder.getView(R.id.fragment_store_ListView);
        RelativeLayout rlIndicator = holder.getView(R.id.rl_indicator);
        View line = holder.getView(R.id.main_line);
        // Each branch sets all four containers because a recycled row may come from a different
        // style.
        if (bean.style == 1) {
            //竖滚样式
            vListView.setVisibility(View.VISIBLE);
            hListView.setVisibility(View.GONE);
            formHead.setVisibility(View.GONE);
            rlIndicator.setVisibility(View.GONE);

            // A new adapter on each bind ties the list to this section's books. It also replaces
            // the field that setData appends to.
            verticalAdapter = new BookVertcalRollRecyclerViewAdapter(bean.list);
            LinearLayoutManager manager = new MyContentLinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            vListView.setLayoutManager(manager);
            vListView.setAdapter(verticalAdapter);
            // Opens the book page with the tapped index, the full label list and the tapped book's
            // id, read from the tapped row's own adapter.
            verticalAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    List<StroreBookcLable.Book> datas = ((BookVertcalRollRecyclerViewAdapter) adapter).getData();
                    context.startActivity(new Intent(context, NewBookInfoActivity.class)
                            .putExtra("position", position)
                            .putExtra("bean", bean.list)
                            .putExtra("bookId", datas.get(position).book_id));
                }
            });

            // The "more" link opens the category listing for this section's recommend_id and
            // label. Styles 2, 3, 5 and 6 wire the same intent.
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, CategoryListActivity.class)
                            .putExtra("recommend_id", bean.recommend_id)
                            .putExtra("labelint", bean.label));
                }
            });
        } else if (bean.style == 2) {
            //横滚样式
            hListView.setVisibility(View.VISIBLE);
            formHead.setVisibility(View.GONE);
            vListView.setVisibility(View.GONE);
            rlIndicator.setVisibility(View.GONE);

            BookHorizontalRollRecyclerViewAdapter2 adapter = new BookHorizontalRollRecyclerViewAdapter2(bean.list);
            LinearLayoutManager manager = new MyContentLinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The RecyclerView is reused across binds and styles, so spacing is added only while
            // the list has no decoration yet. Adding it on every bind would stack one more
            // decoration each time.
            if (hListView.getItemDecorationCount() == 0) {
                hListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10.0F)));
            }

            hListView.setLayoutManager(manager);
            hListView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                    // The captured adapter was built from bean.list, so the tapped position lines
                    // up with the list passed as "bean".
                    List<StroreBookcLable.Book> lists = adapter.getData();
                    context.startActivity(new Intent(context, NewBookInfoActivity.class)
                            .putExtra("position", position)
                            .putExtra("bean", bean.list)
                            .putExtra("bookId", lists.get(position).book_id));
                }
            });

            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CategoryListActivity.class)
                            .putExtra("recommend_id", bean.recommend_id)
                            .putExtra("labelint", bean.label));
                }
            });
        } else if (bean.style == 3) {
            //前面1个，后面横滚样式
            hListView.setVisibility(View.VISIBLE);
            formHead.setVisibility(View.VISIBLE);
            vListView.setVisibility(View.GONE);
            rlIndicator.setVisibility(View.GONE);

            // Splits the section: index 0 becomes the header card and the rest go to the
            // horizontal list. For 5 books, the header shows book 0 and the list shows books 1 to
            // 4. bean.list must hold at least one book, because book is dereferenced below.
            StroreBookcLable.Book book = null;
            List<StroreBookcLable.Book> lastlist = new ArrayList<>();
            for (int i = 0; i < bean.list.size(); i++) {
                if (i == 0) {
                    book = bean.list.get(i);
                } else {
                    lastlist.add(bean.list.get(i));
                }
            }
            GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), formHeadImg);
            formHeadTitle.setText(book.getName());
            formHeadAuthor.setText(book.getAuthor());
            formHeadContent.setText(book.getDescription());
            formHeadHot.setText(book.getHot_num());
            // book is reassigned in the loop, so the listener cannot capture it. This local copy
            // is effectively final and can be captured.
            String bookId = book.getBook_id();

            formHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header card always stands for index 0 of bean.list.
                    context.startActivity(new Intent(context, NewBookInfoActivity.class)
                            .putExtra("position", 0)
                            .putExtra("bean", bean.list)
                            .putExtra("bookId", bookId));
                }
            });

            BookHorizontalRollRecyclerViewAdapter adapter = new BookHorizontalRollRecyclerViewAdapter(lastlist);
            LinearLayoutManager manager = new MyContentLinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            if (hListView.getItemDecorationCount() == 0) {
                hListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10.0F)));
            }
            hListView.setLayoutManager(manager);
            hListView.setAdapter(adapter);

            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CategoryListActivity.class)
                            .putExtra("recommend_id", bean.recommend_id)
                            .putExtra("labelint", bean.label));
                }
            });

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                    List<StroreBookcLable.Book> listBooks = adapter.getData();
                    // Positions are shifted by one because this list starts at bean.list's second
                    // book. Tapping horizontal item 0 passes position 1, which matches the book id
                    // taken from that same item.
                    context.startActivity(new Intent(context, NewBookInfoActivity.class)
                            .putExtra("position", position + 1)
                            .putExtra("bean", bean.list)
                            .putExtra("bookId", listBooks.get(position).book_id));
                }
            });
        } else if (bean.style == 4) {
            //横滚样式， 一屏3个
            formHead.setVisibility(View.GONE);
            vListView.setVisibility(View.GONE);
            rlIndicator.setVisibility(View.GONE);
            hListView.setVisibility(View.VISIBLE);

            BookHengxiangRecyclerViewAdapter adapter = new BookHengxiangRecyclerViewAdapter(bean.list);
            // In horizontal orientation, a span count of 3 means three rows that scroll sideways
            // together.
            hListView.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false));
            hListView.setAdapter(adapter);
            hListView.setHorizontalScrollBarEnabled(true);
            MySnapHelper mySnapHelper = new MySnapHelper(2);
            mySnapHelper.attachToRecyclerView(hListView);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                    List<StroreBookcLable.Book> datas = adapter.getData();
                    context.startActivity(new Intent(context, NewBookInfoActivity.class)
                            .putExtra("position", position)
                            .putExtra("bean", bean.list)
                            .putExtra("bookId", datas.get(position).book_id));
                }
            });

            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this style adds "pai" = 1 to the category intent.
                    context.startActivity(new Intent(context, CategoryListActivity.class)
                            .putExtra("recommend_id", bean.recommend_id)
                            .putExtra("labelint", bean.label)
                            .putExtra("pai", 1));
                }
            });

        } else if (bean.style == 5) {
            rlIndicator.setVisibility(View.GONE);
            vListView.setVisibility(View.GONE);
            hListView.setVisibility(View.VISIBLE);
            formHead.setVisibility(View.GONE);

            // Wired like style 2, but with a different item adapter.
            BookHorizontalViewAdapter adapter = new BookHorizontalViewAdapter(bean.list);
            LinearLayoutManager manager = new MyContentLinearLayoutManager(context);
            if (hListView.getItemDecorationCount() == 0) {
                hListView.addItemDecoration(new HorizontalItemDecoration(
                        ImageUtil.dp2px(context, 10.0F)));
            }
            manager.setOrientation(RecyclerView.HORIZONTAL);
            hListView.setLayoutManager(manager);
            hListView.setAdapter(adapter);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                    List<StroreBookcLable.Book> datas = adapter.getData();
                    context.startActivity(new Intent(context, NewBookInfoActivity.class)
                            .putExtra("position", position)
                            .putExtra("bean", bean.list)
                            .putExtra("bookId", datas.get(position).book_id));
                }
            });

            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CategoryListActivity.class)
                            .putExtra("recommend_id", bean.recommend_id)
                            .putExtra("labelint", bean.label));
                }
            });

        } else if (bean.style == 6) {
            rlIndicator.setVisibility(View.GONE);
            vListView.setVisibility(View.GONE);
            hListView.setVisibility(View.VISIBLE);
            formHead.setVisibility(View.GONE);

            BookHorizontalRollRecyclerViewAdapter6 adapter = new BookHorizontalRollRecyclerViewAdapter6(bean.list);
            // The default GridLayoutManager is vertical, so here the books are laid out in three
            // columns inside the horizontal-list container, with no spacing decoration.
            hListView.setLayoutManager(new GridLayoutManager(context, 3));
            hListView.setAdapter(adapter);

            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CategoryListActivity.class)
                            .putExtra("recommend_id", bean.recommend_id)
                            .putExtra("labelint", bean.label));
                }
            });

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                    List<StroreBookcLable.Book> datas = adapter.getData();
                    context.startActivity(new Intent(context, NewBookInfoActivity.class)
                            .putExtra("position", position)
                            .putExtra("bean", bean.list)
                            .putExtra("bookId", datas.get(position).book_id));
                }
            });
        } else if (bean.style == 7) {
            //短剧样式
            vListView.setVisibility(View.GONE);
            hListView.setVisibility(View.VISIBLE);
            formHead.setVisibility(View.GONE);
            // Only this style shows the indicator track, whose line follows the horizontal scroll.
            rlIndicator.setVisibility(View.VISIBLE);

            BookHorizontaStories adapter = new BookHorizontaStories(bean.list);
            LinearLayoutManager manager = new MyContentLinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            if (hListView.getItemDecorationCount() == 0) {
                hListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10.0F)));
            }
            hListView.setLayoutManager(manager);
            hListView.setAdapter(adapter);
            hListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                /**
                 * @param dx           水平滚动距离
                 * @param dy           垂直滚动距离
                 */
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //计算水平滚动的范围
                    int mHorizontalScrollRange = hListView.computeHorizontalScrollRange();
                    // Clamps a negative range to 0. With a zero range, scrollable cannot be
                    // positive, so scale falls to 0.
                    if (mHorizontalScrollRange <= 0) {
                        mHorizontalScrollRange = 0;
                    }
                    //获取到水平滚动距离横向滚动的百分比
                    // Items that all fit leave nothing to scroll, and the line stays at the start.
                    int scrollable = mHorizontalScrollRange - hListView.computeHorizontalScrollExtent();
                    // Offset divided by scrollable distance gives the scrolled fraction, from 0 to
                    // 1. For a range of 1000 px, an extent of 400 and an offset of 300, scrollable
                    // is 600 and scale is 0.5.
                    float scale = scrollable > 0 ? (float) (hListView.computeHorizontalScrollOffset() * 1.0 / scrollable) : 0;
                    // The line travels at most the track width minus its own width, so at scale 1
                    // its right edge meets the track's right edge. With a 100 px track, a 20 px
                    // line and scale 0.5, the line moves 40 px.
                    float total = (rlIndicator.getWidth() - line.getWidth()) * scale;
                    line.setTranslationX(total);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" link for this style opens the stories list with no section
                    // extras.
                    context.startActivity(new Intent(context,
                            StoriesCategoryListActivity.class));
                }
            });
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                    List<StroreBookcLable.Book> lists = adapter.getData();
                    // Items in this style open the stories list for the tapped entry's cid and
                    // title, not the book page.
                    context.startActivity(new Intent(context, StoriesCategoryListActivity.class)
                            .putExtra("cid", lists.get(position).getCid())
                            .putExtra("name", lists.get(position).getTitle()));
                }
            });
        }
    }
}
