// Stand-in for the Kuaishou ad SDK's ad request (com.kwad.sdk.api.KsScene): every position gets the same plain
// ad, so it holds nothing.
package com.kwad.sdk.api;

public class KsScene {
    public static class Builder {
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
