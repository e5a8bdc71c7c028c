/*
 * Builds the app's HTTP clients and hands out Retrofit service proxies from a process-wide
 * singleton. init must run before getInstance. The constructor makes three Retrofit instances from
 * one OkHttp builder, with the same interceptors, timeouts and, in release builds, certificate
 * pins. Two of them share an API host and differ only in their Gson converter: one turns section
 * lists through SectionDeserializer. The third uses a separate host. SectionDeserializer reads the
 * home-screen section array by hand, keeping only the fields each numeric section type uses.
 */
package com.cyvotor.pablo.api;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvotor.pablo.model.CategoryIconWithBg;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionAsDBEntity;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.util.ReleaseChecker;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiProvider {

    /**
     * Its Gson has SectionDeserializer registered for List<SectionAsDBEntity>; createApi hands out
     * services built on it.
     */
    private Retrofit sectionRetrofit;
    /**
     * Same base URL as sectionRetrofit but with a plain Gson converter, so section lists returned
     * through it get Gson's default reflective mapping; used by createApiRaw.
     */
    private Retrofit apiRetrofit;
    /**
     * Points at the separate ud host; used by createUdApi.
     */
    private Retrofit udRetrofit;

    /**
     * Set only by init. Each init call replaces it with a new provider and new clients, while
     * service objects already created from the old provider keep using the old Retrofit instances.
     */
    private static ApiProvider instance;

    /**
     * Must be called before getInstance.
     */
    public static void init(String userAgent, InitCallback callback) {
        instance = new ApiProvider(userAgent, callback);
    }

    public static ApiProvider getInstance() {
        if (instance == null) {
            // AssertionError is an Error, not an Exception, so a catch (Exception) around
            // getInstance will not stop it.
            throw new AssertionError(
                    "Provider is not initialized!");
        }
        return instance;
    }

    public interface InitCallback {
        String getUserToken();
    }

    // The system property "pablo.server" replaces the code's hosts (api, ud, mission images) with
    // another base URL; images and zips follow the imageDomain that api/ready returns.
    public static String serverUrl(String codeUrl) {
        String server = System.getProperty("pablo.server");
        // An empty property counts as unset, so both null and "" keep codeUrl. An override must
        // end in "/" like the code URLs, because Retrofit's baseUrl rejects a URL whose path does
        // not end with a slash.
        return server == null || server.isEmpty() ? codeUrl : server;
    }

    // Passes each request on, rebuilt with its own method and body
    private static Response rebuildRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request.newBuilder().
                method(request.method(), request.body()).
                build());
        return response;
    }


    private ApiProvider(String userAgent, InitCallback callback) {
        // Interceptors run in the order they are added, so this one runs before the logging
        // interceptor and the log shows the rebuilt request.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(chain -> rebuildRequest(chain));

        if (!ReleaseChecker.isReleaseBuild()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level writes every request and response header and body to the log, including
            // the Authorization header, which is why it is added only outside release builds.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(loggingInterceptor);
        }

        if (ReleaseChecker.isReleaseBuild()) {
            // Pinning applies only in release builds, so debug builds accept any certificate the
            // platform trusts.
            clientBuilder.certificatePinner(createCertificatePinner());
        }
        // Both limits are 60 seconds. The write timeout is not set here and stays at OkHttp's
        // default.
        clientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS);


        // build() is called once per Retrofit, giving three OkHttpClient objects with the
        // configuration above; anything added to clientBuilder after this point would reach none
        // of them.
        sectionRetrofit =
                new Retrofit.Builder()
                        .baseUrl(serverUrl("https://api.coloring-service.example/"))
                        .client(clientBuilder.build())
                        .addConverterFactory(createConverterFactory(new TypeToken<List<SectionAsDBEntity>>(){}.getType(), new SectionDeserializer()))
                        .addCallAdapterFactory(RxCallAdapterFactory.create())
                        .build();

        apiRetrofit =
                new Retrofit.Builder()
                        .baseUrl(serverUrl("https://api.coloring-service.example/"))
                        .client(clientBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxCallAdapterFactory.create())
                        .build();

        udRetrofit =
                new Retrofit.Builder()
                        .baseUrl(serverUrl("https://ud.coloring-service.example/"))
                        .client(clientBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxCallAdapterFactory.create())
                        .build();
    }


    /**
     * All three pins go under the same host pattern. OkHttp accepts a connection to a matching
     * host only if at least one certificate in the verified chain hashes to one of them; otherwise
     * the call fails with SSLPeerUnverifiedException.
     */
    private CertificatePinner createCertificatePinner() {
        List<String> pins = new ArrayList<>();
        pins.add("sha256/SuNHtCTElxs+LpD+Sl9uGv9xmGpc6/wUOFjl0chonz4=");
        pins.add("sha256/FOgshuYKrxS/Y/6JBUCk9WJHGlFcHiNVC0E8004PaJY=");
        pins.add("sha256/L485L7/9cEElNsepYHkiWWJJHiUt8t2/G2k+ky5FZu8=");

        CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();

        if (!ListUtils.isEmpty(pins)) {
            for (String pin : pins) {
                // In OkHttp a leading "*." matches exactly one label, so
                // api.coloring-service.example and ud.coloring-service.example are pinned, but the
                // bare domain and deeper subdomains are not. Hosts supplied through pablo.server
                // are pinned only if they match this pattern.
                pinnerBuilder.add("*.coloring-service.example", pin);
            }
        }

        return pinnerBuilder.build();
    }




    /**
     * Returns a Gson converter in which typeAdapter handles the given type and every other type
     * falls back to Gson's reflective mapping.
     */
    private static Converter.Factory createConverterFactory(Type type, Object typeAdapter) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(type, typeAdapter);
        return GsonConverterFactory.create(builder.create());
    }



    /**
     * Despite the plain name, services built here use the section-aware Gson of sectionRetrofit;
     * createApiRaw gives the same host with the default converter.
     */
    public <T> T createApi(Class<T> service) {
        return sectionRetrofit.create(service);
    }

    public <T> T createUdApi(Class<T> service) {
        return udRetrofit.create(service);
    }

    public <T> T createApiRaw(Class<T> service) {
        return apiRetrofit.create(service);
    }

    /**
     * An inner (non-static) class, so each instance holds a reference to the ApiProvider that
     * created it in the constructor.
     */
    public class SectionDeserializer implements JsonDeserializer<List<SectionAsDBEntity>> {
        @Override
        public List<SectionAsDBEntity> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return parseSections(json, typeOfT, context);
        }

        /**
         * Turns the array into entities in input order, one per object whose type is among the
         * handled values. Each field starts at a default (-1, "" or 0) and is overwritten when
         * present. Only the fields that the section's type branch copies reach the entity. An
         * empty array gives an empty list.
         */
        public List<SectionAsDBEntity> parseSections(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final List<SectionAsDBEntity> mSectionList = new ArrayList<>();

            // If the body is not a JSON array this throws IllegalStateException, which Gson passes
            // up and the Retrofit call reports as an error; the same applies to a non-object
            // element in the next line.
            JsonArray sections = json.getAsJsonArray();
            for (int i = 0; i < sections.size(); i++) {
                JsonObject sectionRaw = sections.get(i).getAsJsonObject();
                SectionAsDBEntity sectionAsDBEntity = new SectionAsDBEntity();
                // Top-level reads below are not wrapped in try. A key present with an
                // unconvertible value, for example "seq": "abc" or an explicit null, throws and
                // fails the whole list, not just that section.
                int type = -1;
                int groupType = -1;
                int seq = -1;
                int totalCount = -1;
                String title = "";
                String bgColor = "";
                int imageType = -1;
                String imagePath = "";
                int bannerSeq = -1;
                long updateAt = 0;
                int count = -1;
                String subTitle = "";
                String bgPath = "";
                String scheme = "";

                // A section without "type" keeps -1, matches no branch and is dropped by the final
                // else.
                if (sectionRaw.has("type")) {
                    type = sectionRaw.get("type").getAsInt();
                    sectionAsDBEntity.setType(type);
                }
                // sectionId is copied for every kept section, whatever its type.
                if (sectionRaw.has("sectionId")) {
                    sectionAsDBEntity.setSectionId(sectionRaw.get("sectionId").getAsString());
                }
                if (sectionRaw.has("title")) {
                    title = sectionRaw.get("title").getAsString();
                }
                if (sectionRaw.has("groupType")) {
                    groupType = sectionRaw.get("groupType").getAsInt();
                }
                if (sectionRaw.has("seq")) {
                    seq = sectionRaw.get("seq").getAsInt();
                }
                if (sectionRaw.has("totalCount")) {
                    totalCount = sectionRaw.get("totalCount").getAsInt();
                }
                if (sectionRaw.has("bgColor")) {
                    bgColor = sectionRaw.get("bgColor").getAsString();
                }
                if (sectionRaw.has("imageType")) {
                    imageType = sectionRaw.get("imageType").getAsInt();
                }
                if (sectionRaw.has("imagePath")) {
                    imagePath = sectionRaw.get("imagePath").getAsString();
                }
                if (sectionRaw.has("bannerSeq")) {
                    bannerSeq = sectionRaw.get("bannerSeq").getAsInt();
                }
                if (sectionRaw.has("updateAt")) {
                    updateAt = sectionRaw.get("updateAt").getAsLong();
                }
                if (sectionRaw.has("count")) {
                    count = sectionRaw.get("count").getAsInt();
                }
                if (sectionRaw.has("subTitle")) {
                    subTitle = sectionRaw.get("subTitle").getAsString();
                }
                if (sectionRaw.has("bgPath")) {
                    bgPath = sectionRaw.get("bgPath").getAsString();
                }
                if(sectionRaw.has("scheme")){
                    scheme = sectionRaw.get("scheme").getAsString();
                }


                // Type 2 is the only branch that copies groupType, seq, totalCount and imagePath;
                // itemList keeps only the itemId of each entry, and entries without one are
                // skipped.
                if (type == 2) {
                    sectionAsDBEntity.setGroupType(groupType);
                    sectionAsDBEntity.setSeq(seq);
                    sectionAsDBEntity.setTotalCount(totalCount);
                    sectionAsDBEntity.setTitle(title);
                    sectionAsDBEntity.setBgColor(bgColor);
                    sectionAsDBEntity.setImageType(imageType);
                    sectionAsDBEntity.setImagePath(imagePath);

                    List<String> itemList_IdList = new ArrayList<>();
                    if(sectionRaw.has("itemList")){
                        JsonArray itemList = sectionRaw.get("itemList").getAsJsonArray();

                        // handle Item List
                        for (JsonElement itemOne : itemList) {
                            // A non-object entry throws here and, with no catch in this branch,
                            // aborts the whole parse.
                            if (itemOne.getAsJsonObject().has("itemId")) {
                                String itemId = itemOne.getAsJsonObject().get("itemId").getAsString();
                                itemList_IdList.add(itemId);
                            }
                        }
                    }
                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "GENERAL_CATEGORY_OR_COLLECTION - deserialization success");
                } else if (type == 3) {
                    // Each element must be a number or numeric string; for example [3, 7] yields
                    // [3L, 7L], while a nested object throws and aborts the parse.
                    List<Long> categorySeqList_SeqList = new ArrayList<>();
                    if(sectionRaw.has("categorySeqList")){
                        JsonArray categorySeqList = sectionRaw.get("categorySeqList").getAsJsonArray();

                        // handle category Seq List
                        for (JsonElement categorySeqOne : categorySeqList) {
                            Long seqOne =  categorySeqOne.getAsLong();
                            categorySeqList_SeqList.add(seqOne);
                        }
                    }
                    sectionAsDBEntity.setCategorySeqList_SeqList(categorySeqList_SeqList);
                    Log.d("handleLatest_deserial", "POPULAR_CATEGORY_LIST - deserialization success");
                } else if (type == 4) { // bannerSeq
                    // bannerSeq stays -1 when the key is absent.
                    sectionAsDBEntity.setBannerSeq(bannerSeq);
                    Log.d("handleLatest_deserial", "ONE_BANNER - deserialization success");
                } else if (type == 5) { // JustImageItem
                    // Type 5 fills two lists: the ids of all entries that have itemId, and full
                    // PixelItem objects for entries flagged userItem true.
                    List<String> itemList_IdList = new ArrayList<>();
                    List<PixelItem> pixelItemFromGalleryList = new ArrayList<>();

                    if(sectionRaw.has("itemList")){
                        JsonArray itemList_raw = sectionRaw.get("itemList").getAsJsonArray();

                        // handle Item Str List
                        for(JsonElement itemOne : itemList_raw){
                            // The id is recorded before the PixelItem is attempted, so a user item
                            // that fails to parse below still appears in the id list.
                            if (itemOne.getAsJsonObject().has("itemId")) {
                                String itemId = itemOne.getAsJsonObject().get("itemId").getAsString();
                                itemList_IdList.add(itemId);
                            }

                            if (itemOne.getAsJsonObject().has("userItem")) {
                                // An entry with userItem false contributes only its id.
                                Boolean userItem = itemOne.getAsJsonObject().get("userItem").getAsBoolean();
                                if(userItem){
                                    // Every key below is required. A missing one makes get return
                                    // null and the call throws NullPointerException, which is
                                    // caught so only that PixelItem is dropped. For example, a
                                    // user item lacking "gif" keeps its id in itemList_IdList but
                                    // adds nothing to pixelItemFromGalleryList.
                                    try {
                                        PixelItem one = new PixelItem();
                                        JsonObject itemTemp = itemOne.getAsJsonObject();
                                        one.setItemSeq(itemTemp.get("itemSeq").getAsInt());
                                        // Always true here, since this block runs only when
                                        // userItem is true.
                                        one.setFromGallery(itemTemp.get("userItem").getAsBoolean());
                                        one.setItemId(itemTemp.get("itemId").getAsString());
                                        one.setContentsType(itemTemp.get("contentsType").getAsInt());
                                        one.setDisplayScale(itemTemp.get("displayScale").getAsFloat());
                                        one.setCoverPath(itemTemp.get("coverPath").getAsString());
                                        one.setFilePath(itemTemp.get("filePath").getAsString());
                                        one.setGif(itemTemp.get("gif").getAsBoolean());
                                        one.setNewItem(itemTemp.get("newItem").getAsBoolean());
                                        one.setExpose(itemTemp.get("expose").getAsBoolean());
                                        one.setSubscription(itemTemp.get("subscription").getAsBoolean());
                                        one.setAdvertisement(itemTemp.get("advertisement").getAsBoolean());
                                        one.setDeleted(itemTemp.get("deleted").getAsBoolean());
                                        one.setStartAt(itemTemp.get("startAt").getAsLong());
                                        one.setEndAt(itemTemp.get("endAt").getAsLong());
                                        one.setModifiedAt(itemTemp.get("modifiedAt").getAsLong());

                                        pixelItemFromGalleryList.add(one);

                                    } catch (Exception e) {
                                        Log.d("pixelItemFromGallery", "parsing Error");
                                    }
                                }
                            }
                        }
                    }
                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    sectionAsDBEntity.setPixelItemFromGalleryList(pixelItemFromGalleryList);
                    Log.d("handleLatest_deserial", "JUST_IMAGE_ITEMS - deserialization success");
                } else if (type == 8) {
                    // Type 8 copies only seq; seq stays -1 if absent.
                    sectionAsDBEntity.setSeq(seq);   // for Horizontal Category
                    Log.d("handleLatest_deserial", "HORIZONTAL_CATEGORY - deserialization success");
                } else if (type == 9) {  // category With background
                    List<CategoryIconWithBg> categoryIconWithBgList = new ArrayList<>();

                    // Each category is parsed in its own try, so one with a missing required key
                    // is logged and skipped while the rest are kept.
                    if (sectionRaw.has("categories")) {
                        JsonArray categories = sectionRaw.get("categories").getAsJsonArray();

                        //handle category
                        for (JsonElement categoryOne : categories) {
                            try {
                                JsonObject categoryTemp_Raw = categoryOne.getAsJsonObject();
                                CategoryIconWithBg categoryIconWithBg = new CategoryIconWithBg();
                                categoryIconWithBg.setCategoryId(categoryTemp_Raw.get("categoryId").getAsString());
                                categoryIconWithBg.setCategorySeq(categoryTemp_Raw.get("categorySeq").getAsInt());

                                // backgroundColor is the only optional key; categoryId,
                                // categorySeq, imagePath and imageType are required.
                                if(categoryTemp_Raw.has("backgroundColor")){
                                    categoryIconWithBg.setBackgroundColor(categoryTemp_Raw.get("backgroundColor").getAsString());
                                }
                                categoryIconWithBg.setImagePath(categoryTemp_Raw.get("imagePath").getAsString());
                                categoryIconWithBg.setImageType(categoryTemp_Raw.get("imageType").getAsInt());

                                categoryIconWithBgList.add(categoryIconWithBg);
                            } catch (Exception e) {
                                Log.d("categoryIconWighBg", "parsing Error");
                            }
                        }
                    }
                    sectionAsDBEntity.setCategoryIconWithBgList(categoryIconWithBgList);

                    Log.d("handleLatest_deserial", "POPULAR_CATEGORY_LIST_WITH_BG - deserialization success");
                } else if (type == 10) {  // WEEKLY BEST IMAGE ITEMS

                    // Without the keys, updateAt is 0 and count is -1.
                    sectionAsDBEntity.setUpdateAt(updateAt);
                    sectionAsDBEntity.setCount(count);
                    List<String> itemList_IdList = new ArrayList<>();

                    if (sectionRaw.has("itemList")) {
                        JsonArray bannerList = sectionRaw.get("itemList").getAsJsonArray();
                        for (JsonElement one : bannerList) {
                            if (one.getAsJsonObject().has("itemId")) {
                                String itemId = one.getAsJsonObject().get("itemId").getAsString();
                                itemList_IdList.add(itemId);
                            }
                        }
                    }
                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "WEEKLY_BEST_ITEMS - deserialization success");
                } else if (type == 11) {             //MULTIPLE_BODY_BANNERS
                    // Types 11 and 13 parse identically, each collecting the bannerSeq of every
                    // banner object that has one into banners_SeqList.
                    List<Long> banners_SeqList = new ArrayList<>();
                    if (sectionRaw.has("banners")) {
                        JsonArray banners = sectionRaw.get("banners").getAsJsonArray();
                        for (JsonElement one : banners) {
                            if (one.getAsJsonObject().has("bannerSeq")) {
                                Long bannerSeq_temp = one.getAsJsonObject().get("bannerSeq").getAsLong();
                                banners_SeqList.add(bannerSeq_temp);
                            }
                        }
                    }

                    sectionAsDBEntity.setBanners_SeqList(banners_SeqList);
                    Log.d("handleLatest_deserial", "MULTIPLE_BODY_BANNERS - deserialization success");
                } else if (type == 12) { // COLLECTION_HORIZONTAL_LIST
                    // Collections are identified by their "seq" key; entries without it are
                    // skipped.
                    List<Long> collections_SeqList = new ArrayList<>();
                    if (sectionRaw.has("collections")) {
                        JsonArray collections = sectionRaw.get("collections").getAsJsonArray();
                        for (JsonElement one : collections) {
                            if (one.getAsJsonObject().has("seq")) {
                                Long collectionSeq_temp = one.getAsJsonObject().get("seq").getAsLong();
                                collections_SeqList.add(collectionSeq_temp);
                            }
                        }
                    }
                    sectionAsDBEntity.setCollections_SeqList(collections_SeqList);
                    Log.d("handleLatest_deserial", "COLLECTION_HORIZONTAL_LIST - deserialization success");
                } else if (type == 13) {     // HOME_BANNERS  Headrow Banner
                    List<Long> banners_SeqList = new ArrayList<>();
                    if (sectionRaw.has("banners")) {
                        JsonArray banners = sectionRaw.get("banners").getAsJsonArray();
                        for (JsonElement one : banners) {
                            if (one.getAsJsonObject().has("bannerSeq")) {
                                Long bannerSeq_temp = one.getAsJsonObject().get("bannerSeq").getAsLong();
                                banners_SeqList.add(bannerSeq_temp);
                            }
                        }
                    }

                    sectionAsDBEntity.setBanners_SeqList(banners_SeqList);
                    Log.d("handleLatest_deserial", "HOME_BANNERS - deserialization success");
                } else if(type == 14){      // Preview Banner
                    // Absent keys give "" for the strings and -1 for imageType.
                    sectionAsDBEntity.setTitle(title);
                    sectionAsDBEntity.setSubTitle(subTitle);
                    sectionAsDBEntity.setBgPath(bgPath);
                    sectionAsDBEntity.setBgColor(bgColor);
                    sectionAsDBEntity.setImageType(imageType);
                    sectionAsDBEntity.setScheme(scheme);
                    Log.d("handleLatest_deserial", "PREVIEW_BANNER - deserialization success");
                }  else if (type == 15) { //RECOMMENDED_IMAGE_ITEMS
                    // Types 15 and 16 are parsed the same way as the id lists of types 2 and 10.
                    List<String> itemList_IdList = new ArrayList<>();
                    if(sectionRaw.has("itemList")){
                        JsonArray itemList = sectionRaw.get("itemList").getAsJsonArray();
                        for (JsonElement one : itemList) {
                            if(one.getAsJsonObject().has("itemId")){
                                itemList_IdList.add(one.getAsJsonObject().get("itemId").getAsString());
                            }
                        }
                    }


                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "RECOMMENDED_IMAGE_ITEMS - deserialization success");
                } else if(type == 16){  /** today Free Items */
                    List<String> itemList_IdList = new ArrayList<>();

                    if (sectionRaw.has("itemList")) {
                        JsonArray itemList = sectionRaw.get("itemList").getAsJsonArray();
                        for (JsonElement one : itemList) {
                            if (one.getAsJsonObject().has("itemId")) {
                                itemList_IdList.add(one.getAsJsonObject().get("itemId").getAsString());
                            }
                        }
                    }

                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "TODAY_FREE_IMAGE_ITEMS - deserialization success");
                } else if(type == 17){ /** SUBSCRIPTION Items - banner type*/

                    List<SubscriptionMainBanner> subscriptionMainBannerList = new ArrayList<>();

                    // A missing "banners" key gives an empty JsonArray, so the section is still
                    // kept, with an empty banner list.
                    JsonArray banners = sectionRaw.has("banners") ? sectionRaw.get("banners").getAsJsonArray() : new JsonArray();
                    for (JsonElement banner : banners) {
                        try {
                            final SubscriptionMainBanner bannerOne = new SubscriptionMainBanner();

                            JsonObject bannerRaw = banner.getAsJsonObject();
                            // All seven keys are required. A banner missing any of them throws
                            // inside the try, is logged and is left out.
                            bannerOne.setTitle(bannerRaw.get("title").getAsString());
                            bannerOne.setSubTitle(bannerRaw.get("subTitle").getAsString());
                            bannerOne.setImagePath(bannerRaw.get("imagePath").getAsString());
                            bannerOne.setGifPath(bannerRaw.get("gifPath").getAsString());
                            bannerOne.setBgColor(bannerRaw.get("bgColor").getAsString());
                            bannerOne.setImageType(bannerRaw.get("imageType").getAsInt());
                            bannerOne.setScheme(bannerRaw.get("scheme").getAsString());


                            subscriptionMainBannerList.add(bannerOne);
                        } catch (Exception e) {
                            Log.d("recommednedPixelItem", "parsing Error");
                        }
                    }
                    sectionAsDBEntity.setSubscriptionMainBannerList(subscriptionMainBannerList);

                    Log.d("handleLatest_deserial", "SUBSCRIPTION_MAIN_BANNER - deserialization success");
                } else {
                    // sections of any other type are left out of the list
                    continue;
                }

                // Reached only by the handled types; the unknown-type branch skips it with
                // continue.
                mSectionList.add(sectionAsDBEntity);
            }

            Log.d("handleLatest deserial", "section Count : " + mSectionList.size());
            return mSectionList;
        }
    }
}
