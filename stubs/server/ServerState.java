// Stand-in for the app's server (not available here): what the server keeps in memory and how each endpoint answers from it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users (one per bearer token), the shared gallery with its likes, reports, blocks and tags,
 * coupons, mission levels, backups, uploaded files and stat events. Catalog content (home
 * sections, items, categories, collections, products, banners, missions, gallery seed) comes from
 * data/catalog.json. Envelope: {code, message, result}, code 0 = success.
 */
public class ServerState {
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    private static final long FAR_FUTURE = 4102444800000L;

    static final class User {
        final int seq;
        final String token;
        final long createdAt;
        String snsKey;
        String nickName;
        String coverPath;
        boolean signedIn;
        int pictureCount;

        User(int seq, String token, long createdAt) {
            this.seq = seq;
            this.token = token;
            this.createdAt = createdAt;
        }
    }

    static final class GalleryEntry {
        long itemSeq;
        String itemId;
        int userSeq;
        float displayScale;
        String coverPath;
        String filePath;
        boolean gif;
        String tag;
        long createdAt;
        long modifiedAt;
        boolean deleted;
        long visibleCount;
        long completeCount;
        final Map<Integer, Long> likes = new LinkedHashMap<>();
    }

    private final JsonObject catalog;
    private final String imageDomain;
    private final long startedAt = System.currentTimeMillis();

    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Integer, User> usersBySeq = new LinkedHashMap<>();
    private final Map<String, User> usersBySns = new HashMap<>();
    private int nextUserSeq = 1001;

    private final Map<String, GalleryEntry> gallery = new LinkedHashMap<>();
    private long nextItemSeq = 5001;
    private final Map<String, Integer> tagSeqs = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<Integer, Set<String>> hiddenItems = new HashMap<>();
    private final Map<Integer, Set<Integer>> blockedUsers = new HashMap<>();

    private final Map<Integer, List<JsonObject>> coupons = new HashMap<>();
    private final Map<Integer, Set<String>> usedPromotions = new HashMap<>();
    private final Map<String, JsonObject> registeredCoupons = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> missionLevels = new HashMap<>();
    private final Map<Integer, Map<String, JsonObject>> backups = new HashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final List<JsonObject> stats = new ArrayList<>();
    private final Map<String, long[]> subscriptions = new HashMap<>();
    private final List<JsonObject> verifications = new ArrayList<>();

    ServerState(File dataDir, String imageDomain) throws IOException {
        this.imageDomain = imageDomain;
        try (InputStream in = new FileInputStream(new File(dataDir, "catalog.json"))) {
            catalog = new JsonParser().parse(new String(LocalServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement tag : array(catalog, "tags")) {
            int seq = tag.getAsJsonObject().get("tagSeq").getAsInt();
            if (seq != 0) {
                tagSeqs.put(tag.getAsJsonObject().get("tagName").getAsString().toLowerCase(), seq);
            }
        }
        for (JsonElement element : array(catalog, "users")) {
            JsonObject seed = element.getAsJsonObject();
            int seq = seed.get("seq").getAsInt();
            User user = new User(seq, "seed-" + seq, startedAt - longOf(seed, "ageHours", 0) * HOUR);
            user.nickName = str(seed, "nickName", "");
            user.coverPath = str(seed, "coverPath", "");
            usersBySeq.put(seq, user);
            usersByToken.put(user.token, user);
        }
        for (JsonElement element : array(catalog, "gallery")) {
            JsonObject seed = element.getAsJsonObject();
            long createdAt = startedAt - longOf(seed, "ageHours", 0) * HOUR;
            GalleryEntry entry = addGalleryEntry(seed.get("userSeq").getAsInt(), 1f, str(seed, "coverPath", ""),
                    str(seed, "filePath", ""), bool(seed, "gif"), str(seed, "tag", ""), createdAt);
            for (JsonElement liker : array(seed, "likedBy")) {
                entry.likes.put(liker.getAsInt(), Math.min(createdAt + HOUR, startedAt));
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JsonElement post(String route, String token, JsonObject body) {
        User user = token == null ? null : usersByToken.get(token);
        switch (route) {
            case "api/ready": return ready(user);
            case "api/latest": return latest(user, body);
            case "api/contents/list/structure": return structure(user, body);
            case "api/contents/list/item": return listItems(user, body);
            case "api/contents/add/block": return block(user, body, true);
            case "api/contents/delete/block": return block(user, body, false);
            case "api/contents/report/item": return report(user, body);
            case "api/contents/like/item": return like(user, body);
            case "api/contents/delete/item": return deleteItem(user, body);
            case "api/contents/modify/tag": return modifyTag(user, body);
            case "api/coupon/list": return couponList(user);
            case "api/coupon/issue": return issueCoupon(user, body);
            case "api/user/login": return login(user, body);
            case "api/user/info": return userInfo(user);
            case "api/user/logout": return logout(user, body);
            case "api/mission/rank": return missionRank(user);
            case "api/mission/complete": return completeMission(user, body);
            case "verify/subscription": return verify(user, body);
            case "api/backup/list": return backupList(user);
            default:
                return route.startsWith("api/stat/") ? stat(user, route.substring("api/stat/".length()), body) : null;
        }
    }

    synchronized JsonElement upload(String route, String token, Multipart parts) {
        User user = token == null ? null : usersByToken.get(token);
        switch (route) {
            case "uItem": return publish(user, parts);
            case "uProfile": return profile(user, parts);
            case "uBackup": return uploadBackup(user, parts);
            default: return null;
        }
    }

    synchronized byte[] blob(String path) {
        return blobs.get(path);
    }

    // ---------------------------------------------------------------- start: ready / latest

    private JsonObject ready(User user) {
        if (user == null) {
            user = newUser();
        }
        JsonObject result = catalog.getAsJsonObject("ready").deepCopy();
        result.addProperty("imageDomain", imageDomain);
        result.addProperty("userToken", user.token);
        result.addProperty("missionRank", rankOf(user));
        result.add("couponList", couponsJson(user));
        return success(result);
    }

    private JsonObject latest(User user, JsonObject body) {
        long since = longOf(body, "since", 0);
        long productSince = longOf(body, "productSince", 0);
        long missionSince = longOf(body, "missionSince", 0);
        long collectionSince = longOf(body, "collectionSince", 0);
        String lastSectionId = str(body, "lastSectionId", "");
        JsonArray sections = catalog.getAsJsonObject("sections").has(str(body, "viewType", "0"))
                ? catalog.getAsJsonObject("sections").getAsJsonArray(str(body, "viewType", "0")) : new JsonArray();

        int start = 0;
        for (int i = 0; i < sections.size() && !lastSectionId.isEmpty(); i++) {
            if (lastSectionId.equals(str(sections.get(i).getAsJsonObject(), "sectionId", ""))) {
                start = i + 1;
            }
        }
        int pageSize = (int) longOf(catalog, "sectionPageSize", 6);
        int end = Math.min(sections.size(), start + pageSize);
        JsonArray items = newerThan(array(catalog, "items"), since);
        long itemCursor = maxModifiedAt(items);
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject section = sections.get(i).getAsJsonObject().deepCopy();
            if ("gallery".equals(str(section, "source", ""))) {
                section.remove("source");
                section.add("itemList", newestGalleryItems(user, (int) longOf(section, "count", 3)));
                // Listed in items too: the app stores an item's expose and dates, which make it
                // shown, only from there; the section's copy only marks it as a gallery item.
                items.addAll(section.getAsJsonArray("itemList"));
            }
            page.add(section);
        }

        JsonArray categories = newerThan(array(catalog, "categories"), since);
        if (items.size() > 0) {
            categories = array(catalog, "categories");
        }
        JsonArray banners = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement banner : array(catalog, "banners")) {
            JsonObject b = banner.getAsJsonObject();
            if (longOf(b, "startAt", 0) <= now && now <= longOf(b, "endAt", FAR_FUTURE)) {
                banners.add(b);
            }
        }
        JsonObject result = obj("first", start == 0, "end", end >= sections.size(), "list", page,
                "lastItemModifiedAt", Math.max(since, Math.max(itemCursor, maxModifiedAt(categories))),
                "lastProductModifiedAt", Math.max(productSince, maxModifiedAt(array(catalog, "products"))),
                "lastMissionModifiedAt", Math.max(missionSince, maxModifiedAt(array(catalog, "missions"))),
                "lastCollectionModifiedAt", Math.max(collectionSince, maxModifiedAt(array(catalog, "collections"))),
                "banners", banners, "categories", categories, "items", items,
                "products", newerThan(array(catalog, "products"), productSince),
                "missionList", newerThan(array(catalog, "missions"), missionSince),
                "collections", newerThan(array(catalog, "collections"), collectionSince));
        return success(result);
    }

    /** Gallery items for a home section of type 5: userItem entries carry every field the app parses. */
    private JsonArray newestGalleryItems(User viewer, int count) {
        JsonArray list = new JsonArray();
        List<GalleryEntry> entries = visibleEntries(viewer);
        entries.sort(NEWEST);
        for (GalleryEntry e : entries.subList(0, Math.min(count, entries.size()))) {
            list.add(obj("itemId", e.itemId, "itemSeq", e.itemSeq, "userItem", true, "contentsType", 1,
                    "displayScale", e.displayScale, "coverPath", e.coverPath, "filePath", e.filePath, "gif", e.gif,
                    "newItem", isNew(e), "expose", true, "subscription", false, "advertisement", false, "deleted", false,
                    "startAt", e.createdAt, "endAt", FAR_FUTURE, "modifiedAt", e.modifiedAt, "tag", e.tag));
        }
        return list;
    }

    // ---------------------------------------------------------------- gallery

    private JsonObject structure(User viewer, JsonObject body) {
        String type = str(body, "requestType", "1");
        JsonObject structures = catalog.getAsJsonObject("structure");
        JsonArray list = new JsonArray();
        for (JsonElement element : structures.has(type) ? structures.getAsJsonArray(type) : new JsonArray()) {
            JsonObject component = element.getAsJsonObject().deepCopy();
            for (String key : Arrays.asList("userInfoList", "tags", "bannerSeqList", "sortOptionList", "pixelItemList")) {
                if (!component.has(key)) {
                    component.add(key, new JsonArray());
                }
            }
            int max = (int) longOf(component, "maxShowingItemCount", 10);
            if (longOf(component, "type", 0) == 5) {
                component.add("userInfoList", curators(viewer, max));
            } else if (longOf(component, "type", 0) == 6) {
                component.add("tags", tagsJson(viewer));
            }
            list.add(component);
        }
        return success(obj("list", list));
    }

    private JsonObject listItems(User viewer, JsonObject body) {
        int requestType = (int) longOf(body, "requestType", 1);
        String lastItemId = str(body, "lastItemId", "");
        Integer tagSeq = body.has("tagSeq") && !body.get("tagSeq").isJsonNull() ? body.get("tagSeq").getAsInt() : null;
        Integer userSeq = body.has("userSeq") && !body.get("userSeq").isJsonNull() ? body.get("userSeq").getAsInt() : null;
        int sortOption = (int) longOf(body, "sortOption", 3);
        int pageSize = (int) longOf(body, "pagingSize", longOf(catalog, "galleryPageSize", 20));
        if (pageSize <= 0) {
            pageSize = (int) longOf(catalog, "galleryPageSize", 20);
        }

        List<GalleryEntry> entries = visibleEntries(viewer);
        if (requestType == 2) {
            final int liker = userSeq != null ? userSeq : viewer != null ? viewer.seq : -1;
            entries.removeIf(e -> !e.likes.containsKey(liker));
            entries.sort((a, b) -> Long.compare(b.likes.get(liker), a.likes.get(liker)));
        } else {
            if (userSeq != null) {
                final int owner = userSeq;
                entries.removeIf(e -> e.userSeq != owner);
            }
            final String tagName = tagName(tagSeq);
            if (tagName != null) {
                entries.removeIf(e -> !tokens(e.tag).contains(tagName));
            }
            entries.sort(order(sortOption));
        }

        int start = 0;
        for (int i = 0; i < entries.size() && !lastItemId.isEmpty(); i++) {
            if (entries.get(i).itemId.equals(lastItemId)) {
                start = i + 1;
            }
        }
        int end = Math.min(entries.size(), start + pageSize);
        JsonArray list = new JsonArray();
        for (GalleryEntry e : entries.subList(start, end)) {
            list.add(galleryJson(e, viewer));
        }
        JsonObject result = obj("end", end >= entries.size(), "totalCount", entries.size(), "list", list);
        if (userSeq != null && usersBySeq.containsKey(userSeq)) {
            User owner = usersBySeq.get(userSeq);
            JsonObject info = userCounts(owner);
            info.addProperty("blockListUser", viewer != null && blocked(viewer).contains(owner.seq));
            result.add("userInfo", info);
        }
        return success(result);
    }

    private JsonObject block(User user, JsonObject body, boolean add) {
        if (user == null) return unknownUser();
        int target = (int) longOf(body, "userSeq", -1);
        if (!usersBySeq.containsKey(target)) return failure(2, "no such user");
        if (target == user.seq) return failure(3, "cannot block yourself");
        if (add) {
            blocked(user).add(target);
        } else {
            blocked(user).remove(target);
        }
        return success(null);
    }

    private JsonObject report(User user, JsonObject body) {
        if (user == null) return unknownUser();
        String itemId = str(body, "itemId", "");
        if (!gallery.containsKey(itemId)) return failure(4, "no such item");
        reports.add(obj("userSeq", user.seq, "itemId", itemId, "requestType", longOf(body, "requestType", 0),
                "comments", str(body, "comments", ""), "reportedAt", System.currentTimeMillis()));
        hidden(user).add(itemId);
        return success(null);
    }

    private JsonObject like(User user, JsonObject body) {
        if (user == null) return unknownUser();
        GalleryEntry entry = gallery.get(str(body, "itemId", ""));
        if (entry == null || entry.deleted) return failure(4, "no such item");
        if (bool(body, "like")) {
            if (!entry.likes.containsKey(user.seq)) {
                entry.likes.put(user.seq, System.currentTimeMillis());
            }
        } else {
            entry.likes.remove(user.seq);
        }
        return success(null);
    }

    private JsonObject deleteItem(User user, JsonObject body) {
        if (user == null) return unknownUser();
        GalleryEntry entry = gallery.get(str(body, "itemId", ""));
        if (entry == null || entry.deleted) return failure(4, "no such item");
        if (entry.userSeq != user.seq) return failure(5, "not your item");
        entry.deleted = true;
        entry.modifiedAt = System.currentTimeMillis();
        return success(null);
    }

    private JsonObject modifyTag(User user, JsonObject body) {
        if (user == null) return unknownUser();
        GalleryEntry entry = gallery.get(str(body, "itemId", ""));
        if (entry == null || entry.deleted) return failure(4, "no such item");
        if (entry.userSeq != user.seq) return failure(5, "not your item");
        entry.tag = str(body, "tag", "");
        entry.modifiedAt = System.currentTimeMillis();
        registerTags(entry.tag);
        return success(null);
    }

    private JsonObject publish(User user, Multipart parts) {
        if (user == null) return unknownUser();
        Multipart.Part cover = parts.part("cover");
        Multipart.Part file = parts.part("file");
        if (cover == null || file == null) return failure(2, "cover and file are required");
        float displayScale = 1f;
        try {
            displayScale = Float.parseFloat(parts.text("displayScale"));
        } catch (RuntimeException ignored) {
            // keeps 1
        }
        String tag = parts.text("tag") == null ? "" : parts.text("tag");
        GalleryEntry entry = addGalleryEntry(user.seq, displayScale, null, null,
                "true".equals(parts.text("gif")), tag, System.currentTimeMillis());
        entry.coverPath = "/u/gallery/" + entry.itemId + "/cover.png";
        entry.filePath = "/u/gallery/" + entry.itemId + "/" + safe(file.fileName == null ? entry.itemId + ".zip" : file.fileName);
        blobs.put(entry.coverPath, cover.data);
        blobs.put(entry.filePath, file.data);
        JsonObject result = galleryJson(entry, user);
        result.addProperty("publishedJustBefore", true);
        return success(result);
    }

    private GalleryEntry addGalleryEntry(int userSeq, float displayScale, String coverPath, String filePath,
                                         boolean gif, String tag, long createdAt) {
        GalleryEntry entry = new GalleryEntry();
        entry.itemSeq = nextItemSeq++;
        entry.itemId = "gallery_" + entry.itemSeq;
        entry.userSeq = userSeq;
        entry.displayScale = displayScale;
        entry.coverPath = coverPath;
        entry.filePath = filePath;
        entry.gif = gif;
        entry.tag = tag;
        entry.createdAt = createdAt;
        entry.modifiedAt = createdAt;
        gallery.put(entry.itemId, entry);
        registerTags(tag);
        return entry;
    }

    private JsonObject galleryJson(GalleryEntry e, User viewer) {
        Long likedAt = viewer == null ? null : e.likes.get(viewer.seq);
        User owner = usersBySeq.get(e.userSeq);
        return obj("itemSeq", e.itemSeq, "itemId", e.itemId, "userSeq", e.userSeq, "contentsType", 1,
                "displayScale", e.displayScale, "difficulty", 1, "coverPath", e.coverPath, "filePath", e.filePath,
                "gif", e.gif, "tag", e.tag, "newItem", isNew(e), "expose", !e.deleted, "subscription", false,
                "advertisement", false, "deleted", e.deleted, "likeCount", e.likes.size(),
                "visibleCount", e.visibleCount, "completeCount", e.completeCount, "startAt", e.createdAt,
                "endAt", FAR_FUTURE, "modifiedAt", e.modifiedAt, "myLiked", likedAt != null,
                "likedAt", likedAt == null ? 0L : likedAt, "nickName", owner == null ? "" : owner.nickName,
                "userItem", true, "publishedJustBefore", false, "createdAt", e.createdAt, "soundType", 0);
    }

    /** Not deleted, not reported by the viewer, not by a user the viewer blocked. */
    private List<GalleryEntry> visibleEntries(User viewer) {
        List<GalleryEntry> list = new ArrayList<>();
        for (GalleryEntry e : gallery.values()) {
            if (!e.deleted && (viewer == null || (!hidden(viewer).contains(e.itemId) && !blocked(viewer).contains(e.userSeq)))) {
                list.add(e);
            }
        }
        return list;
    }

    private static final Comparator<GalleryEntry> NEWEST =
            (a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.itemSeq, a.itemSeq);

    /** Sort options of the structure: 1 weekly top, 2 monthly top (likes given in that time), 3 newest, 4 most liked. */
    private Comparator<GalleryEntry> order(int sortOption) {
        if (sortOption == 1 || sortOption == 2) {
            final long from = System.currentTimeMillis() - (sortOption == 1 ? 7 : 30) * DAY;
            return (a, b) -> {
                int byLikes = Long.compare(likesSince(b, from), likesSince(a, from));
                return byLikes != 0 ? byLikes : NEWEST.compare(a, b);
            };
        }
        if (sortOption == 4) {
            return (a, b) -> a.likes.size() != b.likes.size() ? b.likes.size() - a.likes.size() : NEWEST.compare(a, b);
        }
        return NEWEST;
    }

    private static long likesSince(GalleryEntry e, long from) {
        long count = 0;
        for (long at : e.likes.values()) {
            if (at >= from) count++;
        }
        return count;
    }

    private boolean isNew(GalleryEntry e) {
        return System.currentTimeMillis() - e.createdAt < 3 * DAY;
    }

    private JsonArray curators(User viewer, int max) {
        List<User> creators = new ArrayList<>();
        for (User user : usersBySeq.values()) {
            if (sharedCount(user) > 0 && (viewer == null || !blocked(viewer).contains(user.seq))) {
                creators.add(user);
            }
        }
        creators.sort((a, b) -> likeCount(b) != likeCount(a) ? likeCount(b) - likeCount(a) : a.seq - b.seq);
        JsonArray list = new JsonArray();
        for (User user : creators.subList(0, Math.min(max, creators.size()))) {
            list.add(userCounts(user));
        }
        return list;
    }

    /** Catalog tags (tag 0 = all items) and the tags used by published items, with use counts and the newest cover. */
    private JsonArray tagsJson(User viewer) {
        List<GalleryEntry> entries = visibleEntries(viewer);
        entries.sort(NEWEST);
        Map<Integer, JsonObject> tags = new LinkedHashMap<>();
        for (JsonElement element : array(catalog, "tags")) {
            tags.put(element.getAsJsonObject().get("tagSeq").getAsInt(), element.getAsJsonObject());
        }
        Set<Integer> catalogTags = new LinkedHashSet<>(tags.keySet());
        for (Map.Entry<String, Integer> tag : tagSeqs.entrySet()) {
            if (!tags.containsKey(tag.getValue())) {
                tags.put(tag.getValue(), obj("tagSeq", tag.getValue(), "tagName", tag.getKey(), "coverPath", ""));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject tag : tags.values()) {
            int seq = tag.get("tagSeq").getAsInt();
            String name = tagName(seq);
            int useCount = 0;
            String cover = str(tag, "coverPath", "");
            for (GalleryEntry e : entries) {
                if (name == null || tokens(e.tag).contains(name)) {
                    if (useCount++ == 0) cover = e.coverPath;
                }
            }
            if (useCount > 0 || catalogTags.contains(seq)) {
                list.add(obj("tagSeq", seq, "tagName", str(tag, "tagName", name), "useCount", useCount, "coverPath", cover));
            }
        }
        return list;
    }

    /** Null for tag 0 or no tag (all items). */
    private String tagName(Integer tagSeq) {
        if (tagSeq == null || tagSeq == 0) return null;
        for (Map.Entry<String, Integer> tag : tagSeqs.entrySet()) {
            if (tag.getValue().equals(tagSeq)) return tag.getKey();
        }
        return "\u0000" + tagSeq;
    }

    private void registerTags(String tag) {
        for (String name : tokens(tag)) {
            if (!tagSeqs.containsKey(name)) {
                tagSeqs.put(name, tagSeqs.isEmpty() ? 1 : Collections.max(tagSeqs.values()) + 1);
            }
        }
    }

    private static Set<String> tokens(String tag) {
        Set<String> tokens = new LinkedHashSet<>();
        if (tag != null) {
            for (String token : tag.toLowerCase().split("[\\s,#]+")) {
                if (!token.isEmpty()) tokens.add(token);
            }
        }
        return tokens;
    }

    // ---------------------------------------------------------------- users

    private User newUser() {
        User user = new User(nextUserSeq++, UUID.randomUUID().toString(), System.currentTimeMillis());
        user.nickName = "guest" + user.seq;
        user.coverPath = "";
        usersByToken.put(user.token, user);
        usersBySeq.put(user.seq, user);
        return user;
    }

    /** An account found by its sign-in id keeps its token; a new sign-in id is joined to the calling guest. */
    private JsonObject login(User user, JsonObject body) {
        String snsId = str(body, "snsId", "");
        if (snsId.isEmpty()) return failure(2, "snsId is required");
        String key = str(body, "snsType", "") + ":" + snsId;
        User account = usersBySns.get(key);
        if (account == null) {
            account = user != null && user.snsKey == null ? user : newUser();
            account.snsKey = key;
            usersBySns.put(key, account);
        }
        account.signedIn = true;
        return success(obj("userToken", account.token));
    }

    private JsonObject logout(User user, JsonObject body) {
        if (user == null) return unknownUser();
        String key = str(body, "snsType", "") + ":" + str(body, "snsId", "");
        if (!key.equals(user.snsKey)) return failure(3, "not signed in with this account");
        user.signedIn = false;
        return success(null);
    }

    private JsonObject userInfo(User user) {
        if (user == null) return unknownUser();
        JsonObject info = userCounts(user);
        info.remove("visibleCount");
        info.addProperty("serviceCode", 0);
        return success(info);
    }

    private JsonObject userCounts(User user) {
        long visible = 0;
        long complete = 0;
        for (GalleryEntry e : gallery.values()) {
            if (e.userSeq == user.seq && !e.deleted) {
                visible += e.visibleCount;
                complete += e.completeCount;
            }
        }
        return obj("seq", user.seq, "nickName", user.nickName, "coverPath", user.coverPath,
                "totalSharedCount", sharedCount(user), "likeCount", likeCount(user),
                "visibleCount", visible, "completeCount", complete, "createdAt", user.createdAt);
    }

    private int sharedCount(User user) {
        int count = 0;
        for (GalleryEntry e : gallery.values()) {
            if (e.userSeq == user.seq && !e.deleted) count++;
        }
        return count;
    }

    private int likeCount(User user) {
        int count = 0;
        for (GalleryEntry e : gallery.values()) {
            if (e.userSeq == user.seq && !e.deleted) count += e.likes.size();
        }
        return count;
    }

    private JsonObject profile(User user, Multipart parts) {
        if (user == null) return unknownUser();
        String nickName = parts.text("nickName");
        if (nickName != null && !nickName.trim().isEmpty()) {
            user.nickName = nickName.trim();
        }
        Multipart.Part file = parts.part("file");
        if (file != null && file.data.length > 0) {
            user.coverPath = "/u/profile/" + user.seq + "/" + (++user.pictureCount) + ".png";
            blobs.put(user.coverPath, file.data);
        }
        JsonObject answer = success(null);
        answer.addProperty("result", user.coverPath);
        return answer;
    }

    private Set<Integer> blocked(User user) {
        return blockedUsers.computeIfAbsent(user.seq, k -> new LinkedHashSet<>());
    }

    private Set<String> hidden(User user) {
        return hiddenItems.computeIfAbsent(user.seq, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject couponList(User user) {
        if (user == null) return unknownUser();
        return success(obj("couponList", couponsJson(user)));
    }

    private JsonArray couponsJson(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : coupons.getOrDefault(user.seq, Collections.<JsonObject>emptyList())) {
            JsonObject copy = coupon.deepCopy();
            copy.remove("promotion");
            copy.addProperty("valid", isValid(coupon));
            list.add(copy);
        }
        return list;
    }

    private static boolean isValid(JsonObject coupon) {
        return System.currentTimeMillis() < longOf(coupon, "issuedAt", 0) + longOf(coupon, "expirationHour", 0) * HOUR;
    }

    /**
     * "" asks for the standard coupon (the one still running is handed back); anything else is a promotion number, once per user.
     * Only what a test registered (registerCoupon) is issued; anything else is an unknown number.
     */
    private JsonObject issueCoupon(User user, JsonObject body) {
        if (user == null) return unknownUser();
        String number = str(body, "code", "").trim();
        List<JsonObject> owned = coupons.computeIfAbsent(user.seq, k -> new ArrayList<>());
        JsonObject template = registeredCoupons.get(number.toUpperCase());
        if (template == null) return failure(2, "invalid coupon number");
        if (number.isEmpty()) {
            for (JsonObject coupon : owned) {
                if (longOf(coupon, "type", 0) == longOf(template, "type", 1) && !bool(coupon, "promotion") && isValid(coupon)) {
                    return success(obj("coupon", coupon));
                }
            }
        } else {
            Set<String> used = usedPromotions.computeIfAbsent(user.seq, k -> new LinkedHashSet<>());
            if (!used.add(number.toUpperCase())) return failure(3, "coupon already used");
        }
        JsonObject coupon = obj("type", longOf(template, "type", 1), "expirationHour", longOf(template, "expirationHour", 24),
                "issuedAt", System.currentTimeMillis(), "valid", true);
        JsonObject answer = coupon.deepCopy();
        if (!number.isEmpty()) {
            coupon.addProperty("promotion", true);
        }
        owned.add(coupon);
        return success(obj("coupon", answer));
    }

    // ---------------------------------------------------------------- missions

    private JsonObject missionRank(User user) {
        if (user == null) return unknownUser();
        return success(obj("missionRank", rankOf(user)));
    }

    private JsonObject completeMission(User user, JsonObject body) {
        if (user == null) return unknownUser();
        int index = (int) longOf(body, "missionIndex", -1);
        int level = (int) longOf(body, "level", -1);
        JsonObject mission = null;
        for (JsonElement element : array(catalog, "missions")) {
            if (longOf(element.getAsJsonObject(), "missionIndex", -2) == index) mission = element.getAsJsonObject();
        }
        if (mission == null) return failure(2, "no such mission");
        boolean knownLevel = false;
        for (JsonElement element : array(mission, "levelList")) {
            knownLevel |= longOf(element.getAsJsonObject(), "level", -2) == level;
        }
        if (!knownLevel) return failure(3, "no such level");
        Map<Integer, Integer> levels = missionLevels.computeIfAbsent(user.seq, k -> new HashMap<>());
        levels.put(index, Math.max(level, levels.getOrDefault(index, 0)));
        return success(obj("missionRank", rankOf(user)));
    }

    /** Top percentage among all users by mission levels reached (100 = everyone is at least this far). */
    private int rankOf(User user) {
        int mine = score(user.seq);
        int atLeast = 0;
        for (User other : usersBySeq.values()) {
            if (score(other.seq) >= mine) atLeast++;
        }
        return (int) Math.ceil(100.0 * atLeast / usersBySeq.size());
    }

    private int score(int userSeq) {
        int sum = 0;
        for (int level : missionLevels.getOrDefault(userSeq, Collections.<Integer, Integer>emptyMap()).values()) {
            sum += level;
        }
        return sum;
    }

    // ---------------------------------------------------------------- stats, subscription, backups

    private JsonObject stat(User user, String path, JsonObject body) {
        stats.add(obj("userSeq", user == null ? -1 : user.seq, "path", path, "body", body, "at", System.currentTimeMillis()));
        String itemId = str(body, "itemId", "");
        GalleryEntry entry = gallery.get(itemId);
        if ("item/complete".equals(path) && entry != null) {
            entry.completeCount++;
        } else if ("item/use".equals(path) && entry != null) {
            entry.visibleCount++;
        }
        return success(null);
    }

    /** Unpaid unless a test set a subscription for this product (LocalServer.setSubscription). */
    private JsonObject verify(User user, JsonObject body) {
        String productId = str(body, "productId", "");
        verifications.add(obj("userSeq", user == null ? -1 : user.seq, "productId", productId,
                "purchaseToken", str(body, "purchaseToken", ""), "packageName", str(body, "packageName", "")));
        long[] subscription = subscriptions.get(productId);
        if (subscription == null || subscription[1] <= System.currentTimeMillis()) {
            return failure(1, "no valid subscription");
        }
        long priceMicros = 0;
        for (JsonElement element : array(catalog.getAsJsonObject("ready"), "subscriptionProducts")) {
            if (productId.equals(str(element.getAsJsonObject(), "subscriptionId", ""))) {
                priceMicros = Math.round(element.getAsJsonObject().get("price").getAsDouble() * 1000000);
            }
        }
        return success(obj("autoRenewing", true, "countryCode", "US", "developerPayload", "", "expiryTimeMillis", subscription[1],
                "kind", "androidpublisher#subscriptionPurchase", "orderId", "GPA.LOCAL-" + productId, "paymentState", 1,
                "priceAmountMicros", priceMicros, "priceCurrencyCode", "USD", "startTimeMillis", subscription[0]));
    }

    private JsonObject backupList(User user) {
        if (user == null) return unknownUser();
        List<JsonObject> items = new ArrayList<>(backups.getOrDefault(user.seq, Collections.<String, JsonObject>emptyMap()).values());
        items.sort((a, b) -> Long.compare(longOf(b, "backedUpAt", 0), longOf(a, "backedUpAt", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        JsonObject answer = success(null);
        answer.add("result", list);
        return answer;
    }

    private JsonObject uploadBackup(User user, Multipart parts) {
        if (user == null) return unknownUser();
        Multipart.Part file = parts.part("file");
        String itemId = parts.text("itemId");
        if (file == null || itemId == null || itemId.isEmpty()) return failure(2, "file and itemId are required");
        long usedTimestamp = 0;
        try {
            usedTimestamp = Long.parseLong(parts.text("usedTimestamp").trim());
        } catch (RuntimeException ignored) {
            // keeps 0
        }
        String path = "/u/backup/" + user.seq + "/" + safe(itemId) + ".zip";
        blobs.put(path, file.data);
        JsonObject item = obj("itemId", itemId, "path", path, "backedUpAt", System.currentTimeMillis(), "usedTimestamp", usedTimestamp);
        backups.computeIfAbsent(user.seq, k -> new LinkedHashMap<>()).put(itemId, item);
        return success(item);
    }

    // ---------------------------------------------------------------- plain Java access for tests

    synchronized void setSubscription(String productId, long expiryTimeMillis) {
        subscriptions.put(productId, new long[]{System.currentTimeMillis(), expiryTimeMillis});
    }

    synchronized void clearSubscriptions() {
        subscriptions.clear();
    }

    /** Lets api/coupon/issue hand out this coupon from now on: a promotion number, or "" for the standard coupon (test use only). */
    public synchronized void registerCoupon(String number, int type, int expirationHour) {
        registeredCoupons.put(number.toUpperCase(), obj("type", type, "expirationHour", expirationHour));
    }

    /** The update notice api/ready answers with from now on ({minimumVersion, enforce, categoryName, message, url}); null: none. */
    public synchronized void setUpdate(JsonObject update) {
        catalog.getAsJsonObject("ready").remove("update");
        if (update != null) {
            catalog.getAsJsonObject("ready").add("update", update);
        }
    }

    public synchronized Integer userSeqOf(String token) {
        User user = usersByToken.get(token);
        return user == null ? null : user.seq;
    }

    public synchronized String nickNameOf(int userSeq) {
        return usersBySeq.containsKey(userSeq) ? usersBySeq.get(userSeq).nickName : null;
    }

    public synchronized String coverPathOf(int userSeq) {
        return usersBySeq.containsKey(userSeq) ? usersBySeq.get(userSeq).coverPath : null;
    }

    /** Item ids this user liked, newest like first. */
    public synchronized List<String> likedItemIds(int userSeq) {
        List<GalleryEntry> liked = new ArrayList<>();
        for (GalleryEntry e : gallery.values()) {
            if (e.likes.containsKey(userSeq)) liked.add(e);
        }
        liked.sort((a, b) -> Long.compare(b.likes.get(userSeq), a.likes.get(userSeq)));
        List<String> ids = new ArrayList<>();
        for (GalleryEntry e : liked) ids.add(e.itemId);
        return ids;
    }

    /** Items this user published and has not deleted, oldest first. */
    public synchronized List<String> publishedItemIds(int userSeq) {
        List<String> ids = new ArrayList<>();
        for (GalleryEntry e : gallery.values()) {
            if (e.userSeq == userSeq && !e.deleted) ids.add(e.itemId);
        }
        return ids;
    }

    public synchronized String tagOf(String itemId) {
        return gallery.containsKey(itemId) ? gallery.get(itemId).tag : null;
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized Set<Integer> blockedBy(int userSeq) {
        return new LinkedHashSet<>(blockedUsers.getOrDefault(userSeq, Collections.<Integer>emptySet()));
    }

    public synchronized List<JsonObject> couponsOf(int userSeq) {
        return new ArrayList<>(coupons.getOrDefault(userSeq, Collections.<JsonObject>emptyList()));
    }

    public synchronized List<String> backupIdsOf(int userSeq) {
        return new ArrayList<>(backups.getOrDefault(userSeq, Collections.<String, JsonObject>emptyMap()).keySet());
    }

    public synchronized List<JsonObject> stats() {
        return new ArrayList<>(stats);
    }

    public synchronized List<JsonObject> verifications() {
        return new ArrayList<>(verifications);
    }

    /** Whether an account signed in (api/user/login) with this sns id and has not signed out since. */
    public synchronized boolean isSignedIn(String snsId) {
        for (Map.Entry<String, User> entry : usersBySns.entrySet()) {
            if (entry.getKey().endsWith(":" + snsId) && entry.getValue().signedIn) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject success(JsonElement result) {
        JsonObject answer = obj("code", 0, "message", "success");
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }

    static JsonObject failure(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static JsonObject unknownUser() {
        return failure(401, "unknown user token");
    }

    /** Key/value pairs; null values are left out, as the app's Gson leaves them out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) {
                object.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else if (value != null) {
                object.add(key, new JsonPrimitive(value.toString()));
            }
        }
        return object;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonArray newerThan(JsonArray rows, long since) {
        JsonArray newer = new JsonArray();
        for (JsonElement row : rows) {
            if (longOf(row.getAsJsonObject(), "modifiedAt", 0) > since) {
                newer.add(row);
            }
        }
        return newer;
    }

    private static long maxModifiedAt(JsonArray rows) {
        long max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, longOf(row.getAsJsonObject(), "modifiedAt", 0));
        }
        return max;
    }

    private static long longOf(JsonObject object, String key, long fallback) {
        JsonElement value = object.get(key);
        try {
            return value == null || value.isJsonNull() ? fallback : value.getAsLong();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? fallback : value.getAsString();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
