// Stand-in for the LeanCloud IM file message: a message carrying a local file, whose URL is the
// file's local path. Not the vendor's code.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class AVIMFileMessage extends AVIMTypedMessage {

    private AVFile file;

    protected AVIMFileMessage() {
    }

    /** The file at localPath, which must exist. */
    protected AVIMFileMessage(String localPath) throws FileNotFoundException {
        if (localPath == null) {
            throw new FileNotFoundException("null path");
        }
        file = AVFile.withAbsoluteLocalPath(new File(localPath).getName(), localPath);
    }

    /** Where receivers find the file: its absolute local path. */
    public String getFileUrl() {
        // LeanCloud gives the uploaded file's address; here receivers get the sender's local path.
        return file == null ? null : file.getUrl();
    }

    @Override
    protected void copyContentTo(AVIMTypedMessage copy) {
        super.copyContentTo(copy);
        if (copy instanceof AVIMFileMessage) {
            ((AVIMFileMessage) copy).file = file;
        }
    }
}
