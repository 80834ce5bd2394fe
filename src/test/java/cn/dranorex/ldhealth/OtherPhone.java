package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;

import cn.nortevex.ldlogic.Util.SimpleSHA1;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The other user's phone (test helper): the same backend stand-in reached over HTTPS as another
 * copy of the app would, with its own session, while this app stays logged in as its own user.
 */
final class OtherPhone {
    private static final String BASE = "https://api.health.example:5000/";
    private final OkHttpClient http = new OkHttpClient();
    final String userId;
    final String token;

    /** Logs in as the user of phone (password MeJobs.PASSWORD). */
    OtherPhone(String phone) {
        JsonObject data = post("api/v1/user/login", "phone", phone, "password", SimpleSHA1.sha1(MeJobs.PASSWORD));
        userId = data.getAsJsonObject("user").get("userId").getAsString();
        token = data.getAsJsonObject("user").get("accessToken").getAsString();
    }

    /** Posts a form with this session's token; returns the reply's data (fails unless errorCode is 0). */
    JsonObject call(String path, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "accessToken";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return post(path, all);
    }

    private JsonObject post(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        try (Response r = http.newCall(new Request.Builder().url(BASE + path).post(form.build()).build()).execute()) {
            JsonObject reply = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(path + ": " + reply, 0, reply.get("errorCode").getAsInt());
            return reply.has("data") ? reply.getAsJsonObject("data") : new JsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
