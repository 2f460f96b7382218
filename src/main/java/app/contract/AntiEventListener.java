package app.contract;

/**
 * Type of the party a controller reports to.
 */
public interface AntiEventListener {
}
