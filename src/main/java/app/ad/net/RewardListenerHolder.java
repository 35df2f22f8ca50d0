/*
 * Process-wide holder for one RewardListener, created through a nested holder class when that
 * class is first used; callers set, read and clear the shared listener field, which is also
 * public.
 */
package app.ad.net;

import com.callenia.plugin.ad.ed.util.RewardListener;

public class RewardListenerHolder {

    public static final class InstanceHolder {
        public static RewardListenerHolder instance = new RewardListenerHolder();

        public static RewardListenerHolder get() {
            return instance;
        }
    }

    public static RewardListenerHolder getInstance() {
        return InstanceHolder.get();
    }

    public RewardListener listener;

    public void clearListener() {
        this.listener = null;
    }

    public RewardListener getListener() {
        return listener;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }
}
