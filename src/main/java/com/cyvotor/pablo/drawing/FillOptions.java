/*
 * Holds drawing options that are fixed once built. FillOptionsBuilder records which options were
 * set, and build substitutes a fixed default for each unset one before calling the package-private
 * constructor. Drawers read the position rect, grow order and fill mode, and a null position rect
 * makes them use the whole image.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Rect;

/**
 * Drawing rect fill options.
 */
public class FillOptions {
    /**
     * Each call returns a fresh builder with nothing set.
     */
    public static FillOptionsBuilder builder() {
        return new FillOptionsBuilder();
    }


    @SuppressWarnings("unused")
    public static class FillOptionsBuilder {
        /**
         * Each has-flag records that its setter ran, so build can tell an explicit value, even
         * null or 0, from an unset one. For example, setGrowOrder(null) keeps null instead of
         * TO_RIGHT.
         */
        private boolean hasPositionH;
        private Position positionH;
        private boolean hasPositionV;
        private Position positionV;
        private boolean hasFill;
        private FillMode fill;
        private boolean hasGrowOrder;
        private GrowOrder growOrder;
        private boolean hasOverlay;
        private OverlayMode overlay;
        private boolean hasOverlayDrawOrder;
        private OverlayDrawOrder overlayDrawOrder;
        /**
         * overlayGrowOrder, positionInfo and endPositionInfo have no flag and no default, so they
         * stay null unless set.
         */
        private GrowOrder overlayGrowOrder;
        private Rect positionInfo;
        private Rect endPositionInfo;
        private boolean hasAlongGap;
        /**
         * When unset, build replaces it with 2.
         */
        private int alongGap;

        FillOptionsBuilder() {
        }

        /**
         * Setting the flag keeps an explicit 0 instead of the default 2.
         */
        public FillOptionsBuilder setAlongGap(int alongGap) {
            this.alongGap = alongGap;
            this.hasAlongGap = true;
            return this;
        }

        public FillOptionsBuilder setPositionInfo(Rect positionInfo) {
            this.positionInfo = positionInfo;
            return this;
        }

        public FillOptionsBuilder setGrowOrder(GrowOrder growOrder) {
            this.growOrder = growOrder;
            this.hasGrowOrder = true;
            return this;
        }

        public FillOptionsBuilder setOverlay(OverlayMode overlay) {
            this.overlay = overlay;
            this.hasOverlay = true;
            return this;
        }

        public FillOptionsBuilder setOverlayDrawOrder(OverlayDrawOrder overlayDrawOrder) {
            this.overlayDrawOrder = overlayDrawOrder;
            this.hasOverlayDrawOrder = true;
            return this;
        }

        /**
         * Arguments follow the constructor's parameter order. Swapping two of the same type, such
         * as the two GrowOrder values, would still compile but exchange them.
         */
        public FillOptions build() {

            return new FillOptions(hasPositionH ? positionH : defaultPositionH(),
                    hasPositionV ? positionV : defaultPositionV(), hasFill ? fill : defaultFill(),
                    hasGrowOrder ? growOrder : defaultGrowOrder(), hasOverlay ? overlay : defaultOverlay(),
                    hasOverlayDrawOrder ? overlayDrawOrder : defaultOverlayDrawOrder(), overlayGrowOrder,
                    positionInfo, endPositionInfo, hasAlongGap ? alongGap : defaultAlongGap());
        }

        public FillOptionsBuilder setEndPositionInfo(Rect endPositionInfo) {
            this.endPositionInfo = endPositionInfo;
            return this;
        }

        public FillOptionsBuilder setOverlayGrowOrder(GrowOrder overlayGrowOrder) {
            this.overlayGrowOrder = overlayGrowOrder;
            return this;
        }

        /**
         * Prints the raw builder fields, so unset options show null or 0 rather than the defaults
         * build would apply.
         */
        @Override
        public String toString() {
            return "FillOptions.FillOptionsBuilder(positionH=" + this.positionH
                    + ", positionV=" + this.positionV
                    + ", fill=" + this.fill
                    + ", growOrder=" + this.growOrder
                    + ", overlay=" + this.overlay
                    + ", overlayDrawOrder=" + this.overlayDrawOrder
                    + ", overlayGrowOrder=" + this.overlayGrowOrder
                    + ", positionInfo=" + this.positionInfo
                    + ", endPositionInfo=" + this.endPositionInfo
                    + ", alongGap=" + this.alongGap + ")";
        }
    }

    // Position of the shape.
    public enum Position {
        /**
         * LEFT and TOP are the defaults that build uses for the horizontal and vertical positions.
         */
        LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    /**
     * Fill mode.
     */
    public enum FillMode {
        /**
         * INSIDE is the default. LinearDrawer checks for LAST_MORE_PIXELS_COLOR to move the
         * largest color group to the end of its commands.
         */
        INSIDE,

        OUTSIDE,

        // draw the color with the most pixels last
        LAST_MORE_PIXELS_COLOR
    }

    /**
     * Rect grow order
     */
    public enum GrowOrder {
        /**
         * TO_RIGHT is the default. ExpandDrawer reverses its index order for TO_TOP and shuffles
         * for SHUFFLE.
         */
        TO_RIGHT, TO_TOP, FROM_CENTER, SHUFFLE, TO_CENTER,
        DIAGONAL, ALONG_LINE, ALONG_LINE_REVERSE, COLOR_ORDER
    }

    /**
     * This type and OverlayDrawOrder are package-private, so code outside this package cannot name
     * the types returned by getOverlay and getOverlayDrawOrder.
     */
    enum OverlayMode {
        NONE, BASE_IMAGE, OVERLAY
    }

    enum OverlayDrawOrder {
        NONE, BEFORE_BASE, AFTER_BASE
    }

    /**
     * Only the constructor sets these fields. The Rect fields hold the caller's Rect objects as
     * passed.
     */
    private Position positionH;
    private Position positionV;
    private FillMode fill;
    private GrowOrder growOrder;
    private OverlayMode overlay;
    private OverlayDrawOrder overlayDrawOrder;
    private GrowOrder overlayGrowOrder;
    private Rect positionInfo;
    private Rect endPositionInfo;
    private int alongGap;

    public FillMode getFill() {
        return fill;
    }

    public GrowOrder getGrowOrder() {
        return growOrder;
    }

    public OverlayMode getOverlay() {
        return overlay;
    }


    public OverlayDrawOrder getOverlayDrawOrder() {
        return overlayDrawOrder;
    }

    public GrowOrder getOverlayGrowOrder() {
        return overlayGrowOrder;
    }

    public Rect getPositionInfo() {
        return positionInfo;
    }

    public Rect getEndPositionInfo() {
        return endPositionInfo;
    }

    public int getAlongGap() {
        return alongGap;
    }

    /**
     * Package-private, so instances come through the builder. preHex is stored as fill and
     * drawByUserPicked as overlayDrawOrder.
     */
    FillOptions(Position positionH,
                Position positionV,
                FillMode preHex,
                GrowOrder growOrder,
                OverlayMode overlay,
                OverlayDrawOrder drawByUserPicked,
                GrowOrder overlayGrowOrder,
                Rect positionInfo,
                Rect endPositionInfo,
                int alongGap) {
        this.positionH = positionH;
        this.positionV = positionV;
        this.fill = preHex;
        this.growOrder = growOrder;
        this.overlay = overlay;
        this.overlayDrawOrder = drawByUserPicked;
        this.overlayGrowOrder = overlayGrowOrder;
        this.positionInfo = positionInfo;
        this.endPositionInfo = endPositionInfo;
        this.alongGap = alongGap;
    }

    /**
     * These default methods supply the values build applies to options whose has-flag is false.
     */
    private static Position defaultPositionH() {
        return Position.LEFT;
    }

    private static Position defaultPositionV() {
        return Position.TOP;
    }

    private static FillMode defaultFill() {
        return FillMode.INSIDE;
    }

    private static GrowOrder defaultGrowOrder() {
        return GrowOrder.TO_RIGHT;
    }

    private static OverlayMode defaultOverlay() {
        return OverlayMode.NONE;
    }

    private static OverlayDrawOrder defaultOverlayDrawOrder() {
        return OverlayDrawOrder.NONE;
    }

    private static int defaultAlongGap() {
        return 2;
    }
}
