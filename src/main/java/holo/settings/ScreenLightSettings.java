/*
 * Dialog for the screen-light mode. It loads each control from CommonSettings and writes every
 * user change straight back, with no separate save step. The random-color switch decides which
 * section is active: it either dims the color chooser and enables the change-speed bar, or does
 * the reverse. The lower sections reuse InterfaceSettings and GlobalSettings on views inside this
 * layout.
 */
package holo.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.holo.flashlight.R;
import com.larswerkman.lobsterpicker.OnColorListener;
import com.larswerkman.lobsterpicker.adapters.BitmapColorAdapter;
import com.larswerkman.lobsterpicker.sliders.LobsterOpacitySlider;
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider;

import holo.common.CommonSettings;
import holo.components.MainActivity;

public class ScreenLightSettings extends Dialog {
    MainActivity context;
    /**
     * Upper bound of the color change speed bar, shared statically. The stored speed is the raw
     * bar position, from 0 to this value.
     */
    public static int maxSeekValue=2000;
    CheckBox cbTouchToExit;
    Switch swRandomColor;
    SeekBar sbColorChangeSpeed;

    public ScreenLightSettings(MainActivity context) {
        super(context, R.style.PauseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_screen_light);


        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenLightSettings.this.dismiss();
            }
        });

        cbTouchToExit = (CheckBox) findViewById(R.id.cbTouchToExit);
        swRandomColor = (Switch) findViewById(R.id.switchRandomColor);
        sbColorChangeSpeed=(SeekBar)findViewById(R.id.sbColorChangeSpeed);
        // The maximum is raised before the stored progress is applied below. Otherwise a stored
        // value above the bar's default maximum would be clamped.
        sbColorChangeSpeed.setMax(maxSeekValue);
        sbColorChangeSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved, so the programmatic setProgress below, which also
                // reaches this listener, does not rewrite the setting.
                if (fromUser) {
                    CommonSettings.getInstance().setScreenLightSpeed(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        sbColorChangeSpeed.setProgress(CommonSettings.getInstance().getScreenLightSpeed());

        final LinearLayout llColorChosser = (LinearLayout) findViewById(R.id.llColorChosser);
        final LinearLayout llColorSpeed = (LinearLayout) findViewById(R.id.llColorChangeSpeed);

        cbTouchToExit.setChecked(CommonSettings.getInstance().getScreenLightTouchToEit());
        cbTouchToExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonSettings.getInstance().setScreenLightTouchToEit(isChecked);
            }
        });


        LobsterShadeSlider shadeSlider = (LobsterShadeSlider) findViewById(R.id.shadeslider);
        LobsterOpacitySlider opacitySlider = (LobsterOpacitySlider) findViewById(R.id.opacityslider);

        // The opacity slider is attached as a decorator of the shade slider, whose palette is read
        // from the colorshaderplate bitmap.
        shadeSlider.addDecorator(opacitySlider);
        shadeSlider.setColorAdapter(new BitmapColorAdapter(this.context, R.drawable.colorshaderplate));
        // The stored color is applied before the listener is added, so restoring it is not saved
        // again.
        shadeSlider.setColor(CommonSettings.getInstance().getScreenLightSelectedColer());

        shadeSlider.addOnColorListener(new OnColorListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
            }

            @Override
            public void onColorChanged(@ColorInt int color) {
                CommonSettings.getInstance().setScreenLightSelectedColer(color);
            }
        });

        // The initial dim and enable state mirrors the stored random-color flag, with alpha 0.2
        // marking the inactive section. The listener below repeats the same rule.
        if (CommonSettings.getInstance().getScreenLightRandomColorEnabled()) {
            llColorChosser.setAlpha(0.2f);
            llColorSpeed.setAlpha(1);
            sbColorChangeSpeed.setEnabled(true);
        } else {
            llColorChosser.setAlpha(1);
            llColorSpeed.setAlpha(0.2f);
            sbColorChangeSpeed.setEnabled(false);
        }
        // The switch is checked before its listener is attached, so restoring it does not fire the
        // listener.
        swRandomColor.setChecked(CommonSettings.getInstance().getScreenLightRandomColorEnabled());
        swRandomColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonSettings.getInstance().setScreenLightRandomColorEnabled(isChecked);
                if (isChecked) {
                    llColorChosser.setAlpha(0.2f);
                    llColorSpeed.setAlpha(1);
                    sbColorChangeSpeed.setEnabled(true);
                } else {
                    llColorChosser.setAlpha(1);
                    llColorSpeed.setAlpha(0.2f);
                    sbColorChangeSpeed.setEnabled(false);
                }
            }
        });

        // These helpers only bind their controls. The listeners they attach stay on the views
        // after the local references go out of scope.
        InterfaceSettings mainInterFace = new InterfaceSettings((ViewGroup) findViewById(R.id.interfaceSettings), context);

        GlobalSettings gloablSettings=new GlobalSettings((ViewGroup) findViewById(R.id.gloabalSettings), context);


    }

    /**
     * Turns a bar position into a value that shrinks as the position grows. For example, 500 gives
     * 2000 − 500 = 1500, while 2000 gives 0 and so falls back to maxSeekValue / 100, which is 20.
     */
    private int seekToDelay(int value){
        int startValue=value;

        startValue=ScreenLightSettings.maxSeekValue-startValue;
    if(startValue<=0){
        startValue=ScreenLightSettings.maxSeekValue/100;
    }
        return startValue;
    }


}
