package com.naver.labs.watch.component.onboard;

/**
 * One picture of a profile picker: its place in the list, its image, the profile picture it
 * stands for, and whether it is the chosen one.
 */
public class OnBoardingItem {
    private final int index;
    private final int imageResource;
    private final int profileResource;
    private boolean selected;

    public OnBoardingItem(int index, int imageResource, int profileResource) {
        this.index = index;
        this.imageResource = imageResource;
        this.profileResource = profileResource;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getProfileResource() {
        return profileResource;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
