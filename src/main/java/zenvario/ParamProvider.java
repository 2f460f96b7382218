/*
 * Supplies a map of request parameters and can be reset.
 */
package zenvario;

import java.util.HashMap;

public interface ParamProvider
{
    void reset();

    HashMap buildParams();
}
