/*
 * Hosts two wallet tabs, a purse view and an account view, and switches between them with two
 * radio buttons over one content frame. The attendant persists which tab was chosen last. onResume
 * reads that choice back and checks the matching button. The check listener then both saves the
 * choice and swaps the fragment in.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PurseMainAttendant;
import work.officelive.app.officelive_space_assistant.page.fragment.PurseAccountFragment;
import work.officelive.app.officelive_space_assistant.page.fragment.PurseFragment;

public class PurseMainActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private LinearLayout llNav;
    private RadioButton rbPurse;
    private RadioButton rbPurseAccount;

    /**
     * Each fragment is created once per activity instance, so its hashCode tag stays the same
     * across tab switches.
     */
    private PurseFragment purseFragment;
    private PurseAccountFragment purseAccountFragment;

    private PurseMainAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_main);
        initView();
        initListener();
        attendant = new PurseMainAttendant(this);
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        llNav = findViewById(R.id.llNav);
        rbPurse =  findViewById(R.id.rbPurse);
        rbPurseAccount =  findViewById(R.id.rbPurseAccount);
        purseFragment = new PurseFragment();
        purseAccountFragment = new PurseAccountFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 每次显示时根据最后选中的fragment恢复选中状态
        int lastFragmentId = attendant.getLastFragmentId();
        // When no choice has been saved the value is 0, which is mapped to rbSpace. rbSpace is not
        // rbPurseAccount, so the else branch selects the purse tab.
        if (lastFragmentId == 0) {
            lastFragmentId = R.id.rbSpace;
        }

        // setChecked notifies listeners only when the state actually changes. The fragment swap
        // therefore happens on the first resume or when the saved tab differs, and a resume with
        // the same selection does nothing.
        if (lastFragmentId == R.id.rbPurseAccount){
            rbPurse.setChecked(false);
            rbPurseAccount.setChecked(true);
        }else{
            rbPurse.setChecked(true);
            rbPurseAccount.setChecked(false);
        }

    }

    private void initListener() {
        rbPurse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other button fires its listener with false, which is ignored. The
                // two listeners therefore never loop, while exactly one button stays checked.
                if (isChecked) {
                    attendant.saveLastFragment(R.id.rbPurse);
                    replaceFragment(purseFragment);
                    rbPurseAccount.setChecked(false);
                }
            }
        });
        rbPurseAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.saveLastFragment(R.id.rbPurseAccount);
                    replaceFragment(purseAccountFragment);
                    rbPurse.setChecked(false);
                }
            }
        });
    }

    /**
     * 切换Fragment
     *
     * @param fragment Fragment实例
     */
    private void replaceFragment(Fragment fragment) {
        // If a fragment with this tag is already present, that tab is already showing, so
        // reselecting it skips the transaction. replace removes the other tab's fragment, so
        // switching back adds that fragment again.
        String tag = String.valueOf(fragment.hashCode());
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction  ft = fragmentManager.beginTransaction();
            // 将flContent中的内容替换为此Fragment
            ft.replace(R.id.flContent, fragment, tag);
            ft.commit();
        }
    }
}
