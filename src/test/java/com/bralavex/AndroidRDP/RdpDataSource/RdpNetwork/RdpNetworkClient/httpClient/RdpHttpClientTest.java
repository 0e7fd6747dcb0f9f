package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.httpClient;

import static com.bralavex.AndroidRDP.TestHttpServer.await;
import static com.bralavex.AndroidRDP.TestHttpServer.envelope;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetwork;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.TestHttpServer;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpHttpClientTest {

    private TestHttpServer mServer;
    private Object mData;
    private RdpResponseResult mFailure;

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
        // This passes the real RdpHttpClient instead of the default client, so the HTTP layer is
        // exercised.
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
        // All values arrive as strings, so the int 0 becomes "0", and the space and Chinese text
        // survive the POST body.
        assertEquals(Map.of("id", "0", "name", "中 国"), req.params());
        // the parameters stay out of the device log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("id=0")));
    }

    @Test
    public void aStatusOtherThan200FailsWithThatStatus() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", e -> {
            // A length of -1 sends the 503 with no body.
            e.sendResponseHeaders(503, -1);
            e.close();
        });
        server.start();
        // This points the HTTP proxy port at this server, so the request for api.test is answered
        // with 503 here.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Application app = RuntimeEnvironment.getApplication();
        RdpNetwork.initialize(app, new RdpHttpClient(app));

        RdpNetCommand cmd = new RdpNetCommand(app, String.class);
        cmd.registerOnCommandFailedListener((tag, result) -> mFailure = result);
        cmd.setServerApiUrl("http://api.test/region");
        cmd.execute();

        await(() -> mFailure != null);
        server.stop(0);
        // The HTTP status itself becomes the failure code, not 0.
        assertEquals(503, mFailure.getCode());
    }
}
