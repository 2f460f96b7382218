package app.login2;

import app.result.ApiResult;

/**
 * Typed result that carries an AccessToken to ResultCallback consumers.
 */
public final class AccessTokenResult extends ApiResult<AccessToken> {
}
