package pay;

/**
 * How the SDK is used for payment.
 */
public enum PayType {
    PAY
}
