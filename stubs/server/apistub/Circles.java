/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the chat and friend-circle screens.
 * Friends (mutual, kept per user) and the friend search over the server's users; the friend circle: posts of the user
 * and their friends, newest first, with images, likes and comments (replies name the comment they answer); covers per
 * user. Uploaded images are kept and named by URLs under IMAGE_HOST; their bytes are not served back.
 * Seed ("circles"): the default cover, two users with a friendship, and their posts.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Circles {

    static final String IMAGE_HOST = "http://img.appserver.example/circle/";

    private final ApiServer mServer;
    /** friends by mobile */
    private final Map<String, Set<String>> mFriends = new HashMap<>();
    /** cover URL by mobile */
    private final Map<String, String> mCovers = new HashMap<>();
    /** uploaded images by URL */
    private final Map<String, byte[]> mImages = new LinkedHashMap<>();
    /** images uploaded for a post not yet added, by mobile + "/" + code */
    private final Map<String, JsonArray> mPending = new HashMap<>();
    /** every post, oldest first: circle_id, owner, content, created_time, images, likes (mobiles), comments */
    private final JsonArray mPosts = new JsonArray();
    private String mDefaultCover;
    private int mNextPostId = 1;
    private int mNextCommentId = 1;

    Circles(ApiServer server) {
        mServer = server;
    }

    void register() {
        JsonObject seed = mServer.seed("circles");
        mDefaultCover = seed.get("cover").getAsString();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = mServer.mSeed.getAsJsonObject("new_user").deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) user.add(f.getKey(), f.getValue());
            mServer.mAccounts.mUsers.put(user.get("mobile").getAsString(), user);
        }
        for (JsonElement e : seed.getAsJsonArray("friends")) {
            befriend(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            post.addProperty("circle_id", mNextPostId++);
            for (JsonElement c : post.getAsJsonArray("comments")) {
                c.getAsJsonObject().addProperty("comment_id", mNextCommentId++);
            }
            mPosts.add(post);
        }

        mServer.on("friend", req -> {
            mServer.mAccounts.user(req);
            String keyword = req.need("keyword", "请输入关键字");
            List<String> mobiles = new ArrayList<>(mServer.mAccounts.mUsers.keySet());
            mobiles.sort(null);
            JsonArray found = new JsonArray();
            for (String mobile : mobiles) {
                JsonObject u = mServer.mAccounts.mUsers.get(mobile);
                if (!mobile.contains(keyword) && !u.get("nickname").getAsString().contains(keyword)) continue;
                JsonObject rs = new JsonObject();
                rs.addProperty("username", mobile);
                rs.add("nickname", u.get("nickname"));
                rs.add("head", u.get("head"));
                found.add(rs);
            }
            JsonObject rs = new JsonObject();
            rs.add("results", req.page(found));
            return rs;
        });
        mServer.on("friend/add", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            String other = req.need("username", "请选择好友");
            if (!mServer.mAccounts.mUsers.containsKey(other)) throw new ApiServer.Refusal(0, "用户不存在");
            if (other.equals(me)) throw new ApiServer.Refusal(0, "不能添加自己为好友");
            if (friends(me).contains(other)) throw new ApiServer.Refusal(0, "对方已是您的好友");
            befriend(me, other);
            return "";
        });

        mServer.on("circle", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            JsonArray list = new JsonArray();
            for (int i = mPosts.size() - 1; i >= 0; i--) {
                JsonObject post = mPosts.get(i).getAsJsonObject();
                if (visible(post, me)) list.add(show(post, me));
            }
            JsonObject rs = new JsonObject();
            rs.add("results", req.page(list));
            return rs;
        });
        mServer.on("circle/upload", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            String code = req.need("code", "缺少动态编号");
            String url = keep(req, "picture");
            mPending.computeIfAbsent(me + "/" + code, k -> new JsonArray()).add(url);
            JsonObject rs = new JsonObject();
            rs.addProperty("url", url);
            return rs;
        });
        mServer.on("circle/add", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            JsonArray images = mPending.remove(me + "/" + req.need("code", "缺少动态编号"));
            String content = req.get("content").trim();
            if (content.isEmpty() && images == null) throw new ApiServer.Refusal(0, "发表内容不能为空");
            JsonObject post = new JsonObject();
            post.addProperty("circle_id", mNextPostId++);
            post.addProperty("owner", me);
            post.addProperty("content", content);
            post.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
            post.add("images", images == null ? new JsonArray() : images);
            post.add("likes", new JsonArray());
            post.add("comments", new JsonArray());
            mPosts.add(post);
            JsonObject rs = new JsonObject();
            rs.add("circle_id", post.get("circle_id"));
            return rs;
        });
        mServer.on("circle/delete", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            JsonObject post = post(req, me);
            if (!post.get("owner").getAsString().equals(me)) throw new ApiServer.Refusal(0, "只能删除自己的动态");
            mPosts.remove(post);
            return "";
        });
        mServer.on("circle/likes/add", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            JsonArray likes = post(req, me).getAsJsonArray("likes");
            if (likes.contains(new JsonPrimitive(me))) throw new ApiServer.Refusal(0, "已经赞过了");
            likes.add(me);
            return "";
        });
        mServer.on("circle/likes/delete", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            if (!post(req, me).getAsJsonArray("likes").remove(new JsonPrimitive(me)))
                throw new ApiServer.Refusal(0, "还没有赞过");
            return "";
        });
        mServer.on("circle/comment/add", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            JsonObject post = post(req, me);
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", mNextCommentId++);
            comment.addProperty("owner", me);
            comment.addProperty("content", req.need("content", "请输入评论内容"));
            int replyId = req.getInt("reply_comment_id", 0);
            if (replyId != 0) {
                JsonObject replied = comment(post, replyId);
                if (replied == null) throw new ApiServer.Refusal(0, "评论不存在");
                comment.addProperty("reply", replyId);
                comment.add("reply_owner", replied.get("owner"));
            }
            post.getAsJsonArray("comments").add(comment);
            return show(comment);
        });
        mServer.on("circle/comment/delete", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            int id = req.getInt("comment_id", 0);
            for (JsonElement e : mPosts) {
                JsonObject comment = comment(e.getAsJsonObject(), id);
                if (comment == null || !visible(e.getAsJsonObject(), me)) continue;
                if (!comment.get("owner").getAsString().equals(me)) throw new ApiServer.Refusal(0, "只能删除自己的评论");
                e.getAsJsonObject().getAsJsonArray("comments").remove(comment);
                return "";
            }
            throw new ApiServer.Refusal(0, "评论不存在");
        });

        mServer.on("circle/background", req -> {
            JsonObject rs = new JsonObject();
            rs.addProperty("url", mCovers.getOrDefault(mobile(mServer.mAccounts.user(req)), mDefaultCover));
            return rs;
        });
        mServer.on("circle/background/edit", req -> {
            String me = mobile(mServer.mAccounts.user(req));
            mCovers.put(me, keep(req, "image"));
            return "";
        });
    }

    private static String mobile(JsonObject user) {
        return user.get("mobile").getAsString();
    }

    private Set<String> friends(String mobile) {
        return mFriends.computeIfAbsent(mobile, k -> new LinkedHashSet<>());
    }

    private void befriend(String a, String b) {
        friends(a).add(b);
        friends(b).add(a);
    }

    private boolean visible(JsonObject post, String me) {
        String owner = post.get("owner").getAsString();
        return owner.equals(me) || friends(me).contains(owner);
    }

    /** The post named by "circle_id", if the user may see it. */
    private JsonObject post(ApiServer.Req req, String me) {
        int id = req.getInt("circle_id", 0);
        for (JsonElement e : mPosts) {
            JsonObject post = e.getAsJsonObject();
            if (post.get("circle_id").getAsInt() == id && visible(post, me)) return post;
        }
        throw new ApiServer.Refusal(0, "动态不存在");
    }

    private static JsonObject comment(JsonObject post, int id) {
        for (JsonElement e : post.getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("comment_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Keeps the uploaded file under this field; answers its URL. */
    private String keep(ApiServer.Req req, String field) {
        byte[] bytes = req.mFiles.get(field);
        if (bytes == null || bytes.length == 0) throw new ApiServer.Refusal(0, "请选择图片");
        String url = IMAGE_HOST + (mImages.size() + 1) + ".jpg";
        mImages.put(url, bytes);
        return url;
    }

    /** Puts the user's id, username (mobile), nickname and head under these keys. */
    private void who(JsonObject into, String mobile, String id, String username, String nickname, String head) {
        JsonObject user = mServer.mAccounts.mUsers.get(mobile);
        into.add(id, user.get("user_id"));
        into.addProperty(username, mobile);
        into.add(nickname, user.get("nickname"));
        if (head != null) into.add(head, user.get("head"));
    }

    /** A post as the user reads it (CircleBean). */
    private JsonObject show(JsonObject post, String me) {
        JsonObject rs = new JsonObject();
        rs.add("circle_id", post.get("circle_id"));
        who(rs, post.get("owner").getAsString(), "user_id", "username", "nickname", "head");
        rs.add("content", post.get("content"));
        rs.add("created_time", post.get("created_time"));
        rs.add("images", post.get("images"));
        rs.add("images_thumb", post.get("images"));
        JsonArray likes = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("likes")) {
            JsonObject like = new JsonObject();
            who(like, e.getAsString(), "user_id", "username", "nickname", "avatar");
            likes.add(like);
        }
        rs.addProperty("likes_status", post.getAsJsonArray("likes").contains(new JsonPrimitive(me)));
        rs.add("likes", likes);
        JsonArray comments = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("comments")) comments.add(show(e.getAsJsonObject()));
        rs.add("comment", comments);
        return rs;
    }

    /** A comment as the app reads it (CircleCommentBean): reply_id "0" for a comment on the post itself. */
    private JsonObject show(JsonObject comment) {
        JsonObject rs = new JsonObject();
        rs.add("comment_id", comment.get("comment_id"));
        who(rs, comment.get("owner").getAsString(), "user_id", "username", "nickname", null);
        rs.add("content", comment.get("content"));
        rs.addProperty("reply_id", comment.has("reply") ? comment.get("reply").getAsString() : "0");
        if (comment.has("reply")) {
            who(rs, comment.get("reply_owner").getAsString(), "reply_user_id", "reply_username", "reply_nickname", null);
        }
        return rs;
    }
}
