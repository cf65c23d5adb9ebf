/*
 * Package-private image type whose only constructor takes pixel data, a ratio, a name and a size.
 */
package com.naver.maps.map;

class Image {
    public Image(byte[] imageData, float pixelRatio, String name, int width, int height)
    {
    }
}
