/*
 * Called with the position of the tapped photo in the index.
 */
package com.mivorio.dev733677.app834475;

/**
 * Told when a photo of the index is tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int position);
}
