// Stand-in for Android Image Cropper's CropImageView (not served): only its option enums are used.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON_TOUCH
    }

    public enum CropShape {
        RECTANGLE
    }
}
