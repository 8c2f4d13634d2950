/*
 * Stand-in for the ad service: it serves a blank ad at once, on the caller's (main) thread.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
