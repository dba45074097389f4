/*
 * Holds detached page views for reuse, one SparseArray per view type, each keyed by the position
 * the view last showed. setViewTypeCount must be called before any other method, because it
 * creates the heaps. Retrieval prefers the view left by the same position and otherwise takes the
 * entry with the highest key of that type's heap. scrapActiveViews moves active views into the
 * heaps and then trims each heap down to the number of active slots.
 */
package com.cynemex.base.widget.banner;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private SparseArray<View>[] scrapHeaps;
    private SparseArray<View> mainScrapHeap;
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    private int viewTypeCount;

    public void setViewTypeCount(int viewTypeCount) {
        // Counts below 1 are rejected; heap 0 doubles as mainScrapHeap, which is the only heap
        // used when there is one type.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        } else {
            SparseArray<View>[] scrapHeaps = new SparseArray[viewTypeCount];

            for(int i = 0; i < viewTypeCount; ++i) {
                scrapHeaps[i] = new SparseArray();
            }

            this.viewTypeCount = viewTypeCount;
            this.mainScrapHeap = scrapHeaps[0];
            this.scrapHeaps = scrapHeaps;
        }
    }

    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

    View getScrapView(int position, int viewType) {
        // With one type every view shares mainScrapHeap and viewType is ignored; with several, an
        // out-of-range type yields null, so getView gets no convertView.
        if(viewTypeCount == 1){
            return retrieveFromScrap(this.mainScrapHeap, position);
        }else{
            return viewType >= 0 && viewType < this.scrapHeaps.length?retrieveFromScrap(this.scrapHeaps[viewType], position):null;
        }
    }

    void addScrapView(View scrap, int position, int viewType) {
        // With several types the caller must pass a type in 0..viewTypeCount-1, because this path
        // indexes scrapHeaps directly.
        if(viewTypeCount == 1){
            mainScrapHeap.put(position, scrap);
        }else{
            scrapHeaps[viewType].put(position, scrap);
        }

        // Drops any accessibility delegate set on the view before it is pooled; the call is
        // guarded because setAccessibilityDelegate exists only from API 14.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void scrapActiveViews() {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        boolean multipleScraps = this.viewTypeCount > 1;
        SparseArray<View> scrapHeap = this.mainScrapHeap;

        // Each non-null active view is stored under its array index in its type's heap, and its
        // slot is cleared to null and its type to -1.
        for(int i = activeViews.length - 1; i >= 0; --i) {
            View victim = activeViews[i];
            if(victim != null){
                int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                if (this.isValidViewType(whichScrap)) {
                    if (multipleScraps) {
                        // scrapHeap keeps its value between iterations, so with a single type
                        // every view goes into mainScrapHeap.
                        scrapHeap = this.scrapHeaps[whichScrap];
                    }

                    scrapHeap.put(i, victim);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        this.trimScrapHeaps();
    }

    /**
     * Caps each heap at activeViews.length entries by removing from the highest key downward.
     * Example: 5 scrap views and 2 active slots give outOfActives 3, so the three highest-position
     * entries go; with no active slots, every entry is removed.
     */
    private void trimScrapHeaps() {
        int activeLength = this.activeViews.length;
        int typeCount = this.viewTypeCount;
        SparseArray<View>[] scrapHeaps = this.scrapHeaps;

        for(int i = 0; i < typeCount; ++i) {
            SparseArray<View> scrapHeap = scrapHeaps[i];
            int scrapCount = scrapHeap.size();
            int outOfActives = scrapCount - activeLength;

            for(int j = scrapCount - 1; j >= 0 && outOfActives > 0; --j) {
                scrapHeap.remove(scrapHeap.keyAt(j));
                --outOfActives;
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapHeap, int position) {
        int size = scrapHeap.size();
        if(size > 0) {
            // Linear scan for an entry whose key equals position; a hit is removed from the heap
            // and returned.
            for(int i = 0; i < size; ++i) {
                int key = scrapHeap.keyAt(i);
                View chosen = scrapHeap.get(key);
                if(key == position) {
                    scrapHeap.remove(key);
                    return chosen;
                }
            }

            // With no exact match, the entry with the highest key is taken instead. Example: keys
            // 0 and 3 with position 5 return the view stored at key 3.
            int lastIndex = size - 1;
            View lastScrap = scrapHeap.valueAt(lastIndex);
            scrapHeap.remove(scrapHeap.keyAt(lastIndex));
            return lastScrap;
        } else {
            return null;
        }
    }

}
