/*
 * Plays a word's pronunciation from a URL with one shared MediaPlayer. It prepares the player
 * asynchronously and starts playback in onPrepared. When the word's ph_en_mp3 is empty, it first
 * fetches the symbol data online, applies it to the word and then plays on the main thread.
 */
package com.alrilin.rote.model;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alrilin.rote.model.bean.KSWMSymbol;
import com.alrilin.rote.model.bean.Word;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SoundPlayer implements MediaPlayer.OnPreparedListener {
    private MediaPlayer player = new MediaPlayer();

    public SoundPlayer(){
        player.setOnPreparedListener(this);
    }

    /**
     * lang "en" picks ph_en_mp3 and any other value picks ph_am_mp3. A null word does nothing, and
     * fetch errors go to TaskManager.errorHandler.
     */
    public void playWord(final Word word, final String lang) {
        if(word != null){
            if(TextUtils.isEmpty(word.ph_en_mp3)){
                // Fetch the pronunciation urls first, then play
                TaskManager.getPhoneticFetcher().fetchSymbol(word.key).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<KSWMSymbol>() {
                    public void onSymbol(KSWMSymbol symbol) {
                        word.applySymbol(symbol);
                        playUrl(lang.equals("en") ? word.ph_en_mp3 : word.ph_am_mp3);
                    }

                    @Override
                    public void call(KSWMSymbol symbol) {
                        onSymbol(symbol);
                    }
                }, TaskManager.errorHandler);
            }else{
                playUrl(lang.equals("en") ? word.ph_en_mp3 : word.ph_am_mp3);
            }
        }


    }

    /**
     * stop and reset bring the player back to idle so a new source can be set, even while an
     * earlier clip is still playing or preparing. A URL that fails setDataSource is logged and
     * nothing plays.
     */
    public void playUrl(String url){
        player.stop();
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        player.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.start();
    }
}
