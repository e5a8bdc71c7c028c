// Stand-in for the Kakao SDK (not served): AuthType.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK
}
