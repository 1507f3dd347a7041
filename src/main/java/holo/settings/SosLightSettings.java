/*
 * Settings dialog for the SOS light: each control is loaded from CommonSettings, and every change
 * is written straight back. The random-color switch only dims or restores the color chooser
 * through alpha, so the chooser stays usable. The touch-to-exit box and the color picker each
 * store their own value. The interface and global sections below come from InterfaceSettings and
 * GlobalSettings, bound to views in this layout.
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
import android.widget.Switch;

import com.holo.flashlight.R;
import com.larswerkman.lobsterpicker.OnColorListener;
import com.larswerkman.lobsterpicker.adapters.BitmapColorAdapter;
import com.larswerkman.lobsterpicker.sliders.LobsterOpacitySlider;
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider;

import holo.common.CommonSettings;
import holo.components.MainActivity;

public class SosLightSettings extends Dialog {
    MainActivity context;

    CheckBox cbTouchToExit;
    Switch swRandomColor;

    public SosLightSettings(MainActivity context) {
        super(context, R.style.PauseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before every findViewById in this method, since the ids belong to
        // settings_sos_light.
        setContentView(R.layout.settings_sos_light);


        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosLightSettings.this.dismiss();
            }
        });

        cbTouchToExit = (CheckBox) findViewById(R.id.cbTouchToExit);
        swRandomColor = (Switch) findViewById(R.id.switchRandomColor);
        final LinearLayout llColorChosser = (LinearLayout) findViewById(R.id.llColorChosser);

        // Loaded before its listener is attached, so restoring the value is not written back.
        cbTouchToExit.setChecked(CommonSettings.getInstance().getSosLightTouchToEit());
        cbTouchToExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonSettings.getInstance().setSosLightTouchToEit(isChecked);
            }
        });


        LobsterShadeSlider shadeSlider = (LobsterShadeSlider) findViewById(R.id.shadeslider);
        LobsterOpacitySlider opacitySlider = (LobsterOpacitySlider) findViewById(R.id.opacityslider);

        // The opacity slider is attached as a decorator of the shade slider, whose palette is read
        // from the colorshaderplate drawable.
        shadeSlider.addDecorator(opacitySlider);
        shadeSlider.setColorAdapter(new BitmapColorAdapter(this.context, R.drawable.colorshaderplate));
        // The stored color is set ahead of addOnColorListener, so restoring it is not saved a
        // second time.
        shadeSlider.setColor(CommonSettings.getInstance().getSosLightSelectedColer());

        shadeSlider.addOnColorListener(new OnColorListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
            }

            @Override
            public void onColorChanged(@ColorInt int color) {
                CommonSettings.getInstance().setSosLightSelectedColer(color);
            }
        });

        // Alpha 0.2 dims the chooser while random colors are on. The same rule is repeated in the
        // switch listener, so the starting state and later toggles agree.
        if (CommonSettings.getInstance().getSosLightRandomColorEnabled()) {
            llColorChosser.setAlpha(0.2f);
        } else {
            llColorChosser.setAlpha(1);
        }
        swRandomColor.setChecked(CommonSettings.getInstance().getSosLightRandomColorEnabled());
        swRandomColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the flag before updating the dimming.
                CommonSettings.getInstance().setSosLightRandomColorEnabled(isChecked);
                if (isChecked) {
                    llColorChosser.setAlpha(0.2f);
                } else {
                    llColorChosser.setAlpha(1);
                }
            }
        });

        // Neither helper is kept; the listeners they attach remain on the views.
        InterfaceSettings mainInterFace = new InterfaceSettings((ViewGroup) findViewById(R.id.interfaceSettings), context);
        GlobalSettings gloablSettings=new GlobalSettings((ViewGroup) findViewById(R.id.gloabalSettings), context);
    }
}
