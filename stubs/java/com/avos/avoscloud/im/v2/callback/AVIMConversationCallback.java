// Stand-in for the LeanCloud IM send callback; called on the main thread. Not the vendor's code.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVException e);
}
