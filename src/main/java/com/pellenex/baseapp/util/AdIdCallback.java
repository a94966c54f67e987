/*
 * Single-method callback that receives an advertising id string, and is Serializable.
 */
package com.pellenex.baseapp.util;

import java.io.Serializable;

public interface AdIdCallback extends Serializable {
    void onAdIdReceived(String adId);
}
