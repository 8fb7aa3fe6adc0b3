/*
 * onClick receives a row's font, and onStarClick receives the font whose star was tapped.
 */
package unnamed;

import com.valnovan.phonto.font.MyFont;

import java.util.EventListener;

/**
 * Taps on the font list: on a row, and on a row's star.
 */
public interface OnFontClickListener extends EventListener {
    void onClick(MyFont font);

    void onStarClick(MyFont font);
}
