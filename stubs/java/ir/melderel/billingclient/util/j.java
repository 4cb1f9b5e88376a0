// Stand-in for the billing client's purchase: the product, the store's order id and the token.
package ir.melderel.billingclient.util;

public class j {
    private final String sku;
    private final String orderId;
    private final String token;

    public j(String sku, String orderId, String token) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{sku=" + sku + ", orderId=" + orderId + "}";
    }
}
