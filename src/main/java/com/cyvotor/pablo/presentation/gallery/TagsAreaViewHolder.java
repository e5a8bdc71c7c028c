/*
 * Gallery row that shows tags in a nested horizontal RecyclerView. The constructor wires a
 * horizontal layout manager, spacing, a touch listener that gives mostly vertical drags back to
 * the parent, and one TagAdapter for the holder's lifetime. When the adapter reports a selected
 * tag, scrollToTag centres it and publishes its sequence number on positionSubject. bind marks
 * which TagItem matches the row's selected tag id and passes the rows to the adapter.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.Tag;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.view.component.HorizontalSpacingDecoration;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import static com.cyvotor.pablo.util.DisplayUtils.dipToPxWithContext;

public class TagsAreaViewHolder extends BaseGalleryViewHolder {

  @BindView(R.id.recentTagsRecyclerView)
  RecyclerView recentTagsRecyclerView;

  /**
   * Created once in the constructor and reused across rebinds; bind only swaps its items.
   */
  TagAdapter tagAdapter;

  /**
   * Emits the seq of each tag chosen through the adapter, once the centring scroll has been
   * requested.
   */
  private PublishSubject<Integer> positionSubject = PublishSubject.create();

  public PublishSubject<Integer> getPositionSubject() {
    return positionSubject;
  }

  public TagsAreaViewHolder(View v, RequestManager glideManager) {
    super(v);
    ButterKnife.bind(this, v);

    LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
    recentTagsRecyclerView.setLayoutManager(layoutManager);
    recentTagsRecyclerView.addItemDecoration(createItemDecoration(v.getContext()));
    recentTagsRecyclerView.addOnItemTouchListener(createScrollListener());

    this.tagAdapter = new TagAdapter(glideManager, createTagClickListener());
    // Subscribed once here, so each selection from the adapter triggers one scrollToTag.
    tagAdapter.getSelectedTagSubject().subscribe(selectedTag -> scrollToTag(selectedTag));

    recentTagsRecyclerView.setAdapter(tagAdapter);
  }

  private void scrollToTag(SelectedTagInfo selectedTag) {
    int[] location = new int[2];
    selectedTag.holder.itemView.getLocationOnScreen(location);

    Log.d("coordTest", this.recentTagsRecyclerView.computeHorizontalScrollOffset() + " / "
                        + this.recentTagsRecyclerView.computeHorizontalScrollRange() + " / " + this.recentTagsRecyclerView.computeHorizontalScrollExtent());

    // Centring math: with width 1080 the centre is 540. A tag at screen x 700 that is 200 wide has
    // its centre at 800, so offset = -260 and smoothScrollBy(260) moves that centre to 540. The
    // tag's x is an on-screen coordinate.
    float rvCenter = this.recentTagsRecyclerView.getWidth() / 2f;
    float selectedTagCenter = location[0] + selectedTag.holder.itemView.getWidth() / 2f;
    float offset = rvCenter - selectedTagCenter;

    // Move scroll position to see center is same!
    this.recentTagsRecyclerView.smoothScrollBy(-(int)offset, 0);

    // Fires as soon as the scroll is requested, not when it finishes.
    positionSubject.onNext(selectedTag.getSeq());
  }


  public static TagsAreaViewHolder create(ViewGroup parent, int layoutId, RequestManager glideManager) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new TagsAreaViewHolder(view, glideManager);
  }

  @Override
  public void bind(RequestManager glideManager, GalleryRow t) {
    Log.d("tagsArea", "bind Start");
    TagAreaItem item = (TagAreaItem) t;
    // Every row must be a TagItem or the casts below throw ClassCastException.
    List<GalleryRow> rows = item.getItems();

    // All flags are cleared first so that a recycled row does not keep a stale selection. If no
    // tag matches, none is selected; if several share the id, all are.
    for(GalleryRow row : rows) {
      TagItem tagItem = (TagItem) row;
      tagItem.setSelected(false);
    }

    for(GalleryRow row : rows) {
      TagItem tagItem = (TagItem) row;
      Tag tag = tagItem.getTag();
      if (tag.getTagSeq() == item.getSelectedTagId()) {
        tagItem.setSelected(true);
      }
    }

    // The adapter receives the same row objects whose flags were just set.
    tagAdapter.setItems(rows);
  }

  private RecyclerView.ItemDecoration createItemDecoration(Context context) {
    // First item: 16dip left and 8dip right. Middle items: 8dip right only. Last item: 16dip
    // right. This gives 16dip at both outer edges and 8dip between tags. The decoration takes the
    // rects in the order default, first, last.
    Rect firstDecoration = new Rect((int)dipToPxWithContext(context, 16f), 0, (int)dipToPxWithContext(context, 8f), 0);
    Rect defaultDecoration = new Rect((int)dipToPxWithContext(context, 0f), 0, (int)dipToPxWithContext(context, 8f), 0);
    Rect lastDecoration = new Rect((int)dipToPxWithContext(context, 0f), 0, (int)dipToPxWithContext(context, 16f), 0);

    return new HorizontalSpacingDecoration(defaultDecoration, firstDecoration, lastDecoration);
  }

  /**
   * Keeps horizontal swipes inside the strip while letting the parent scroll vertically. It never
   * consumes events, because every path returns false.
   */
  private RecyclerView.OnItemTouchListener createScrollListener() {
    return new RecyclerView.OnItemTouchListener() {
      // Remember (X/Y)
      private float downX;
      private float downY;

      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch(event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downX = currentX;
            downY = currentY;
            // On touch down the parent is barred from intercepting, so a horizontal drag is not
            // stolen before its direction is known.
            rv.getParent().requestDisallowInterceptTouchEvent(true);
            break;
          case MotionEvent.ACTION_MOVE:
            float differenceX = Math.abs(downX - currentX);
            float differenceY = Math.abs(downY - currentY);

            // Let the parent take over mostly vertical drags
            if (differenceY > differenceX && differenceY > 0) {
              rv.getParent().requestDisallowInterceptTouchEvent(false);
              return false;
            }
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            // The bar is released when the gesture ends so that later gestures start fresh.
            rv.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        return false;
      }

      // RecyclerView routes onTouchEvent only to a listener whose intercept returned true, which
      // never happens here.
      @Override
      public void onTouchEvent(RecyclerView rv, MotionEvent event) {

      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

      }
    };
  }

  /**
   * Handed to the TagAdapter; each tag click is forwarded to onTagClicked.
   */
  private ItemClickCallback<Tag> createTagClickListener() {
    return new ItemClickCallback<Tag>() {
      @Override
      public void onItemClick(Tag tag) {
        onTagClicked(tag);
      }

      public void onTagClicked(Tag tag) {
      }
    };
  }
}
