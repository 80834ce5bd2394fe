/*
 * Inflates activity_show_the_app and then finishes inside onCreate, so the screen closes right
 * after it starts and runs no other logic.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.dranorex.ldhealth.R;

public class ShowTheAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_the_app);
        finish();
    }
}
