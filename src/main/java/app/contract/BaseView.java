package app.contract;

/**
 * Type of a presenter's model.
 */
public interface BaseView {
}
