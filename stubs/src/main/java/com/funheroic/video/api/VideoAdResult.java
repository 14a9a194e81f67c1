// Stand-in for the Mobpower SDK's result of one rewarded video play.
package com.funheroic.video.api;

public class VideoAdResult {
    public enum PLAYSTATUS {
        PLAYED
    }

    public PLAYSTATUS playStatus;

    public VideoAdResult(PLAYSTATUS playStatus) {
        this.playStatus = playStatus;
    }
}
