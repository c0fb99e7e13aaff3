// Stand-in for Audience Network's AdSize (com.facebook.ads): an ad service, not served here.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
