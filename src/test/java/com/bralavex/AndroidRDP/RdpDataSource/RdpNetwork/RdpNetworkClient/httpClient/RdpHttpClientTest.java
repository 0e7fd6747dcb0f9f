package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.httpClient;

import static com.bralavex.AndroidRDP.TestHttpServer.await;
import static com.bralavex.AndroidRDP.TestHttpServer.envelope;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetwork;
import com.bralavex.AndroidRDP.TestHttpServer;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpHttpClientTest {

    private TestHttpServer mServer;
    private Object mData;

    @Before
    public void setUp() throws Exception {
        mServer = new TestHttpServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void commandGoesThroughRdpHttpClient() {
        Application app = RuntimeEnvironment.getApplication();
        RdpNetwork.initialize(app, new RdpHttpClient(app));
        mServer.on("/region", r -> envelope(1, "", "[\"北京\",\"上海\"]", 2));

        RdpNetCommand cmd = new RdpNetCommand(app, new TypeToken<List<String>>() {}.getType());
        cmd.registerOnCommandSuccessedListener((tag, result, data) -> mData = data);
        cmd.setServerApiUrl("http://api.test/region");
        cmd.clearConditions();
        cmd.setCondition("id", 0);
        cmd.setCondition("name", "中 国");
        cmd.execute();

        await(() -> mData != null);
        assertEquals(List.of("北京", "上海"), mData);
        TestHttpServer.Req req = mServer.requests.get(0);
        assertEquals("POST", req.method);
        assertEquals(Map.of("id", "0", "name", "中 国"), req.params());
    }
}
