/*
 * Describes one house member with a numeric role code in userType. getType and the three
 * is-methods derive a label or a flag from it, using the same codes 1, 2 and 3. The id fields keep
 * snake_case names, so they match JSON keys without annotations.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.UserInfo;

import com.google.gson.annotations.SerializedName;

public class HouseMemberInfo {
  private long id;
  private long authuser_id;
  private long community_id;
  @SerializedName("user_type")
  private int userType;
  /**
   * user_id is an int while the other ids are long, and no accessor exposes it.
   */
  private int user_id;
  private UserInfo user;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getAuthUserId() {
    return authuser_id;
  }

  public void setAuthUserId(long authuser_id) {
    this.authuser_id = authuser_id;
  }

  public int getUserType() {
    return userType;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public UserInfo getUser() {
    return user;
  }

  public void setUser(UserInfo user) {
    this.user = user;
  }

  public long getCommunityId() {
    return community_id;
  }

  public void setCommunityId(long community_id) {
    this.community_id = community_id;
  }

  // 1 = owner, 2 = tenant, 3 = family member
  public String getType() {
    // Starting from "" means any other code, including the default 0 from a missing key, yields an
    // empty string rather than null.
    String type = "";
    switch (userType) {
      case 1:
        type = "业主";
        break;
      case 2:
        type = "租户";
        break;
      case 3:
        type = "家庭成员";
        break;
    }
    return type;
  }

  /**
   * These checks use the same codes as getType, so a userType of 0 makes all three false.
   */
  public boolean isOwner() {
    return userType == 1;
  }

  public boolean isFamily() {
    return userType == 3;
  }

  public boolean isTenant() {
    return userType == 2;
  }
}
