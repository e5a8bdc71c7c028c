/*
 * Shows a dialog with an optional title, a vertical list of menu items and a cancel label. Its
 * appearance comes from private fields that onCreate applies once through updateViews. Each list
 * row is a MenuViewHolder built by MenuAdapter. Tapping a row dismisses the dialog, then calls the
 * item's own click listener, then the dialog-wide OnMenuClickListener. Tapping the background also
 * dismisses, and dismiss releases the view bindings. The dialog registers itself as the base
 * cancel listener and forwards each cancel to the listener passed to setOnCancelListener.
 */
package com.cyvotor.pablo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.ScreenScaler;

import java.util.ArrayList;

public class SnowMenuListDialog extends Dialog implements DialogInterface.OnCancelListener {

    private int width;
    private int titleResId;
    private CharSequence title;
    private int titleColorResId;
    private TextUtils.TruncateAt titleEllipsize;
    private boolean cancelVisible;
    private int cancelResId;
    private CharSequence cancelText;
    private int cancelColorResId;

    private ArrayList<MenuItem> menus;
    private OnMenuClickListener menuClickListener;

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Kept here; the base Dialog is given this dialog, whose onCancel below forwards to it.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        super.setOnCancelListener(this);
    }

    private Unbinder unbinder;

    @BindView(R.id.root_view) View rootView;
    @BindView(R.id.layout_dialog) View layoutDialog;
    @BindView(R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_cancel) TextView txtCancel;
    @BindView(R.id.recycler_view_menu) RecyclerView recyclerViewMenu;

    protected SnowMenuListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_snow_menu_list);
        // Bound after setContentView so the views exist; the unbinder is kept for dismiss to
        // release.
        unbinder = ButterKnife.bind(this);
        // menus must be non-null by now, because updateViews calls menus.size().
        updateViews();
    }

    private void updateViews() {

        // A width of 0 keeps the layout's own width.
        if (width != 0) {
            layoutDialog.getLayoutParams().width = width;
            ScreenScaler.relayout(layoutDialog);
        }

        if (titleColorResId != 0) {
            txtTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), titleColorResId));
        }
        // A resource id wins over text. With titleResId 0 and an empty or null title, the title
        // view is hidden.
        if (titleResId != 0) {
            txtTitle.setText(titleResId);
        } else if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        if (titleEllipsize != null) {
            txtTitle.setEllipsize(titleEllipsize);
        }

        // With no items, the list is hidden and no adapter or layout manager is attached.
        if (menus.size() != 0) {
            // menuClickListener is read once here, so changing it after onCreate does not reach
            // the adapter.
            recyclerViewMenu.setLayoutManager(new LinearLayoutManager(getContext()));
            MenuAdapter adapter = new MenuAdapter(menus);
            adapter.setListener(menuClickListener);
            recyclerViewMenu.setAdapter(adapter);
        } else {
            recyclerViewMenu.setVisibility(View.GONE);
        }


        if (cancelColorResId != 0) {
            txtCancel.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), cancelColorResId));
        }

        // cancelVisible is consulted only when neither a resource id nor text is set. Otherwise
        // the label keeps the layout's visibility.
        if (cancelResId != 0) {
            txtCancel.setText(cancelResId);
        } else if (!TextUtils.isEmpty(cancelText)) {
            txtCancel.setText(cancelText);
        } else {
            if (cancelVisible) {
                txtCancel.setVisibility(View.VISIBLE);
            } else {
                txtCancel.setVisibility(View.GONE);
            }
        }

    }

    @OnClick(R.id.root_view)
    public void onClickBackground() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The null check makes a repeated dismiss skip unbinding instead of hitting the binding's
        // "already cleared" exception.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // When no listener was given, a cancel only closes the dialog.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    // Where an item sits in the list; the outer spacing is hidden at either end.
    private enum ItemPosition {
        TOP,
        MIDDLE,
        BOTTOM;

        /**
         * For itemCount 3, positions 0, 1 and 2 give TOP, MIDDLE and BOTTOM. A single item
         * (itemCount 1) gets TOP, because position 0 is checked first: its top space is hidden but
         * its bottom space stays visible.
         */
        public static ItemPosition positionOf(int itemCount, int position) {
            if (position == 0) {
                return TOP;
            }

            if (position == itemCount - 1) {
                return BOTTOM;
            }

            return MIDDLE;
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(MenuItem menu, int position);
    }

    /**
     * An inner class, so the holders it creates belong to this dialog and can dismiss it.
     */
    public class MenuAdapter extends RecyclerView.Adapter {

        private ArrayList<MenuItem> items = new ArrayList<>();
        private OnMenuClickListener listener;

        public void setListener(OnMenuClickListener listener) {
            this.listener = listener;
        }

        public MenuAdapter(ArrayList<MenuItem> items) {
            // Copies the list, so later changes to the dialog's list do not reach the adapter.
            this.items.addAll(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMenuViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMenuViewHolder((MenuViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
            MenuViewHolder holder = new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_snow_menu, parent, false));
            // The listener is handed over at creation time; setListener must come before holders
            // are created for them to receive it.
            holder.setListener(listener);
            return holder;
        }

        public void bindMenuViewHolder(MenuViewHolder holder, int position) {
            holder.bind(items.get(position), ItemPosition.positionOf(getItemCount(), position));

        }

    }

    /**
     * Inner class, so the dismiss call in onClickLayoutContent closes the enclosing dialog.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private OnMenuClickListener listener;
        private MenuItem menu;

        @BindView(R.id.txt_menu) TextView txtMenu;
        @BindView(R.id.space_top) Space spaceTop;
        @BindView(R.id.space_bottom) Space spaceBottom;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills the @BindView fields and the content click through the matching generated
            // binding class.
            ButterKnife.bind(this, itemView);
        }

        public void setListener(OnMenuClickListener listener) {
            this.listener = listener;
        }

        public void bind(MenuItem menu, ItemPosition position) {
            this.menu = menu;
            spaceTop.setVisibility(position == ItemPosition.TOP ?
                    View.GONE : View.VISIBLE);
            spaceBottom.setVisibility(position == ItemPosition.BOTTOM ?
                    View.GONE : View.VISIBLE);
            // Resource id first, then text; when neither is set, the text view keeps whatever text
            // it already has.
            if (menu.getTextResId() != 0) {
                txtMenu.setText(menu.getTextResId());
            } else if (!TextUtils.isEmpty(menu.getText())) {
                txtMenu.setText(menu.getText());
            }
            if (menu.getTextColorResId() != 0) {
                txtMenu.setTextColor(android.support.v4.content.ContextCompat.getColor(itemView.getContext(), menu.getTextColorResId()));
            }
        }

        @OnClick(R.id.layout_content)
        public void onClickLayoutContent() {
            // The dialog closes before either listener runs. The item listener receives the row
            // view, and the dialog-wide listener receives the item and its adapter position.
            dismiss();

            if (menu.getListener() != null) {
                menu.getListener().onClick(itemView);
            }

            if (listener != null) {
                listener.onMenuClick(menu, getAdapterPosition());
            }
        }

    }

    /**
     * Its fields are package-private, so menu items are filled in by code in this package. A
     * resource id of 0 means "not set" for both the text and the color.
     */
    public static class MenuItem {
        int textResId;
        CharSequence text;
        View.OnClickListener listener;
        int textColorResId;

        @Override
        public String toString() {
            return "SnowMenuListDialog.Menu(textResId=" + getTextResId() + ", text=" + getText() + ", listener=" + getListener()
                    + ", textColorResId=" + getTextColorResId() + ")";
        }

        public int getTextResId() {
            return textResId;
        }

        public CharSequence getText() {
            return text;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public int getTextColorResId() {
            return textColorResId;
        }

    }

}
