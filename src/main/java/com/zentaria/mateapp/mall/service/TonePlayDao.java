/*
 * Plays, pauses and stops a tone from a URL using one MediaPlayer held in the static
 * TonePlayUtils.player. Every instance shares that player, while each instance keeps its own
 * playingOrNot flag. The flag decides whether play() resumes the existing player or builds a new
 * one.
 */
package com.zentaria.mateapp.mall.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class TonePlayDao {
    private Context context;
    /**
     * Set true by play() and pause(), and reset only by stop() after a release.
     */
    private boolean playingOrNot = false;

    public TonePlayDao(Context context) {
        this.context = context;
    }

    //停止播放
    public void stop()
    {
        // Acts only while audio is playing. After pause(), isPlaying() is false, so stop() leaves
        // the player and the flag unchanged.
        if (TonePlayUtils.getMeidaPlayer() != null && TonePlayUtils.getMeidaPlayer().isPlaying()) {
            TonePlayUtils.getMeidaPlayer().stop();
            TonePlayUtils.getMeidaPlayer().release();
            TonePlayUtils.player = null;
            playingOrNot = false;
        }
    }

    //开始播放
    public void play(String url) throws IOException
    {
        // When the flag is set and a player exists, start() resumes it and the url argument is
        // ignored. For example, play(a), pause(), play(b) resumes a.
        if (playingOrNot && TonePlayUtils.getMeidaPlayer() != null) {
           if (TonePlayUtils.getMeidaPlayer() != null){
               TonePlayUtils.getMeidaPlayer().start();
           }
        } else {
            // Releases any earlier player before the shared field is replaced, so a single player
            // is held at a time.
            if (TonePlayUtils.getMeidaPlayer() != null) {
                TonePlayUtils.getMeidaPlayer().release();
            }
            TonePlayUtils.player = new MediaPlayer();
            Uri uri = Uri.parse(url);
            TonePlayUtils.getMeidaPlayer().setDataSource(context, uri);
            // Preparation is asynchronous, so playback begins in onPrepared, not when play()
            // returns; setDataSource can throw the declared IOException.
            TonePlayUtils.getMeidaPlayer().prepareAsync();
            TonePlayUtils.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                   TonePlayUtils.getMeidaPlayer().start();
                }
            });
            playingOrNot = true;
        }
    }

    //暂停播放
    public void pause()
    {
        if (TonePlayUtils.getMeidaPlayer() != null && TonePlayUtils.getMeidaPlayer().isPlaying()) {
            TonePlayUtils.getMeidaPlayer().pause();
            playingOrNot = true;
        }
    }
}
