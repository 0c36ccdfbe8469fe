// Stand-in for the LeanCloud IM audio message (type -3), built from a local file. Not the vendor's code.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.File;
import java.io.FileNotFoundException;

@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMFileMessage {

    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws FileNotFoundException {
        super(localPath);
    }

    public AVIMAudioMessage(File localFile) throws FileNotFoundException {
        super(localFile == null ? null : localFile.getPath());
    }
}
