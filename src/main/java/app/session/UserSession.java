/*
 * Holds a logged-in user's id, nickname, type and token, fixed at construction, plus an access
 * token that may be set later.
 */
package app.session;

/**
 * The logged-in user as the game sees it.
 */
public class UserSession {

    private final String userId;
    private final String nick;
    private final String type;
    private final String token;
    /**
     * The only mutable field; null until setAccessToken is called, so readers must allow for its
     * absence.
     */
    private String accessToken;

    public UserSession(String userId, String nick, String type, String token) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
