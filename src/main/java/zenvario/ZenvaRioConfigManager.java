package zenvario;

import model.BaseManager;

/**
 * Manager typed to hold an ZenvaRioConfig.
 */
public final class ZenvaRioConfigManager extends BaseManager<ZenvaRioConfig> {
}
