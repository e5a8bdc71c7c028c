/*
 * Holds the frame timeline for one animation: when video recording starts, when rotation starts,
 * when it ends, and when the remaining-color text, the score message and the logo fade in or out.
 * All fourteen values are written together by one setInfos call and read back through individual
 * getters. There are no per-field setters, so a caller who needs to change one value must pass the
 * full set again. Nothing checks that start frames fall inside totalFrame or that the phases are
 * in order, so any such rule is left to the caller.
 */
package me.playlist.pablo3d.data;

public class AnimationInfo {
    //애니메이션 총 프레임
    private int totalFrame;
    //애니메이션 비디오 녹화 시작 프레임
    private int videoStartFrameIndex;
    //애니메이션 종료 프레임
    private int animationEndFrame;
    //애니메이션 회전 시작 프레임
    private int rotateFrame;
    //나머지 컬러 텍스트 . 전체 프레임에서 렌더링 가능한 범위
    private int remainFrameCount;
    //나머지 컬러 텍스트 fadeout 시작 프레임
    private int remainFadeoutStartFrame;
    //나머지 컬러 텍스트 fadeout 진행 프레임
    private int remainFadeoutFrameCount;
    //축하 점수 메시지 fadein 시작 프레임
    private int scoreFadeinStartFrame;
    //축하 점수 메시지 fadein 진행 프레임
    private int scoreFadeinFrameCount;
    //축하 점수 메시지 fadeout 시작 프레임
    private int scoreFadeoutStartFrame;
    //축하 점수 메시지 fadeout 진행 프레임
    private int scoreFadeoutFrameCount;
    //로고 fadein 시작 프레임
    private int logoFadeinStartFrame;
    //로고 fadein 진행 프레임
    private int logoFadeinFrameCount;
    //로고 유지 프레임
    private int logoRemainFrameCount;

    /**
     * Every argument is a plain int assigned by position, so swapping two arguments still compiles
     * and silently stores the wrong timeline. Each field is overwritten on every call; nothing is
     * merged with earlier values.
     */
    public void setInfos(int totalFrame, int videoStartFrameIndex, int animationEndFrame, int rotateFrame, int remainFrameCount,
                         int remainFadeoutStartFrame, int remainFadeoutFrameCount, int scoreFadeinStartFrame, int scoreFadeinFrameCount,
                         int scoreFadeoutStartFrame, int scoreFadeoutFrameCount, int logoFadeinStartFrame, int logoFadeinFrameCount, int logoRemainFrameCount) {
        this.totalFrame = totalFrame;
        this.videoStartFrameIndex = videoStartFrameIndex;
        this.animationEndFrame = animationEndFrame;
        this.rotateFrame = rotateFrame;
        this.remainFrameCount = remainFrameCount;
        this.remainFadeoutStartFrame = remainFadeoutStartFrame;
        this.remainFadeoutFrameCount = remainFadeoutFrameCount;
        this.scoreFadeinStartFrame = scoreFadeinStartFrame;
        this.scoreFadeinFrameCount = scoreFadeinFrameCount;
        this.scoreFadeoutStartFrame = scoreFadeoutStartFrame;
        this.scoreFadeoutFrameCount = scoreFadeoutFrameCount;
        this.logoFadeinStartFrame = logoFadeinStartFrame;
        this.logoFadeinFrameCount = logoFadeinFrameCount;
        this.logoRemainFrameCount = logoRemainFrameCount;
    }

    /**
     * Before setInfos is called, this and every other getter return 0, the default for an int
     * field.
     */
    public int getTotalFrame() {
        return totalFrame;
    }

    public int getAnimationEndFrame() {
        return animationEndFrame;
    }

    public int getRotateFrame() {
        return rotateFrame;
    }

    public int getRemainFrameCount() {
        return remainFrameCount;
    }

    public int getRemainFadeoutStartFrame() {
        return remainFadeoutStartFrame;
    }

    public int getRemainFadeoutFrameCount() {
        return remainFadeoutFrameCount;
    }

    public int getScoreFadeinStartFrame() {
        return scoreFadeinStartFrame;
    }

    public int getScoreFadeinFrameCount() {
        return scoreFadeinFrameCount;
    }

    public int getScoreFadeoutStartFrame() {
        return scoreFadeoutStartFrame;
    }

    public int getScoreFadeoutFrameCount() {
        return scoreFadeoutFrameCount;
    }

    public int getLogoFadeinStartFrame() {
        return logoFadeinStartFrame;
    }

    public int getLogoFadeinFrameCount() {
        return logoFadeinFrameCount;
    }

    public int getLogoRemainFrameCount() {
        return logoRemainFrameCount;
    }

    /**
     * Read back as set; this value is not included in toString.
     */
    public int getVideoStartFrameIndex() {
        return videoStartFrameIndex;
    }

    /**
     * The first %s is filled by the literal "AnimationInfo", which leaves ten %d slots for the ten
     * int arguments. videoStartFrameIndex and the three logo fields are left out, so a log line
     * built from this will not show them.
     */
    @Override
    public String toString() {
        return String.format("%s, totalFrame %d, endFrame %d, rotateFrame %d, remain %d, fadeoutStart %d, fadeoutFrame %d, " +
                "scoreFinStart %d, scoreFinFrame %d, scoreFoutStart %d, scoreFoutFrame %d",
                "AnimationInfo", totalFrame, animationEndFrame, rotateFrame, remainFrameCount, remainFadeoutStartFrame, remainFadeoutFrameCount,
                scoreFadeinStartFrame, scoreFadeinFrameCount, scoreFadeoutStartFrame, scoreFadeoutFrameCount);
    }
}
