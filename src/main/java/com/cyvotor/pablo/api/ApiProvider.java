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

import okhttp3.ab;
import okhttp3.t;
import okhttp3.w;
import okhttp3.z;

import retrofit2.e;
import retrofit2.m;

/**
 * Holds three clients built from one builder. createApi uses the section-aware converter, and
 * createApiRaw uses the plain converter against the same host. createUdApi uses a second host.
 * Nothing works until init has run.
 */
public class ApiProvider {

    private m sectionRetrofit;
    private m apiRetrofit;
    private m udRetrofit;

    private static ApiProvider instance;

    /**
     * Each call replaces the instance and builds new clients, while instances handed out earlier
     * keep their old ones. There is no locking, so init has to finish before any thread calls
     * getInstance.
     */
    public static void init(String userAgent, InitCallback callback) {
        instance = new ApiProvider(userAgent, callback);
    }

    /**
     * Throws AssertionError, an Error rather than an Exception, so a catch (Exception) around the
     * call will not stop it.
     */
    public static ApiProvider getInstance() {
        if (instance == null) {
            throw new AssertionError(
                    "Provider is not initialized!");
        }
        return instance;
    }

    public interface InitCallback {
    }

    // Passes each request on, rebuilt with its own method and body
    private static ab rebuildRequest(t.a_2 chain) throws IOException {
        z request = chain.a();
        ab response = chain.a(request.e().
                a(request.b(), request.d()).
                a());
        return response;
    }


    private ApiProvider(String userAgent, InitCallback callback) {
        // All three clients below are built from this one builder, so interceptors, pins and
        // limits added to it apply to every host.
        w.a_2 clientBuilder = new w.a_2().a(chain -> rebuildRequest(chain));

        // Body logging is attached only outside release builds, so release builds never get this
        // logger.
        if (!ReleaseChecker.isReleaseBuild()) {
            okhttp3.a.a_2 loggingInterceptor = new okhttp3.a.a_2();
            loggingInterceptor.a(okhttp3.a.a_2.a_3.BODY);
            clientBuilder.a(loggingInterceptor);
        }

        // Pinning is attached only in release builds, so debug builds connect without it.
        if (ReleaseChecker.isReleaseBuild()) {
            clientBuilder.a(createCertificatePinner());
        }
        // Both limits are 60000 ms, that is 60 seconds, and they apply to all three clients.
        clientBuilder.a(60000, TimeUnit.MILLISECONDS).b(60000, TimeUnit.MILLISECONDS);


        // This is the only client whose converter knows List<SectionAsDBEntity>.
        // SectionDeserializer runs only for that exact type, and every other type gets Gson's
        // default mapping. Retrofit rejects a base URL without the trailing slash.
        sectionRetrofit =
                new m.a_2()
                        .a("https://api.coloring-service.example/")
                        .a(clientBuilder.a())
                        .a(createConverterFactory(new TypeToken<List<SectionAsDBEntity>>(){}.getType(), new SectionDeserializer()))
                        .a(RxCallAdapterFactory.create())
                        .a();

        // Same host as sectionRetrofit but with the default converter, so a
        // List<SectionAsDBEntity> return type declared against this client bypasses
        // SectionDeserializer.
        apiRetrofit =
                new m.a_2()
                        .a("https://api.coloring-service.example/")
                        .a(clientBuilder.a())
                        .a(retrofit2.a.a.a_2.a())
                        .a(RxCallAdapterFactory.create())
                        .a();

        // A separate host, sharing every client setting made on the builder above.
        udRetrofit =
                new m.a_2()
                        .a("http://ud.coloring-service.example/")
                        .a(clientBuilder.a())
                        .a(retrofit2.a.a.a_2.a())
                        .a(RxCallAdapterFactory.create())
                        .a();
    }


    /**
     * Every pin is bound to the wildcard pattern. Under OkHttp's rules a leading "*." matches
     * exactly one label, so api.coloring-service.example is covered but the bare domain is not. A
     * handshake passes when any one listed hash matches a certificate in the chain.
     */
    private okhttp3.g createCertificatePinner() {
        List<String> pins = new ArrayList<>();
        pins.add("sha256/SuNHtCTElxs+LpD+Sl9uGv9xmGpc6/wUOFjl0chonz4=");
        pins.add("sha256/FOgshuYKrxS/Y/6JBUCk9WJHGlFcHiNVC0E8004PaJY=");
        pins.add("sha256/L485L7/9cEElNsepYHkiWWJJHiUt8t2/G2k+ky5FZu8=");

        okhttp3.g.a_2 pinnerBuilder = new okhttp3.g.a_2();

        if (!ListUtils.isEmpty(pins)) {
            for (String pin : pins) {
                pinnerBuilder.a("*.coloring-service.example", pin);
            }
        }

        return pinnerBuilder.a();
    }




    /**
     * typeAdapter applies only to exactly the given type. A different list type, or a single
     * SectionAsDBEntity, is not routed through it.
     */
    private static e.a_2 createConverterFactory(Type type, Object typeAdapter) {
        GsonBuilder builder = new GsonBuilder();
        builder.a(type, typeAdapter);
        return retrofit2.a.a.a_2.a(builder.d());
    }



    /**
     * Despite the name, this uses sectionRetrofit, the client that carries SectionDeserializer.
     */
    public <T> T createApi(Class<T> service) {
        return sectionRetrofit.a(service);
    }

    public <T> T createUdApi(Class<T> service) {
        return udRetrofit.a(service);
    }

    public <T> T createApiRaw(Class<T> service) {
        return apiRetrofit.a(service);
    }

    /**
     * Inner, not static, so it can only be created through an ApiProvider instance, as the
     * constructor does.
     */
    public class SectionDeserializer implements JsonDeserializer<List<SectionAsDBEntity>> {
        @Override
        public List<SectionAsDBEntity> b(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return parseSections(json, typeOfT, context);
        }

        /**
         * Builds one entity per handled section, in response order. Sections whose type is missing
         * or not handled below are dropped, so the result can be shorter than the input, down to
         * empty. A failure outside the per-item try blocks aborts the whole list.
         */
        public List<SectionAsDBEntity> parseSections(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final List<SectionAsDBEntity> mSectionList = new ArrayList<>();

            JsonArray sections = json.m();
            for (int i = 0; i < sections.a(); i++) {
                JsonObject sectionRaw = sections.a(i).l();
                SectionAsDBEntity sectionAsDBEntity = new SectionAsDBEntity();
                // Defaults for absent keys are -1 for numbers, 0 for updateAt and "" for text.
                // Only the types that use a field copy it into the entity, so an entity can carry
                // -1 where the key was missing.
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

                // type and sectionId are set on every entity. A missing type stays -1, and the
                // section is later skipped by the final else.
                if (sectionRaw.a("type")) {
                    type = sectionRaw.b("type").f();
                    sectionAsDBEntity.setType(type);
                }
                if (sectionRaw.a("sectionId")) {
                    sectionAsDBEntity.setSectionId(sectionRaw.b("sectionId").c());
                }
                if (sectionRaw.a("title")) {
                    title = sectionRaw.b("title").c();
                }
                if (sectionRaw.a("groupType")) {
                    groupType = sectionRaw.b("groupType").f();
                }
                if (sectionRaw.a("seq")) {
                    seq = sectionRaw.b("seq").f();
                }
                if (sectionRaw.a("totalCount")) {
                    totalCount = sectionRaw.b("totalCount").f();
                }
                if (sectionRaw.a("bgColor")) {
                    bgColor = sectionRaw.b("bgColor").c();
                }
                if (sectionRaw.a("imageType")) {
                    imageType = sectionRaw.b("imageType").f();
                }
                if (sectionRaw.a("imagePath")) {
                    imagePath = sectionRaw.b("imagePath").c();
                }
                if (sectionRaw.a("bannerSeq")) {
                    bannerSeq = sectionRaw.b("bannerSeq").f();
                }
                if (sectionRaw.a("updateAt")) {
                    updateAt = sectionRaw.b("updateAt").e();
                }
                if (sectionRaw.a("count")) {
                    count = sectionRaw.b("count").f();
                }
                if (sectionRaw.a("subTitle")) {
                    subTitle = sectionRaw.b("subTitle").c();
                }
                if (sectionRaw.a("bgPath")) {
                    bgPath = sectionRaw.b("bgPath").c();
                }
                if(sectionRaw.a("scheme")){
                    scheme = sectionRaw.b("scheme").c();
                }


                if (type == 2) {
                    sectionAsDBEntity.setGroupType(groupType);
                    sectionAsDBEntity.setSeq(seq);
                    sectionAsDBEntity.setTotalCount(totalCount);
                    sectionAsDBEntity.setTitle(title);
                    sectionAsDBEntity.setBgColor(bgColor);
                    sectionAsDBEntity.setImageType(imageType);
                    sectionAsDBEntity.setImagePath(imagePath);

                    // Items lacking itemId are skipped, and a missing itemList yields an empty
                    // list rather than null.
                    List<String> itemList_IdList = new ArrayList<>();
                    if(sectionRaw.a("itemList")){
                        JsonArray itemList = sectionRaw.b("itemList").m();

                        // handle Item List
                        for (JsonElement itemOne : itemList) {
                            if (itemOne.l().a("itemId")) {
                                String itemId = itemOne.l().b("itemId").c();
                                itemList_IdList.add(itemId);
                            }
                        }
                    }
                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "GENERAL_CATEGORY_OR_COLLECTION - deserialization success");
                } else if (type == 3) {
                    // Entries are read directly, with no key check and no try, so a single entry
                    // that cannot be read fails the whole parse.
                    List<Long> categorySeqList_SeqList = new ArrayList<>();
                    if(sectionRaw.a("categorySeqList")){
                        JsonArray categorySeqList = sectionRaw.b("categorySeqList").m();

                        // handle category Seq List
                        for (JsonElement categorySeqOne : categorySeqList) {
                            Long seqOne =  categorySeqOne.e();
                            categorySeqList_SeqList.add(seqOne);
                        }
                    }
                    sectionAsDBEntity.setCategorySeqList_SeqList(categorySeqList_SeqList);
                    Log.d("handleLatest_deserial", "POPULAR_CATEGORY_LIST - deserialization success");
                } else if (type == 4) { // bannerSeq
                    sectionAsDBEntity.setBannerSeq(bannerSeq);
                    Log.d("handleLatest_deserial", "ONE_BANNER - deserialization success");
                } else if (type == 5) { // JustImageItem
                    // Like type 2 this fills itemList_IdList, but it also keeps full PixelItem
                    // objects for entries flagged userItem.
                    List<String> itemList_IdList = new ArrayList<>();
                    List<PixelItem> pixelItemFromGalleryList = new ArrayList<>();

                    if(sectionRaw.a("itemList")){
                        JsonArray itemList_raw = sectionRaw.b("itemList").m();

                        // handle Item Str List
                        for(JsonElement itemOne : itemList_raw){
                            // The id is added before the userItem check, so an item whose gallery
                            // fields fail to parse still appears in itemList_IdList.
                            if (itemOne.l().a("itemId")) {
                                String itemId = itemOne.l().b("itemId").c();
                                itemList_IdList.add(itemId);
                            }

                            if (itemOne.l().a("userItem")) {
                                Boolean userItem = itemOne.l().b("userItem").g();
                                if(userItem){
                                    // Every key read below must be present. If any read fails,
                                    // only this item is left out of pixelItemFromGalleryList and
                                    // parsing continues.
                                    try {
                                        PixelItem one = new PixelItem();
                                        JsonObject itemTemp = itemOne.l();
                                        one.setItemSeq(itemTemp.b("itemSeq").f());
                                        one.setUserItem(itemTemp.b("userItem").g());
                                        one.setItemId(itemTemp.b("itemId").c());
                                        one.setContentsType(itemTemp.b("contentsType").f());
                                        one.setDisplayScale((float) itemTemp.b("displayScale").f());
                                        one.setCoverPath(itemTemp.b("coverPath").c());
                                        one.setFilePath(itemTemp.b("filePath").c());
                                        one.setGif(itemTemp.b("gif").g());
                                        one.setNewItem(itemTemp.b("newItem").g());
                                        one.setExpose(itemTemp.b("expose").g());
                                        one.setSubscription(itemTemp.b("subscription").g());
                                        one.setAdvertisement(itemTemp.b("advertisement").g());
                                        one.setDeleted(itemTemp.b("deleted").g());
                                        one.setStartAt(itemTemp.b("startAt").e());
                                        one.setEndAt(itemTemp.b("endAt").e());
                                        one.setModifiedAt(itemTemp.b("modifiedAt").e());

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
                    sectionAsDBEntity.setSeq(seq);   // for Horizontal Category
                    Log.d("handleLatest_deserial", "HORIZONTAL_CATEGORY - deserialization success");
                } else if (type == 9) {  // category With background
                    List<CategoryIconWithBg> categoryIconWithBgList = new ArrayList<>();

                    if (sectionRaw.a("categories")) {
                        JsonArray categories = sectionRaw.b("categories").m();

                        //handle category
                        for (JsonElement categoryOne : categories) {
                            // categoryId, categorySeq, imagePath and imageType are required, while
                            // backgroundColor is optional. A failing entry is logged and dropped
                            // on its own.
                            try {
                                JsonObject categoryTemp_Raw = categoryOne.l();
                                CategoryIconWithBg categoryIconWithBg = new CategoryIconWithBg();
                                categoryIconWithBg.setCategoryId(categoryTemp_Raw.b("categoryId").c());
                                categoryIconWithBg.setCategorySeq(categoryTemp_Raw.b("categorySeq").f());

                                if(categoryTemp_Raw.a("backgroundColor")){
                                    categoryIconWithBg.setBackgroundColor(categoryTemp_Raw.b("backgroundColor").c());
                                }
                                categoryIconWithBg.setImagePath(categoryTemp_Raw.b("imagePath").c());
                                categoryIconWithBg.setImageType(categoryTemp_Raw.b("imageType").f());

                                categoryIconWithBgList.add(categoryIconWithBg);
                            } catch (Exception e) {
                                Log.d("categoryIconWighBg", "parsing Error");
                            }
                        }
                    }
                    sectionAsDBEntity.setCategoryIconWithBgList(categoryIconWithBgList);

                    Log.d("handleLatest_deserial", "POPULAR_CATEGORY_LIST_WITH_BG - deserialization success");
                } else if (type == 10) {  // WEEKLY BEST IMAGE ITEMS

                    // updateAt and count come from the section object itself, not from its items.
                    sectionAsDBEntity.setUpdateAt(updateAt);
                    sectionAsDBEntity.setCount(count);
                    List<String> itemList_IdList = new ArrayList<>();

                    if (sectionRaw.a("itemList")) {
                        JsonArray bannerList = (JsonArray) sectionRaw.b("itemList").m();
                        for (JsonElement one : bannerList) {
                            if (one.l().a("itemId")) {
                                String itemId = one.l().b("itemId").c();
                                itemList_IdList.add(itemId);
                            }
                        }
                    }
                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "WEEKLY_BEST_ITEMS - deserialization success");
                } else if (type == 11) {             //MULTIPLE_BODY_BANNERS
                    List<Long> banners_SeqList = new ArrayList<>();
                    // Type 13 below parses banners the same way, and entries without bannerSeq are
                    // skipped.
                    if (sectionRaw.a("banners")) {
                        JsonArray banners = (JsonArray) sectionRaw.b("banners").m();
                        for (JsonElement one : banners) {
                            if (one.l().a("bannerSeq")) {
                                Long bannerSeq_temp = one.l().b("bannerSeq").e();
                                banners_SeqList.add(bannerSeq_temp);
                            }
                        }
                    }

                    sectionAsDBEntity.setBanners_SeqList(banners_SeqList);
                    Log.d("handleLatest_deserial", "MULTIPLE_BODY_BANNERS - deserialization success");
                } else if (type == 12) { // COLLECTION_HORIZONTAL_LIST
                    List<Long> collections_SeqList = new ArrayList<>();
                    if (sectionRaw.a("collections")) {
                        JsonArray collections = (JsonArray) sectionRaw.b("collections").m();
                        for (JsonElement one : collections) {
                            // Collection entries are keyed by "seq", the same key name the section
                            // itself uses.
                            if (one.l().a("seq")) {
                                Long collectionSeq_temp = one.l().b("seq").e();
                                collections_SeqList.add(collectionSeq_temp);
                            }
                        }
                    }
                    sectionAsDBEntity.setCollections_SeqList(collections_SeqList);
                    Log.d("handleLatest_deserial", "COLLECTION_HORIZONTAL_LIST - deserialization success");
                } else if (type == 13) {     // HOME_BANNERS  Headrow Banner
                    List<Long> banners_SeqList = new ArrayList<>();
                    if (sectionRaw.a("banners")) {
                        JsonArray banners = (JsonArray) sectionRaw.b("banners").m();
                        for (JsonElement one : banners) {
                            if (one.l().a("bannerSeq")) {
                                Long bannerSeq_temp = one.l().b("bannerSeq").e();
                                banners_SeqList.add(bannerSeq_temp);
                            }
                        }
                    }

                    sectionAsDBEntity.setBanners_SeqList(banners_SeqList);
                    Log.d("handleLatest_deserial", "HOME_BANNERS - deserialization success");
                } else if(type == 14){      // Preview Banner
                    // Reuses the section-level fields read above, and any missing one keeps its
                    // default.
                    sectionAsDBEntity.setTitle(title);
                    sectionAsDBEntity.setSubTitle(subTitle);
                    sectionAsDBEntity.setBgPath(bgPath);
                    sectionAsDBEntity.setBgColor(bgColor);
                    sectionAsDBEntity.setImageType(imageType);
                    sectionAsDBEntity.setScheme(scheme);
                    Log.d("handleLatest_deserial", "PREVIEW_BANNER - deserialization success");
                }  else if (type == 15) { //RECOMMENDED_IMAGE_ITEMS
                    List<String> itemList_IdList = new ArrayList<>();
                    if(sectionRaw.a("itemList")){
                        JsonArray itemList = sectionRaw.b("itemList").m();
                        for (JsonElement one : itemList) {
                            if(one.l().a("itemId")){
                                itemList_IdList.add(one.l().b("itemId").c());
                            }
                        }
                    }


                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "RECOMMENDED_IMAGE_ITEMS - deserialization success");
                } else if(type == 16){  /** today Free Items */
                    List<String> itemList_IdList = new ArrayList<>();

                    if (sectionRaw.a("itemList")) {
                        JsonArray itemList = sectionRaw.b("itemList").m();
                        for (JsonElement one : itemList) {
                            if (one.l().a("itemId")) {
                                itemList_IdList.add(one.l().b("itemId").c());
                            }
                        }
                    }

                    sectionAsDBEntity.setItemList_IdList(itemList_IdList);
                    Log.d("handleLatest_deserial", "TODAY_FREE_IMAGE_ITEMS - deserialization success");
                } else if(type == 17){ /** SUBSCRIPTION Items - banner type*/

                    List<SubscriptionMainBanner> subscriptionMainBannerList = new ArrayList<>();

                    JsonArray banners = sectionRaw.b("banners").m();
                    for (JsonElement banner : banners) {
                        // All seven fields are required for each banner. A banner that fails is
                        // logged and dropped, and the rest are kept.
                        try {
                            final SubscriptionMainBanner bannerOne = new SubscriptionMainBanner();

                            JsonObject bannerRaw = banner.l();
                            bannerOne.setTitle(bannerRaw.b("title").c());
                            bannerOne.setSubTitle(bannerRaw.b("subTitle").c());
                            bannerOne.setImagePath(bannerRaw.b("imagePath").c());
                            bannerOne.setGifPath(bannerRaw.b("gifPath").c());
                            bannerOne.setBgColor(bannerRaw.b("bgColor").c());
                            bannerOne.setImageType(bannerRaw.b("imageType").f());
                            bannerOne.setScheme(bannerRaw.b("scheme").c());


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

                // Reached only for handled types, because the final else continues past it.
                mSectionList.add(sectionAsDBEntity);
            }

            Log.d("handleLatest deserial", "section Count : " + mSectionList.size());
            return mSectionList;
        }
    }
}
