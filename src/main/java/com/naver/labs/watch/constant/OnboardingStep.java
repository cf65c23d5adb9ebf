/*
 * Orders the onboarding screens and groups them into numbered steps, each with a title string
 * resource. Screens that share a step number form one stage, so the stage count comes from
 * getMaxStep rather than from the number of constants. getNext walks the declared order, so the
 * constant order is the screen flow.
 */
package com.naver.labs.watch.constant;

import com.naver.labs.watch.R;

public enum  OnboardingStep {
    PARENT_INFO(1, R.string.onboarding_step_parent_info_title),

    SMS_AGREE(2, R.string.onboarding_step_phone_cert_title),
    CERT_PHONE(2, R.string.onboarding_step_phone_cert_title),
    CERT_SMS(2, R.string.onboarding_step_sms_cert_title),

    QRCODE(3, R.string.onboarding_step_qrcode_scan_title),
    /**
     * A title id of 0 marks a screen with no title resource.
     */
    GUARDIAN_POSITION(3, 0),
    GUARDIAN_TYPE(3, 0),
    CHILD(3, R.string.onboarding_child_profile_title),
    CHILD_NP(3, R.string.onboarding_child_profile_title);
    ;

    private int step;
    private int titleResId;

    OnboardingStep(int step, int titleResId) {
        this.step = step;
        this.titleResId = titleResId;
    }

    public static OnboardingStep fromOrdinal(int ordinal) {
        for (OnboardingStep status : values()) {
            if (status.ordinal() == ordinal) {
                return status;
            }
        }
        return null;
    }

    /**
     * Returns the first match in declared order, so a shared id gives the earlier screen: the
     * phone cert title gives SMS_AGREE, never CERT_PHONE, and 0 gives GUARDIAN_POSITION.
     */
    public static OnboardingStep fromTitleResId(int titleResId) {
        for (OnboardingStep status : values()) {
            if (status.getTitleResId() == titleResId) {
                return status;
            }
        }
        return null;
    }

    /**
     * Scans every constant on each call; with the steps declared here it returns 3.
     */
    public static int getMaxStep() {
        int max = 0;
        for (OnboardingStep status : values()) {
            if (status.getStep() > max) {
                max = status.getStep();
            }
        }
        return max;
    }

    /**
     * For example, CERT_PHONE gives CERT_SMS, and CHILD_NP, the last constant, gives null.
     */
    public OnboardingStep getNext() {
        return fromOrdinal(this.ordinal() + 1);
    }

    public int getStep() {
        return step;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
