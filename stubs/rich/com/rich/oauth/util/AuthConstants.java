package com.rich.oauth.util;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): the ways the authorization page
 * reacts when the login button is tapped with the protocol box unchecked.
 */
public class AuthConstants {
    public static final String AUTHUNCHECKWAY_TOAST = "toast";
    public static final String AUTHUNCHECKWAY_SHAKE = "shake";
    public static final String AUTHUNCHECKWAY_SECONDAUTHDIALOG = "secondauthdialog";
}
