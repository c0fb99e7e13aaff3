// Stand-in for StartApp's Ad (com.startapp.sdk): an ad service, not served here.
package com.startapp.sdk.adsbase;

public class Ad {
}
