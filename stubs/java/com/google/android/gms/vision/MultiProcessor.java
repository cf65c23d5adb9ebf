package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for the vision library's multi-processor: one tracker per item in view, made by the
 * factory when the item first appears; an item that leaves the view and comes back is new again.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    private final Factory<T> factory;
    private SparseArray<Tracker<T>> trackers = new SparseArray<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        SparseArray<Tracker<T>> inView = new SparseArray<>();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(items.valueAt(i));
                tracker.onNewItem(id, items.valueAt(i));
            }
            inView.put(id, tracker);
        }
        trackers = inView;
    }

    @Override
    public void release() {
        trackers.clear();
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }
}
