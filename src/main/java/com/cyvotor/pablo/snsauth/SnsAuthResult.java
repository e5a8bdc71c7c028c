/*
 * Holds the outcome of one social sign-in and exposes it as LoginCredentials. createSuccess fills
 * every field and sets RESULT_SUCCESS. createCanceled sets only the type and RESULT_CANCELED,
 * leaving id, profile URL, email, name and gender null.
 */
package com.cyvotor.pablo.snsauth;

import com.cyvotor.pablo.api.user.LoginCredentials;
import com.cyvotor.pablo.api.user.LoginType;

public class SnsAuthResult implements LoginCredentials {

  public static int RESULT_SUCCESS = 0;
  public static int RESULT_CANCELED = 1;

  int resultCode;
  LoginType snsType;
  String snsId;
  String profileUrl;
  String email;
  String name;
  Gender gender;

  /**
   * Lists every field in declaration order; fields left unset print as null.
   */
  @Override public String toString() {
    return "SnsAuthResult(resultCode="
        + this.getResultCode()
        + ", snsType="
        + this.getLoginType()
        + ", snsId="
        + this.getSnsId()
        + ", profileUrl="
        + this.getProfileUrl()
        + ", email="
        + this.getEmail()
        + ", name="
        + this.getName()
        + ", gender="
        + this.getGender()
        + ")";
  }

  public int getResultCode() {
    return this.resultCode;
  }

  @Override public LoginType getLoginType() {
    return this.snsType;
  }

  @Override public String getSnsId() {
    return this.snsId;
  }

  public String getProfileUrl() {
    return this.profileUrl;
  }

  public String getEmail() {
    return this.email;
  }

  public String getName() {
    return this.name;
  }

  public Gender getGender() {
    return this.gender;
  }

  public static SnsAuthResult createSuccess(LoginType type, String snsId,
      String profileUrl, String email, String name, Gender gender) {
    SnsAuthResult authResult = new SnsAuthResult();
    authResult.resultCode = RESULT_SUCCESS;
    authResult.snsId = snsId;
    authResult.snsType = type;
    authResult.profileUrl = profileUrl;
    authResult.email = email;
    authResult.name = name;
    authResult.gender = gender;

    return authResult;
  }

  public static SnsAuthResult createCanceled(LoginType type) {
    SnsAuthResult authResult = new SnsAuthResult();
    authResult.resultCode = RESULT_CANCELED;
    authResult.snsType = type;
    return authResult;
  }

  /**
   * True only for RESULT_SUCCESS. A canceled result, which callers receive on the success stream,
   * reads as false here.
   */
  public boolean isSuccess() {
    return this.resultCode == RESULT_SUCCESS;
  }
}
