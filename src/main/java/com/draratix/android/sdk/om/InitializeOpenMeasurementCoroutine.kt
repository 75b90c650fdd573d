/*
 * Loads the OM script on the IO dispatcher and stores it in the controller's omSdkJsContent, or
 * stores null on failure, for later native sessions.
 */
package com.draratix.android.sdk.om

import kotlinx.coroutines.withContext

internal class InitializeOpenMeasurementCoroutine(
    private val controller: DefaultOpenMeasurementController
) {
    suspend operator fun invoke() {
        controller.omSdkJsContent = withContext(controller.ioDispatcher) {
            FetchOmSdkJsLibrary(controller.context, controller, controller.omSdkUrl).invoke()
        }
    }
}
