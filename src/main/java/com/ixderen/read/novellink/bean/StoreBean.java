package com.ixderen.read.novellink.bean;

import com.ixderen.read.novellink.book.been.StroreBookcLable;

import java.io.Serializable;
import java.util.List;

/**
 * A store page (book/store): its banners and its labelled rows. Serializable, since a first page
 * fetched ahead is handed to its tab in the arguments.
 */
public class StoreBean implements Serializable {
    private List<BannerItemStore> banner;
    private List<StroreBookcLable> label;
}
