/* Stand-in for Amazon APS's bid response: it names the sizes it answers. */
package com.amazon.device.ads;

import java.util.Arrays;

public class DTBAdResponse {
    private final DTBAdSize[] sizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }

    @Override
    public String toString() {
        return "DTBAdResponse" + Arrays.toString(sizes);
    }
}
