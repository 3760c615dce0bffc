/*
 * Renders a TradPlus native ad as a banner from an inflated layout. It replaces the contents of
 * the layout's CTA container either with the ad's own download button or with a fallback "Learn
 * More" button. renderAdView stores the native ad view, and createAdLayoutView reads that stored
 * view. A download button can only be found once renderAdView has run.
 */
package com.ixnotia.admediation.placement.tradplus.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melteno.yua.debug.DToast;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.mgr.nativead.TPNativeAdRenderImpl;

import java.util.HashMap;

public class CustomBannerRenderBySilent extends TPNativeAdRenderImpl {


	private TPNativeAdView tpNativeAdView = null;

	/**
	 * The constructor is private, so instances come only from create.
	 */
	private CustomBannerRenderBySilent(ViewGroup view) {

		super(view.getContext(), view);
		this.adView = view;
	}
	public final ViewGroup adView;

	/**
	 * Writes a fixed flag into the caller's parameter map, overwriting any value already under
	 * that key.
	 */
	public static void putCustomParams(HashMap<String, Object> params) {
		//华为应用市场开启静默安装参数
		params.put("huawei_autoinstall", 1);
	}

	public static CustomBannerRenderBySilent create(Context context, int resource) {
		// Inflating with a null parent means the root's layout attributes are not applied until
		// the view is attached.
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(resource, null);
		return new CustomBannerRenderBySilent(view);
	}

	@Override
	public ViewGroup renderAdView(TPNativeAdView nativeAdView) {
		tpNativeAdView = nativeAdView;
		return super.renderAdView(nativeAdView);
	}

	public ViewGroup createAdLayoutView() {
		ViewGroup adLayoutView = super.createAdLayoutView();
		if (adLayoutView == null) return null;

		Resources resources = adLayoutView.getResources();
		String pkg = adLayoutView.getContext().getPackageName();
		// Resources are looked up by name at run time. getIdentifier returns 0 when the id is not
		// defined, and the layout is then returned unmodified.
		int resId = resources.getIdentifier("native_cat_container", "id", pkg);

		if (resId == 0) return adLayoutView;

		ViewGroup catContainer = adLayoutView.findViewById(resId);
		if (catContainer != null) {
			updateCtaView(catContainer, adLayoutView, resources, pkg);
		}

		return adLayoutView;
	}


	private void updateCtaView(ViewGroup parentView,
		ViewGroup adLayoutView, Resources resources, String pkg) {

		// Clearing first keeps repeated calls from stacking several buttons in the container.
		parentView.removeAllViews();

		final View ctaView = tpNativeAdView != null ? tpNativeAdView.getAppDownloadButton() : null;
		if (ctaView != null) {
			//调用updateCustomCtaView更新自定义CTA
			updateCustomCtaView(ctaView);
			parentView.addView(ctaView);
			//设置定制CTA 无需sdk自己处理cta点击
			this.setCallToActionView(null, false);
			DToast.show("show Banner by native", " use custom button: " + ctaView.getClass().getName());
		} else {
			int tpNativeAdCTA = resources.getIdentifier("tp_native_cta_btn", "id", pkg);
			// When the id is missing, the container stays empty, because it was already cleared
			// above.
			if (tpNativeAdCTA == 0) {
				return;
			}

			Button btn = new Button(adLayoutView.getContext());
			btn.setId(tpNativeAdCTA);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setGravity(Gravity.CENTER);
			// Converts 3dp into pixels; for example, at a density of 2.0 it gives 6px.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.getDisplayMetrics());
			btn.setPadding(padding, 0, padding, 0);
			btn.setText("Learn More");
			btn.setTextSize(12);
			btn.setTextColor(Color.WHITE);
			btn.setVisibility(View.VISIBLE);

			parentView.addView(btn);
			// Unlike the download-button path, true is passed here together with the fallback
			// button.
			this.setCallToActionView(btn, true);
			DToast.show("show Banner by native, use default button");
		}
	}

	// Hook for styling the SDK-provided CTA view; currently leaves it unchanged.
	private void updateCustomCtaView(View ctaView) {
	}
}
