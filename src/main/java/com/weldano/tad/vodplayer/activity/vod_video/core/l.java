package com.weldano.tad.vodplayer.activity.vod_video.core;

import android.content.res.Configuration;
import android.os.AsyncTask;

/******************************************************************
 * e 의 로딩 작업을 백그라운드 쓰레드에서 실행하고,
 * 끝나면 UI 쓰레드에서 로딩 화면을 닫는 AsyncTask
 *
 * e : 메인 class
 *******************************************************************/
class l extends AsyncTask {

    private final String b;
    final e a;


    /**
     * 생성자 만들면서 안에 변수 설정
     */
    l(e player,
                String output
    ) {
        this.a = player;
        this.b = output;
    }

    /**
     * 로딩함수 백그라운드로
     */
    protected Integer a(Integer... params) {
        // Runs on the background thread, so nothing here may touch views; a.X is cleared only
        // after the call returns.
        e.access$1300(a, b);
        a.X = false;
        return null;
    }

    /**
     * Finish loading in UI Thread.
     */
    protected void a(Integer result){
        super.onPostExecute(result);
        a.loadingHide();
        // Detection starts only when the screen is landscape at the moment loading finishes; a
        // portrait start skips it here.
        if  (Configuration.ORIENTATION_LANDSCAPE == a.N.getConfiguration().orientation ) {
            a.startDetect();
        }
        // Runs after loadingHide, so the start time is saved once the loading screen is gone.
        a.starttimeSave();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The raw AsyncTask hands over Object[], so its values are copied into an Integer[].
        return a(java.util.Arrays.copyOf(objects, objects.length, Integer[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        a( (Integer) o);
    }
}
