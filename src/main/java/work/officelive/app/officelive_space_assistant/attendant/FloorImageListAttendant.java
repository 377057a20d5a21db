/*
 * Manages a floor's image list screen, keyed by the floor uuid from the launching intent.
 * loadImages fetches the floor's images and hands them to the activity. delImage deletes one image
 * on the server; on success it removes the image from the view at the given index and moves the
 * selection to a valid neighbour, closing the screen once no images remain. Both requests use the
 * session and token from ContextBiz, and a server error shows the returned message.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.FloorImageListActivity;

public class FloorImageListAttendant extends BaseAttendant {

    private FloorImageListActivity context;
    private ImageBiz imageBiz;
    private ContextBiz contextBiz;
    private String floorUuid;

    public FloorImageListAttendant(FloorImageListActivity context) {
        super(context);
        this.context = context;
        imageBiz = new ImageBiz(context);
        contextBiz = new ContextBiz(context);
        floorUuid = this.context.getIntent().getStringExtra(ExtraKey.FLOOR_UUID);
    }

    /**
     * Returns the list held by ImageBiz; the load consumer here passes results to the activity and
     * does not fill this list.
     */
    public ArrayList<ImageVO> getImageList() {
        return imageBiz.getImageList();
    }

    public void loadImages() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        imageBiz.loadFloorImage(session, token, floorUuid).subscribe(getLoadImageConsumer(),
                getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ArrayList<ImageVO>>>> getLoadImageConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<ImageVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<ImageVO>>> response) {
                ResponseVO<ArrayList<ImageVO>> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // A success with null data leaves the view unchanged.
                        if (responseVO.data != null) {
                            context.showImages(responseVO.data);
                        }
                    }
                } else {
                    // A missing body, including Retrofit's null body for non-2xx responses, shows
                    // a fixed error toast.
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * The index is the image's position in the activity and must still point at it when the
     * response arrives, because the consumer removes by index.
     */
    public void delImage(ImageVO imageVO, final int index) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        imageBiz.delFloorImage(session, token, floorUuid, imageVO.uuid).subscribe(
                getDelImageConsumer(index), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ArrayList<String>>>> getDelImageConsumer(final int index) {
        return new Consumer<Response<ResponseVO<ArrayList<String>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<String>>> response) {
                ResponseVO<ArrayList<String>> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // The image is removed only after the server confirms and returns data; a
                        // success with null data leaves the view as it was.
                        if (responseVO.data != null) {
                            context.removeImage(index);
                            if (context.getImageCount() > 0) {
                                int newIndex = index;
                                // Keeps the selection in range: with 3 images, deleting index 2
                                // leaves 2, and since 2 > 1, index 1 is selected; deleting index 0
                                // keeps 0, which now shows the next image.
                                if (index > context.getImageCount() - 1) {
                                    newIndex = context.getImageCount() - 1;
                                }
                                context.selectImage(newIndex);
                            } else {
                                // Deleting the last remaining image closes the screen.
                                context.finish();
                            }
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public String getFloorUuid() {
        return floorUuid;
    }
}
