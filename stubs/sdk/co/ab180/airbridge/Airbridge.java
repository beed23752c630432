// Plain stand-in for the Airbridge SDK, which no registry serves: only handleDeeplink. It resolves
// nothing over the network: a link on an Airbridge host is handed on unchanged, any other intent
// is left to the caller.
package co.ab180.airbridge;

import android.content.Intent;
import android.net.Uri;

public final class Airbridge {
    public interface OnSuccessListener<T> { void onSuccess(T result); }

    public interface OnFailureListener { void onFailure(Throwable exception); }

    private Airbridge() {}

    /** Returns false when the intent carries no Airbridge link; then no listener is called. */
    public static boolean handleDeeplink(Intent intent, OnSuccessListener<Uri> onSuccess, OnFailureListener onFailure) {
        Uri data = intent == null ? null : intent.getData();
        String host = data == null ? null : data.getHost();
        if (host == null || !(host.equals("abr.ge") || host.endsWith(".abr.ge") || host.endsWith(".airbridge.io"))) {
            return false;
        }
        onSuccess.onSuccess(data);
        return true;
    }
}
