/*
 * Holds at most one pending coupon marker and signals every enqueue through a subject.
 * consumeIfAvailable removes the marker and returns false, or returns true when none is pending;
 * clear drops the marker without signalling.
 */
package com.cyvotor.pablo.api.coupon;

import com.cyvotor.pablo.common.Unit;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 쿠폰 큐.
 */
public class CouponQueue {
  private PublishSubject<Unit> subject;
  /**
   * Only the size is used; the stored value is always 1 and never read.
   */
  private List<Integer> pendingItems;

  public CouponQueue() {
    subject = PublishSubject.create();
    pendingItems = new ArrayList<>();
  }

  public PublishSubject<Unit> getSubject() {
    return subject;
  }

  public void enqueue() {
    // Repeated calls before a consume still emit each time but leave a single marker.
    if (pendingItems.size() < 1) {
      pendingItems.add(1);
    }
    subject.onNext(Unit.INSTANCE);
  }

  public boolean consumeIfAvailable() {
    if (pendingItems.isEmpty()) {
      return true;
    } else {
      removeFirst();
      return false;
    }
  }

  private void removeFirst() {
    pendingItems.remove(0);
  }

  public void clear() {
    pendingItems.clear();
  }
}
