// Stand-in for the LINE SDK (not served): LineAccessToken.
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String accessToken;
    private final long expiresInMillis;
    private final long issuedClientMillis;

    public LineAccessToken(String accessToken, long expiresInMillis, long issuedClientMillis) {
        this.accessToken = accessToken;
        this.expiresInMillis = expiresInMillis;
        this.issuedClientMillis = issuedClientMillis;
    }

    public long getEstimatedExpirationTimeMillis() {
        return issuedClientMillis + expiresInMillis;
    }
}
