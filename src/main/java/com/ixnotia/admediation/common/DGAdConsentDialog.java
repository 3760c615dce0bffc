package com.ixnotia.admediation.common;

import android.app.Dialog;
import android.content.Context;

import com.ixnotia.admediation.base.R;

/**
 * The ad consent dialog (layout consent): OK gives consent, cancelling refuses it, and the two
 * policy buttons open their page without closing the dialog.
 */
public class DGAdConsentDialog {

    public enum UrlType {
        Privacy,
        Terms
    }

    public interface Listener {
        void onDismissWithConsent(boolean value);

        void onClickUrl(UrlType value);
    }

    public static void showConsent(Context context, final Listener listener) {
        final Dialog dialog = new Dialog(context, R.style.consent_dialog);
        dialog.setContentView(R.layout.consent);
        dialog.findViewById(android.R.id.button1).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onDismissWithConsent(true);
        });
        dialog.findViewById(android.R.id.button2).setOnClickListener(v -> listener.onClickUrl(UrlType.Privacy));
        dialog.findViewById(android.R.id.button3).setOnClickListener(v -> listener.onClickUrl(UrlType.Terms));
        dialog.setOnCancelListener(d -> listener.onDismissWithConsent(false));
        dialog.show();
    }
}
