package com.cyvotor.pablo.model2;

/**
 * Asks the main screen to open the store at one product.
 */
public class ProductEvent {
    private String type;
    private String productId;
    private boolean consumed;

    public String getProductId() {
        return productId;
    }

    public ProductEvent(String type, String productId, boolean consumed) {
        this.type = type;
        this.productId = productId;
        this.consumed = consumed;
    }
}
