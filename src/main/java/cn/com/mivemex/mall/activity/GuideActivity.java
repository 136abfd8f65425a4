/*
 * First-launch screen where the user picks the map or the mall home as the starting section. The
 * two option handlers keep the views' selected state and selectedOption in step. confirmSelect
 * clears the first-launch flag, saves the section and category index, and opens MainActivity as
 * the root screen.
 */
package cn.com.mivemex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.mivemex.mall.R;

public class GuideActivity extends BaseActivity2 {

    private View mapOption;
    private View homeOption;

    // 1 = map, 2 = mall home
    private int selectedOption;
    
    public void confirmSelect(View v) {
        settings.setFirstLaunch(false);
        // Option 1 saves section 1 with category index 0. Any other value saves section 2 with
        // category index 1, and section 2 is the only one for which MainActivity opens the home
        // tab.
        if (selectedOption == 1) {
            settings.setSection(1);
            settings.setCategoryIndex(0);
        } else {
            settings.setSection(2);
            settings.setCategoryIndex(1);
        }

    	Intent intent = new Intent(this, MainActivity.class);
    	intent.putExtra("root_activity", true);
		startActivity(intent);
        finish();
    }
    

    @Override
    public void homeClick(View v) {
        mapOption.setSelected(false);
        homeOption.setSelected(true);
        
        selectedOption = 2;
    }

    @Override
    public void mapClick(View v) {
        mapOption.setSelected(true);
        homeOption.setSelected(false);
        
        selectedOption = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mapOption = findViewById(R.id.map_option);
        homeOption = findViewById(R.id.home_option);
        
        // The map is preselected both on screen and in selectedOption, so confirming without a tap
        // picks the map.
        mapOption.setSelected(true);

        selectedOption = 1;
    }

}
