package org.cocos2dx.javascript.Framework.AdImpl;

/**
 * What an ad object tells Ad about one show request.
 */
public interface AdListener {
    void onError(int code, String message);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onSkipped();

    void onReward(boolean isSuccess, int value, String msg);
}
