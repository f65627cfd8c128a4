/*
 * Holds the three values QuickAction.addActionItem reads to build one popup entry: the shown
 * title, the top icon and the id passed back on a tap.
 */
package com.obrolio.Glossarires;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: the id handed to its listener, a title (may be empty) and an
 * icon.
 */
public class ActionItem {
	final int actionId;
	final String title;
	final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
