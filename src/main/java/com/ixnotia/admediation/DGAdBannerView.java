/*
 * Holds a banner ad. Its default layout params use a shared banner size, stored in dips and
 * converted to pixels, plus two RelativeLayout rules that place it at the bottom center.
 * setPosition derives the rules and content gravity from a top flag and an anchor, and rebuilds
 * the params only when the rules change. setFrame replaces the params with an absolute size and
 * margins. A size given to setBannerSize affects only params built afterward.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.melteno.yua.debug.DLog;
import com.ixnotia.admediation.common.DGAdConstant;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;

public class DGAdBannerView extends RelativeLayout {
    private final DLog.LogDelegate log = DLog.withObject("DLog", this);

    /**
     * Static, so it is shared by every instance; the values are dips, and the pixel getters
     * convert them using the DGAdUtils context.
     */
    private static Point sBannerSize = new Point(DGAdConstant.BANNER_WIDTH, DGAdConstant.BANNER_HEIGHT); //banner default size

    public static Point getBannerSize() {
        return sBannerSize;
    }

    public static int getBannerWidthInPixels() {
        return (int) DGAdDips.asFloatPixels(sBannerSize.x, DGAdUtils.getContext());
    }

    public static int getBannerHeightInPixels() {
        return (int) DGAdDips.asFloatPixels(sBannerSize.y, DGAdUtils.getContext());
    }

    /**
     * A null size is ignored, so the shared size never becomes null; the Point is stored as given,
     * so later mutation of it changes the banner size too.
     */
    public static void setBannerSize(Point size) {
        if (null == size) {
            return;
        }
        DGAdBannerView.sBannerSize = size;
    }

    private int mLayoutV = RelativeLayout.ALIGN_PARENT_BOTTOM;
    private int mLayoutH = RelativeLayout.CENTER_HORIZONTAL;

    public DGAdBannerView(Context context) {
        super(context);
        setLayoutParams(getBannerLayoutParams());
    }

    /**
     * Any anchor other than Left or Center, including null, selects right alignment; gravity is
     * applied on every call, even when the rules are unchanged and the params are kept.
     */
    public void setPosition(boolean atTop, DGAdAnchor pos) {
        int v = atTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
        int h;
        if (DGAdAnchor.Left == pos) {
            h = RelativeLayout.ALIGN_PARENT_LEFT;
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (DGAdAnchor.Center == pos) {
            h = RelativeLayout.CENTER_IN_PARENT;
            setGravity(Gravity.CENTER);
        } else {
            h = RelativeLayout.ALIGN_PARENT_RIGHT;
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // This early return also keeps params set by setFrame when the rules match; only a rule
        // change replaces them with rule-based params.
        if (mLayoutV == v && mLayoutH == h) {
            return;
        }
        mLayoutV = v;
        mLayoutH = h;
        setLayoutParams(getBannerLayoutParams());
    }

    public void setFrame(float x, float y, float width, float height, boolean useFallbackOrigin) {
        // These params carry no alignment rules, so placement comes only from the margins,
        // measured from the parent's top-left; fractional values are truncated.
        LayoutParams params = new LayoutParams((int) width, (int) height);
        params.leftMargin = (int) x;
        if (useFallbackOrigin) {
            // With the fallback origin, y counts up from the bottom of the ad parent, e.g. parent
            // height 1920 and y 300 give topMargin 1620.
            params.topMargin = DGAdUtils.getAdParentSize().y - (int) y;
        } else {
            params.topMargin = (int) y;
        }
        setLayoutParams(params);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        log.i("setVisibility: " + visibility);
    }

    protected LayoutParams getBannerLayoutParams() {
        int width = getBannerWidthInPixels();
        int height = getBannerHeightInPixels();
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(mLayoutV);
        params.addRule(mLayoutH, RelativeLayout.TRUE);
        return params;
    }
}
