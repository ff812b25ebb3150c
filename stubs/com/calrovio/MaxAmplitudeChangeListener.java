/*
 * Stand-in for the AMR codec SDK's amplitude listener (com.calrovio, a vendor audio SDK that no
 * registry serves): only the members this app calls, written from its callers (MsgAudioRecord and
 * the screens that record voice).
 */
package com.calrovio;

public interface MaxAmplitudeChangeListener {

    /**
     * Called once by MsgAudioRecord.start, before the recording threads run.
     */
    void onPrepare();

    /**
     * The current peak scaled to 0..100, reported every period set through
     * MsgAudioRecord.setListener while recording.
     */
    void onMaxAmplitudeChanged(int maxAmplitude);
}
