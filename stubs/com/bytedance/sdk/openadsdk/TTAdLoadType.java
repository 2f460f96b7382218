package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's load types (not the vendor's code). */
public enum TTAdLoadType {
    LOAD
}
