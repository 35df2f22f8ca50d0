/*
 * Stand-in for the Pangle (CSJ, ByteDance) ad SDK class of the same name, old API, not on Maven
 * Central. Only the members the app calls; every load logs its slot under the tag "AdStandIn" and
 * reports "no ad" (onError) on the main thread, so the app falls through to its next step.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public String codeId;
    public String mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
