/*
 * Robolectric tests of how BaseBook rows are kept in LitePal and ordered as the shelf. The shelf
 * is the rows with isAddBookSelf 1, sorted by bookselfPosition descending, and each test starts
 * with an empty BaseBook table. One test shows that saveIsexist updates the existing row for a
 * book_id instead of adding a second one. The other stores a server list the way NovelFragmentNew
 * does, then checks that exchangePosition moves a book to the top of both the fragment's list and
 * the stored order.
 */
package com.ixderen.read.novellink.book.been;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixderen.read.novellink.fragment.NovelFragmentNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shelf in LitePal: BaseBook.saveIsexist and the shelf order of NovelFragmentNew. */
@RunWith(RobolectricTestRunner.class)
public class BaseBookShelfTest {

    /** The shelf query of NovelFragmentNew (loadBookList, handleResult) and MainActivity. */
    private static List<BaseBook> shelf() {
        return LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
    }

    private static BaseBook book(String bookId, String name) {
        BaseBook book = new BaseBook();
        book.setBook_id(bookId);
        book.setName(name);
        // Starts at 0; the tests check that saveIsexist then sets the id of the stored row.
        book.setId(0L);
        return book;
    }

    @Before
    public void emptyShelf() {
        LitePal.deleteAll(BaseBook.class);
    }

    @Test
    public void secondSaveOfTheSameBookUpdatesItsRow() {
        BaseBook first = book("7", "Old name");
        // Saved with 0: stored, but not on the shelf.
        first.saveIsexist(0);
        assertTrue(first.getId() > 0);
        assertEquals(0, shelf().size());

        BaseBook again = book("7", "New name");
        again.setTotal_Chapter(12);
        // Same book_id with a new name and chapter count: the one row takes the new values and is
        // put on the shelf, and this object gets the first save's id.
        again.saveIsexist(1);

        List<BaseBook> rows = LitePal.where("book_id = ?", "7").find(BaseBook.class);
        assertEquals(1, rows.size());
        assertEquals(first.getId(), again.getId());
        assertEquals("New name", rows.get(0).getName());
        assertEquals(12, rows.get(0).getTotal_Chapter());
        assertEquals(1, rows.get(0).isAddBookSelf());
        assertEquals(1, shelf().size());
    }

    @Test
    public void serverShelfIsShownLastFirstAndAnOpenedBookMovesToTheTop() {
        // as NovelFragmentNew.handleResult stores the user/book-collect list: position = index
        String list = "[{\"id\":91,\"book_id\":\"1\",\"name\":\"A\"},{\"book_id\":\"2\",\"name\":\"B\"},"
                + "{\"book_id\":\"3\",\"name\":\"C\"}]";
        // Gson fills each BaseBook from the list; only the first entry carries an id, 91.
        BaseBook[] books = new Gson().fromJson(list, BaseBook[].class);
        for (int i = 0; i < books.length; i++) {
            // The position is the list index, so book 3 gets 2 and comes first under the
            // descending order: 3, 2, 1.
            books[i].setBookselfPosition(i);
            books[i].saveIsexist(1);
        }
        // A stored book saved with 0 stays off the shelf.
        book("4", "off the shelf").saveIsexist(0);
        assertEquals(List.of("3", "2", "1"), ids(shelf()));

        // an AddBookSelf for a book on the shelf: positions renumbered in LitePal, list sorted
        NovelFragmentNew fragment = new NovelFragmentNew();
        fragment.bookLists = shelf();
        // Moving book 1, the bottom row at index 2, lifts it to the top with 3 and 2 kept in order
        // below. LitePal returns the same order, which shows the new positions were saved.
        fragment.exchangePosition(fragment.bookLists.get(2));
        assertEquals(List.of("1", "3", "2"), ids(fragment.bookLists));
        assertEquals(List.of("1", "3", "2"), ids(shelf()));
    }

    private static List<String> ids(List<BaseBook> books) {
        List<String> ids = new ArrayList<>();
        for (BaseBook b : books) {
            ids.add(b.getBook_id());
        }
        return ids;
    }
}
