/*
 * Callbacks to show a bitmap or GIF, play a video file, take a focus point, and reset or confirm a
 * state.
 */
package app.callback;

import android.graphics.Bitmap;

public interface PictureVideoListener {

	// 显示图片
	public void showPicture(Bitmap bitmap,boolean isGif);

	// 播放视频
	public void playVideo(Bitmap bitmap,String videoPath);

	public boolean handlerFoucs(float x, final float y);

	public void resetState(final int status);

	public void confirmState(final int type);


}
