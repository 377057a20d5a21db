/*
 * Shows the authenticated company from attendant.getMerchant, masking the license number and the
 * legal representative's name. Leaving with the system back key broadcasts the ORG_AUTH finish
 * action to the other screens in the flow.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrgAuthResultAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;

public class OrgAuthResultActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvCompanyName, tvLicenseNo, tvLegalName;

    private OrgAuthResultAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_result);
        initView();
        initListener();
        attendant = new OrgAuthResultAttendant(this);
        // fillData must run after initView because it writes into the text views found there.
        fillData(attendant.getMerchant());
    }

    private void fillData(MerchantVO merchant) {
        CompanyVO company = merchant.company;
        tvCompanyName.setText(company.name);
        // The first six and last four characters stay visible. "ABCDEF12345678" becomes
        // "ABCDEF*******5678". Any value shorter than six characters makes substring throw.
        String licenseNo = company.licenseNo.substring(0, 6)
                + "*******"
                + company.licenseNo.substring(company.licenseNo.length() - 4);
        tvLicenseNo.setText(licenseNo);
        // The first character is kept and "**" is appended, so an empty legal name throws.
        String legalName = company.legalName.substring(0, 1) + "**";
        tvLegalName.setText(legalName);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        tvLicenseNo = findViewById(R.id.tvLicenseNo);
        tvLegalName = findViewById(R.id.tvLegalName);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the system back key, this button finishes only this screen and sends no
                // broadcast.
                finish();
            }
        });
    }

    private void toMain() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // 结束认证流程
        Intent broadCast = new Intent();
        broadCast.setAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH);
        sendBroadcast(broadCast);

        // The broadcast is sent before the back action finishes this screen.
        super.onBackPressed();
    }
}
