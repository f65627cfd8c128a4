/*
 * Builds a popup menu inside the LinearLayout of the popup layout. Each addActionItem call appends
 * a TextView showing the item's title with its icon on top. That TextView's click handler reports
 * the item's position and id to the listener, then dismisses the window. The tests find entries by
 * child index in the popup's content view, and that index matches the order of the addActionItem
 * calls. The dismiss listener runs on every close, including the close after a tap.
 */
package com.obrolio.Glossarires;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup by an anchor view with one tappable entry per ActionItem, in the order added. Tapping
 * an entry tells the listener and closes the popup; closing it tells the dismiss listener.
 */
public class QuickAction {
	private final Context context;
	private final LinearLayout tracks;
	private final PopupWindow window;
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener itemClickListener;

	/**
	 * orientation is LinearLayout's: 0 lays the entries in a row, 1 in a column.
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		tracks = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.popup, null);
		tracks.setOrientation(orientation);
		// Sized to its content; the true argument makes the window focusable.
		window = new PopupWindow(tracks, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		// Read before the add, so it is both the item's index in actionItems and its child index
		// in tracks; the first item gets 0.
		final int pos = actionItems.size();
		actionItems.add(action);
		TextView entry = new TextView(context);
		entry.setText(action.title);
		entry.setCompoundDrawablesWithIntrinsicBounds(null, action.icon, null,
				null);
		entry.setPadding(10, 10, 10, 10);
		entry.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// When no listener is set, a tap still closes the popup.
				if (itemClickListener != null)
					itemClickListener.onItemClick(QuickAction.this, pos,
							action.actionId);
				dismiss();
			}
		});
		tracks.addView(entry);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Wraps the listener in the platform's own interface and replaces any earlier one. It fires on
	 * every dismissal, so it also runs after each entry tap through dismiss().
	 */
	public void setOnDismissListener(final OnDismissListener listener) {
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}

	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos,
				int actionId);
	}

	public interface OnDismissListener {
		public abstract void onDismiss();
	}
}
