/*
 * Stand-in for the CircleButton library view, which no registry serves: a round, clickable image
 * button that layouts can inflate.
 */
package at.markushi.ui;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFFEEEEEE);
        setBackground(circle);
        setClickable(true);
    }
}
