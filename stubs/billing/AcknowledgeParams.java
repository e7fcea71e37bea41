package billing;

/** Stand-in for the billing library's acknowledge parameters: the purchase's token. */
public final class AcknowledgeParams {

    public String purchaseToken;

    public static AcknowledgeParams builder() {
        return new AcknowledgeParams();
    }

    public AcknowledgeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public AcknowledgeParams build() {
        return this;
    }
}
