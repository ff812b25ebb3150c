/*
 * Stand-in for the AMR codec SDK's media callbacks (com.calrovio, a vendor audio SDK that no
 * registry serves): only the members this app calls, written from its callers (MsgAudioRecord and
 * the screens that record voice).
 */
package com.calrovio;

public interface MediaInterface {

    /**
     * Recording events of MsgAudioRecord.start, all sent from its recording thread.
     */
    interface OnRecordListener {

        void onRecordStart(String filePath);

        /**
         * One encoded AMR frame, already written to the file: size bytes of data.
         */
        void onRecording(String filePath, byte[] data, int size);

        void onRecordCancle(String filePath);

        /**
         * audioLength is the recorded length in milliseconds.
         */
        void onRecordStop(String filePath, int audioLength);
    }
}
