/*
 * Grant result whose data is the UserInfo payload of token and content.
 */
package app.login2;

import app.result.ApiResult;

public final class UserInfoResult extends ApiResult<UserInfo> {
}
