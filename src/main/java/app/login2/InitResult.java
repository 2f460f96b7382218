/*
 * API result whose data payload is a GameInfo.
 */
package app.login2;

import app.result.ApiResult;

public final class InitResult extends ApiResult<GameInfo> {

}
