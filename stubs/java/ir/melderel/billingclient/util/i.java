// Stand-in for the billing client's result: b() tells success, a() the message.
package ir.melderel.billingclient.util;

public class i {
    private final boolean success;
    private final String message;

    public i(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean b() {
        return success;
    }

    public String a() {
        return message;
    }

    @Override
    public String toString() {
        return (success ? "OK: " : "Failed: ") + message;
    }
}
