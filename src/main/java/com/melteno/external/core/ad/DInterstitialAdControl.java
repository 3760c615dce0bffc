package com.melteno.external.core.ad;

import com.melteno.external.core.i.IDAdEventProvider;
import com.melteno.external.core.i.IDAdFullscreenControl;

/**
 * 插屏广告相关接口
 */
public interface DInterstitialAdControl extends IDAdFullscreenControl, IDAdEventProvider {

}
