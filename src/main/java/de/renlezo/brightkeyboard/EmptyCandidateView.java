package de.renlezo.brightkeyboard;

import android.content.Context;
import android.view.View;

/**
 * The keyboard shows no candidates, so this view takes no height.
 */
public class EmptyCandidateView extends View {

    public EmptyCandidateView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }
}
