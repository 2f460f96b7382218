package app.login2;

/**
 * Grant payload. The user id is read on code 1000 and the user token on code 2002.
 */
public final class UserInfo {

    public String userId;
    public String userToken;

    public final String getUserId()
    {
        return this.userId;
    }

    public final void setUserId(String userId)
    {
        this.userId = userId;
    }

    public final String getUserToken() {
        return userToken;
    }

    public final void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
