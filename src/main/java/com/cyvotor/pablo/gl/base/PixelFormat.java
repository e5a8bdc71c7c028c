/*
 * Describes three color buffer layouts by bits per channel, each constant overriding the four
 * abstract accessors. For example, RGB565 gives 5 + 6 + 5 = 16 bits per pixel with no alpha, RGB8
 * gives 24 and RGBA8 gives 32.
 */
package com.cyvotor.pablo.gl.base;

public enum PixelFormat {
    RGBA8 {
        @Override
        public int alphaBits() {
            return 8;
        }

        @Override
        public int redBits() {
            return 8;
        }

        @Override
        public int greenBits() {
            return 8;
        }

        @Override
        public int blueBits() {
            return 8;
        }
    },
    RGB8 {
        @Override
        public int alphaBits() {
            return 0;
        }

        @Override
        public int redBits() {
            return 8;
        }

        @Override
        public int greenBits() {
            return 8;
        }

        @Override
        public int blueBits() {
            return 8;
        }
    },
    RGB565 {
        @Override
        public int alphaBits() {
            return 0;
        }

        @Override
        public int redBits() {
            return 5;
        }

        @Override
        public int greenBits() {
            return 6;
        }

        @Override
        public int blueBits() {
            return 5;
        }
    };

    /**
     * A return of 0 means the format has no alpha channel, as in RGB8 and RGB565.
     */
    public abstract int alphaBits();
    public abstract int redBits();
    public abstract int greenBits();
    public abstract int blueBits();
}
