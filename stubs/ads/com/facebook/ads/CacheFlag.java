// Stand-in for the Facebook Audience Network SDK's cache flags.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
