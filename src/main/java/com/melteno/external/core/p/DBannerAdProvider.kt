/*
 * Banner provider contract: banner controls plus taking the helper of size listeners.
 */
package com.melteno.external.core.p

import com.melteno.external.core.i.IDAdBannerControl
import com.melteno.external.core.listener.DAdBannerSizeListener

interface DBannerAdProvider : IDAdBannerControl, ListenerDispatcher<DAdBannerSizeListener>
