package zenvario;

/**
 * Pairs the status view with a DevSdkConfigLoader. ConfigLoadCallback reports its results through
 * this presenter's view field.
 */
public final class PopupPresenter implements AntiPlayListener {
    public static final String TAG = "n";

    public AntiStatusListener view;
    public DevSdkConfigLoader loader;

    public PopupPresenter(AntiStatusListener view) {
        this.loader = new DevSdkConfigLoader();
        this.view = view;
    }

}
