/*
 * Where an ad's load stands: not started, in flight, succeeded or failed.
 */
package org.cocos2dx.javascript.Framework.AdImpl;

public enum LoadState {
    None,
    Loading,
    LoadSuccess,
    LoadFail
}
