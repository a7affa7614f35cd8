// Stand-in for the Audience Network ad SDK: which parts of an ad are cached when it loads.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
