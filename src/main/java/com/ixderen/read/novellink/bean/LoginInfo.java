package com.ixderen.read.novellink.bean;

/**
 * The answer of a login or bind (device, Facebook, Google): user_token and uid, and on a login
 * switch the two nicknames.
 */
public class LoginInfo extends UserInfoItem {
}
