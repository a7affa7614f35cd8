// Stand-in for the Audience Network ad SDK: the ad that its listeners are told about.
package com.facebook.ads;

public interface Ad {
}
