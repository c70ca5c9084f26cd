/*
 * Intermediate screen that obtains a student card number either by manual entry or by QR scan, and
 * returns it to whoever launched it. Both sub-screens answer through onActivityResult. A non-empty
 * card is passed back under "card" with RESULT_OK and the screen closes; otherwise it stays open.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

public class RegisterStudentCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that callers use to recognise this screen's result.
     */
    public final static int REGISTERSTUDENTCARDRESULT = 3324;

    RelativeLayout rscardnum,rscardqrcode;

    public static void launch(Activity activity){
        Intent intent = new Intent(activity, RegisterStudentCardActivity.class);
        activity.startActivityForResult(intent, REGISTERSTUDENTCARDRESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_studendcard);
        initView();

    }

    @Override
    protected void initActivityAttribute(ActivityAttribute activityAttribute) {
        super.initActivityAttribute(activityAttribute);
        activityAttribute.titleContentText = "绑定电子学生证";

    }

    private void initView() {

        rscardnum = (RelativeLayout) findViewById(R.id.rscard_num);
        // Each of the two rows starts one of the two ways of getting a card.
        rscardqrcode = (RelativeLayout) findViewById(R.id.rscard_qrcode);

        rscardnum.setOnClickListener(this);
        rscardqrcode.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3325: card number entered manually, 3322: card scanned from QR code
        if(requestCode == ChangeStudentCardActivity.CHANGESTUDENTCARDRESULT || requestCode == QRCoderScanningActivity.REQUEST_CODE)
            if(resultCode == RESULT_OK){
                // Reached only for the two card request codes with RESULT_OK. A cancelled or empty
                // result leaves this screen open, so the user can try the other way.
                String card = data.getStringExtra("card");
                if(!TextUtils.isEmpty(card)){
                    Intent intent = new Intent();
                    intent.putExtra("card", card);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rscard_num:
                ChangeStudentCardActivity.launch(this);
                break;
            case R.id.rscard_qrcode:
                // The pattern matches exactly fifteen digits and is handed to the scanner when it
                // is launched.
                QRCoderScanningActivity.launch(this, "\\d{15}");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
