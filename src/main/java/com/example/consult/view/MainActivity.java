/*
 * Screen where the user chooses how to find a doctor. It reads truename, sex, age and phone from
 * the launching intent and forwards all four to the next screen. The doctor button opens
 * DoctorListActivity with strategy 3; the drug-consultation button opens PreConsultActivity with
 * strategy 1.
 */
package com.example.consult.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.consult.R;
import com.example.consult.view.doctor.DoctorListActivity;
import com.example.consult.view.main.PreConsultActivity;

/**
 * 咨询 - 选择获取医生方式页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnGetDoctor;
    private Button btnDrugConsult;
    /**
     * The "" defaults are overwritten in onCreate, so each value becomes null if the launching
     * intent lacks that extra.
     */
    private String truename = "",sex = "",age = "",phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_consult);

        btnGetDoctor = (Button) findViewById(R.id.btn_get_doctor);
        btnDrugConsult = (Button) findViewById(R.id.btn_drug_consult);
        btnGetDoctor.setOnClickListener(this);
        btnDrugConsult.setOnClickListener(this);

        Intent intent = getIntent();

        // getStringExtra returns null for a missing key, and these values are passed on as they
        // are.
        truename = intent.getStringExtra("truename");
        sex = intent.getStringExtra("sex");
        age = intent.getStringExtra("age");
        phone = intent.getStringExtra("phone");
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by view id, so a click from any other view does nothing.
        if(view.getId() == R.id.btn_get_doctor) {  // 获取医生
            Intent intent = new Intent(this, DoctorListActivity.class);
            intent.putExtra("strategy", 3);
            intent.putExtra("truename", truename);
            intent.putExtra("sex", sex);
            intent.putExtra("age", age);
            intent.putExtra("phone", phone);
            startActivity(intent);
        }else if(view.getId() == R.id.btn_drug_consult) {  // 药事咨询
            Intent intent = new Intent(this, PreConsultActivity.class);
            intent.putExtra("strategy", 1);
            intent.putExtra("truename", truename);
            intent.putExtra("sex", sex);
            intent.putExtra("age", age);
            intent.putExtra("phone", phone);
            startActivity(intent);
        }
    }
}
