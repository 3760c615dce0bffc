package com.melteno.external.core.ad;

import com.melteno.external.core.i.IDAdEventProvider;
import com.melteno.external.core.i.IDAdFullscreenControl;
import com.melteno.external.core.i.IDAdRewardedProvider;

/**
 * 激励广告功能接口
 */
public interface DRewardedAdControl extends IDAdFullscreenControl, IDAdEventProvider, IDAdRewardedProvider {

}
