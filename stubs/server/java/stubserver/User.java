// Part of the stand-in for the app's backend (see StubServer): what the server holds for one user.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

class User {
    final int uid;
    final String token;
    String nickname, avatar = "", birthday = "", email = "", fbToken = "", fbId, googleId, linkUrl = "", linkType = "", device = "";
    boolean nickSet;
    long vipEnd; // ms, 0 = never VIP
    int coins, avatarVersion;
    byte[] avatarBytes;
    final LinkedHashSet<String> shelf = new LinkedHashSet<>(); // oldest first
    final LinkedHashMap<Integer, String[]> readLog = new LinkedHashMap<>(); // log_id -> {book_id, chapter_id, time ms}
    final List<String[]> feedback = new ArrayList<>(); // {time ms, content, image count, reply, reply read "1"/"0"}
    final List<Object[]> gold = new ArrayList<>(); // {time ms, detail, type, article}
    final Map<String, Integer> tasksDone = new HashMap<>(); // day + "/" + task_id -> times
    final List<String> pushesOpened = new ArrayList<>();
    String readDay = "";
    int readSeconds;

    User(int uid, String token) {
        this.uid = uid;
        this.token = token;
        this.nickname = "Reader" + uid;
    }

    boolean vip() {
        return vipEnd > System.currentTimeMillis();
    }
}
