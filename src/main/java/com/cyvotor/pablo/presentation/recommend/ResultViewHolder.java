/*
 * Shows the drawing result row: elapsed time, the pixel count with a thousands separator, and the
 * miss count with its error rate as a percentage of the pixel count. The adapter creates it for
 * type 2 and binds it with the DrawingResultInfo built by the view model.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.TimeFormatter;

public class ResultViewHolder extends ItemViewHolder<DrawingResultInfo> {

    /**
     * Inflates without attaching, so the RecyclerView can add the row itself.
     */
    static ResultViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rv_item_recommend_result, parent, false);
        return new ResultViewHolder(itemView);
    }

    @BindView(R.id.duration_desc)
    TextView durationTv;

    @BindView(R.id.pixel_desc)
    TextView pixelCountTv;

    @BindView(R.id.error_desc)
    TextView errorCountTv;

    public ResultViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(RequestManager requestManager, DrawingResultInfo data) {
        durationTv.setText(formatDuration(data.getDuration()));
        pixelCountTv.setText(formatCount(data.getPixelCount()));
        errorCountTv.setText(formatErrorRate(data.getMissCount(), data.getPixelCount()));
    }

    private String formatErrorRate(int missCount, int pixelCount) {
        // Rates of 1% or more are truncated to whole percent; for example, 25 misses in 1000
        // pixels shows 25(2%).
        float errRate = missCount / (float) pixelCount * 100f;
        String errRateDesc = String.valueOf((int) errRate);

        // Rates below 1% keep one decimal place, with 0.1% as the floor
        if(missCount > 0 && errRate < 1f) {
            if(errRate < 0.1f) {
                errRate = 0.10f;
            }
            // Truncates to one decimal: 1 miss in 256 pixels is 0.390625%, shown as 1(0.3%). 1
            // miss in 2048 pixels is about 0.049%, so it is raised to the floor and shown as
            // 1(0.1%).
            errRate = errRate * 10;
            errRate = (int) errRate;
            errRate = errRate / 10;
            errRateDesc = String.valueOf(errRate);
        }

        return missCount + "(" + errRateDesc + "%)";
    }

    private String formatDuration(long duration) {
        TimeFormatter formatter = TimeFormatter.getInstance();
        return TimeFormatter.formatHourMinSec(duration);
    }

    // Inserts a thousands separator before the last three digits
    private String formatCount(int numOfPixel) {
        // For example, 45210 becomes 45,210; values of three digits or fewer are left unchanged.
        String pixelDesc = String.valueOf(numOfPixel);
        if(pixelDesc.length() > 3) {
            pixelDesc
                    = pixelDesc.substring(0, pixelDesc.length() - 3)
                    + ","
                    + pixelDesc.substring(pixelDesc.length() - 3, pixelDesc.length());
        }
        return pixelDesc;
    }
}
