// Stand-in for the maker's push receiver: turns the push kit's broadcasts (token, message, click) into calls.
package com.obtelio.pushkit.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtelio.pushkit.sdk.info.PushChannel;
import com.obtelio.pushkit.sdk.info.PushInfo;

public abstract class MeituPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushInfo info = (PushInfo) intent.getSerializableExtra(MeituPush.EXTRA_PUSH_INFO);
        if (MeituPush.ACTION_TOKEN.equals(action)) {
            onReceiveToken(context, intent.getStringExtra(MeituPush.EXTRA_TOKEN), PushChannel.LOCAL);
        } else if (MeituPush.ACTION_PUSH.equals(action)) {
            onPush(context, info, PushChannel.LOCAL);
        } else if (MeituPush.ACTION_CLICK.equals(action)) {
            onClickedPush(context, info, PushChannel.LOCAL);
        }
    }

    protected abstract void onPush(Context context, PushInfo pushInfo, PushChannel channel);

    protected abstract void onClickedPush(Context context, PushInfo pushInfo, PushChannel channel);

    protected abstract void onReceiveToken(Context context, String token, PushChannel channel);
}
