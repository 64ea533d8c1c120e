/*
 * Defines the ad placement kinds; CONTENT is the only one defined.
 */
package com.mivorio.dev733677.app834475;

/**
 * Where on a screen an ad goes.
 */
final class AdConfig {
    private AdConfig() {
    }

    enum Placement {
        CONTENT
    }
}
