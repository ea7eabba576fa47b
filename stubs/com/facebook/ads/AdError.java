// Stand-in for the Facebook Audience Network SDK's AdError: why a load failed.
package com.facebook.ads;

/**
 * The error of a failed load.
 */
public class AdError {
}
