package com.tencent.boardsdk.cos;

/**
 * Where uploads are stored: bucket and region, sent with every upload request.
 */
public class CosConfig {
    private final String bucket;
    private final String region;

    public CosConfig(String bucket, String region) {
        this.bucket = bucket;
        this.region = region;
    }

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }
}
