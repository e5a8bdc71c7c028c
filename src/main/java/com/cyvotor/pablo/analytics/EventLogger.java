/*
 * Sends Firebase Analytics events for item taps, tool choices, coupon and subscription actions,
 * and sets two user properties. The constructor gets the FirebaseAnalytics instance once. Every
 * event helper then goes through logEvent, which forwards the event name and parameter Bundle
 * unchanged. Helpers either build a fresh Bundle on each call, with fixed keys such as userSeq,
 * tagSeq, sequence, item_id and content_type, or pass null when the event has no parameters. The
 * only state is the stored FirebaseAnalytics reference, so the methods can be called in any order.
 */
package com.cyvotor.pablo.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.util.DeviceInfo;

public class EventLogger {

    /**
     * Set only in the constructor. Every event method and setCountryProperty go through this
     * reference; setTriedTutorialProperty does not.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * FirebaseAnalytics.getInstance returns the app-wide shared instance, so several EventLogger
     * objects still report through one analytics client.
     */
    public EventLogger(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * All events in this class go through here. params may be null, which FirebaseAnalytics
     * accepts for events with no parameters. Names are sent exactly as given, so changing a name
     * string separates its reports from the data already collected under the old name.
     */
    public void logEvent(String eventName, Bundle params) {
        firebaseAnalytics.logEvent(eventName, params);
    }

    public void selectGalleryCurator(long userSeq) {
        Bundle params = new Bundle();
        // The same userSeq key is used by selectGalleryUserDetail, so both events can be grouped
        // by user in reports.
        params.putLong("userSeq", userSeq);
        logEvent("select_gallery_curator", params);
    }

    public void selectGalleryUserDetail(long userSeq) {
        Bundle params = new Bundle();
        params.putLong("userSeq", userSeq);
        logEvent("select_gallery_user_detail", params);
    }

    public void selectGalleryTag(long tagSeq){
        Bundle params = new Bundle();
        params.putLong("tagSeq", tagSeq);
        logEvent("select_gallery_tag", params);
    }

    public void selectItemGalleryUserDetail(String itemId, String contentType) {
        Bundle params = new Bundle();
        // item_id and content_type are the same strings as FirebaseAnalytics.Param.ITEM_ID and
        // CONTENT_TYPE, so these parameters line up with the standard item parameters.
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_galleryUserDetail", params);
    }

    public void selectItemRecommend(String itemId, String contentType){
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_recommend", params);
    }

    public void selectCollectionRecommend(long sequence){
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        logEvent("select_collection_recommend", params);
    }

    public void selectItemInCollectionRecommend(String itemId, String contentType, long sequence){
        Bundle params = new Bundle();
        // Key order in the Bundle does not matter. What keeps the select_itemInCollection events
        // comparable is that sequence, item_id and content_type keep the same names and types in
        // each of them.
        params.putLong("sequence", sequence);
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_itemInCollection_recommend", params);
    }

    public void selectItemCategoryDetail(long sequence, String itemId, String contentType){
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_categoryDetail", params);
    }

    public void selectItemCollectionDetail(long sequence, String itemId, String contentType){
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_collectionDetail", params);
    }

    public void selectItemHome(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_home", params);
    }

    public void selectItemInCollectionHome(long sequence, String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_itemInCollection_home", params);
    }

    public void selectCategoryHome(long sequence) {
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        logEvent("select_category_home", params);
    }

    public void selectSeeAllCategoryHome(long sequence) {
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        logEvent("select_seeAllCategory_home", params);
    }

    public void selectCollectionHome(long sequence){
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        logEvent("select_collection_home", params);
    }

    public void selectSeeAllCategoryListHome(){
        // No parameters, so null is passed instead of an empty Bundle.
        logEvent("select_seeAllCategoryList_home", null);
    }

    /**
     * The argument order here is itemId, sequence, contentType, while the similar methods take
     * sequence first. itemId and contentType are both Strings, so swapping them at a call site
     * still compiles but puts each value under the other's key.
     */
    public void selectItemInCollectionCollectionList(String itemId, long sequence, String contentType) {
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_itemInCollection_collectionList", params);
    }

    public void selectCollectionCollectionList(long sequence) {
        Bundle params = new Bundle();
        params.putLong("sequence", sequence);
        logEvent("select_collection_collectionList", params);
    }

    public void selectCategoryCategoryList(int sequence){
        Bundle params = new Bundle();
        // sequence is put with putInt here, while every other method uses putLong, so callers of
        // this method pass an int.
        params.putInt("sequence", sequence);
        logEvent("select_category_categoryList", params);
    }

    public void selectItemMyart(String itemId, String contentType){
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_myart", params);
    }

    public void selectToolPaint2d(){
        // Tool events carry no parameters. The 2d or 3d part is in the event name itself, so
        // selectToolColorFinder2d and selectToolColorFinder3d report as two separate events.
        logEvent("select_tool_paint_2d", null);
    }

    public void selectToolMagicBrush2d(){
        logEvent("select_tool_magicBrush_2d", null);
    }

    public void selectToolColorBomb2d(){
        logEvent("select_tool_colorBomb_2d", null);
    }

    public void selectToolColorFinder2d(){
        logEvent("select_tool_colorFinder_2d", null);
    }

    public void selectToolColorFinder3d(){
        logEvent("select_tool_colorFinder_3d", null);
    }

    public void useFreeAvailableCoupon(){
        // Each coupon kind (free-available, review, tutorial) has its own show_ and use_ events.
        // Comparing their counts only works if both methods are called at their points.
        logEvent("use_freeAvailableCoupon", null);
    }

    public void showFreeAvailableCoupon(){
        logEvent("show_freeAvailableCoupon", null);
    }

    public void useAfterCouponSubscriptionYear(){
        // Each subscription length has its own method and event name rather than a parameter, so
        // adding a plan length needs a new method and a new event name.
        logEvent("use_afterCouponSubscriptionYear", null);
    }

    public void useAfterCouponSubscriptionMonth(){
        logEvent("use_afterCouponSubscriptionMonth", null);
    }

    // 리뷰쿠폰
    public void useReviewCoupon(){
        logEvent("use_reviewCoupon", null);
    }

    public void showReviewCoupon(){
        logEvent("show_reviewCoupon", null);
    }

    public void useAfterReviewCouponSubscriptionYear(){
        logEvent("use_afterReviewCouponSubscriptionYear", null);
    }

    public void useAfterReviewCouponSubscriptionMonth(){
        logEvent("use_afterReviewCouponSubscriptionMonth", null);
    }

    public void selectItemTutorial(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_tutorial", params);
    }

    public void skipTutorial() {
        logEvent("skip_tutorial", null);
    }

    public void useTutorialCoupon(){
        logEvent("use_tutorialCoupon", null);
    }

    public void showTutorialCoupon(){
        logEvent("show_tutorialCoupon", null);
    }

    public void useAfterTutorialCouponSubscriptionYear(){
        // This event name is 40 characters long, the most Firebase allows for an event name, so
        // any longer name here would exceed the limit.
        logEvent("use_afterTutorialCouponSubscriptionYear", null);
    }

    public void useAfterTutorialCouponSubscriptionMonth(){
        logEvent("use_afterTutorialCouponSubscriptionMonth", null);
    }

    public void setTriedTutorialProperty() {
        // Gets FirebaseAnalytics through the application context instead of the stored field.
        // getInstance returns the shared instance, so the property lands on the same client. The
        // value is the string "true" because user properties are strings.
        FirebaseAnalytics.getInstance(PicassoApplication.getAppContext()).setUserProperty("triedTutorial", "true");
    }

    public void setCountryProperty() {
        // The value is whatever DeviceInfo.refreshRegionCode(false) returns at call time. Each
        // call replaces the previously set Country value.
        firebaseAnalytics.setUserProperty("Country", DeviceInfo.refreshRegionCode(false));
    }

    public void selectItemGalleryPopular(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_galleryPopular", params);
    }

    public void selectItemGalleryLatest(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_galleryLatest", params);
    }

    public void selectItemGalleryLike(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_galleryLike", params);
    }

    public void selectItemMakeMy(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_makeMy", params);
    }

    public void selectItemMakeShare(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        logEvent("select_item_makeShare", params);
    }

    public void sevenmodeOn() {
        logEvent("sevenmode_on", null);
    }
    public void sevenmodeSubscription() {
        logEvent("sevenmode_subscription", null);
    }
    public void subscribeOnAllExposed() {
        logEvent("subscribe_on_all_exposed", null);
    }

    public void subscribeOnlyWeekExposed() {
        // The event string includes on_only_week, which does not match the method name word for
        // word; reports use the string, so search by it when tracing this event.
        logEvent("subscribe_on_only_week_exposed", null);
    }
    public void gifSubscription() {
        logEvent("gif_subscription", null);
    }
}
