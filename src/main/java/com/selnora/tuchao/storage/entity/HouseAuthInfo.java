/*
 * Wraps the communityAuth list of PartInfo entries, which stays null when its key is absent.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class HouseAuthInfo {
  private List<PartInfo> communityAuth;

  public List<PartInfo> getCommunityAuth() {
    return communityAuth;
  }

  public void setCommunityAuth(List<PartInfo> communityAuth) {
    this.communityAuth = communityAuth;
  }
}
