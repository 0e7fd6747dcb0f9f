/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the business, assistant, link and drug-list screens.
 * Businesses are filtered by the screen's trade, join-way, money-range, area and consumer values (0 = all, else the item id,
 * which is the item's 1-based place in its list, as the app sends it) and searched by keyword; each carries the name of
 * its money range. The drug catalogue answers the URLs the drug fragments name (drug/classify, drug/list).
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

class Businesses {

    /** the filters of wechat_business: the request keys; a business holds its item id under key + "_id" */
    private static final String[] FILTERS = {"trade", "join_way", "money_range", "area", "consumer"};

    private final ApiServer mServer;
    private final JsonObject mSeed;

    Businesses(ApiServer server) {
        mServer = server;
        mSeed = server.seed("businesses");
    }

    void register() {
        mServer.on("wechat_business/screen", req -> mSeed.getAsJsonObject("screen"));
        mServer.on("wechat_business", req -> records(req, b -> {
            for (String f : FILTERS) {
                int v = req.getInt(f, 0);
                if (v != 0 && !String.valueOf(v).equals(b.get(f + "_id").getAsString())) return false;
            }
            return true;
        }));
        mServer.on("wechat_business/search", req -> {
            String keyword = req.need("keyword", "请输入搜索内容");
            return records(req, b -> b.get("title").getAsString().contains(keyword)
                    || b.get("summary").getAsString().contains(keyword)
                    || b.get("address").getAsString().contains(keyword));
        });
        mServer.on("assistant", req -> results(req, mSeed.getAsJsonArray("assistant")));
        mServer.on("custom_service", req -> results(req, mSeed.getAsJsonArray("custom_service")));
        mServer.on("link", req -> {
            int type = req.getInt("type", 0);
            return req.page(filter(mSeed.getAsJsonArray("links"), l -> l.get("type").getAsInt() == type));
        });
        mServer.on("drug/classify", req -> req.page(mSeed.getAsJsonArray("drug_classes")));
        mServer.on("drug/list", req -> req.page(mSeed.getAsJsonArray("drugs")));
    }

    /** the businesses that pass, each with its money range's name, as {"results": page} */
    private JsonObject records(ApiServer.Req req, Predicate<JsonObject> pass) {
        JsonArray ranges = mSeed.getAsJsonObject("screen").getAsJsonArray("money_range");
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(mSeed.getAsJsonArray("list"), pass)) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            for (JsonElement r : ranges) {
                if (r.getAsJsonObject().get("id").equals(b.get("money_range_id")))
                    b.add("money_range", r.getAsJsonObject().get("name"));
            }
            out.add(b);
        }
        return results(req, out);
    }

    private static JsonObject results(ApiServer.Req req, JsonArray all) {
        JsonObject rs = new JsonObject();
        rs.add("results", req.page(all));
        return rs;
    }

    private static JsonArray filter(JsonArray all, Predicate<JsonObject> pass) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (pass.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }
}
