/*
 * Synthesizes a short sine beep as 16-bit PCM and plays it on a background thread. genTone fills
 * the shared static arrays sample and generatedSnd, and playSound reads generatedSnd, so genTone
 * must run before playSound; play runs both in that order on a new thread for each call.
 */
package brisania.tools.barcode;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class BrisaniaSoundUtils {

    private static final int duration = 1; // seconds
    private static final int sampleRate = 2000;
    private static final int numSamples = duration * sampleRate;
    private static final double sample[] = new double[numSamples];
    private static final double freqOfTone = 1600; // hz

    private static final byte generatedSnd[] = new byte[2 * numSamples];

    public static void genTone() {
        // fill out the array
        for (int i = 0; i < numSamples; ++i) {
            // The period in samples is sampleRate / freqOfTone = 2000 / 1600 = 1.25, so i = 1
            // gives sin(1.6π) ≈ -0.951.
            sample[i] = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone));
        }

        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalised.
        int idx = 0;
        for (final double dVal : sample) {
            // scale to maximum amplitude
            final short val = (short) ((dVal * 32767));
            // in 16 bit wav PCM, first byte is the low order byte
            generatedSnd[idx++] = (byte) (val & 0x00ff);
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
        }
    }

    @SuppressLint("NewApi")
    public static void playSound() {
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, numSamples, AudioTrack.MODE_STATIC);
        // Writes only the first numSamples bytes of generatedSnd, the buffer size given to the
        // constructor above.
        audioTrack.write(generatedSnd, 0, numSamples);
        audioTrack.play();
        try {
            // Release after about 30 ms stops playback, so the beep stays short; an interrupt just
            // skips ahead to release.
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioTrack.release();
    }


    public static void play() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                genTone();
                playSound();
            }
        });
        thread.start();
    }

    public static void scanKeyDown(int keyCode){
        boolean scanKey = (keyCode == 211) | (keyCode == 212);
        if (scanKey){
            Scanner.Read();
        }
    }
}
