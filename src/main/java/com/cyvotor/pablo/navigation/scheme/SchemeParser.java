/*
 * Routes deep-link URIs with the "pablo" scheme to screens by posting events on the bus from
 * BusHolder, and tells the caller whether the URI was handled. handleScheme picks one event from
 * the host, then handleCollectionParams reads the query and may post more, so one URI can post
 * several events in that order. Query values that must be numbers are checked with isNumeric, and
 * a failed check posts the home tab instead. All members are static and keep no state between
 * calls.
 */
package com.cyvotor.pablo.navigation.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.Footer;
import com.cyvotor.pablo.model2.Header;
import com.cyvotor.pablo.model2.ItemIdEvent;
import com.cyvotor.pablo.model2.MoveItemEvent;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.model2.PlaylistEntry;
import com.cyvotor.pablo.model2.PlaylistName;
import com.cyvotor.pablo.model2.ProductEvent;
import com.cyvotor.pablo.model2.Track;
import com.cyvotor.pablo.model2.TrackState;
import com.cyvotor.pablo.navigation.Destination;
import com.cyvotor.pablo.navigation.SchemeAction;
import com.cyvotor.pablo.navigation.Tab;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.log.CrashLogger;

import java.util.Set;

public class SchemeParser {
    private static final String LOG_TAG = "SchemeParser";

    /**
     * Strips every slash rather than only the leading one, so a path "/a/b" becomes "ab"; a null
     * URI or an empty path gives "" instead of null.
     */
    public static String getSanitizedPath(final Uri uri) {
        return (uri == null || TextUtils.isEmpty(uri.getPath())) ? "" : uri.getPath().replaceAll("/", "");
    }

    public static boolean handleScheme(Uri uri) {
        String path = getSanitizedPath(uri);

        CrashLogger.debug(LOG_TAG, "SchemeParser, executeBannerScheme: path " + path);

        if (path == null) {
            return false;
        }

        final String scheme = uri.getScheme();
        // getScheme returns null for a relative URI, which is logged and reported as unhandled.
        if (scheme == null) {
            CrashLogger.error(LOG_TAG, "SchemeParser, executeBannerScheme: invalid uri " + uri.toString());
            return false;
        }

        // The match is exact and case-sensitive, so any other scheme, "PABLO" included, returns
        // false without posting an event.
        if (TextUtils.equals(scheme, "pablo")) {

            String host = uri.getHost();

            CrashLogger.debug(LOG_TAG, "SchemeParser, executeBannerScheme: host " + host);

            if (host == null) {
                // A URI with no host part, such as "pablo:home", has nothing to route: open home.
                openHome();
                return true;
            }

            switch (host) {
                case "myart":
                case "home":
                case "more":
                    openTabForHost(host);
                    break;

                case "subscription":
                    openSubscription();
                    break;
                case "store":
                case "mission":
                case "settings":
                    openDestination(host, uri);
                    break;
                case "gallery":
                    openGallery(uri);
                    break;
                case "import":
                    openImport(uri);
                    break;
                case "unlimitedPreview":
                    openUnlimitedPreview();
                    break;
                default:
                    openHome();
                    break;
            }
            handleCollectionParams(uri);
            // True is returned for any host with this scheme, including unknown hosts routed home.
            return true;
        }

        return false;
    }

    /**
     * Called with "myart", "home" and "more" from handleScheme and with "" from openHome; "home"
     * and "" fall to the default case and give the Library tab.
     */
    private static void openTabForHost(String host) {
        Tab tab;
        switch (host) {
            case "myart":
                tab = Tab.My;
                break;
            case "import":
                tab = Tab.Import;
                break;
            case "gallery":
                tab = Tab.More;
                break;
            case "more":
                tab = Tab.More;
                break;
            default:
                // ShowHome.
                tab = Tab.Library;
        }

        BusHolder.getInstance().post(new PlaylistEntry(tab, false));
    }

    /**
     * Reached both from the "subscription" host and from a "subscription" query name in
     * handleCollectionParams.
     */
    private static void openSubscription() {
        BusHolder.getInstance().post(new Footer());
    }

    private static void openImport(Uri uri) {

        String importType = uri.getQuery();
        String action = uri.getQueryParameter("action");
        Destination destination = Destination.ImportMY;

        SchemeAction schemeAction = null;

        boolean hasQuery = CharSequenceUtils.isNotEmpty(importType);

        if (hasQuery) {
            // Without an action the query selects the import tab; otherwise only the import action is handled.
            if (CharSequenceUtils.isEmpty(action)) {
                switch (importType) {
                    case "my":
                        destination = Destination.ImportMY;
                        break;
                    case "share":
                        destination = Destination.ImportSHARE;
                        break;
                    default:
                        break;
                }
            } else if (action.equals("execution_import")) {
                destination = Destination.ImportMY;
                schemeAction = SchemeAction.EXECUTE_IMPORT;
            }
        }

        BusHolder.getInstance().post(new PlaybackSelection(destination, false, schemeAction));
    }

    private static void openGallery(Uri uri) {
        String query = uri.getQuery();
        Destination destination = Destination.GalleryPopular;

        if (CharSequenceUtils.isNotEmpty(query)) {
            switch (query) {
                case "requestLatest":
                    destination = Destination.GalleryRecent;
                    break;
                case "like":
                    destination = Destination.GalleryLike;
                    break;
                case "popular":
                    destination = Destination.GalleryPopular;
                    break;
                default:
                    break;
            }
        }
        BusHolder.getInstance().post(new PlaybackSelection(destination, false));
    }

    private static void openDestination(String host, Uri uri) {
        Destination destination;
        switch (host) {
            case "settings":
                destination = Destination.Setting;
                break;
            case "mission":
                destination = Destination.Mission;
                break;
            case "store":
                destination = Destination.Store;
                break;
            default:
                destination = Destination.Setting;
                break;
        }

        String subPath = uri.getQuery();
        String productId = uri.getQueryParameter("productId");
        String index = uri.getQueryParameter("missionIndex");
        // getQueryParameter returns null only when the name is absent, so "productId=" with an
        // empty value still takes this branch.
        if (productId != null) {
            openProduct(uri);
        } else if (index != null) {
            openMission(uri);
        } else if ("promotion".equals(subPath)) {
            BusHolder.getInstance().post(new PlaybackSelection(destination, false, SchemeAction.OPEN_PROMOTION));
        } else {
            BusHolder.getInstance().post(new PlaybackSelection(destination, false));
        }
    }

    /**
     * Two independent chains run: at most one list or subscription event, then at most one item
     * event. In the second chain a pair with itemId beats a single sequence, and categorySeq beats
     * collectionSeq. "?categorySeq=3&itemId=9" moves item "9" in category 3, while
     * "?categorySeq=3" alone opens category 3.
     */
    private static void handleCollectionParams(Uri uri) {
        final String itemSeq = uri.getQueryParameter("itemId");
        final String categorySeq = uri.getQueryParameter("categorySeq");
        final String collectionSeq = uri.getQueryParameter("collectionSeq");
        final boolean collectionList = hasQueryParameter(uri, "collectionList");
        final boolean categoryList = hasQueryParameter(uri, "categoryList");
        final boolean subscription = hasQueryParameter(uri, "subscription");

        if (collectionList) {
            openList("collectionList");
        } else if (categoryList) {
            openList("categoryList");
        } else if (subscription) {
            openSubscription();
        }

        if (categorySeq != null && itemSeq != null) {
            openMoveItemInCategory(uri);
        } else if (collectionSeq != null && itemSeq != null) {
            openMoveItemInCollection(uri);
        } else if (categorySeq != null) {
            openCategory(uri);
        } else if (itemSeq != null) {
            openItem(uri);
        } else if (collectionSeq != null) {
            openCollection(uri);
        }
    }

    /**
     * Only the name must be present, so "?collectionList" with no value and "?collectionList=0"
     * both count.
     */
    private static boolean hasQueryParameter(Uri uri, String name) {
        Set<String> parameters = uri.getQueryParameterNames();
        return parameters.contains(name);
    }

    private static void openList(String list) {
        BusHolder.getInstance().post(new PlaylistName(list));
    }

    private static void openCategory(Uri uri) {

        String categorySeq = uri.getQueryParameter("categorySeq");
        // isNumeric trims and checks the range, so the parse below cannot throw; an empty, signed
        // or oversized value opens home instead.
        if (!isNumeric(categorySeq)) {
            openHome();
            return;
        }
        BusHolder.getInstance().post(new Track("categorySeq", Integer.parseInt(categorySeq.trim()), false));
    }

    private static void openCollection(Uri uri) {
        String collectionSeq = uri.getQueryParameter("collectionSeq");
        if (!isNumeric(collectionSeq)) {
            openHome();
            return;
        }
        BusHolder.getInstance().post(new Track("collectionSeq", Integer.parseInt(collectionSeq.trim()), false));
    }

    private static void openItem(Uri uri) {
        // Unlike the sequence handlers, the item id is passed on as a string with no numeric
        // check.
        String itemSeq = uri.getQueryParameter("itemId");
        BusHolder.getInstance().post(new ItemIdEvent("itemId", itemSeq, false));
    }

    private static void openProduct(Uri uri) {
        // The product id is also passed on unchecked, an empty value included.
        String productId = uri.getQueryParameter("productId");
        BusHolder.getInstance().post(new ProductEvent("productId", productId, false));
    }

    private static void openMission(Uri uri) {
        String productId = uri.getQueryParameter("missionIndex");
        // A missionIndex such as " 2 " passes and is posted as 2; anything else opens home.
        if (!isNumeric(productId)) {
            openHome();
            return;
        }
        BusHolder.getInstance().post(new TrackState(Integer.parseInt(productId.trim()), false, true));
    }

    private static void openMoveItemInCategory(Uri uri) {
        // The host is non-null here because handleScheme returns before this on a null host. Only
        // the "more" host posts the category list first, and it does so before the numeric check,
        // so an invalid categorySeq posts the list and then home.
        boolean categoryListHost = uri.getHost().equals("more");

        if (categoryListHost) {
            openList("categoryList");
        }

        String categorySeq = uri.getQueryParameter("categorySeq");
        String itemSeq = uri.getQueryParameter("itemId");

        if (!isNumeric(categorySeq)) {
            openHome();
            return;
        }
        BusHolder.getInstance().post(new MoveItemEvent("moveItemInCategory", itemSeq,
                Integer.parseInt(categorySeq.trim()), false));

    }

    private static void openMoveItemInCollection(Uri uri) {
        // Mirrors openMoveItemInCategory for collections: the "more" host adds the collection list
        // before the sequence is checked.
        boolean collectionListHost = uri.getHost().equals("more");

        if (collectionListHost) {
            openList("collectionList");
        }

        String collectionSeq = uri.getQueryParameter("collectionSeq");
        String itemSeq = uri.getQueryParameter("itemId");
        if (!isNumeric(collectionSeq)) {
            openHome();
            return;
        }
        BusHolder.getInstance().post(new MoveItemEvent("moveItemInCollection", itemSeq,
                Integer.parseInt(collectionSeq.trim()), false));

    }

    private static void openHome() {
        // The empty host falls to the default case in openTabForHost, which gives the Library tab.
        openTabForHost("");
    }

    /**
     * After trimming, only ASCII digits that fit in an int are allowed, so signs, decimals and
     * overflow fail: "42" and " 42" pass, while "-1" and "4.2" do not. Callers parse the trimmed value.
     */
    private static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str) || !str.trim().matches("^[0-9]*$")) {
            return false;
        }
        // A blank string such as "   " passes the regex, whose * allows zero digits, and is
        // rejected here because parsing "" throws. "99999999999" passes the regex and fails the
        // same way.
        try {
            Integer.parseInt(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void openUnlimitedPreview() {
        // Posts a Header event, with no query data, for the "unlimitedPreview" host.
        BusHolder.getInstance().post(new Header());
    }

}
