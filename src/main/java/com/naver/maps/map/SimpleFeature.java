/*
 * Empty marker type that Symbol implements; @Keep protects it from shrinking.
 */
package com.naver.maps.map;

import androidx.annotation.Keep;

@Keep
public interface SimpleFeature {
}
