package app.login2;

/**
 * Grant payload. The access token is read on code 1000 and the real-name content on code 2002.
 */
public final class UserInfo {

    public String accessToken;
    public String content;

    public final String getAccessToken()
    {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
