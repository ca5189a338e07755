// Stand-in for the Facebook SDK 3 login behaviour choice.
package com.facebook;

/**
 * Only one of the SDK's three values.
 */
public enum SessionLoginBehavior {
    SUPPRESS_SSO
}
