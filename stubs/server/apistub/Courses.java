/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the course (video) screens.
 * Courses (albums with chapters and lessons), three-level categories and lecturers come from seed.json ("courses");
 * comments and each user's favourites are kept here. A course is bought when its owner has a paid order of type 4
 * for it (Orders: order/add, free at amount 0). Prices follow the user's member level (1 price1, 2 price2, else price3).
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Courses {

    private final ApiServer mServer;
    private final JsonObject mSeed;
    /** every comment, oldest first; each keeps its course under "album" */
    private final JsonArray mComments;
    /** favourite course ids by mobile, newest first */
    private final Map<String, List<Integer>> mFavourites = new HashMap<>();

    Courses(ApiServer server) {
        mServer = server;
        mSeed = server.seed("courses");
        mComments = mSeed.getAsJsonArray("comments");
        for (int i = 0; i < mComments.size(); i++) mComments.get(i).getAsJsonObject().addProperty("id", i + 1);
    }

    void register() {
        mServer.on("album/category", req -> {
            JsonObject parent = find(mSeed.getAsJsonArray("categories"), req.getInt("parent_id", 0));
            return parent == null ? new JsonArray() : parent.getAsJsonArray("sub");
        });
        mServer.on("album/list", req -> {
            JsonObject user = optionalUser(req);
            int[] category = {req.getInt("category_1", 0), req.getInt("category_2", 0), req.getInt("category_3", 0)};
            int price = req.getInt("price", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : mSeed.getAsJsonArray("albums")) {
                JsonObject album = e.getAsJsonObject();
                JsonArray of = album.getAsJsonArray("category");
                boolean match = true;
                for (int level = 0; level < 3; level++)
                    match &= category[level] == 0 || category[level] == of.get(level).getAsInt();
                double p = price(album, user);
                if (match && (price == 0 || (price == 1) == (p == 0))) found.add(album);
            }
            int combo = req.getInt("combo", 0);
            if (combo == 1) found.sort(Comparator.comparingInt(a -> -learners(a)));
            if (combo == 2) found.sort(Comparator.comparing(a -> a.get("created_time").getAsString(), Comparator.reverseOrder()));
            if (combo == 3) found.sort(Comparator.comparingDouble(a -> -averageScore(a.get("id").getAsInt())));
            return results(req, found);
        });
        mServer.on("album/search", req -> {
            int type = req.getInt("type", 1);
            String keyword = req.need("keyword", "请输入搜索内容");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : mSeed.getAsJsonArray("albums")) {
                JsonObject album = e.getAsJsonObject();
                if (album.getAsJsonArray("category").get(0).getAsInt() == type
                        && (album.get("name").getAsString().contains(keyword) || album.get("summary").getAsString().contains(keyword)))
                    found.add(album);
            }
            return results(req, found);
        });
        mServer.on("album/detail", req -> {
            JsonObject user = optionalUser(req);
            JsonObject album = album(req.getInt("id", 0));
            JsonObject rs = summary(album);
            String mobile = user == null ? null : user.get("mobile").getAsString();
            rs.addProperty("bought", mobile != null && mServer.mOrders.paid(mobile, "4", album.get("id").getAsInt()) ? "YES" : "NO");
            rs.addProperty("collection", mobile != null && favourites(mobile).contains(album.get("id").getAsInt()) ? "YES" : "NO");
            rs.add("video_list", album.get("video_list"));
            JsonArray lecturers = new JsonArray();
            for (JsonElement id : album.getAsJsonArray("lecturers")) lecturers.add(lecturer(id.getAsInt()));
            rs.add("lecturer", lecturers);
            return rs;
        });
        mServer.on("album/lecturer", req -> lecturer(req.getInt("id", 0)));
        mServer.on("album/collect", req -> {
            String mobile = mServer.mAccounts.user(req).get("mobile").getAsString();
            Integer id = album(req.getInt("id", 0)).get("id").getAsInt();
            List<Integer> favourites = favourites(mobile);
            favourites.remove(id);
            if (req.getInt("status", 0) == 0) favourites.add(0, id);
            return "";
        });
        mServer.on("center/collect", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (int id : favourites(mServer.mAccounts.user(req).get("mobile").getAsString())) found.add(album(id));
            return results(req, found);
        });
        mServer.on("album/comment", req -> {
            int id = album(req.getInt("id", 0)).get("id").getAsInt();
            JsonArray found = new JsonArray();
            for (int i = mComments.size() - 1; i >= 0; i--) {
                JsonObject comment = mComments.get(i).getAsJsonObject();
                if (comment.get("album").getAsInt() == id) found.add(comment);
            }
            JsonObject rs = new JsonObject();
            rs.add("results", req.page(found));
            return rs;
        });
        mServer.on("album/comment/add", req -> {
            JsonObject user = mServer.mAccounts.user(req);
            String mobile = user.get("mobile").getAsString();
            int id = album(req.getInt("id", 0)).get("id").getAsInt();
            if (!mServer.mOrders.paid(mobile, "4", id)) throw new ApiServer.Refusal(0, "购买该课程后才能评价");
            String nickname = user.get("nickname").getAsString();
            JsonObject comment = new JsonObject();
            comment.addProperty("id", mComments.size() + 1);
            comment.addProperty("album", id);
            comment.addProperty("nickname", nickname.isEmpty() ? mobile.substring(0, 3) + "****" + mobile.substring(7) : nickname);
            comment.addProperty("head", user.get("head").getAsString());
            comment.addProperty("content", req.need("content", "请输入评论内容"));
            comment.addProperty("score", req.getInt("score", 0));
            comment.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
            mComments.add(comment);
            return comment;
        });
    }

    /** The user the token names, or null when there is none (the course screens also serve guests). */
    private JsonObject optionalUser(ApiServer.Req req) {
        return req.get("token").isEmpty() ? null : mServer.mAccounts.user(req);
    }

    private List<Integer> favourites(String mobile) {
        return mFavourites.computeIfAbsent(mobile, k -> new ArrayList<>());
    }

    /** The price the user pays: by member level, as VideoAlbumBean.getPrice reads it. */
    private static double price(JsonObject album, JsonObject user) {
        int level = user == null ? 1 : user.get("member_level").getAsInt();
        return album.get(level == 1 ? "price1" : level == 2 ? "price2" : "price3").getAsDouble();
    }

    /** Learners: the seed's count plus everyone who bought or joined the course here. */
    private int learners(JsonObject album) {
        int n = album.get("learners").getAsInt();
        for (JsonElement e : mServer.mOrders.mOrders) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("type").getAsString().equals("4") && o.get("goods_id").getAsInt() == album.get("id").getAsInt()
                    && o.get("status").getAsInt() == Orders.PAYED) n++;
        }
        return n;
    }

    private double averageScore(int albumId) {
        int sum = 0, n = 0;
        for (JsonElement e : mComments) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("album").getAsInt() == albumId) {
                sum += c.get("score").getAsInt();
                n++;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    /** A course as the lists read it (VideoAlbumBean). */
    private JsonObject summary(JsonObject album) {
        JsonObject rs = new JsonObject();
        for (String key : new String[]{"id", "name", "cover", "summary", "url", "price1", "price2", "price3"})
            rs.add(key, album.get(key));
        rs.addProperty("trade_times", String.valueOf(learners(album)));
        return rs;
    }

    private JsonObject results(ApiServer.Req req, List<JsonObject> albums) {
        JsonArray all = new JsonArray();
        for (JsonObject album : albums) all.add(summary(album));
        JsonObject rs = new JsonObject();
        rs.add("results", req.page(all));
        return rs;
    }

    private JsonObject album(int id) {
        JsonObject album = find(mSeed.getAsJsonArray("albums"), id);
        if (album == null) throw new ApiServer.Refusal(0, "课程不存在");
        return album;
    }

    private JsonObject lecturer(int id) {
        JsonObject lecturer = find(mSeed.getAsJsonArray("lecturers"), id);
        if (lecturer == null) throw new ApiServer.Refusal(0, "讲师不存在");
        return lecturer;
    }

    /** The record with this id in the array, or (for categories) in any record's "sub", at any depth. */
    private static JsonObject find(JsonArray records, int id) {
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsInt() == id) return o;
            JsonObject sub = o.has("sub") ? find(o.getAsJsonArray("sub"), id) : null;
            if (sub != null) return sub;
        }
        return null;
    }
}
