package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback. Code 0 carries a WeakRefHolder for dispatch, and other codes return false so
 * the Handler's own handleMessage still runs.
 */
class  MessageCallback implements Handler.Callback {
    final ChatMessageDispatcher owner;

    MessageCallback(ChatMessageDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean consumed = false;
        switch(msg.what){
            case 0:
                WeakRefHolder holder = (WeakRefHolder)msg.obj;
                ChatMessageDispatcher.dispatch(owner, holder);
                consumed = true;
                break;
        }

        return consumed;
    }
}
