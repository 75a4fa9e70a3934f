// Stand-in for Umeng analytics (the service is not here): records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume (nothing sent)");
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause (nothing sent)");
    }
}
