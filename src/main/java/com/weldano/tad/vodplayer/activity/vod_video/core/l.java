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

    private final String output;
    final e player;


    /**
     * 생성자 만들면서 안에 변수 설정
     */
    l(e player,
                String output
    ) {
        this.player = player;
        this.output = output;
    }

    /**
     * 로딩함수 백그라운드로
     */
    protected Integer load(Integer... params) {
        // Runs on the background thread, so nothing here may touch views; player.X is cleared
        // only after the call returns.
        e.access$1300(player, output);
        player.X = false;
        return null;
    }

    /**
     * Finish loading in UI Thread.
     */
    protected void finishLoading(Integer result){
        super.onPostExecute(result);
        player.loadingHide();
        // Detection starts only when the screen is landscape at the moment loading finishes; a
        // portrait start skips it here.
        if  (Configuration.ORIENTATION_LANDSCAPE == player.N.getConfiguration().orientation ) {
            player.startDetect();
        }
        // Runs after loadingHide, so the start time is saved once the loading screen is gone.
        player.starttimeSave();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The raw AsyncTask hands over Object[], so its values are copied into an Integer[].
        return load(java.util.Arrays.copyOf(objects, objects.length, Integer[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        finishLoading( (Integer) o);
    }
}
