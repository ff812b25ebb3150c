/*
 * Callback receiving the position and the photo of a clicked item.
 */
package cn.velmeria.doctorlibrary.util.photo;

public interface OnItemClickListener {
    void onItemClick(int position, Photo photo);
}
