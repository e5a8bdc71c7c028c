/*
 * Builds a gallery row that holds a horizontal list of popular curators. The constructor sets up
 * the list's layout manager, spacing, touch handling and adapter, and forwards the adapter's
 * selected-curator values to positionSubject. bind only passes the row's items to that adapter.
 * The touch listener keeps the parent from taking horizontal drags but hands vertical ones back to
 * it.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

import io.reactivex.subjects.PublishSubject;

public class CuratorsAreaViewHolder extends BaseGalleryViewHolder {
    @BindView(R.id.popularCuratorsRecyclerView)
    RecyclerView popularCuratorsRecyclerView;

    /**
     * Created once per holder with the Glide manager given to the constructor; the glide argument
     * of bind is not passed on to the inner list.
     */
    CuratorAdapter adapter;

    /**
     * Carries the adapter's selected-curator values to outside subscribers for as long as the
     * holder lives.
     */
    private PublishSubject<Integer> positionSubject = PublishSubject.create();

    public PublishSubject<Integer> getPositionSubject() {
        return positionSubject;
    }

    public CuratorsAreaViewHolder(View itemView, com.bumptech.glide.RequestManager glide) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        popularCuratorsRecyclerView.setLayoutManager(manager);
        popularCuratorsRecyclerView.addItemDecoration(createSpacingDecoration(itemView.getContext()));
        popularCuratorsRecyclerView.addOnItemTouchListener(createTouchListener());
        adapter = new CuratorAdapter(glide);
        // The subject itself is the subscriber, so completion or an error from the adapter's
        // subject would also end positionSubject.
        adapter.getSelectedCuratorSubject().subscribe(positionSubject);
        popularCuratorsRecyclerView.setAdapter(adapter);
    }

    public static CuratorsAreaViewHolder create(ViewGroup parent, @LayoutRes int layoutRes, com.bumptech.glide.RequestManager glide) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutRes, parent, false);
        return new CuratorsAreaViewHolder(view, glide);
    }

    @Override
    public void bind(com.bumptech.glide.RequestManager glide, GalleryRow rowItem) {
        Log.d("curatorArea", "bind Start");
        CuratorAreaItem item = (CuratorAreaItem) rowItem;
        adapter.setItems(item.getItems());
    }

    private RecyclerView.ItemDecoration createSpacingDecoration(Context c) {
        // Rects are left, top, right, bottom in dp converted to pixels: first is 14/0/14/0, middle
        // is 0/0/14/0 and last is 0/0/16/0. They are passed to EdgeSpacingItemDecoration in the
        // order middle, first, last.
        Rect first = new Rect((int) DisplayUtils.dipToPxWithContext(c, 14), 0, (int) DisplayUtils.dipToPxWithContext(c, 14), 0);
        Rect middle = new Rect((int) DisplayUtils.dipToPxWithContext(c, 0), 0, (int) DisplayUtils.dipToPxWithContext(c, 14), 0);
        Rect last = new Rect((int) DisplayUtils.dipToPxWithContext(c, 0), 0, (int) DisplayUtils.dipToPxWithContext(c, 16), 0);
        return new EdgeSpacingItemDecoration(middle, first, last);
    }

    private RecyclerView.OnItemTouchListener createTouchListener() {
        return new RecyclerView.OnItemTouchListener() {
            // Coordinates of the last ACTION_DOWN; move deltas are measured from them.
            private float downX;
            private float downY;

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }



            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                float moveX;
                float moveY;
                // getAction is not masked, so secondary-pointer events match no case and change
                // nothing.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        moveX = e.getX();
                        moveY = e.getY();
                        float deltaX = Math.abs(downX-moveX);
                        float deltaY = Math.abs(downY-moveY);

                        // Example: from a down at (100,100), a move to (103,120) gives deltaX 3
                        // and deltaY 20, so the parent may intercept and scroll vertically. A move
                        // to (130,105) keeps the block set on ACTION_DOWN.
                        if(deltaY > deltaX && deltaY > 0.f) {
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        // Blocks the parent from intercepting at the start of each gesture, so
                        // horizontal drags stay with this list.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:    // 손가락을 뗄 때,
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting restores the parent's interception for the next gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                }
                // Always false, so the listener never claims the gesture; the inner list still
                // scrolls and its items still get touches.
                return false;
            }
        };
    }

}
