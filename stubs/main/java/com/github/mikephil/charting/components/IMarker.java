// Stand-in for MPAndroidChart 3.0.x (not served here): a marker drawn at each highlighted value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    /** Called before each draw with the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);
    /** Draws the marker at the highlight's pixel position. */
    void draw(Canvas canvas, float posX, float posY);
}
