// Stand-in for the LeanCloud IM image message (type -2), built from a local file. Not the vendor's code.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.File;
import java.io.FileNotFoundException;

@AVIMMessageType(type = -2)
public class AVIMImageMessage extends AVIMFileMessage {

    public AVIMImageMessage() {
    }

    public AVIMImageMessage(String localPath) throws FileNotFoundException {
        super(localPath);
    }

    public AVIMImageMessage(File localFile) throws FileNotFoundException {
        super(localFile == null ? null : localFile.getPath());
    }
}
