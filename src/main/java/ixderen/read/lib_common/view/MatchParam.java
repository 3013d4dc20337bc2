package ixderen.read.lib_common.view;

/**
 * A drop zone of NovelDragView, in the parent's pixels.
 */
public class MatchParam {
    public float startX, endX, startY, endY;
}
