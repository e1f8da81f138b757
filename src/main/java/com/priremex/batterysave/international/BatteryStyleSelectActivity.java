/*
 * Lets the user choose a battery display style from a grid of theme tiles. The current choice is
 * the "battery_style" preference, which holds a battery-view class name; tapping a tile changes
 * only the in-memory choice. Save writes that choice back and returns to FlashActivity, while Back
 * returns there without saving.
 */
package com.priremex.batterysave.international;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.batteryview.CamouflageBatteryView;
import com.priremex.batterysave.international.batteryview.CoolblackBatteryView;
import com.priremex.batterysave.international.batteryview.CowboyBatteryView;
import com.priremex.batterysave.international.batteryview.DefaultBlueBatteryView;
import com.priremex.batterysave.international.batteryview.DefaultColorfulBatteryView;
import com.priremex.batterysave.international.batteryview.DefaultGreenBatteryView;
import com.priremex.batterysave.international.batteryview.GameBatteryView;
import com.priremex.batterysave.international.batteryview.SimpleBlueBatteryView;
import com.priremex.batterysave.international.batteryview.WoodBatteryView;
import com.samsung.ui.FlashActivity;

import java.util.HashSet;
import java.util.Set;

public class BatteryStyleSelectActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    SharedPreferences prefs;
    private GridView themeGrid;
    private Button saveButton;

    private Handler handler;

    /**
     * Holds a fully qualified battery-view class name, not a theme name.
     */
    String selectedStyle = "";

    // 电池风格数组
    static final BatteryStyle[] themes = new BatteryStyle[] { new BatteryStyle("theme_default",
            ManagementType.MANAGED, R.drawable.theme_defaultcolorful, DefaultColorfulBatteryView.class.getName()),
            new BatteryStyle("theme_default", ManagementType.MANAGED, R.drawable.theme_defaultblue,
                    DefaultBlueBatteryView.class.getName()),
            new BatteryStyle("theme_default", ManagementType.MANAGED, R.drawable.theme_defaultgreen,
                    DefaultGreenBatteryView.class.getName()),
            new BatteryStyle("theme_001", ManagementType.MANAGED, R.drawable.theme_simpleblue, SimpleBlueBatteryView.class.getName()),
            new BatteryStyle("theme_002", ManagementType.MANAGED, R.drawable.theme_game, GameBatteryView.class.getName()),
            new BatteryStyle("theme_003", ManagementType.MANAGED, R.drawable.theme_wood, WoodBatteryView.class.getName()),
            new BatteryStyle("theme_004", ManagementType.MANAGED, R.drawable.theme_camouflage,
                    CamouflageBatteryView.class.getName()),
            new BatteryStyle("theme_005", ManagementType.MANAGED, R.drawable.theme_cowboy, CowboyBatteryView.class.getName()),
            new BatteryStyle("theme_006", ManagementType.MANAGED, R.drawable.theme_coolblack, CoolblackBatteryView.class.getName()) };

    /**
     * Asked to redraw after each accepted tap so the grid reflects the new selection.
     */
    BatteryStyleAdapter themeAdapter;

    /**
     * A style that is not free can be selected only if its name is in this set. The first three
     * entries share the name theme_default, so one name covers all three.
     */
    Set unlockedThemes = new HashSet();

    private int selectedIndex = -1;

    @Override
    public void onClick(View v) {
        // commit is synchronous, so the new style is stored before FlashActivity starts.
        if (v.getId() == R.id.btn_save) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("battery_style", selectedStyle);
            editor.commit();

            Toast.makeText(this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();

            // With FLAG_ACTIVITY_CLEAR_TOP, if FlashActivity is already in the task, the
            // activities above it are removed instead of stacking a new copy.
            startActivity(new Intent(this, FlashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.batterystyleselect);

        prefs = getSharedPreferences("batterysave", MODE_PRIVATE);

        handler = new Handler();

        // The default is the class name of the first entry in themes, so a fresh install starts on
        // the colorful default.
        selectedStyle = prefs.getString("battery_style", "com.priremex.batterysave.international.batteryview.DefaultColorfulBatteryView");

        themeGrid = (GridView) findViewById(R.id.gridview);
        themeAdapter = new BatteryStyleAdapter(BatteryStyleSelectActivity.this, this);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(this);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        findViewById(R.id.admob);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes themes directly, so the grid's items must follow the array order. For
        // example, tapping position 4 selects GameBatteryView only if it is free or "theme_002" is
        // unlocked; otherwise the tap does nothing.
        if (themes[position].free || (unlockedThemes.contains(themes[position].name))) {
            selectedStyle = themes[position].className;
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to FlashActivity with the same flag as Save but leaves the stored style
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, FlashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
