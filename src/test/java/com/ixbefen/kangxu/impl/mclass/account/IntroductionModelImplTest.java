/*
 * Each test points IntroductionModelImpl at a loopback HttpServer that answers with whatever the
 * test put in reply, then records in heard which listener callbacks fire, in order. load sends the
 * request through the app's real client and runs the main looper through StandIns.await until a
 * first callback lands. The three tests cover a parsed list, a refusal that carries resultNote,
 * and a body that is not JSON.
 */
package com.ixbefen.kangxu.impl.mclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.callback.IntroductionListener;
import com.ixbefen.kangxu.model.ServiceRespon;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A model loads through the real OkHttpClientManager from a loopback server and hands its listener the parsed reply. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionModelImplTest {

    /**
     * Created fresh in startServer before each test and stopped in stopServer after it, so no test
     * sees another's server.
     */
    private HttpServer server;
    /**
     * The handler reads this when a request arrives, so each test sets it before calling load.
     */
    private String reply;
    /**
     * Every callback appends a tag here, and the tests compare the whole sequence, so an extra or
     * reordered callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Only the list callback sets this, so it stays null when the reply is refused.
     */
    private List<ServiceRespon> services;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which load reads back; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches any path, so only the body that comes back matters, not the path
        // the model asks for.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count of the reply, which is what the body actually
            // writes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void load() throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/introductionurl/";
        new IntroductionModelImpl().geturl(RuntimeEnvironment.getApplication(), url,
                new FormBody.Builder().add("type", "1").build(), new IntroductionListener() {
                    public void onSuccess(String info) { heard.add("url " + info); }
                    public void onSuccessPhone(String info) { heard.add("phone " + info); }
                    public void onSuccess(List<ServiceRespon> detail) { services = detail; heard.add("list"); }
                    public String getbusinessurl() { return ""; }
                    public String getcompanyurl() { return ""; }
                    public void onSuccess() { heard.add("success"); }
                    public void onError() { heard.add("error"); }
                    public void onShow(String msg) { heard.add("show " + msg); }
                });
        StandIns.await("an answer", () -> !heard.isEmpty());
    }

    @Test
    public void parsedListReachesTheListener() throws Exception {
        reply = "{\"success\":true,\"data\":{\"status\":200,\"message\":"
                + "[{\"title\":\"about\",\"data\":{\"url\":\"http://127.0.0.1/about.html\"}}]}}";
        load();
        assertEquals(List.of("list"), heard);
        assertEquals("about", services.get(0).getTitle());
        assertEquals("http://127.0.0.1/about.html", services.get(0).getData().getUrl());
    }

    @Test
    public void refusedReplyShowsTheServersNote() throws Exception {
        reply = "{\"success\":false,\"resultNote\":\"no such page\"}";
        load();
        assertEquals(List.of("error", "show no such page"), heard);
        assertNull(services);
    }

    @Test
    public void malformedReplyIsADataError() throws Exception {
        reply = "<html>bad gateway</html>";
        load();
        assertEquals(List.of("error", "show 数据异常"), heard);
    }
}
