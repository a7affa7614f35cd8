// Stand-in for the Audience Network ad SDK: why a load failed.
package com.facebook.ads;

public class AdError {
}
