package com.ixnotia.admediation.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixnotia.admediation.base.R;

/**
 * The ad consent dialog: OK gives consent, cancelling refuses it, and the two policy buttons open
 * their page without closing the dialog.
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
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.consent_dialog)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_text)
                .setPositiveButton(R.string.consent_ok, (d, which) -> listener.onDismissWithConsent(true))
                .setNeutralButton(R.string.consent_pp, null)
                .setNegativeButton(R.string.consent_terms, null)
                .setOnCancelListener(d -> listener.onDismissWithConsent(false))
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> listener.onClickUrl(UrlType.Privacy));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onClickUrl(UrlType.Terms));
        });
        dialog.show();
    }
}
