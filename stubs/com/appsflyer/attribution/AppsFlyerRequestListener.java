/* Stand-in for AppsFlyer's request listener (the AppsFlyer SDK is not served here). */
package com.appsflyer.attribution;

import androidx.annotation.NonNull;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, @NonNull String description);
}
