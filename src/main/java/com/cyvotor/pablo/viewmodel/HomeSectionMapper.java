/*
 * Turns the home screen's stored section records, together with the category, collection, item,
 * banner and publish-info lists they point to, into one flat list of row data, and builds the
 * RecyclerView holder that matches each row's integer view type. map is static and uses only its
 * arguments: it walks the sections in input order, looks up each section's seq numbers or item IDs
 * in the lookup lists, and appends zero, one or many row objects per section. An instance holds
 * the click callbacks, the Glide request manager, the GIF loader and the fragment manager, and
 * createViewHolder hands each holder the subset it needs. getItemType reads the code that
 * createViewHolder switches on.
 */
package com.cyvotor.pablo.viewmodel;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.MainVH.CollectionHorizontalListVH;
import com.cyvotor.pablo.MainVH.GeneralCategoryOrCollectionVH;
import com.cyvotor.pablo.MainVH.HomeBannersVH;
import com.cyvotor.pablo.MainVH.HorizontalCategoryVH;
import com.cyvotor.pablo.MainVH.MultipleBodyBannersVH;
import com.cyvotor.pablo.MainVH.OneBannerVH;
import com.cyvotor.pablo.MainVH.PopularCategoryListVH;
import com.cyvotor.pablo.MainVH.PopularCategoryListWithBgVH;
import com.cyvotor.pablo.MainVH.PreviewBannerVH;
import com.cyvotor.pablo.MainVH.SectionBottomLoadingVH;
import com.cyvotor.pablo.MainVH.SubscriptionMainBannersVH;
import com.cyvotor.pablo.MainVH.TitleInRecommendedImageItemsVH;
import com.cyvotor.pablo.MainVH.TodayFreeImageItemsVH;
import com.cyvotor.pablo.MainVH.WeeklyBestItemsVH;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.CategoryIconWithBg;
import com.cyvotor.pablo.model.CollectionHorizontalListSectionViewData;
import com.cyvotor.pablo.model.GeneralCateogoryOrCollectionSectionViewData;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.HomeBannersSectionViewData;
import com.cyvotor.pablo.model.HorizontalCategorySectionViewData;
import com.cyvotor.pablo.model.ImageInJustImageItemsSectionViewData;
import com.cyvotor.pablo.model.ImageInJustImageItemsVH;
import com.cyvotor.pablo.model.ImageInRecommendedImageItemsSectionViewData;
import com.cyvotor.pablo.model.ImageInRecommendedImageItemsVH;
import com.cyvotor.pablo.model.MultipleBodyBannersSectionViewData;
import com.cyvotor.pablo.model.OneBannerSectionViewData;
import com.cyvotor.pablo.model.PairedInfoOfCategoryIconWighBg;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.PopularCategoryListSectionViewData;
import com.cyvotor.pablo.model.PopularCategoryListWithBgSectionViewData;
import com.cyvotor.pablo.model.PreviewBannerSectionViewData;
import com.cyvotor.pablo.model.SectionAsDBEntity;
import com.cyvotor.pablo.model.SectionViewData;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.model.SubscriptionMainBannersSectionViewData;
import com.cyvotor.pablo.model.TitleInRecommendedImageItemsSectionViewData;
import com.cyvotor.pablo.model.TodayFreeImageItemsSectionViewData;
import com.cyvotor.pablo.model.WeeklyBestItemsSectionViewData;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionMapper {

    /**
     * One loader instance is passed to every holder below that takes a GIF loader, so they all
     * share it.
     */
    GifBitmapLoader gifBitmapLoader;
    ItemClickCallback<Category> categoryClickListener;
    ItemClickCallback<Collection> collectionClickListener;
    /**
     * The item click callback goes to most holders that show pixel items, including the category,
     * collection, weekly best, today free and per-item image holders.
     */
    ItemClickCallback<PixelItem> pixelItemClickListener;
    ItemClickCallback<SelectedItemHolder> selectedItemsGroupClickListener;
    /**
     * Glide request manager shared by most holders; HomeBannersVH, TitleInRecommendedImageItemsVH,
     * SubscriptionMainBannersVH and the loading footer are built without it.
     */
    com.bumptech.glide.RequestManager requestManager;
    ItemClickCallback<Category> popularCategoryClickListener;
    /**
     * Given, together with popularCategoryClickListener, only to the two popular category holders
     * (view types 3 and 9).
     */
    ItemClickCallback<View> popularCategoryViewClickListener;
    ItemClickCallback<Banner> bannerClickListener;
    ItemClickCallback<WeeklyBestItemsSectionViewData> weeklyBestClickListener;
    ItemClickCallback<View> previewBannerClickListener;
    ItemClickCallback<ArrayList<PixelItem>> recommendedPixelItemsClickListener;
    /**
     * Only HomeBannersVH, PreviewBannerVH and SubscriptionMainBannersVH receive the fragment
     * manager.
     */
    android.support.v4.app.FragmentManager fragmentManager;
    ItemClickCallback<SubscriptionMainBanner> subscriptionBannerClickListener;


    /**
     * Parameters are assigned by position, not type. Several share a type: two
     * ItemClickCallback<Category> and two ItemClickCallback<View>. Swapping them still compiles
     * but wires the wrong click handler.
     */
    public HomeSectionMapper(ItemClickCallback<Banner> bannerClickListener_,
                             ItemClickCallback<SubscriptionMainBanner> subscriptionBannerClickListener,
                             ItemClickCallback<PixelItem> pixelItemClickListener_,
                             ItemClickCallback<SelectedItemHolder> selectedItemsGroupClickListener_,
                             ItemClickCallback<Category> categoryClickListener_,
                             ItemClickCallback<Category> popularCategoryClickListener_,
                             ItemClickCallback<Collection> collectionClickListener_,
                             ItemClickCallback<View> popularCategoryViewClickListener_,
                             ItemClickCallback<WeeklyBestItemsSectionViewData> weeklyBestClickListener_,
                             ItemClickCallback<View> previewBannerClickListener_,
                             ItemClickCallback<ArrayList<PixelItem>> recommendedPixelItemsClickListener_,
                             GifBitmapLoader gifBitmapLoader_,
                             com.bumptech.glide.RequestManager requestManager_,
                             android.support.v4.app.FragmentManager fragmentManager_) {

        // Plain assignments with no null checks, so whatever the caller passes is stored as is.
        bannerClickListener = bannerClickListener_;
        this.subscriptionBannerClickListener = subscriptionBannerClickListener;
        pixelItemClickListener = pixelItemClickListener_;
        selectedItemsGroupClickListener = selectedItemsGroupClickListener_;
        categoryClickListener = categoryClickListener_;
        popularCategoryClickListener = popularCategoryClickListener_;
        collectionClickListener = collectionClickListener_;
        popularCategoryViewClickListener = popularCategoryViewClickListener_;
        weeklyBestClickListener = weeklyBestClickListener_;
        previewBannerClickListener = previewBannerClickListener_;
        recommendedPixelItemsClickListener = recommendedPixelItemsClickListener_;
        gifBitmapLoader = gifBitmapLoader_;
        requestManager = requestManager_;
        fragmentManager = fragmentManager_;
    }


    /**
     * The code comes from the row object itself, so each SectionViewData subclass decides its own
     * view type; it has to be one of the codes createViewHolder matches, because any other code
     * makes that method return null.
     */
    public static int getItemType(SectionViewData item) {
        return item.getSectionViewType();
    }


    /**
     * Every list argument must be non-null, since size() and addAll below would throw on null.
     * Output order follows input section order, and inside a section it follows the section's own
     * seq or ID list, not the order of the lookup list. Section types with no branch here, such as
     * 1, 6 or 7, add nothing.
     */
    public static List<SectionViewData> map(List<SectionAsDBEntity> sections_,
                                                           List<Category> categories_,
                                                           List<Collection> collections_,
                                                           List<PixelItem> pixelItems_,
                                                           List<Banner> banners_,
                                                           List<PublishInfo> publishInfo_,
                                                           String nickName_) {

        // Calls size() before the copies are made, so a null item list fails here first.
        Log.d("pixelItemCountInFunc", "count : " + pixelItems_.size());

        // These are shallow copies that hold the same element objects as the caller's lists, so
        // setPublishInfo further down changes PixelItem instances the caller still holds.
        List<SectionAsDBEntity> sections_m = new ArrayList<>();
        List<Category> categories_m = new ArrayList<>();
        List<Collection> collections_m = new ArrayList<>();
        List<PixelItem> pixelItems_m = new ArrayList<>();
        List<Banner> banners_m = new ArrayList<>();
        List<PublishInfo> publishInfos_m = new ArrayList<>();

        //set to mutable lists
        sections_m.addAll(sections_);
        categories_m.addAll(categories_);
        collections_m.addAll(collections_);
        pixelItems_m.addAll(pixelItems_);
        banners_m.addAll(banners_);
        publishInfos_m.addAll(publishInfo_);
        List<SectionViewData> sections_to_return = new ArrayList<>();

        // Only the first type-5 section gets a title row; later type-5 sections add image rows
        // only. Example: sections [type 5 A, type 5 B] give title(A), A's images, B's images.
        boolean isProfileInSectionAdded = false;

        for (int i_section = 0; i_section < sections_m.size(); i_section++) {

            SectionAsDBEntity the_section = sections_m.get(i_section);

            Log.d("mapSectionCount", "Thread_Id : " + Thread.currentThread().getId() + " sectionCount_VM_factory_multithreading index: " + i_section);

            // Lambdas may capture only effectively final locals, and i_section changes on every
            // pass, so the ID and the index are copied into finals here.
            final String immutableId = the_section.getSectionId();

            // This is the index in the input section list, not in the result; one section can add
            // several entries, so result indices drift away from this value.
            final int immutablePosition = i_section;

            //get each mapped section by type and set to main list
            if (the_section.getType() == 2) {

                Log.d("handleLatestResult VM", "Mapping GENERAL_CATEGORY_OR_COLLECTION");

                // group type 2 holds a category, group type 1 a collection
                if (the_section.getGroupType() == 2) {

                    // Keeps the categories whose seq equals the section's seq, removes duplicates
                    // as judged by Category's equals, and makes one row per remaining category
                    // with the collection slot null. A group type other than 1 or 2 adds nothing.
                    List<GeneralCateogoryOrCollectionSectionViewData> got_SectionEntityList =
                            com.annimon.stream.Stream.of(categories_m)
                                    .filter(item -> (item.getCategorySeq() == the_section.getSeq()))
                                    .distinct()
                                    .map(item -> new GeneralCateogoryOrCollectionSectionViewData(immutableId, item, null, immutablePosition))
                                    .toList();

                    sections_to_return.addAll(got_SectionEntityList);

                } else if (the_section.getGroupType() == 1) {

                    // Mirrors the category branch: it matches collections on their seq and leaves
                    // the category slot null.
                    List<GeneralCateogoryOrCollectionSectionViewData> got_SectionEntityList =
                            com.annimon.stream.Stream.of(collections_m)
                                    .filter(item -> (item.getCollectionSeq() == the_section.getSeq()))
                                    .distinct()
                                    .map(item -> new GeneralCateogoryOrCollectionSectionViewData(immutableId, null, item, immutablePosition))
                                    .toList();

                    sections_to_return.addAll(got_SectionEntityList);

                }

            } else if (the_section.getType() == 3) {

                Log.d("handleLatestResult VM", "Mapping POPULAR_CATEGORY_LIST");

                // The outer loop runs over the section's seq list, which fixes the order: seqs [7,
                // 3] give category 7 and then category 3. A seq listed twice, or matched by two
                // categories, adds the category more than once, since nothing removes duplicates.
                List<Long> items = the_section.getCategorySeqList_SeqList();
                List<Category> filteredCategory = new ArrayList<>();
                for (Long item : items) {
                    for (Category category : categories_m) {
                        if (category.getCategorySeq() == item) {
                            filteredCategory.add(category);
                        }
                    }
                }

                // No row is added when no seq matched, so the section drops out of the result.
                if (ListUtils.isNotEmpty(filteredCategory)) {
                    PopularCategoryListSectionViewData converted = new PopularCategoryListSectionViewData(immutableId, filteredCategory, i_section);
                    sections_to_return.add(converted);
                }

            } else if (the_section.getType() == 4) {

                Log.d("handleLatestResult VM", "Mapping ONE_BANNER");

                // Every banner whose seq matches becomes its own row and there is no distinct
                // step, so two banners with the same seq give two rows and no match gives none.
                final long bannerSeq = the_section.getBannerSeq();
                List<OneBannerSectionViewData> got_SectionEntityList =
                        com.annimon.stream.Stream.of(banners_m)
                                .filter(item -> (item.getBannerSeq() == bannerSeq))
                                .map(item -> new OneBannerSectionViewData(immutableId, item, immutablePosition))
                                .toList();
                sections_to_return.addAll(got_SectionEntityList);

            } else if (the_section.getType() == 5) {

                Log.d("handleLatestResult VM", "Mapping JUST_IMAGE_ITEMS");

                // The ID list is copied before matching; null PixelItem entries are skipped and
                // the section's ID order is kept.
                List<String> items = new ArrayList<>();
                items.addAll(the_section.getItemList_IdList());
                ArrayList<PixelItem> filteredPixelItems = new ArrayList<>();
                for (String item : items) {

                    for (PixelItem pixelItem : pixelItems_m) {
                        if (pixelItem != null && pixelItem.getItemId().equals(item)) {
                            filteredPixelItems.add(pixelItem);
                        }
                    }
                }

                // The title row carries this section's full matched list plus nickName_ and is
                // placed ahead of this section's image rows.
                if (!isProfileInSectionAdded) {
                    TitleInRecommendedImageItemsSectionViewData converted = new TitleInRecommendedImageItemsSectionViewData(immutableId, filteredPixelItems, nickName_, i_section);
                    sections_to_return.add(converted);
                    isProfileInSectionAdded = true;
                }

                // Each matched item receives the publish info whose server item ID equals its own;
                // when several match, the last one in publishInfo_ wins because each match
                // overwrites the one before. One image row per item follows, so N found items add
                // N rows.
                for (PixelItem pixelItem : filteredPixelItems) {
                    for (PublishInfo publishInfo : publishInfos_m) {
                        if (pixelItem.getItemId().equals(publishInfo.getServerItemId())) {
                            pixelItem.setPublishInfo(publishInfo);
                        }
                    }
                    // Image rows carry only the section ID, not the section index.
                    ImageInJustImageItemsSectionViewData converted = new ImageInJustImageItemsSectionViewData(immutableId, pixelItem);
                    sections_to_return.add(converted);
                }

            } else if (the_section.getType() == 8) {

                Log.d("handleLatestResult VM", "Mapping HORIZONTAL_CATEGORY");

                // Same seq match and distinct step as the category case of type 2, but it builds
                // horizontal category rows.
                List<HorizontalCategorySectionViewData> got_SectionEntityList =
                        com.annimon.stream.Stream.of(categories_m)
                                .filter(item -> (item.getCategorySeq() == the_section.getSeq()))
                                .distinct()
                                .map(item -> new HorizontalCategorySectionViewData(immutableId, item, immutablePosition))
                                .toList();

                sections_to_return.addAll(got_SectionEntityList);


            } else if (the_section.getType() == 9) {

                Log.d("handleLatestResult VM", "Mapping POPULAR_CATEGORY_LIST_WITH_BG");

                // A null list skips the section entirely, and an empty list yields no pairs and so
                // no row.
                List<CategoryIconWithBg> got_CategoryIconWithBgList = the_section.getCategoryIconWithBgList();

                if (got_CategoryIconWithBgList != null) {

                    List<PairedInfoOfCategoryIconWighBg> filteredCategory = new ArrayList<>();

                    for (CategoryIconWithBg item : got_CategoryIconWithBgList) {

                        for (Category category : categories_m) {

                            if (category.getCategorySeq() == item.getCategorySeq()) {
                                // Each pair joins a category with the section's icon and
                                // background entry, in the section's entry order; a category
                                // matched by two entries appears in two pairs.
                                filteredCategory.add(new PairedInfoOfCategoryIconWighBg(category, item));
                            }
                        }
                    }

                    if (filteredCategory.size() > 0) {
                        PopularCategoryListWithBgSectionViewData converted = new PopularCategoryListWithBgSectionViewData(immutableId, filteredCategory, i_section);
                        sections_to_return.add(converted);
                    }


                }


            } else if (the_section.getType() == 10) {

                Log.d("handleLatestResult VM", "Mapping WEEKLY_BEST_ITEMS");

                // The row is added even when no ID matched; it then carries an empty list along
                // with the section's update time.
                List<String> items = new ArrayList<>();
                items.addAll(the_section.getItemList_IdList());
                ArrayList<PixelItem> filteredPixelItems = new ArrayList<>();
                for (String item : items) {
                    for (PixelItem pixelItem : pixelItems_m) {
                        if (pixelItem.getItemId().equals(item)) {
                            filteredPixelItems.add(pixelItem);
                        }
                    }
                }

                WeeklyBestItemsSectionViewData converted = new WeeklyBestItemsSectionViewData(immutableId, filteredPixelItems, the_section.getUpdateAt(), i_section);
                sections_to_return.add(converted);


            } else if (the_section.getType() == 11) {

                Log.d("handleLatestResult VM", "Mapping MULTIPLE_BODY_BANNERS");

                // Banners are matched in the section's seq order; unlike type 13, which always
                // adds its row, this branch adds a row only when the ListUtils check on the
                // matches passes.
                List<Long> got_BannerSeqList = the_section.getBanners_SeqList();

                List<Banner> filteredBanners = new ArrayList<>();

                for (Long bannerSeq : got_BannerSeqList) {

                    for (Banner banner : banners_m) {

                        if (banner.getBannerSeq() == bannerSeq) {
                            filteredBanners.add(banner);
                        }
                    }
                }
                if (!ListUtils.isEmpty(filteredBanners)) {
                    MultipleBodyBannersSectionViewData converted = new MultipleBodyBannersSectionViewData(immutableId, filteredBanners, i_section);
                    sections_to_return.add(converted);
                }

            } else if (the_section.getType() == 12) {

                Log.d("handleLatestResult VM", "Mapping COLLECTION_HORIZONTAL_LIST");

                // Collections are matched in the section's seq order, and the row is added even
                // when nothing matched.
                List<Long> got_CollectionSeqList = the_section.getCollections_SeqList();

                List<Collection> filteredCategories = new ArrayList<>();
                for (Long collectionSeq : got_CollectionSeqList) {
                    for (Collection collection : collections_m) {
                        if (collection.getCollectionSeq() == collectionSeq) {
                            filteredCategories.add(collection);
                        }
                    }
                }

                CollectionHorizontalListSectionViewData converted = new CollectionHorizontalListSectionViewData(immutableId, filteredCategories, i_section);
                sections_to_return.add(converted);

            } else if (the_section.getType() == 13) {

                Log.d("handleLatestResult VM", "Mapping HOME_BANNERS");

                // Same banner matching as type 11, but the row is added without any emptiness
                // check.
                List<Long> got_BannerSeqList = the_section.getBanners_SeqList();

                List<Banner> filteredBanners = new ArrayList<>();
                for (Long bannerSeq : got_BannerSeqList) {

                    for (Banner banner : banners_m) {

                        if (banner.getBannerSeq() == bannerSeq) {
                            filteredBanners.add(banner);
                        }
                    }
                }

                HomeBannersSectionViewData converted = new HomeBannersSectionViewData(immutableId, filteredBanners, i_section);
                sections_to_return.add(converted);

            } else if (the_section.getType() == 14) {

                Log.d("handleLatestResult VM", "Mapping PREVIEW_BANNER");

                // Built only from the section's own fields; none of the lookup lists are used.
                PreviewBannerSectionViewData converted = new PreviewBannerSectionViewData(immutableId,
                        the_section.getTitle(),
                        the_section.getSubTitle(),
                        the_section.getBgPath(),
                        the_section.getBgColor(),
                        the_section.getImageType(),
                        the_section.getScheme(),
                        i_section);

                sections_to_return.add(converted);

            } else if (the_section.getType() == 15) {

                Log.d("handleLatestResult VM", "Mapping RECOMMENDED_IMAGE_ITEMS");

                // Uses the same ID matching and publish-info step as type 5, but no title row is
                // ever added here.
                List<String> items = new ArrayList<>();
                items.addAll(the_section.getItemList_IdList());
                List<PixelItem> filteredPixelItems = new ArrayList<>();
                for (String item : items) {
                    for (PixelItem pixelItem : pixelItems_m) {
                        if (pixelItem.getItemId().equals(item)) {
                            filteredPixelItems.add(pixelItem);
                        }
                    }
                }

                for (PixelItem pixelItem : filteredPixelItems) {
                    for (PublishInfo publishInfo : publishInfos_m) {
                        if (pixelItem.getItemId().equals(publishInfo.getServerItemId())) {
                            pixelItem.setPublishInfo(publishInfo);
                        }
                    }
                    ImageInRecommendedImageItemsSectionViewData converted = new ImageInRecommendedImageItemsSectionViewData(immutableId, pixelItem);
                    sections_to_return.add(converted);

                }

            } else if (the_section.getType() == 16) {

                Log.d("handleLatestResult VM", "Mapping TODAY_FREE_IMAGE_ITEMS");

                // The section's ID list is used directly without a copy, and the row is added even
                // if no item matched.
                List<String> items = the_section.getItemList_IdList();
                List<PixelItem> filteredPixelItems = new ArrayList<>();
                for (String item : items) {
                    for (PixelItem pixelItem : pixelItems_m) {
                        if (pixelItem.getItemId().equals(item)) {
                            filteredPixelItems.add(pixelItem);
                        }
                    }
                }
                TodayFreeImageItemsSectionViewData converted = new TodayFreeImageItemsSectionViewData(immutableId, filteredPixelItems, i_section);
                sections_to_return.add(converted);

            } else if (the_section.getType() == 17) {

                Log.d("handleLatestResult VM", "Mapping SUBSCRIPTION_MAIN_BANNER");

                // The section's own subscription banner list is passed through as it is, with no
                // lookup.
                SubscriptionMainBannersSectionViewData converted = new SubscriptionMainBannersSectionViewData(immutableId, the_section.getSubscriptionMainBannerList(), i_section);
                sections_to_return.add(converted);

            }
        }

        return sections_to_return;
    }


    /**
     * Chooses a holder class by view type and passes it the callbacks it needs. Codes 51, 151 and
     * 152 build the per-item image holders and the title holder that go with the row objects map
     * makes for types 5 and 15. Code 18 builds a loading footer that no branch in map creates.
     */
    public BaseItemVH createViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2) {

            Log.d("handleLatestResult_Adap", "viewholder creating GENERAL_CATEGORY_OR_COLLECTION");

            // Built through a static factory and given both the category and the collection
            // callbacks, since a type-2 row holds one or the other.
            return GeneralCategoryOrCollectionVH.create(parent, pixelItemClickListener, selectedItemsGroupClickListener, categoryClickListener, collectionClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 3) {

            Log.d("handleLatestResult_Adap", "viewholder creating POPULAR_CATEGORY_LIST");

            return new PopularCategoryListVH(parent, popularCategoryClickListener, popularCategoryViewClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 4) {

            Log.d("handleLatestResult_Adap", "viewholder creating ONE_BANNER");

            return new OneBannerVH(parent, bannerClickListener, requestManager);

        } else if (viewType == 51) {

            Log.d("handleLatestResult_Adap", "viewholder creating IMAGE_IN_JUST_IMAGE_ITEMS");

            return new ImageInJustImageItemsVH(parent, pixelItemClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 8) {

            Log.d("handleLatestResult_Adap", "viewholder creating HORIZONTAL_CATEGORY");

            return new HorizontalCategoryVH(parent, pixelItemClickListener, categoryClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 9) {

            Log.d("handleLatestResult_Adap", "viewholder creating POPULAR_CATEGORY_LIST_WITH_BG");

            return new PopularCategoryListWithBgVH(parent, popularCategoryClickListener, popularCategoryViewClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 10) {

            Log.d("handleLatestResult_Adap", "viewholder creating WEEKLY_BEST_ITEMS");

            return new WeeklyBestItemsVH(parent, pixelItemClickListener, weeklyBestClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 11) {

            Log.d("handleLatestResult_Adap", "viewholder creating MULTIPLE_BODY_BANNERS");

            return new MultipleBodyBannersVH(parent, bannerClickListener, requestManager);

        } else if (viewType == 12) {

            Log.d("handleLatestResult_Adap", "viewholder creating COLLECTION_HORIZONTAL_LIST");

            return new CollectionHorizontalListVH(parent, pixelItemClickListener, collectionClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 13) {

            Log.d("handleLatestResult_Adap", "viewholder creating HOME_BANNERS");

            // Gets the fragment manager instead of a request manager.
            return new HomeBannersVH(parent, bannerClickListener, fragmentManager);

        } else if (viewType == 14) {

            Log.d("handleLatestResult_Adap", "viewholder creating PREVIEW_BANNER");

            return new PreviewBannerVH(parent, previewBannerClickListener, requestManager, fragmentManager);

        } else if (viewType == 151) {

            Log.d("handleLatestResult_Adap", "viewholder creating TITLE_IN_RECOMMENDED_IMAGE_ITEMS");

            // Receives only the callback that takes the whole recommended item list.
            return new TitleInRecommendedImageItemsVH(parent, recommendedPixelItemsClickListener);

        } else if (viewType == 152) {

            Log.d("handleLatestResult_Adap", "viewholder creating IMAGE_IN_RECOMMENDED_IMAGE_ITEMS");

            return new ImageInRecommendedImageItemsVH(parent, pixelItemClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 16) {

            Log.d("handleLatestResult_Adap", "viewholder creating TODAY_FREE_IMAGE_ITEMS");

            return new TodayFreeImageItemsVH(parent, pixelItemClickListener, requestManager, gifBitmapLoader);

        } else if (viewType == 17) {

            Log.d("handleLatestResult_Adap", "viewholder creating SUBSCRIPTION_MAIN_BANNERN");

            return new SubscriptionMainBannersVH(parent, subscriptionBannerClickListener, fragmentManager);

        } else if (viewType == 18) {

            Log.d("handleLatestResult_Adap", "viewholder creating SECTION_BOTTOM_LOADING_VIEW");

            // The loading footer gets a layout resource and no callbacks.
            return SectionBottomLoadingVH.create(parent, R.layout.rv_item_loading);
        }

        // Any code not listed above yields null.
        return null;
    }


}
