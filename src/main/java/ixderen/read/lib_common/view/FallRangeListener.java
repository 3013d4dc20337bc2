package ixderen.read.lib_common.view;

/**
 * Told by NovelDragView where a dragged view was dropped.
 */
public interface FallRangeListener {
    void onTouchStart();

    /** Dropped inside the single zone. */
    void fallRange();

    /** Dropped outside every zone. */
    void noFallRange();

    /** Dropped inside the zone at index of the zone list. */
    void fallRange(int index);
}
