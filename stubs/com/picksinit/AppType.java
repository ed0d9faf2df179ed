// Stand-in for the ad SDK's app type (the vendor SDK is not served by any registry): the kinds of
// host app the SDK is set up for.
package com.picksinit;

public enum AppType {
    PhoneSecurity
}
