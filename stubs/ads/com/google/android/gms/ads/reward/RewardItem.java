/*
 * Stand-in for the ad service: it serves a blank ad at once, reporting the load on the main
 * thread's next turn; showing it runs the ad's callbacks in order.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
