/*
 * Plain stand-in for the ad service's request: it carries nothing, since the stand-in AdView
 * serves no ad.
 */
package com.google.ads;

/**
 * Holds no keyword, targeting or test-device settings, unlike the ad library's request.
 */
public class AdRequest {
}
