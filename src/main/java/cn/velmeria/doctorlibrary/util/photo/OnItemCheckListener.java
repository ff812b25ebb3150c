/*
 * Callback given a photo, its position and the requested check state, returning a boolean.
 */
package cn.velmeria.doctorlibrary.util.photo;

public interface OnItemCheckListener {
    boolean OnItemCheck(int photoPosition, Photo photo, boolean isCheck);
}
