/*
 * Shows the reading-history list in a ListView and manages a delete mode over it. In normal mode a
 * row tap or long press goes to the OnItemclickLister; after the six-argument setDeletable, taps
 * toggle each row's book in checkedBookList and refreshBtn updates the delete bar's count and
 * colours. Confirming the delete dialog removes the checked books from the shared list, sends
 * their log ids joined by commas in one request, and tells the DeleteBook callback. refreshBtn
 * uses the delete views stored by that overload, so it must not run before them.
 */
package com.ixderen.read.novellink.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.OnItemclickLister;
import com.ixderen.read.novellink.book.been.ReadHistory;
import com.ixderen.read.novellink.view.BaseAlertDialog;
import com.ixderen.read.novellink.fragment.NovelFragmentNew;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LanguageUtil;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReadingHistoryAdapter extends BaseAdapter {
    OnItemclickLister itemListener;
    private final List<ReadHistory.ReadHistoryBook> mBookList;
    private final Activity mActivity;
    int bookCount = 0;
    int deleteMode;
    private TextView mDeleteBtn;
    private ImageView novelDelete;
    private LinearLayout shelf_book_delete_btn;

    public ReadingHistoryAdapter(OnItemclickLister listern, List<ReadHistory.ReadHistoryBook> bookList, Activity activity) {
        itemListener = listern;
        mBookList = bookList;
        bookCount = bookList.size();
        mActivity = activity;
    }

    /**
     * Chooses which binding branch getView takes; changing it does not rebind rows by itself.
     */
    private boolean mIsDeletable = false;

    /**
     * Sends the comma-separated log ids as the log_id extra parameter; both response callbacks are
     * empty, so the request's result never reaches the list.
     */
    public void deleteBook(String id) {
        ReaderParams params = new ReaderParams(mActivity);
        params.putExtraParams("log_id", id);
        String data = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/del-read-log", data, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            // getItem returns null past the end; the size check below keeps such a row from being
            // bound.
            ReadHistory.ReadHistoryBook book = getItem(i);
            ViewHolder hView = null;
            // New rows inflate a layout and tag it with a holder; recycled rows read that holder
            // back from the tag.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.item_reading_history, null);
                hView = new ViewHolder(view);
                view.setTag(hView);
            } else {
                hView = (ViewHolder) view.getTag();
            }
            if (i < mBookList.size()) {
                GlideImageLoader.setRadiusCacheImage(mActivity, 4, book.getCover(), hView.book_ima);
                hView.book_name.setText(book.getName());
                hView.book_ogawa.setText(book.getAuthor());
                hView.book_content.setText(book.getLast_chapter_time());
                if (mIsDeletable) {
                    hView.shelfitem_check.setVisibility(View.VISIBLE);
                    // The checkbox is not clickable, so the row click alone drives selection and
                    // the box only mirrors checkedBookList.
                    hView.shelfitem_check.setClickable(false);
                    final ViewHolder checkHolder = hView;
                    hView.lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // contains and remove go through ReadHistoryBook's equals, so a second
                            // tap on the same book takes it back out; refreshBtn then redraws the
                            // count.
                            if (!checkedBookList.contains(book)) {
                                checkedBookList.add(book);
                                checkHolder.shelfitem_check.setChecked(true);
                            } else if (checkedBookList.contains(book)) {
                                checkedBookList.remove(book);
                                checkHolder.shelfitem_check.setChecked(false);
                            }
                            refreshBtn();
                        }
                    });
                    hView.shelfitem_check.setVisibility(View.VISIBLE);
                    // Rebinding restores the tick from checkedBookList, since a recycled row would
                    // otherwise keep the previous book's state.
                    hView.shelfitem_check.setChecked(this.checkedBookList.contains(book));
                } else {
                    hView.shelfitem_check.setVisibility(View.GONE);
                    hView.shelfitem_check.setClickable(false);
                    hView.lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onItemClick(book, i);
                        }
                    });
                    hView.lin.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            itemListener.onItemLongClick(book, i);
                            // Returning true consumes the long press so it does not also fire the
                            // click.
                            return true;
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
        return view;
    }

    public List<ReadHistory.ReadHistoryBook> checkedBookList = new ArrayList<>();

    /**
     * With nothing checked the bar is greyed and shows a count of 0; otherwise it takes the main
     * colour and shows the count, e.g. three checked books format the delete string with 3. It
     * dereferences the views passed to the six-argument setDeletable.
     */
    public void refreshBtn() {
        int length = this.checkedBookList.size();
        if (length == 0) {
            shelf_book_delete_btn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.lightgray2));
            mDeleteBtn.setTextColor(Color.GRAY);
            mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity, R.string.noverfragment_shanchushuji2), 0));
            novelDelete.setImageResource(R.mipmap.novel_delete);
        } else {
            mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity, R.string.noverfragment_shanchushuji2), length));
            mDeleteBtn.setTextColor(Color.WHITE);
            shelf_book_delete_btn.setBackgroundResource(R.color.mainColor);
            novelDelete.setImageResource(R.mipmap.novel_delete_co);
        }
    }

    /**
     * Selecting all copies every current book into checkedBookList, and deselecting empties it;
     * neither rebinds rows, so row ticks change on the next notifyDataSetChanged.
     */
    public void selectAll(boolean isSelect) {
        checkedBookList.clear();
        if (isSelect) {
            checkedBookList.addAll(mBookList);
        }
        refreshBtn();
    }

    /**
     * 设置 删除按钮模式
     */
    public void setDeletable(boolean isDeletable, ImageView novelDelete, LinearLayout shelfBookDeleteBtn, TextView deleteBtn, int mode, NovelFragmentNew.DeleteBook deleteBook) {
        // Clearing first means entering or leaving delete mode starts with nothing checked.
        this.checkedBookList.clear();
        mIsDeletable = isDeletable;
        deleteMode = mode;
        mDeleteBtn = deleteBtn;
        this.novelDelete = novelDelete;
        shelf_book_delete_btn = shelfBookDeleteBtn;
        shelf_book_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BaseAlertDialog(mActivity, 1, "", mActivity.getString(R.string.delete_record), new BaseAlertDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        // An empty selection closes the dialog without a request or callback.
                        if (!checkedBookList.isEmpty()) {
                            StringBuilder book_ids = new StringBuilder();
                            for (ReadHistory.ReadHistoryBook book1 : checkedBookList) {
                                // Each id gets a leading comma and the first is dropped below,
                                // e.g. log ids 4 and 9 build ",4,9" and send "4,9".
                                book_ids.append("," + book1.getLog_id());
                            }
                            String sendid = book_ids.toString().substring(1);
                            // The books leave the shared list before the request is sent.
                            mBookList.removeAll(checkedBookList);
                            checkedBookList.clear();
                            deleteBook(sendid);
                            deleteBook.success();
                        }
                    }
                }).show();
            }
        });
        // Rebinds rows so they switch branch, then redraws the bar with nothing checked.
        notifyDataSetChanged();
        this.refreshBtn();
    }

    @Override
    public int getCount() {
        return mBookList.size();
    }

    @Override
    public ReadHistory.ReadHistoryBook getItem(int i) {
        // Indexes past the end yield null instead of throwing.
        if (i < mBookList.size()) {
            return mBookList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id shifts once earlier rows are removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class ViewHolder {
        @BindView(R.id.lin)
        public LinearLayout lin;
        @BindView(R.id.book_ima)
        public ImageView book_ima;
        @BindView(R.id.book_name)
        public TextView book_name;
        @BindView(R.id.book_ogawa)
        public TextView book_ogawa;

        @BindView(R.id.book_content)
        public TextView book_content;

        @BindView(R.id.shelfitem_check)
        public CheckBox shelfitem_check;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Clears the selection and redraws the bar before switching mode, so the delete views from the
     * six-argument overload must already be stored; rows are not rebound here.
     */
    public void setDeletable(boolean isDeletable) {
        this.checkedBookList.clear();
        this.refreshBtn();
        this.mIsDeletable = isDeletable;
    }

    public boolean isDeletable() {
        return this.mIsDeletable;
    }

}
