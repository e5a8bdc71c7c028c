package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Posts to the local server over HTTP the way the app's clients do (JSON bodies, bearer token,
 * multipart with "multipart/from-data" parts) and checks what it stored and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
  private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
  private final OkHttpClient client = new OkHttpClient();
  private LocalServer server;

  @Before
  public void start() {
    server = rm.aa.adremover.TestRMApplication.server();
  }

  @Test
  public void readyLikePublishAndDownloadAreKept() throws IOException {
    assertEquals(server.baseUrl(), System.getProperty("pablo.server"));
    JsonObject ready = post("api/ready", null, "{\"OSType\":\"a\",\"appType\":1}").getAsJsonObject("result");
    assertEquals(server.imageDomain(), ready.get("imageDomain").getAsString());
    String token = ready.get("userToken").getAsString();
    int userSeq = server.state().userSeqOf(token);

    assertEquals(0, post("api/contents/like/item", token, "{\"itemId\":\"gallery_5002\",\"like\":true}").get("code").getAsInt());
    JsonArray liked = post("api/contents/list/item", token,
        "{\"requestType\":2,\"lastItemId\":\"\",\"userSeq\":" + userSeq + "}").getAsJsonObject("result").getAsJsonArray("list");
    assertEquals(1, liked.size());
    assertTrue(liked.get(0).getAsJsonObject().get("myLiked").getAsBoolean());
    assertEquals(Collections.singletonList("gallery_5002"), server.state().likedItemIds(userSeq));

    byte[] zip = get(ready.get("imageDomain").getAsString() + "/img/zips/sun.zip");
    MediaType from = MediaType.parse("multipart/from-data");
    RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addPart(MultipartBody.Part.createFormData("cover", "origin.png", RequestBody.create(from, get(server.imageDomain() + "/img/items/sun.png"))))
        .addPart(MultipartBody.Part.createFormData("file", "local_1.zip", RequestBody.create(from, zip)))
        .addPart(MultipartBody.Part.createFormData("displayScale", "1.0"))
        .addPart(MultipartBody.Part.createFormData("tag", "sunny"))
        .addPart(MultipartBody.Part.createFormData("gif", "true"))
        .build();
    JsonObject published = call(new Request.Builder().url(server.baseUrl() + "uItem")
        .header("Authorization", "Bearer " + token).post(upload).build()).getAsJsonObject("result");
    String itemId = published.get("itemId").getAsString();
    assertEquals(Collections.singletonList(itemId), server.state().publishedItemIds(userSeq));
    assertArrayEquals(zip, get(server.imageDomain() + published.get("filePath").getAsString()));

    JsonArray recent = post("api/contents/list/item", token, "{\"requestType\":1,\"lastItemId\":\"\",\"sortOption\":3}")
        .getAsJsonObject("result").getAsJsonArray("list");
    assertEquals(itemId, recent.get(0).getAsJsonObject().get("itemId").getAsString());

    String verify = "{\"packageName\":\"com.cyvotor.pablo\",\"productId\":\"pablo_monthly\",\"purchaseToken\":\"t\"}";
    assertFalse(post("verify/subscription", token, verify).has("result"));
    server.setSubscription("pablo_monthly", System.currentTimeMillis() + 3600000L);
    assertEquals(0, post("verify/subscription", token, verify).get("code").getAsInt());
  }

  private JsonObject post(String path, String token, String json) throws IOException {
    Request.Builder request = new Request.Builder().url(server.baseUrl() + path).post(RequestBody.create(JSON, json));
    if (token != null) {
      request.header("Authorization", "Bearer " + token);
    }
    return call(request.build());
  }

  private JsonObject call(Request request) throws IOException {
    try (Response response = client.newCall(request).execute()) {
      assertEquals(200, response.code());
      return new JsonParser().parse(response.body().string()).getAsJsonObject();
    }
  }

  private byte[] get(String url) throws IOException {
    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
      assertEquals(200, response.code());
      return response.body().bytes();
    }
  }
}
