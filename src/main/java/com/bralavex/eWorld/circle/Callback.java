/*
 * Callback for image picking: a single pick, selection and deselection in multi-select, camera
 * shots, and preview page changes.
 */
package com.bralavex.eWorld.circle;

import java.io.File;
import java.io.Serializable;

/**
 * 图片选择的回调
 */
public interface Callback extends Serializable {

    void onSingleImageSelected(String path);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    void onCameraShot(File imageFile);

    void onPreviewChanged(int position, int total, boolean selected);
}
