package com.galvovex.ynzxb.common.reminder;

/** Whether a tip-off is being saved or submitted, so that no second one is started. */
public class UploadingReminder {
    private static final UploadingReminder INSTANCE = new UploadingReminder();
    private boolean uploading;

    public static UploadingReminder getInstance() {
        return INSTANCE;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
