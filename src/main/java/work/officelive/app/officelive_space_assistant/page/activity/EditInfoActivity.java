/*
 * Drives a room-detail editing screen: a title field, a VR link field and a two-column image grid,
 * with an EditInfoAttendant doing the loading, uploading and saving. onCreate builds the views and
 * listeners first, then creates the attendant and calls fillData, which shows the attendant's
 * detail and asks it to load images. Images arrive from the multi-select picker or the camera
 * through onActivityResult. Clicking an image marks it as cover, and its delete button goes
 * through a confirm dialog. The public getters and hasCover expose the edited state, and saving is
 * allowed only when a cover exists.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.EditInfoAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolderFactory;
import work.officelive.app.officelive_space_assistant.view.ChoosePictureDialog;
import work.officelive.app.officelive_space_assistant.view.GridRecyclerItemDecoration;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

/**
 * 房间详情编辑页面
 */
public class EditInfoActivity extends BaseActivity {

	/**
	 * Request codes that let the switch in onActivityResult tell picker results from camera
	 * results, so the two values must differ.
	 */
	public static final int REQUEST_CHOOSE_IMAGE = 1;
	public static final int REQUEST_TAKE_PHOTO = 2;

	private EditInfoAttendant attendant;
	/**
	 * Single owner of the image list: getNewImages and hasCover scan its data, and the delete
	 * dialog removes items from it by position.
	 */
	private ImageAdapter imageListAdapter;

	private ImageView ivBack;

	private TextView tvPageTitle;
	private TextView tvSave;
	private EditText etTitle;
	private ImageView ivAddImage;
	private RecyclerView rvImages;
	private EditText etVR;
	/**
	 * Carries the position of the image to delete as its in-data, set just before the dialog is
	 * shown.
	 */
	private PromptDialog delPromptDialog;
	private PromptDialog permissionPromptDialog;
	private ChoosePictureDialog choosePictureDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);

		this.initView();
		this.initListener();

		// Created after initView and initListener, because those listeners touch the attendant
		// only when clicked; it must exist before fillData, which calls attendant.loadImage.
		this.attendant = new EditInfoAttendant(this);

		// 开始执行业务逻辑
		this.fillData(this.attendant.getSpaceGoodsDetailVO());
	}

	/**
	 * 拍照输出的图片Uri
	 **/
	private Uri imageUri;

	/**
	 * Both request codes close the choose-picture dialog before handling the result, whatever the
	 * result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CHOOSE_IMAGE:
				choosePictureDialog.closeChoosePictureDialog();

				// 从多选图片页面返回
				if (resultCode == Activity.RESULT_OK) {
					// The intent is read only on RESULT_OK. Each returned string becomes a
					// DETAIL_PIC image with no uuid, so three strings append three images that
					// getNewImages later reports as new.
					ArrayList<String> unSaveImages = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
					ArrayList<ImageVO> imageVOList = new ArrayList<>();
					if (unSaveImages != null) {
						for (String newImageStr : unSaveImages) {
							ImageVO newImageVO = new ImageVO();
							newImageVO.image = newImageStr;
							newImageVO.type = RoomImgType.DETAIL_PIC;

							imageVOList.add(newImageVO);
						}
					}
					// Only new images go to showImages: an empty list there would clear every
					// image already shown.
					if (!imageVOList.isEmpty()) {
						this.showImages(imageVOList);
					}
				} else {
					this.showToast("上传失败");
				}
				break;

			// Only a taken photo is passed on; a cancelled camera wrote no file.
			case REQUEST_TAKE_PHOTO:

				choosePictureDialog.closeChoosePictureDialog();

				// 拍照返回，更新图片
				if (resultCode == Activity.RESULT_OK) {
					// The Uri comes from the field set in takePhoto before the camera was
					// launched, not from the returned intent.
					attendant.updateImage(imageUri);
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	private void initView() {
		this.ivBack = findViewById(R.id.ivBack);

		this.tvPageTitle = findViewById(R.id.tvPageTitle);
		this.etTitle = findViewById(R.id.etTitle);
		this.ivAddImage = findViewById(R.id.ivAddImage);
		this.rvImages = findViewById(R.id.rvImages);
		this.etVR = findViewById(R.id.etVR);
		this.tvSave = findViewById(R.id.tvSave);

		this.choosePictureDialog = new ChoosePictureDialog(this);

		this.imageListAdapter = new ImageAdapter(this, R.layout.item_edit_info, ImageHolderFactory.HolderType.EDIT_INFO);

		// Two columns; the decoration is given the same column count of 2 as the layout manager.
		GridLayoutManager glm = new GridLayoutManager(EditInfoActivity.this, 2);

		rvImages.addItemDecoration(new GridRecyclerItemDecoration(10, 2));

		rvImages.setLayoutManager(glm);
		rvImages.setHasFixedSize(true);
		rvImages.setAdapter(this.imageListAdapter);

		delPromptDialog = new PromptDialog(this);
		this.delPromptDialog.setTitle(R.string.warning);
		this.delPromptDialog.setMessage(R.string.del_image_tips);
		this.delPromptDialog.setYesBtnText(R.string.deleting);
		this.delPromptDialog.setNoBtnText(R.string.cancel);
		this.delPromptDialog.setCancelable(false);

		this.delPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {

			@Override
			public void onClick() {
				// getInData returns the position stored by onOperationClick, unboxed here to an
				// int.
				int index = (int) delPromptDialog.getInData();
				ImageVO imageVO = imageListAdapter.getItem(index);

				if (imageVO.uuid != null) {
					// 已保存的图片，记录到待删除列表
					EditInfoActivity.this.attendant.addRemoveImageUuidList(imageVO.uuid);
				}
				// An image without a uuid lives only in the adapter, so dropping the item is all
				// it takes to discard it.
				EditInfoActivity.this.imageListAdapter.removeItem(index);
			}
		});

		this.delPromptDialog.setOnNoClickListener(new PromptDialog.OnNoListener() {

			@Override
			public void onClick() {

			}
		});

		// Shown instead of the picture chooser when the attendant reports missing permission; Yes
		// calls toAppDetail.
		permissionPromptDialog = new PromptDialog(this);
		this.permissionPromptDialog.setTitle(R.string.warning);
		this.permissionPromptDialog.setMessage("使用相片功能，需要授予拍照和读写本地文件权限，请前往\"权限管理\"，给予足够授权。");
		this.permissionPromptDialog.setYesBtnText(R.string.go_to_permission);
		this.permissionPromptDialog.setNoBtnText(R.string.cancel);
		this.permissionPromptDialog.setCancelable(false);
		this.permissionPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {

			@Override
			public void onClick() {
				toAppDetail();
			}
		});

	}

	private void initListener() {
		this.ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving is refused until at least one image in the grid has the COVER_PIC type.
				if (!EditInfoActivity.this.hasCover()) {
					showToast("请先设置封面后保存");
				} else {
					EditInfoActivity.this.attendant.save();
				}
			}
		});

		this.ivAddImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (attendant.hasPermission()){
					choosePictureDialog.showChoosePictureDialog();

				}else {
					permissionPromptDialog.showDialog();
				}
			}
		});

		this.imageListAdapter.setListener(new ImageAdapterListener() {

			@Override
			public void onItemClick(ImageVO imageVO, int index) {

				// The adapter's items are reset before the clicked one becomes cover. The whole
				// grid is then redrawn, since the previous cover's row also changes.
				imageListAdapter.setAllDefault();
				imageVO.type = RoomImgType.COVER_PIC;

				imageListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onOperationClick(ImageVO imageVO, int index) {

				// The index is stored so the Yes handler knows which item to remove.
				delPromptDialog.setInData(index);
				delPromptDialog.showDialog();
			}
		});

		choosePictureDialog.setOnCameraListener(new ChoosePictureDialog.OnCameraListener() {

			@Override
			public void onCamera() {
				takePhoto();
			}
		});

		choosePictureDialog.setOnLocalListener(new ChoosePictureDialog.OnLocalListener() {

			@Override
			public void onLocal() {
				toChooseImage();
			}
		});

	}



	/**
	 * The page title is built from the room number, so roomNo 12 gives "No.12 介绍". A null title
	 * leaves the field's layout text unchanged.
	 */
	public void fillData(SpaceGoodsDetailVO spaceGoodsDetailVO) {

		this.tvPageTitle.setText("No." + spaceGoodsDetailVO.roomNo + " " + "介绍");

		if (spaceGoodsDetailVO.title != null) {
			this.etTitle.setText(spaceGoodsDetailVO.title);
		}

		if (spaceGoodsDetailVO != null) {
			this.etVR.setText(spaceGoodsDetailVO.vrUrl);
		}

		attendant.loadImage();

	}

	public String getGoodsTitle() {
		return this.etTitle.getText().toString();
	}

	public String getVR() {
		return this.etVR.getText().toString();
	}

	/**
	 * New means no uuid, in adapter order. With five images of which two have a null uuid, the
	 * result holds those two.
	 */
	public ArrayList<ImageVO> getNewImages() {
		ArrayList<ImageVO> list = new ArrayList<>();
		for (ImageVO imageVO : this.imageListAdapter.getData()) {
			if (imageVO.uuid == null) {
				list.add(imageVO);
			}
		}
		return list;
	}

	/**
	 * Stops at the first cover found; an empty list gives false.
	 */
	public boolean hasCover() {
		boolean result = false;
		for (ImageVO imageVO : this.imageListAdapter.getData()) {
			if (imageVO.type == RoomImgType.COVER_PIC) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * A non-empty list is appended to the existing images, while a null or empty list clears the
	 * whole grid.
	 */
	public void showImages(ArrayList<ImageVO> list) {
		if (list != null && list.size() > 0) {
			this.imageListAdapter.addData(list);

		} else {
			this.imageListAdapter.clear();
		}
	}

	/**
	 * The result comes back under REQUEST_CHOOSE_IMAGE, with paths in the ExtraKey.UPLOADED_IMAGES
	 * string list.
	 */
	public void toChooseImage() {
		Intent intent = new Intent(this, MultiImageListActivity.class);
		startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
	}
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept in a field because the camera's result handler reads the same Uri back to pass to
		// the attendant.
		imageUri = this.attendant.getImageUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}
}
