/*
 * Strobe-light settings dialog that works like the SOS one but uses its own CommonSettings keys.
 * The touch-to-exit flag, picked color and random-color flag are read on creation and saved on
 * every change. Turning random color on dims the color chooser to alpha 0.2 without disabling it.
 * The shared interface and global sections at the bottom are bound by InterfaceSettings and
 * GlobalSettings.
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

public class StrobLightSettings extends Dialog {
    MainActivity context;

    CheckBox cbTouchToExit;
    Switch swRandomColor;

    public StrobLightSettings(MainActivity context) {
        super(context, R.style.PauseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // settings_strobe_light must be set as the content first, because every lookup below
        // depends on its ids.
        setContentView(R.layout.settings_strobe_light);


        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrobLightSettings.this.dismiss();
            }
        });

        cbTouchToExit = (CheckBox) findViewById(R.id.cbTouchToExit);
        swRandomColor = (Switch) findViewById(R.id.switchRandomColor);
        final LinearLayout llColorChosser = (LinearLayout) findViewById(R.id.llColorChosser);

        // The box takes the stored value before it gets its listener, so the initial setChecked
        // saves nothing.
        cbTouchToExit.setChecked(CommonSettings.getInstance().getStrobLightTouchToEit());
        cbTouchToExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonSettings.getInstance().setStrobLightTouchToEit(isChecked);
            }
        });


        LobsterShadeSlider shadeSlider = (LobsterShadeSlider) findViewById(R.id.shadeslider);
        LobsterOpacitySlider opacitySlider = (LobsterOpacitySlider) findViewById(R.id.opacityslider);

        // The opacity slider decorates the shade slider. The BitmapColorAdapter reads the palette
        // from colorshaderplate, using the activity as its context.
        shadeSlider.addDecorator(opacitySlider);
        shadeSlider.setColorAdapter(new BitmapColorAdapter(this.context, R.drawable.colorshaderplate));
        // The restored color is applied ahead of addOnColorListener, so it is not stored a second
        // time.
        shadeSlider.setColor(CommonSettings.getInstance().getStrobLightSelectedColer());

        shadeSlider.addOnColorListener(new OnColorListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
            }

            @Override
            public void onColorChanged(@ColorInt int color) {
                CommonSettings.getInstance().setStrobLightSelectedColer(color);
            }
        });

        // The initial dimming follows the stored flag, using the same 0.2 and 1 alpha values as
        // the listener below.
        if (CommonSettings.getInstance().getStrobLightRandomColorEnabled()) {
            llColorChosser.setAlpha(0.2f);
        } else {
            llColorChosser.setAlpha(1);
        }
        swRandomColor.setChecked(CommonSettings.getInstance().getStrobLightRandomColorEnabled());
        swRandomColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first, and then the chooser's alpha is updated to match.
                CommonSettings.getInstance().setStrobLightRandomColorEnabled(isChecked);
                if (isChecked) {
                    llColorChosser.setAlpha(0.2f);
                } else {
                    llColorChosser.setAlpha(1);
                }
            }
        });

        // Both helpers are built only for their effect on the views; the references are not used
        // afterwards.
        InterfaceSettings mainInterFace = new InterfaceSettings((ViewGroup) findViewById(R.id.interfaceSettings), context);
        GlobalSettings gloablSettings=new GlobalSettings((ViewGroup) findViewById(R.id.gloabalSettings), context);
    }
}
