// Stand-in for the ads SDK's banner view (no registry here serves the SDK, and an ad service is not
// rebuilt): an empty view whose load answers its listener as a successful load would, on the main
// thread. It measures as a phone banner: the width it is given, 50dp high. It logs its life-cycle
// calls under the tag "AdView".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
        Log.d("AdView", "pause");
    }

    public void resume() {
        Log.d("AdView", "resume");
    }

    public void destroy() {
        Log.d("AdView", "destroy");
    }
}
