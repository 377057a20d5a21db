/*
 * Drives the image-reordering screen for one floor. The floor uuid and the floor's image list come
 * from the launching Intent, and that list is the order that later edits are compared against. A
 * save sends the new order to the server with the session and token from ContextBiz. A success
 * code shows a toast and closes the screen, a failure code shows the server's message, and an
 * empty body shows a generic toast.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.FloorImageSortListActivity;

public class FloorImageSortListAttendant extends BaseAttendant {
    private FloorImageSortListActivity context;
    private ImageBiz imageBiz;
    /**
     * Order as received from the Intent. It is the baseline for isFloorChange and the list
     * getImages hands back, and nothing here reassigns it.
     */
    private ArrayList<ImageVO> orginalImageList;
    private String floorUuid;
    private ContextBiz contextBiz;

    public FloorImageSortListAttendant(FloorImageSortListActivity context) {
        super(context);
        this.context = context;
        this.imageBiz = new ImageBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);

        Intent intent = this.context.getIntent();
        this.floorUuid = intent.getStringExtra(ExtraKey.FLOOR_UUID);
        this.orginalImageList = intent.getParcelableArrayListExtra(ExtraKey.FLOOR_IMAGES);
    }

    public void updateFloorSort(ArrayList<ImageVO> images) {
        context.showToast("更新排序...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        imageBiz.updateFloorImageSort(session, token, floorUuid, images).subscribe(
                getUpdateSortConsumer(),
                getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getUpdateSortConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> responseVO) {
                ResponseVO<Void> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        context.showToast("保存成功");
                        context.finish();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Compares uuids position by position over the length of the original list and stops at the
     * first mismatch. For example, original [A,B,C] against [A,C,B] differs at index 1 and returns
     * true, while the same order returns false. The passed list must hold at least as many items
     * as the original.
     */
    public boolean isFloorChange(ArrayList<ImageVO> images) {
        boolean isChange = false;
        int size = this.orginalImageList.size();
        for (int i = 0; i < size; i++) {
            ImageVO originalImage = this.orginalImageList.get(i);
            ImageVO image = images.get(i);
            if (!originalImage.uuid.equals(image.uuid)) {
                isChange = true;
                break;
            }
        }

        return isChange;
    }

    /**
     * Hands back the stored list itself, so a caller that reorders it also changes the baseline
     * isFloorChange compares against.
     */
    public ArrayList<ImageVO> getImages() {
        return this.orginalImageList;
    }
}
