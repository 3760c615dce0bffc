/*
 * Looks up views and layouts by resource name instead of by generated id. Each name-to-id result
 * is cached in a static map shared by all callers, and each Binding keeps its own cache of the
 * views it has found under one root.
 */
package com.ixnotia.admediation.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.common.util.ResourceUtils;

import java.util.HashMap;

public class ViewHelper {

	private static final HashMap<String, Integer> idMap = new HashMap<>();

	public static int getId(Context context, String idName) {
		Integer vid = idMap.get(idName);
		if (vid != null) {
			return vid;
		}

		vid = ResourceUtils.getViewIdByName(context, idName);
		idMap.put(idName, vid);
		return vid;
	}

	public static Binding bind(View root) {
		return new Binding(root);
	}

	/**
	 * The layout is inflated with attachToRoot false, so root only supplies layout parameters and
	 * the caller must add the returned rootView itself.
	 */
	public static Binding inflate(Context context, String layoutName, ViewGroup root) {
		int resLayoutId = ResourceUtils.getLayoutIdByName(context, layoutName);
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(resLayoutId, root, false);
		return bind(view);
	}

	public static class Binding {

		public final View rootView;
		private final HashMap<String, View> viewMap = new HashMap<>();

		public Binding(View rootView) {
			this.rootView = rootView;
		}

		public <T extends View> T findView(String idName) {
			View rst = viewMap.get(idName);
			if (rst != null) {
				return (T) rst;
			}

			// A null result is stored but reads back like a miss, so a view that is not found is
			// searched for again on each call.
			rst = rootView.findViewById(getId(rootView.getContext(), idName));
			viewMap.put(idName, rst);
			return (T) rst;
		}
	}

}
