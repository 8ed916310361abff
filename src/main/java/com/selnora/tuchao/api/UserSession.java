package com.selnora.tuchao.api;

/**
 * The session's settings under the name its callers use; every member is AppSettings'.
 */
public class UserSession extends AppSettings {
}
