// Part of the stand-in for the app's backend (see StubServer): the books, chapters and store layout,
// read from the plain data files in stubs/server/data (books/*.txt, store.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Books {

    static class Book {
        String id, name, author, cid, flag, description;
        int free, price, hot;
        boolean finished;
        final List<String[]> chapters = new ArrayList<>(); // {chapter_id, title, text}
        final java.util.Set<Integer> readers = new java.util.HashSet<>(); // uids that read it here

        int hotNum() {
            return hot + readers.size();
        }

        int words() {
            int n = 0;
            for (String[] c : chapters) n += c[2].split("\\s+").length;
            return n;
        }

        int index(String chapterId) {
            for (int i = 0; i < chapters.size(); i++) if (chapters.get(i)[0].equals(chapterId)) return i;
            return -1;
        }
    }

    final Map<String, Book> books = new LinkedHashMap<>();
    final JsonObject store;

    /** Reads books/*.txt: "key=value" lines, then chapters, each opened by a "# title" line. */
    Books(File dir) throws IOException {
        File[] files = new File(dir, "books").listFiles((d, n) -> n.endsWith(".txt"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            Book b = new Book();
            Map<String, String> head = new LinkedHashMap<>();
            StringBuilder text = null;
            String title = null;
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("# ")) {
                    if (title != null) addChapter(b, title, text);
                    title = line.substring(2).trim();
                    text = new StringBuilder();
                } else if (title != null) {
                    if (!line.trim().isEmpty()) text.append(text.length() > 0 ? "\n" : "").append(line.trim());
                } else if (line.contains("=")) {
                    head.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
                }
            }
            if (title != null) addChapter(b, title, text);
            b.id = head.get("book_id");
            b.name = head.get("name");
            b.author = head.get("author");
            b.cid = head.get("cid");
            b.flag = head.getOrDefault("flag", "");
            b.description = head.get("description");
            b.free = Integer.parseInt(head.get("free"));
            b.price = Integer.parseInt(head.get("price"));
            b.hot = Integer.parseInt(head.get("hot"));
            b.finished = "1".equals(head.get("finished"));
            for (int i = 0; i < b.chapters.size(); i++) b.chapters.get(i)[0] = b.id + String.format("%02d", i + 1);
            books.put(b.id, b);
        }
        store = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "store.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void addChapter(Book b, String title, StringBuilder text) {
        b.chapters.add(new String[]{null, title, text.toString()});
    }

    Book get(String id) throws StubServer.Fail {
        Book b = books.get(id);
        if (b == null) throw new StubServer.Fail(1, "Book not found");
        return b;
    }

    /** A store row entry (StroreBookcLable.Book). */
    Map<String, Object> item(Book b, String root) {
        return StubServer.map("book_id", b.id, "name", b.name, "cover", cover(b, root), "author", b.author,
                "description", b.description, "hot_num", "" + b.hotNum(), "flag", b.flag, "cid", b.cid,
                "total_words", "" + b.words(), "is_finished", b.finished ? 1 : 0);
    }

    static String cover(Book b, String root) {
        return root + "/img/cover-" + b.id + ".png";
    }

    /** book/info: the book with its first chapter. */
    Map<String, Object> info(Book b, String root) {
        Map<String, Object> m = item(b, root);
        String[] first = b.chapters.get(0);
        m.put("description2", b.description);
        m.put("chapter_count", b.chapters.size());
        m.put("chapter_label", b.chapters.get(b.chapters.size() - 1)[1]);
        m.put("finished", b.finished ? "Completed" : "Ongoing");
        m.put("chapterOneTitle", first[1]);
        m.put("chapterOneContent", first[2]);
        return StubServer.map("book", m);
    }

    /** The books of one store label (all, or the books the label names), limited to category cid ("0" = all). */
    List<Book> labelBooks(JsonObject label, String cid) {
        List<Book> list = new ArrayList<>();
        if (label.has("books")) {
            for (JsonElement e : label.getAsJsonArray("books")) list.add(books.get(e.getAsString()));
        } else {
            list.addAll(books.values());
            list.sort(Comparator.comparingInt(Book::hotNum).reversed());
        }
        if (!cid.isEmpty() && !"0".equals(cid)) list.removeIf(b -> !b.cid.equals(cid));
        return list;
    }

    JsonObject label(String recommendId) throws StubServer.Fail {
        for (JsonElement e : store.getAsJsonArray("label")) {
            if (e.getAsJsonObject().get("recommend_id").getAsString().equals(recommendId)) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(1, "List not found");
    }

    /** One page of a label's books: {list, current_page, total_page, label}. */
    Map<String, Object> labelPage(JsonObject label, String cid, int page, String root) {
        List<Book> all = labelBooks(label, cid);
        int size = label.get("size").getAsInt();
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) list.add(item(all.get(i), root));
        return StubServer.map("list", list, "current_page", page, "total_page", Math.max(1, (all.size() + size - 1) / size),
                "label", label.get("label").getAsString());
    }

    /** book/store: categories, banner and labelled rows for category cid; rows without books are left out.
     *  A banner entry is a book id (action 1, opens the book) or {image, link} (action 2, an nt:// link). */
    Map<String, Object> storePage(String cid, String root) {
        List<Object> banner = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("banner")) {
            if (e.isJsonObject()) { // a link banner (action 2), on the all-books tab only
                if ("0".equals(cid) || cid.isEmpty()) banner.add(StubServer.map("id", banner.size() + 1, "image",
                        root + "/img/" + e.getAsJsonObject().get("image").getAsString() + ".png", "action", 2,
                        "content", e.getAsJsonObject().get("link").getAsString()));
                continue;
            }
            Book b = books.get(e.getAsString());
            if ("0".equals(cid) || cid.isEmpty() || b.cid.equals(cid)) {
                banner.add(StubServer.map("id", banner.size() + 1, "image", root + "/img/banner-" + b.id + ".png", "action", 1,
                        "content", b.id, "bookName", b.name, "bookCover", cover(b, root)));
            }
        }
        List<Object> labels = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("label")) {
            JsonObject l = e.getAsJsonObject();
            int style = l.get("style").getAsInt();
            Map<String, Object> row = StubServer.map("style", style, "recommend_id", l.get("recommend_id").getAsString(),
                    "label", l.get("label").getAsString(), "sub_title", l.get("sub_title").getAsString());
            if (style == 7) {
                if (!"0".equals(cid) && !cid.isEmpty()) continue;
                row.put("list", categories(root, true));
            } else {
                row.put("list", labelPage(l, cid, 1, root).get("list"));
            }
            if (!((List<?>) row.get("list")).isEmpty()) labels.add(row);
        }
        return StubServer.map("category", categories(root, false), "banner", banner, "label", labels);
    }

    /** The store tabs ({id, name}) or, as store row items, the categories with books ({cid, title, cover}). */
    List<Object> categories(String root, boolean asItems) {
        List<Object> list = new ArrayList<>();
        JsonArray cats = store.getAsJsonArray("category");
        for (JsonElement e : cats) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("id").getAsString();
            if (!asItems) list.add(StubServer.map("id", c.get("id").getAsInt(), "name", c.get("name").getAsString()));
            else if (!"0".equals(id)) list.add(StubServer.map("cid", id, "title", c.get("name").getAsString(),
                    "cover", root + "/img/category-" + id + ".png"));
        }
        return list;
    }
}
