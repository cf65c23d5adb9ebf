package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/**
 * Stand-in for the vision library's camera frame: an NV21 image and its size.
 */
public class Frame {
    private ByteBuffer data;
    private int width;
    private int height;

    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        /**
         * Ignores format; the vision library rejects any but NV16, NV21 and YV12.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
