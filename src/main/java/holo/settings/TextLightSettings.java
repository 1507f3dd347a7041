/*
 * Shows a themed dialog that loads the text-light options from the CommonSettings singleton into
 * its controls and writes each change straight back, with no separate save step. The options are
 * the spinner mode, two check boxes, a color slider and a random-color switch. When random color
 * is on, the color chooser is dimmed, both when the dialog opens and whenever the switch flips.
 * The close icon dismisses the dialog. Shared interface and global settings panels are attached to
 * their containers in the same layout.
 */
package holo.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.holo.flashlight.R;
import com.larswerkman.lobsterpicker.OnColorListener;
import com.larswerkman.lobsterpicker.adapters.BitmapColorAdapter;
import com.larswerkman.lobsterpicker.sliders.LobsterOpacitySlider;
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider;

import holo.common.CommonSettings;
import holo.components.MainActivity;

public class TextLightSettings extends Dialog{

    /**
     * Kept so the spinner adapter, color adapter and embedded panels can use the hosting activity.
     */
    MainActivity context;
    CheckBox cbRepeat, cbTouchToExit;
    private Spinner spMode;
    Switch swRandomColor;

    public TextLightSettings(MainActivity activity) {
        super(activity, R.style.PauseDialog);
        context = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_text_light);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Initilize Views in View
        spMode = (Spinner) findViewById(R.id.spMode);
        cbRepeat = (CheckBox)findViewById(R.id.cbRepeat);
        cbTouchToExit = (CheckBox)findViewById(R.id.cbTouchToExit);
        swRandomColor = (Switch)findViewById(R.id.switchRandomColor);



        //start spinner data process
        String[] choices = { "Character", "Word", "Sentence" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.single_item_text_view, choices);
        spMode.setAdapter(adapter);
        // The stored mode is used directly as a list position, so it must be 0 to 2 in the order
        // Character, Word, Sentence.
        spMode.setSelection(CommonSettings.getInstance(). getTextLightMode());
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved as is, so reordering the choices array changes what stored
                // modes mean.
                CommonSettings.getInstance().setTextLightMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Declared final because the random-color listener below captures it.
        final LinearLayout llColorChosser = (LinearLayout) findViewById(R.id.llColorChosser);

        // Each control is given its stored value before its listener is attached, so restoring the
        // state does not write it back.
        cbRepeat.setChecked(CommonSettings.getInstance().getTextLightRepeat());
        cbRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonSettings.getInstance().setTextLightRepeat(isChecked);
            }
        });

        cbTouchToExit.setChecked(CommonSettings.getInstance().getTextLightTouchToEit());
        cbTouchToExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonSettings.getInstance().setTextLightTouchToEit(isChecked);
            }
        });


        LobsterShadeSlider shadeSlider = (LobsterShadeSlider) findViewById(R.id.shadeslider);
        LobsterOpacitySlider opacitySlider = (LobsterOpacitySlider) findViewById(R.id.opacityslider);
        shadeSlider.addDecorator(opacitySlider);

        // The shade slider draws its colors from the bundled color plate bitmap.
        shadeSlider.setColorAdapter(new BitmapColorAdapter(context, R.drawable.colorshaderplate));

        // The color is set before the listener is added, so the restored color is not saved again.
        shadeSlider.setColor(CommonSettings.getInstance().getTextLightSelectedColer());
        shadeSlider.addOnColorListener(new OnColorListener() {
            @Override
            public void onColorChanged(@ColorInt int color) {
                // Every intermediate color is saved while the slider moves, not only the final
                // pick, since onColorSelected does nothing.
                CommonSettings.getInstance().setTextLightSelectedColer(color);
            }

            @Override
            public void onColorSelected(@ColorInt int color) {    }

        });

        if (CommonSettings.getInstance().getTextLightRandomColorEnabled()) {
            // Only the alpha changes, so the sliders stay usable while random color is on.
            llColorChosser.setAlpha(0.2f);
        } else {
            llColorChosser.setAlpha(1.0f);
        }

        swRandomColor.setChecked(CommonSettings.getInstance().getTextLightRandomColorEnabled());
        swRandomColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is saved before the dimming is updated, and the chooser is dimmed to
                // 0.2 or restored to 1.0 to match.
                CommonSettings.getInstance().setTextLightRandomColorEnabled(isChecked);
                if (isChecked)
                    llColorChosser.setAlpha(0.2f);
                else llColorChosser.setAlpha(1.0f);

            }
        });
        // Both objects are built only to wire their panels, and no reference to them is kept.
        new InterfaceSettings((ViewGroup)findViewById(R.id.interfaceSettings),context);
        new GlobalSettings((ViewGroup)findViewById(R.id.gloabalSettings),context);

    }
}
