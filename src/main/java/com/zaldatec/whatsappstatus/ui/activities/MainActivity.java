/*
 * Opens the main screen: the layout's ViewPager gets a StatusPagerAdapter whose pages are
 * fragments held by this activity's support fragment manager.
 */
package com.zaldatec.whatsappstatus.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zaldatec.whatsappstatus.R;
import com.zaldatec.whatsappstatus.ui.adapters.StatusPagerAdapter;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
    }
}
