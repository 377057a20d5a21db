/*
 * Builds a form for adding a private space item: an editable unit-and-floor field with a
 * four-column grid of suggestions under it, a space number field and a save button. The attendant
 * is created in onCreate and is the only collaborator. onResume asks it to load suggestions, and
 * Save asks it to check and then create. The public methods below expose the typed values and
 * accept the address, the suggestion list and the uuid of the created item.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.CreatePrivateSpaceGoodsAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.condition.ConditionAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.condition.ConditionHolderFactory;
import work.officelive.app.officelive_space_assistant.view.GridRecyclerItemDecoration;

public class CreatePrivateSpaceGoodsActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvAddress, tvUnitAndFloor, tvSave;
    private EditText etUnitAndFloor, etSpaceNo;
    private RecyclerView rvUnitAndFloor;

    private CreatePrivateSpaceGoodsAttendant attendant;
    private ConditionAdapter<String> conditionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_private_spacegoods);

        initView();
        initListener();

        // The attendant is created after the listeners are registered. This works because the
        // click handlers read the field only when clicked, and onResume, which also uses it, runs
        // after onCreate.
        attendant = new CreatePrivateSpaceGoodsAttendant(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvAddress = findViewById(R.id.tvAddress);
        etUnitAndFloor = findViewById(R.id.etUnitAndFloor);
        tvUnitAndFloor = findViewById(R.id.tvUnitAndFloor);
        rvUnitAndFloor = findViewById(R.id.rvUnitAndFloor);
        etSpaceNo = findViewById(R.id.etSpaceNo);
        tvSave = findViewById(R.id.tvSave);

        conditionAdapter = new ConditionAdapter<>(this, R.layout.item_create_space, ConditionHolderFactory.HolderType.CREATE_SPACE_FLOOR);
        rvUnitAndFloor.setAdapter(conditionAdapter);
        // The decoration's second argument equals this span count of 4, so change both together if
        // the number of columns changes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvUnitAndFloor.addItemDecoration(new GridRecyclerItemDecoration(20, 4));
        rvUnitAndFloor.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter content changes do not change the list's own size, which
        // spares it a relayout of its parent on each update.
        rvUnitAndFloor.setHasFixedSize(true);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creation runs only when checkParam passes. Otherwise a missing-parameters toast
                // is shown and nothing is sent.
                if (attendant.checkParam()) {
                    attendant.createPrivateSpaceGoods();
                } else {
                    showToast("缺失参数");
                }
            }
        });

        conditionAdapter.setListener(new ConditionAdapterListener() {
            @Override
            public void onItemClick(ConditionVO vo, int position) {
                // Tapping a suggestion copies its display text into the editable field, so
                // getUnitAndFloor returns the chosen value and the user can still edit it.
                etUnitAndFloor.setText(vo.display);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, not only the first, so the suggestion grid is
        // reloaded each time the activity resumes.
        attendant.loadUnitAndFloor();
    }

    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    public String getUnitAndFloor() {
        return etUnitAndFloor.getText().toString();
    }

    public String getSpaceNo() {
        return etSpaceNo.getText().toString();
    }

    public void toFillGoodsInfo(String uuid) {
        Intent it = new Intent(this, PublishSpaceGoodsActivity.class);
        it.putExtra(ExtraKey.SPACE_GOODS_UUID, uuid);
        startActivity(it);
        // Finishing right after starting the publish screen removes this form from the back stack,
        // so Back from there does not return to it.
        finish();
    }

    /**
     * The list must be non-null because size() is called on it. An empty list clears the adapter
     * and hides the label and the grid with GONE, so they take no space. For example, size 0 hides
     * both, and size 3 shows three cells in one row of four.
     */
    public void showUnitAndFloor(ArrayList<ConditionVO<String>> list) {
        if (list.size() > 0) {
            conditionAdapter.setData(list);
            tvUnitAndFloor.setVisibility(View.VISIBLE);
            rvUnitAndFloor.setVisibility(View.VISIBLE);
        } else {
            conditionAdapter.clear();
            tvUnitAndFloor.setVisibility(View.GONE);
            rvUnitAndFloor.setVisibility(View.GONE);
        }
    }
}
