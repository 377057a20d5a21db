/*
 * Hosts three tabs, space list, dashboard and mine, each a fragment swapped into a single content
 * container. The three radio buttons are kept exclusive by hand: checking one saves its id through
 * the attendant, swaps in its fragment and unchecks the other two. onResume restores the last
 * saved tab by checking its button, which runs that button's listener. The back button is offered
 * first to the space list fragment; if the fragment does not use it, two presses close the screen
 * only when the attendant still reports exit as prepared on the second press.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.MainAttendant;
import work.officelive.app.officelive_space_assistant.page.fragment.DashboardFragment;
import work.officelive.app.officelive_space_assistant.page.fragment.MineFragment;
import work.officelive.app.officelive_space_assistant.page.fragment.SpaceListFragment;

public class MainActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private MainAttendant attendant;

    private LinearLayout llNav;
    private RadioButton rbSpace;
    private RadioButton rbDashboard;
    private RadioButton rbMine;

    /*在外部声明fragment 达到复用的目的*/
    private SpaceListFragment spaceFragment;
    private MineFragment mineFragment;
    private DashboardFragment dashboardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();

        initListener();

        attendant = new MainAttendant(this);
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        llNav = findViewById(R.id.llNav);
        rbSpace = findViewById(R.id.rbSpace);
        rbDashboard = findViewById(R.id.rbDashboard);
        rbMine = findViewById(R.id.rbMine);
        // Each tab keeps one instance for the life of the activity, so its hashCode, and with it
        // the tag used in replaceFragment, stays the same across tab switches.
        spaceFragment = new SpaceListFragment();
        dashboardFragment = new DashboardFragment();
        mineFragment = new MineFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 0 means no tab has been saved yet, so the space tab is the default; any other unknown id
        // also falls to the space branch.
        int id = attendant.getLastFragmentId();
        if (id == 0){
            id = R.id.rbSpace;
        }
        if (id == R.id.rbDashboard){
            // CompoundButton notifies only on a real change, so a tab that is already checked does
            // not fire its listener again, and resuming on the same tab swaps no fragment.
            rbSpace.setChecked(false);
            rbDashboard.setChecked(true);
            rbMine.setChecked(false);
        }else if (id == R.id.rbMine){
            rbSpace.setChecked(false);
            rbDashboard.setChecked(false);
            rbMine.setChecked(true);
        }else {
            rbSpace.setChecked(true);
            rbDashboard.setChecked(false);
            rbMine.setChecked(false);
        }

    }

    private void initListener() {
        rbSpace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // The id is saved on every check, including the check that onResume triggers,
                    // so the stored id follows the tab on screen.
                    attendant.saveLastFragment(R.id.rbSpace);
                    replaceFragment(spaceFragment);
                    // Unchecking the other buttons re-enters their listeners with isChecked false,
                    // where nothing happens.
                    rbDashboard.setChecked(false);
                    rbMine.setChecked(false);
                }
            }
        });
        rbDashboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    attendant.saveLastFragment(R.id.rbDashboard);
                    replaceFragment(dashboardFragment);
                    rbSpace.setChecked(false);
                    rbMine.setChecked(false);
                }
            }
        });
        rbMine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    attendant.saveLastFragment(R.id.rbMine);
                    replaceFragment(mineFragment);
                    rbSpace.setChecked(false);
                    rbDashboard.setChecked(false);
                }
            }
        });
    }

    private void replaceFragment(Fragment fragment){
        // The tag is the instance's identity hash as a decimal string; if a fragment with that tag
        // is already attached, the call does nothing, so the current tab is never replaced with
        // itself.
        String fragmentTag = String.valueOf(fragment.hashCode());
        Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (existingFragment == null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 第一个参数是容器的，第二个是替换的fragment，第三个是替换的fragment的tag
            transaction.replace(R.id.flContent, fragment, fragmentTag);
            // commit is asynchronous, so findFragmentByTag finds the new fragment only after the
            // transaction has run.
            transaction.commit();
        }
    }

    public void dismissToast(){
        // Cancels the exit prompt if one is still held, so it does not stay on screen after the
        // activity finishes.
        if (toast != null){
            toast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean consumed = false ;
        // Only SpaceListFragment instances are asked, and the answer from the last one found
        // decides; other fragments leave consumed as false.
        for (Fragment fragment : fragments) {
            if (fragment != null){
                if(fragment instanceof SpaceListFragment){
                    consumed = ((SpaceListFragment) fragment).onBackPressed() ;
                }
            }
        }
        if(!consumed){
            // The first press shows the prompt and arms exit for getToastDuration milliseconds; a
            // second press while armed finishes the activity.
            if (attendant.isPrepareExit()){
                dismissToast();
                finish();
            }else {
                showToast(R.string.exit_confirm);
                attendant.prePareExit(getToastDuration());
            }
        }
    }

    public long getToastDuration(){
        // Window in milliseconds, 2100, handed to prePareExit; within it a second back press
        // exits.
        return 2100;
    }

}
