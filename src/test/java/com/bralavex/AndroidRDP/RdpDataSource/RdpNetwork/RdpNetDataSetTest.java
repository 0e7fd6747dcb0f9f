package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

import static com.bralavex.AndroidRDP.TestHttpServer.await;
import static com.bralavex.AndroidRDP.TestHttpServer.envelope;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.RdpNetworkClient;
import com.bralavex.AndroidRDP.TestHttpServer;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpNetDataSetTest {

    public static class Item {
        String name;
    }

    private TestHttpServer mServer;
    private int mSuccesses;
    private Object mData;

    @Before
    public void setUp() throws Exception {
        mServer = new TestHttpServer();
        Application app = RuntimeEnvironment.getApplication();
        RdpNetwork.initialize(app);
        // 3 records, 2 a page
        mServer.on("/list", r -> "1".equals(r.params().get("page"))
                ? envelope(1, "", "{\"results\":[{\"name\":\"r1\"},{\"name\":\"r2\"}]}", 3)
                : envelope(1, "", "{\"results\":[{\"name\":\"r3\"}]}", 3));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void firstPageThenNextPageByTotalSize() {
        RdpNetDataSet dataSet = new RdpNetDataSet(RuntimeEnvironment.getApplication(), ArrayList.class);
        dataSet.registerOnCommandSuccessedListener((tag, result, data) -> {
            mSuccesses++;
            mData = data;
        });
        dataSet.setServerApiUrl("http://api.test/list");
        dataSet.clearConditions();
        dataSet.setCondition("type", 1);
        dataSet.setRecordKey("results");
        dataSet.setTypeOfResult(new TypeToken<ArrayList<Item>>() {}.getType());

        dataSet.open();
        await(() -> mSuccesses == 1);
        assertSame(dataSet.getData(), mData);
        assertEquals(2, dataSet.getRecordCount());
        assertEquals(3, dataSet.getTotalCount());
        // With 2 of 3 records loaded, there is a next page.
        assertTrue(dataSet.hasNextPage());

        // The next page appends, so the count becomes 3 and r3 sits at index 2.
        dataSet.openNextPage();
        await(() -> mSuccesses == 2);
        assertEquals(3, dataSet.getRecordCount());
        assertEquals("r3", ((Item) dataSet.getRecord(2)).name);
        assertFalse(dataSet.hasNextPage());
        assertEquals("2", mServer.requests.get(1).params().get("page"));
        // The next-page request keeps the earlier conditions and adds page=2.
        assertEquals("1", mServer.requests.get(1).params().get("type"));

        // open again: page 1 replaces the records, same list instance
        List<Object> list = dataSet.getData();
        dataSet.open();
        await(() -> mSuccesses == 3);
        assertSame(list, dataSet.getData());
        assertEquals(2, dataSet.getRecordCount());
        assertEquals("1", mServer.requests.get(2).params().get("page"));
    }

    /** a client that keeps each request until the test answers it */
    static class HeldClient extends RdpNetworkClient {
        final List<Object> tags = new ArrayList<>();
        final List<String> pages = new ArrayList<>();
        RdpRequest request;

        @Override
        protected void executeRequest(Object keyTag, RdpRequest rdpRequest) {
            tags.add(keyTag);
            // The page number is recorded per request, so the order of requests can be checked.
            pages.add(rdpRequest.mRequestParams.urlParams.get("page"));
            request = rdpRequest;
        }

        void answer(int i, String rs) {
            // The answer goes through dealResultData with the request's own tag, just as a real
            // response would.
            dealResultData(tags.get(i), request, envelope(1, "", rs, 3), null);
        }
    }

    @Test
    public void aNextPageAnsweredAfterARefreshIsDropped() {
        HeldClient client = new HeldClient();
        // With this client, responses arrive only when the test calls answer.
        RdpNetwork.initialize(RuntimeEnvironment.getApplication(), client);
        RdpNetDataSet dataSet = new RdpNetDataSet(RuntimeEnvironment.getApplication(), ArrayList.class);
        dataSet.setRecordKey("results");
        dataSet.setTypeOfResult(new TypeToken<ArrayList<Item>>() {}.getType());
        dataSet.setExtendData(List.of(Map.of(), Map.of()));

        // The next page is requested before the refresh. The final assertion shows this request
        // asked for page "2".
        dataSet.openNextPage();
        dataSet.open();
        // The refresh (request 1) is answered first with page-1 data. The older next-page answer
        // (request 0) then comes late and must not append r3.
        client.answer(1, "{\"results\":[{\"name\":\"r1\"},{\"name\":\"r2\"}]}");
        client.answer(0, "{\"results\":[{\"name\":\"r3\"}]}");
        assertEquals(2, dataSet.getRecordCount());
        assertEquals("r1", ((Item) dataSet.getRecord(0)).name);

        dataSet.openNextPage();
        // After the refresh, the next page is page 2 again, so the pages read 2, 1, 2.
        assertEquals(List.of("2", "1", "2"), client.pages);
    }
}
