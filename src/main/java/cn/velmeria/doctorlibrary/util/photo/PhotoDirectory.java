package cn.velmeria.doctorlibrary.util.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery folder (media store bucket) and its images, newest first.
 */
public class PhotoDirectory {

    private final List<Photo> photos = new ArrayList<>();

    public List<Photo> getPhotos() {
        return photos;
    }

    void addPhoto(Photo photo) {
        photos.add(photo);
    }
}
