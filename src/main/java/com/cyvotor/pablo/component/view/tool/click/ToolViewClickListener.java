package com.cyvotor.pablo.component.view.tool.click;

/**
 * Clicks on the buttons of a tool bar.
 */
public interface ToolViewClickListener {
    void onAutoClick();

    void onPaintClick();

    void onFinderClick();

    void onExitClick();

    void onMenuClick();

    void onBackgroundClick();
}
