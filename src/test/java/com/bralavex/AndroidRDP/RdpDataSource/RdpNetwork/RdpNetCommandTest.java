package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

import static com.bralavex.AndroidRDP.TestHttpServer.await;
import static com.bralavex.AndroidRDP.TestHttpServer.envelope;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpUtils.DataParser.DataParseUtil;
import com.bralavex.AndroidRDP.TestHttpServer;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpNetCommandTest {

    /** a result bean */
    public static class Item {
        String name;
        int age;
    }

    private TestHttpServer mServer;
    private Application mApp;
    private final List<String> mEvents = new ArrayList<>();
    private Object mData;
    private RdpResponseResult mFailure;

    @Before
    public void setUp() throws Exception {
        mServer = new TestHttpServer();
        mApp = RuntimeEnvironment.getApplication();
        // Each test starts from a freshly initialized RdpNetwork with the default client.
        RdpNetwork.initialize(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** a command with a recording success listener (twice) and failure listener */
    private RdpNetCommand command(Type type, String url) {
        RdpNetCommand cmd = new RdpNetCommand(mApp, type);
        cmd.registerOnCommandSuccessedListener((tag, result, data) -> {
            mEvents.add("ok1");
            mData = data;
        });
        cmd.registerOnCommandSuccessedListener((tag, result, data) -> mEvents.add("ok2"));
        cmd.registerOnCommandFailedListener(new RdpCommand.OnCommandFailedListener() {
            @Override
            public void onCommandFailed(Object tag, RdpResponseResult result) {
                mEvents.add("failed");
                mFailure = result;
            }
        });
        cmd.setServerApiUrl(url);
        // Clearing here means each request carries only the conditions its test sets (see the
        // exact map checked in the first test).
        cmd.clearConditions();
        return cmd;
    }

    @Test
    public void codeOneParsesResultAndCallsEveryListener() {
        // A code of 1 marks success, and the msg "ok" is ignored. The last argument is the total
        // size the envelope reports.
        mServer.on("/user/info", r -> envelope(1, "ok", "{\"name\":\"张三\",\"age\":30}", 0));
        RdpNetCommand cmd = command(new TypeToken<Item>() {}.getType(), "http://api.test/user/info");
        cmd.setCondition("token", "t1");
        cmd.setCondition("type", 2);
        cmd.setCondition("amount", 1.5);
        cmd.setCondition("empty", null);
        cmd.execute();

        // Both success listeners run, in the order they were registered. Wait until both have run,
        // not just the first.
        await(() -> mEvents.size() == 2);
        assertEquals(List.of("ok1", "ok2"), mEvents);
        Item item = (Item) mData;
        assertEquals("张三", item.name);
        assertEquals(30, item.age);

        TestHttpServer.Req req = mServer.requests.get(0);
        assertEquals("POST", req.method);
        // Conditions are sent in the order they were set. Numbers are sent as their text (2, 1.5),
        // and a null value is sent as an empty string.
        assertEquals("{token=t1, type=2, amount=1.5, empty=}", req.params().toString());
        // the parameters stay out of the device log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("token=t1")));
    }

    @Test
    public void otherCodeFailsWithItsMessage() {
        // Any code other than 1 calls only the failure listener, passing on the envelope's code
        // and msg.
        mServer.on("/pay", r -> envelope(5, "余额不足", "null", 0));
        command(new TypeToken<Item>() {}.getType(), "http://api.test/pay").execute();

        await(() -> mFailure != null);
        assertEquals(List.of("failed"), mEvents);
        assertEquals(5, mFailure.getCode());
        assertEquals("余额不足", mFailure.getMsg());
    }

    @Test
    public void emptyBodyFails() {
        // An empty body reports code 0 with the generic message, not a parse error.
        mServer.on("/empty", r -> "");
        command(new TypeToken<Item>() {}.getType(), "http://api.test/empty").execute();

        await(() -> mFailure != null);
        assertEquals(0, mFailure.getCode());
        assertEquals("网络请求失败！", mFailure.getMsg());
    }

    @Test
    public void noNetworkFailsAtOnceWithoutRequest() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the failure is reported synchronously. That is why there is no
        // await below, and why the server receives nothing.
        shadowOf(cm).setActiveNetworkInfo(null);

        command(new TypeToken<Item>() {}.getType(), "http://api.test/user/info").execute();

        assertEquals(List.of("failed"), mEvents);
        assertEquals(RdpResponseResult.CODE_NO_NETWORK, mFailure.getCode());
        assertTrue(mServer.requests.isEmpty());
    }

    @Test
    public void recordKeyTakesTheArrayInsideRsAndGetSendsAQuery() {
        // Total size 2. The record key selects the "results" array inside rs and ignores "page".
        mServer.on("/friends", r -> envelope(1, "", "{\"results\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"page\":1}", 2));
        RdpNetCommand cmd = command(new TypeToken<List<Item>>() {}.getType(), "http://api.test/friends");
        cmd.setCondition("keyword", "王 五");
        cmd.setRecordKey("results");
        // With GET the conditions travel in the query string, so the space and non-ASCII value
        // must come back decoded.
        cmd.setMethodType(RdpRequest.METHOD_GET);
        cmd.execute();

        await(() -> mData != null);
        List<?> items = (List<?>) mData;
        // A List type is delivered as an ArrayList.
        assertTrue(items instanceof ArrayList);
        assertEquals("b", ((Item) items.get(1)).name);
        TestHttpServer.Req req = mServer.requests.get(0);
        assertEquals("GET", req.method);
        assertEquals("王 五", req.params().get("keyword"));
    }

    @Test
    public void stringResultIsTheRawRs() {
        mServer.on("/order/add", r -> envelope(1, "", "{\"pay_url\":\"http://pay.test/q\"}", 0));
        // A String result type gets rs unparsed, and the caller reads fields from it itself.
        command(new TypeToken<String>() {}.getType(), "http://api.test/order/add").execute();

        await(() -> !mEvents.isEmpty());
        assertTrue(mData instanceof String);
        assertEquals("http://pay.test/q", DataParseUtil.getJsonString((String) mData, "pay_url"));
    }

    @Test
    public void unparsableResultStillSucceedsWithNullData() {
        // "[1,2]" cannot become an Item, yet the command still succeeds with null data rather than
        // failing.
        mServer.on("/cash", r -> envelope(1, "", "[1,2]", 0));
        command(new TypeToken<Item>() {}.getType(), "http://api.test/cash").execute();

        await(() -> mEvents.size() == 2);
        assertNull(mData);
    }

    @Test
    public void encryptedParameterReachesTheServerRsaEncrypted() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Key size 1024 with PKCS#1 padding fits at most 117 plaintext bytes, and "密码123" is 9
        // bytes in UTF-8.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // Only the parameter named "password" gets encrypted, so "username" must arrive as plain
        // text.
        RdpNetwork.initEncryptKeys(new HashSet<>(Set.of("password")), (RSAPublicKey) keys.getPublic());
        try {
            mServer.on("/login", r -> envelope(1, "", "null", 0));
            RdpNetCommand cmd = command(new TypeToken<Item>() {}.getType(), "http://api.test/login");
            cmd.setCondition("username", "13800000000");
            cmd.setCondition("password", "密码123");
            cmd.execute();
            await(() -> mEvents.size() == 2);
        } finally {
            // The keys are static state, so they are cleared even when the test fails. This keeps
            // later tests from sending encrypted parameters.
            RdpNetwork.initEncryptKeys(null, null);
        }

        TestHttpServer.Req req = mServer.requests.get(0);
        assertEquals("13800000000", req.params().get("username"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // The parameter arrives as Base64 of the RSA ciphertext, which only the private key opens.
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(req.params().get("password")));
        assertEquals("密码123", new String(plain, StandardCharsets.UTF_8));
    }
}
