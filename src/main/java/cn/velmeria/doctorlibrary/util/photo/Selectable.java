package cn.velmeria.doctorlibrary.util.photo;

import java.util.List;

/**
 * Selection state of Photo items; getSelectedItemCount should match the size of getSelectedPhotos.
 */
public interface Selectable {
    /**
     * Clear selected items
     */
    void clearSelection();

    /**
     * Toggle selected state of the item
     * @param item
     */
    void toggleSelection(Photo item);

    /**
     * Check selected state of the item
     * @param item
     */
    boolean isSelected(Photo item);

    /**
     * Get selected items
     * @return
     */
    List<Photo> getSelectedPhotos();

    /**
     * Get selected items count
     * @return
     */
    int getSelectedItemCount();
}
