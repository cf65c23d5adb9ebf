package com.naver.labs.watch.component.onboard;

/**
 * One picture of a profile picker: its place in the list, its image and the profile picture it
 * stands for.
 */
public class OnBoardingItem {
    private final int index;
    private final int imageResource;
    private final int profileResource;

    public OnBoardingItem(int index, int imageResource, int profileResource) {
        this.index = index;
        this.imageResource = imageResource;
        this.profileResource = profileResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}
