/*
 * Shows status photos full screen, one per page: a ViewPager made in code is the whole content
 * view, its adapter gets the name list and saved flag from the starting intent, and only then is
 * the pager moved to the requested index.
 */
package com.zaldatec.whatsappstatus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zaldatec.whatsappstatus.ui.adapters.FullScreenStatusAdapter;
import com.zaldatec.whatsappstatus.utils.helpers.ActionHandler;

public class FullScreenStatusActivity extends AppCompatActivity implements ActionHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        Intent intent = getIntent();
        pager.setAdapter(new FullScreenStatusAdapter(this, intent.getStringArrayListExtra("STATUS_LIST"),
                this, intent.getBooleanExtra("SAVED_STATUS", false)));
        pager.setCurrentItem(intent.getIntExtra("STATUS_POSITION", 0));
    }
}
