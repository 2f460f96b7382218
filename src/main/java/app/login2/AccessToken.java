/*
 * Mutable holder for the access token read from the token reply.
 */
package app.login2;

public final class AccessToken {
    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public String token;
}
