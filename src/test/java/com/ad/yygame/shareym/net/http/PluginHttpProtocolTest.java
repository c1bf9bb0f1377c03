package com.ad.yygame.shareym.net.http;

import static org.junit.Assert.assertEquals;

import com.ad.yygame.shareym.AppTestBase;

import org.junit.Test;

import java.util.Map;

/** The response envelope every screen's parser rests on, on real response bodies. */
public class PluginHttpProtocolTest extends AppTestBase {

    @Test
    public void envelopeAndErrorCodes() {
        Map<String, Object> m = PluginHttpProtocol.parseCheckPluginLibRespone(
                "{\"status\":0,\"resultcode\":0,\"data\":{\"devid\":\"d1\",\"usrid\":\"u9\",\"relogin\":\"1\"}}");
        assertEquals(0, m.get("result"));
        assertEquals("u9", m.get("userid"));

        // a non-zero status wins over the result code and carries the server's own message
        m = PluginHttpProtocol.parseCheckPluginLibRespone("{\"status\":1,\"msg\":\"busy\",\"resultcode\":-12}");
        assertEquals(-1, m.get("result"));
        assertEquals("busy", m.get("msg"));

        // a result code is handed on with the local message; -27 brings the phone number with it
        m = PluginHttpProtocol.parseCheckPluginLibRespone(
                "{\"status\":0,\"resultcode\":-27,\"data\":{\"phonenum\":\"13800000000\"}}");
        assertEquals(-27, m.get("result"));
        assertEquals("13800000000", m.get("phonenum"));
        assertEquals(PluginHttpProtocol.parseResponseResultErrorCode(-27), m.get("msg"));

        // success without data: refused where the parser needs data, accepted where it does not
        assertEquals(-1, PluginHttpProtocol.parseCheckPluginLibRespone("{\"status\":0,\"resultcode\":0}").get("result"));
        assertEquals(0, PluginHttpProtocol.parseCommoneRespone("{\"status\":0,\"resultcode\":0}").get("result"));
    }
}
