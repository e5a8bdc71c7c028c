/*
 * Adapts a list of PublishItem objects into RecyclerView rows. View type 0 becomes an import row
 * and every other type an item row, and each holder's click streams are forwarded into four
 * adapter-level PublishSubjects that outside code reaches through the getters. Items enter through
 * setItems, which first runs them through mapItems so that any type-1 item whose id is in
 * itemCache takes the cached item's liked flag and like count. cacheHolderItem fills that cache
 * from a bound holder, and uncacheAndRecycle removes the entry when the holder is recycled.
 */
package com.cyvotor.pablo.presentation.publish;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.publish.items.PixelPublishItem;
import com.cyvotor.pablo.presentation.publish.items.PublishItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PublishAdapter extends BaseListAdapter<PublishItem, RecyclerView.ViewHolder> {

  /** Pixel items keyed by item id; their like state is copied onto incoming items. */
  Map<Long, PixelPublishItem> itemCache = new ConcurrentHashMap<>();

  private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> importClicks = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> itemClicks = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> likeClicks = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> moreClicks = io.reactivex.subjects.PublishSubject.create();

  private RequestManager requestManager;
  private GifFrameLoader gifFrameLoader;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return newViewHolder(parent, viewType);
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    uncacheAndRecycle((PublishBaseViewHolder) holder);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((PublishBaseViewHolder) holder, position);
  }

  public PublishAdapter(RequestManager glideManager, GifFrameLoader gifFrameLoader) {
    // Stable ids make RecyclerView track rows by getItemId, which returns each item's own id, so
    // ids are expected to be unique within the list.
    setHasStableIds(true);
    requestManager = glideManager;
    this.gifFrameLoader = gifFrameLoader;
  }

  public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getImportClicks() {
    return importClicks;
  }

  public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getItemClicks() {
    return itemClicks;
  }

  public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getLikeClicks() {
    return likeClicks;
  }

  public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getMoreClicks() {
    return moreClicks;
  }

  public PublishBaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
    // Only 0 means the import row. Every other value builds an item holder with the shared
    // gifFrameLoader.
    if (viewType == 0) {
      ImportPublishViewHolder importHolder =
          ImportPublishViewHolder.create(parent, R.layout.rv_item_import_publish);
      // Each new holder's subject is subscribed into the adapter's subject, so one subscription to
      // getImportClicks receives clicks from every import row created.
      importHolder.getImportClicks().subscribe(importClicks);
      return importHolder;
    }

    ItemViewHolder holder = ItemViewHolder.create(parent, R.layout.rv_image_item, gifFrameLoader);
    // Setting clicks feed moreClicks and heart clicks feed likeClicks; the getter names differ
    // from the holder's.
    holder.getItemClicks().subscribe(itemClicks);
    holder.getSettingClicks().subscribe(moreClicks);
    holder.getHeartClicks().subscribe(likeClicks);
    return holder;
  }

  public void bindItem(PublishBaseViewHolder holder, int position) {
    // Every row is bound with the single RequestManager passed to the constructor.
    holder.bind(requestManager, (PublishItem) getItem(position));
  }

  @Override
  public void setItems(List items) {
    // Logs the calling thread's name; mapItems is synchronized, so concurrent setItems calls map
    // one list at a time.
    Log.d("threadnameis", "thread name - " + Thread.currentThread().getName());
    // The like-state copy changes the incoming item objects before the base class stores the list.
    super.setItems(mapItems(items));
  }

  @Override
  public long getItemId(int position) {
    return ((PublishItem) getItem(position)).getItemId();
  }

  @Override
  public int getItemViewType(int position) {
    // The value returned here is what newViewHolder receives: 0 builds an import row, anything
    // else an item row.
    return ((PublishItem) getItem(position)).getViewType();
  }

  /**
   * Uses getItem, a PixelPublishItem check and getItemId to drop the holder's item from itemCache,
   * then runs the base onViewRecycled(...).
   */
  public void uncacheAndRecycle(PublishBaseViewHolder holder) {
    Optional.ofNullable(holder)
        .map(RecyclerView.ViewHolder::getAdapterPosition)
        .map(this::getItem)
        .filter(PixelPublishItem.class::isInstance)
        .map(PublishItem::getItemId)
        .ifPresent(this::removeCached);
    // Runs whether or not an entry was removed, including for null holders and non-pixel items.
    super.onViewRecycled(holder);
  }

  /** Finds incoming items with local cache hits and copies certain fields such as is the liked */
  private synchronized List<PublishItem> mapItems(List<PublishItem> items) {
    // Returns a new list holding the same item objects, because mapItem changes an item in place
    // and returns its argument.
    return com.annimon.stream.Stream.of(items).map(this::mapItem).toList();
  }

  private PublishItem mapItem(PublishItem item) {
    // The type check runs before the cast, so a type-1 item has to be a PixelPublishItem or the
    // cast throws ClassCastException; null items pass through unchanged.
    Optional.ofNullable(item)
        .filter(PublishAdapter::isPixelItemType)
        .filter(this::isCached)
        .map(PixelPublishItem.class::cast)
        .map(this::pairWithCached)
        .ifPresent(PublishAdapter::copyLikeState);

    return item;
  }

  private static boolean isPixelItemType(PublishItem item) {
    // Type 1 marks a pixel item, while type 0 is the import row in newViewHolder.
    return item.getViewType() == 1;
  }

  private boolean isCached(PublishItem item) {
    return itemCache.get(item.getItemId()) != null;
  }

  private Pair pairWithCached(PixelPublishItem pixelItem) {
    // Looks the cached entry up again; isCached has already confirmed it is present.
    return Pair.create(pixelItem, itemCache.get(pixelItem.getItemId()));
  }

  /**
   * Copies from the cached item (second) onto the incoming one (first): if the cached item is
   * liked with a count of 5, the incoming item shows liked and 5 whatever values it arrived with.
   */
  private static void copyLikeState(Pair pair) {
    ((PixelPublishItem) pair.first)
        .getPublishInfo()
        .setLiked(((PixelPublishItem) pair.second).getPublishInfo().isLiked());
    ((PixelPublishItem) pair.first)
        .getPublishInfo()
        .setLikeCount(((PixelPublishItem) pair.second).getPublishInfo().getLikeCount());
  }

  public void cacheHolderItem(PublishBaseViewHolder holder) {
    // Stores the item at the holder's adapter position, replacing any earlier entry with the same
    // id.
    Optional.ofNullable(holder)
        .map(RecyclerView.ViewHolder::getAdapterPosition) // get adapter position
        .map(this::getItem) // map adapter position to item
        .filter(PixelPublishItem.class::isInstance) // filter non itemViews
        .map(PixelPublishItem.class::cast) // cast to item view model
        .ifPresent(this::cacheItem); // cache the item
  }

  private void cacheItem(PixelPublishItem item) {
    itemCache.put(item.getItemId(), item);
  }

  public void removeCached(long id) {
    // Removes the entry for id; an id that is not cached leaves the map unchanged.
    if(itemCache.get(id) != null)
      itemCache.remove(id);
  }
}
