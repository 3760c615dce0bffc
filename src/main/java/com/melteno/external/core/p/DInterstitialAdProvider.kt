/*
 * Interstitial provider contract: fullscreen ad controls plus taking a helper of event listeners.
 */
package com.melteno.external.core.p

import com.melteno.external.core.i.IDAdFullscreenControl
import com.melteno.external.core.listener.DAdListener

interface DInterstitialAdProvider : IDAdFullscreenControl, ListenerDispatcher<DAdListener>
