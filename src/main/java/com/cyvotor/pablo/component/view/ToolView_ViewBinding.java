/*
 * Binds the tool panel's views and click handlers onto a ToolView, in the ButterKnife binding
 * style. The constructor looks up every view by id in the source view, casts it to its field type
 * and stores it on the target. Seven of the views also get a debounced click listener that
 * forwards to a ToolView handler, and those views are kept in this object's own fields. unbind()
 * reverses all of this: it nulls every target field and removes those seven listeners, and it may
 * run only once per binding.
 */
package com.cyvotor.pablo.component.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelAnimationImageView;

/**
 * Holds the binding between one ToolView and its inflated views; create it after the layout is
 * inflated and call unbind() before the target is discarded.
 */
public class ToolView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null value marks the binding as already
   * released.
   */
  private ToolView target;

  /**
   * This and the next six fields hold the views that received click listeners, kept only so
   * unbind() can detach those listeners.
   */
  private View fbMenu;

  private View fbExit;

  private View layoutBg;

  private View btFinder;

  private View btAuto;

  private View btPaint;

  private View btBomb;

  /**
   * Each required lookup fails at once, naming the quoted field in its error, if the id is missing
   * from source or the view has the wrong type, so a layout change breaks binding here rather than
   * later with a null field.
   */
  public ToolView_ViewBinding(final ToolView target, View source) {
    this.target = target;

    View view;
    target.fb_container = Utils.findRequiredViewAsType(source, R.id.fb_container, "field 'fb_container'", ConstraintLayout.class);
    // Views that need a click handler are first fetched as plain Views and then cast, so the same
    // reference can be stored for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.fb_menu, "field 'fb_menu' and method 'onClickFab'");
    target.fb_menu = Utils.castView(view, R.id.fb_menu, "field 'fb_menu'", ConstraintLayout.class);
    fbMenu = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a rapid double tap calls onClickFab only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFab();
      }
    });
    target.fb_paint = Utils.findRequiredViewAsType(source, R.id.fb_paint, "field 'fb_paint'", ConstraintLayout.class);
    target.fb_auto = Utils.findRequiredViewAsType(source, R.id.fb_auto, "field 'fb_auto'", ConstraintLayout.class);
    target.fb_finder = Utils.findRequiredViewAsType(source, R.id.fb_finder, "field 'fb_finder'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.fb_exit, "field 'fb_exit' and method 'onClickExit'");
    target.fb_exit = Utils.castView(view, R.id.fb_exit, "field 'fb_exit'", ConstraintLayout.class);
    fbExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
    target.fb_bomb = Utils.findRequiredViewAsType(source, R.id.fb_bomb, "field 'fb_bomb'", ConstraintLayout.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    // The background layout is clickable too; taps on it reach onClickBG.
    view = Utils.findRequiredView(source, R.id.layout_bg, "field 'layout_bg' and method 'onClickBG'");
    target.layout_bg = Utils.castView(view, R.id.layout_bg, "field 'layout_bg'", LinearLayout.class);
    layoutBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBG();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_finder, "field 'bt_finder' and method 'onClickFinder'");
    target.bt_finder = Utils.castView(view, R.id.bt_finder, "field 'bt_finder'", ConstraintLayout.class);
    btFinder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinder();
      }
    });
    // The field name and the layout id differ here: layout_toast is bound to R.id.toast_area.
    target.layout_toast = Utils.findRequiredViewAsType(source, R.id.toast_area, "field 'layout_toast'", ConstraintLayout.class);
    target.finder_notiTextView = Utils.findRequiredViewAsType(source, R.id.finder_notiTextView, "field 'finder_notiTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_auto, "field 'bt_auto' and method 'onClickAuto'");
    target.bt_auto = Utils.castView(view, R.id.bt_auto, "field 'bt_auto'", ConstraintLayout.class);
    btAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAuto();
      }
    });
    target.auto_notiTextView = Utils.findRequiredViewAsType(source, R.id.auto_notiTextView, "field 'auto_notiTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_paint, "field 'bt_paint' and method 'onClickPaint'");
    target.bt_paint = Utils.castView(view, R.id.bt_paint, "field 'bt_paint'", ConstraintLayout.class);
    btPaint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaint();
      }
    });
    target.paint_notiTextView = Utils.findRequiredViewAsType(source, R.id.paint_notiTextView, "field 'paint_notiTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_bomb, "field 'bt_bomb' and method 'onClickBomb'");
    target.bt_bomb = Utils.castView(view, R.id.bt_bomb, "field 'bt_bomb'", ConstraintLayout.class);
    btBomb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBomb();
      }
    });
    target.bomb_notiTextView = Utils.findRequiredViewAsType(source, R.id.bomb_notiTextView, "field 'bomb_notiTextView'", TextView.class);
    target.menu_notiTextView = Utils.findRequiredViewAsType(source, R.id.menu_notiTextView, "field 'menu_notiTextView'", TextView.class);
    target.guide_area = Utils.findRequiredViewAsType(source, R.id.guide_area, "field 'guide_area'", RelativeLayout.class);
    target.tv_guide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tv_guide'", TextView.class);
    // bt_exit and bt_menu are bound as fields only, with no listener; exit and menu clicks are
    // wired through fb_exit and fb_menu above.
    target.bt_exit = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'bt_exit'", ConstraintLayout.class);
    target.bt_menu = Utils.findRequiredViewAsType(source, R.id.bt_menu, "field 'bt_menu'", ConstraintLayout.class);
    target.menu_notiContainer = Utils.findRequiredViewAsType(source, R.id.menu_notiContainer, "field 'menu_notiContainer'", FrameLayout.class);
    target.paint_notiContainer = Utils.findRequiredViewAsType(source, R.id.paint_notiContainer, "field 'paint_notiContainer'", FrameLayout.class);
    target.auto_notiContainer = Utils.findRequiredViewAsType(source, R.id.auto_notiContainer, "field 'auto_notiContainer'", FrameLayout.class);
    target.finder_notiContainer = Utils.findRequiredViewAsType(source, R.id.finder_notiContainer, "field 'finder_notiContainer'", FrameLayout.class);
    target.bomb_notiContainer = Utils.findRequiredViewAsType(source, R.id.bomb_notiContainer, "field 'bomb_notiContainer'", FrameLayout.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
    target.tv_auto_title = Utils.findRequiredViewAsType(source, R.id.tv_auto_title, "field 'tv_auto_title'", TextView.class);
    target.tv_auto_context = Utils.findRequiredViewAsType(source, R.id.tv_auto_context, "field 'tv_auto_context'", TextView.class);
    target.tv_paint_title = Utils.findRequiredViewAsType(source, R.id.tv_paint_title, "field 'tv_paint_title'", TextView.class);
    target.tv_paint_context = Utils.findRequiredViewAsType(source, R.id.tv_paint_context, "field 'tv_paint_context'", TextView.class);
    target.tv_finder_title = Utils.findRequiredViewAsType(source, R.id.tv_finder_title, "field 'tv_finder_title'", TextView.class);
    target.tv_finder_context = Utils.findRequiredViewAsType(source, R.id.tv_finder_context, "field 'tv_finder_context'", TextView.class);
    target.tv_bomb_title = Utils.findRequiredViewAsType(source, R.id.tv_bomb_title, "field 'tv_bomb_title'", TextView.class);
    target.tv_bomb_context = Utils.findRequiredViewAsType(source, R.id.tv_bomb_context, "field 'tv_bomb_context'", TextView.class);
    target.layout_tutorial_bg = Utils.findRequiredViewAsType(source, R.id.layout_tutorial_bg, "field 'layout_tutorial_bg'", LinearLayout.class);
    // The two indicators are the custom PixelAnimationImageView type, so the layout must declare
    // that class for these ids or the cast fails.
    target.iv_paint_indicator = Utils.findRequiredViewAsType(source, R.id.iv_paint_indicator, "field 'iv_paint_indicator'", PixelAnimationImageView.class);
    target.iv_magicBrush_indicator = Utils.findRequiredViewAsType(source, R.id.iv_magicBrush_indicator, "field 'iv_magicBrush_indicator'", PixelAnimationImageView.class);
    target.fb_paint_tutorial = Utils.findRequiredViewAsType(source, R.id.fb_paint_tutorial, "field 'fb_paint_tutorial'", ConstraintLayout.class);
    target.fb_auto_tutorial = Utils.findRequiredViewAsType(source, R.id.fb_auto_tutorial, "field 'fb_auto_tutorial'", ConstraintLayout.class);
    // These five views are used through the base View type, so no cast is applied and any view
    // class is accepted.
    target.finder_plus = Utils.findRequiredView(source, R.id.finder_plus, "field 'finder_plus'");
    target.bomb_plus = Utils.findRequiredView(source, R.id.bomb_plus, "field 'bomb_plus'");
    target.paint_plus = Utils.findRequiredView(source, R.id.paint_plus, "field 'paint_plus'");
    target.auto_plus = Utils.findRequiredView(source, R.id.auto_plus, "field 'auto_plus'");
    target.menu_plus = Utils.findRequiredView(source, R.id.menu_plus, "field 'menu_plus'");
  }

  /**
   * Releases the target's view references and the click listeners, so the views no longer call
   * back into the target.
   */
  @Override
  public void unbind() {
    ToolView target = this.target;
    // A second call on the same binding throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field loop, so the guard above still trips even if a later
    // step throws.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added to the constructor must be
    // added to this list as well.
    target.fb_container = null;
    target.fb_menu = null;
    target.fb_paint = null;
    target.fb_auto = null;
    target.fb_finder = null;
    target.fb_exit = null;
    target.fb_bomb = null;
    target.iv_menu = null;
    target.layout_bg = null;
    target.bt_finder = null;
    target.layout_toast = null;
    target.finder_notiTextView = null;
    target.bt_auto = null;
    target.auto_notiTextView = null;
    target.bt_paint = null;
    target.paint_notiTextView = null;
    target.bt_bomb = null;
    target.bomb_notiTextView = null;
    target.menu_notiTextView = null;
    target.guide_area = null;
    target.tv_guide = null;
    target.bt_exit = null;
    target.bt_menu = null;
    target.menu_notiContainer = null;
    target.paint_notiContainer = null;
    target.auto_notiContainer = null;
    target.finder_notiContainer = null;
    target.bomb_notiContainer = null;
    target.tv_toast = null;
    target.tv_auto_title = null;
    target.tv_auto_context = null;
    target.tv_paint_title = null;
    target.tv_paint_context = null;
    target.tv_finder_title = null;
    target.tv_finder_context = null;
    target.tv_bomb_title = null;
    target.tv_bomb_context = null;
    target.layout_tutorial_bg = null;
    target.iv_paint_indicator = null;
    target.iv_magicBrush_indicator = null;
    target.fb_paint_tutorial = null;
    target.fb_auto_tutorial = null;
    target.finder_plus = null;
    target.bomb_plus = null;
    target.paint_plus = null;
    target.auto_plus = null;
    target.menu_plus = null;

    // Listeners are removed from the stored views rather than the target fields, which are already
    // null at this point.
    this.fbMenu.setOnClickListener(null);
    this.fbMenu = null;
    this.fbExit.setOnClickListener(null);
    this.fbExit = null;
    this.layoutBg.setOnClickListener(null);
    this.layoutBg = null;
    this.btFinder.setOnClickListener(null);
    this.btFinder = null;
    this.btAuto.setOnClickListener(null);
    this.btAuto = null;
    this.btPaint.setOnClickListener(null);
    this.btPaint = null;
    this.btBomb.setOnClickListener(null);
    this.btBomb = null;
  }
}
