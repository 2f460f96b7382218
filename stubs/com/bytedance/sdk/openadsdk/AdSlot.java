package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's ad request (not the vendor's code): the slot's code id. */
public class AdSlot {

    final String codeId;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** The stand-in loads the same way for every load type. */
        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
