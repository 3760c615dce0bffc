package com.melteno.external.core.ad;

import com.melteno.external.core.i.IDAdBannerControl;
import com.melteno.external.core.i.IDAdBannerSizeProvider;

/**
 * banner 广告功能接口
 */
public interface DBannerAdControl extends IDAdBannerControl, IDAdBannerSizeProvider {

}
