/*
 * Bridges image data between the device media store and the server's image endpoints for room
 * goods and floors. Local reads use a ContentResolver taken from the context at construction and
 * run on the calling thread. Every remote call builds a request body, passes it to the
 * ImageService made by createApi, and composes the returned Flowable with the HttpClientUtils
 * transformer built from getLifecycleProvider().
 */
package work.officelive.app.officelive_space_assistant.biz;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.request.FloorImgAddRequest;
import work.officelive.app.officelive_space_assistant.entity.request.ImageSortRequest;
import work.officelive.app.officelive_space_assistant.entity.request.RoomGoodsImgAddRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UuidListRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SortVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.service.ImageService;

public class ImageBiz extends BaseBiz {

    /**
     * Set in init from the superclass context; both local query methods depend on it, so each
     * constructor calls init before either can be used.
     */
    private ContentResolver resolver;
    private ImageService imageService;

    /**
     * The activity is passed as the context and also as the second superclass argument.
     */
    public ImageBiz(RxAppCompatActivity activity) {
        super(activity, activity);
        init();
        imageService = this.createApi(ImageService.class);
    }

    /**
     * The context comes from the fragment, so the fragment must be attached when this runs;
     * otherwise getContext returns null and init fails on getContentResolver.
     */
    public ImageBiz(RxFragment fragment) {
        super(fragment.getContext(), fragment);
        init();
        imageService = this.createApi(ImageService.class);
    }

    private void init() {
        resolver = context.getContentResolver();
    }

    /**
     * Returns the file path of every png, jpg or jpeg image in external media, most recently
     * modified first. Returns an empty list when nothing matches or the cursor is null.
     */
    public ArrayList<ImageVO> getImageList() {
        ArrayList<ImageVO> imageList = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Three MIME_TYPE equality tests joined by or, one per placeholder, so selectionArgs must
        // keep exactly three values in matching order.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"; // 选择的区域
        String[] selectionArgs = new String[]{"image/png", "image/jpg", "image/jpeg"}; // 选择区域的占位参数
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC"; // orderBy排序
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        // A null cursor skips straight to returning the empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageVO imageVO = new ImageVO();
                // Only the DATA path column was projected, so image is the only field filled here
                // and uuid is not set; addGoodsImage sends only entries whose uuid is null.
                imageVO.image = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imageList.add(imageVO);
            }
            cursor.close();
        }
        return imageList;
    }

    /**
     * Builds a path in the app cache directory named after the DISPLAY_NAME of the first row the
     * uri resolves to. No bytes are written here, so a file exists at that path only if other code
     * writes one. Returns null when the query has no rows.
     */
    public String getImagePathByUri(Uri uri) {
        String path = null;
        Cursor cursor = resolver.query(uri, null, null, null);
        if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent
            // rather than returning a negative index.
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            if (idx > -1) {
                String name = cursor.getString(idx);
                // Example: a display name photo.jpg gives cacheDir/photo.jpg; two uris with the
                // same display name map to the same path.
                File cacheFile = new File(context.getCacheDir(), name);
                path = cacheFile.getAbsolutePath();
            }
        }
        cursor.moveToFirst();
        cursor.close();
        return path;
    }

    /**
     * Passes the session, token and goods uuid straight to the service; no request body is built.
     */
    public Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> loadGoodsImage(String session, String token, String roomGoodsUuid) {
        return imageService.getRoomImgsList(session, token, roomGoodsUuid).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> loadFloorImage(String session, String token, String floorUuid) {
        return imageService.getFloorImgsList(session, token, floorUuid).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Sends only entries whose uuid is null, as new ImageVO objects that copy image and type and
     * reset sort to 0. Example: three entries where one already has a uuid give a request with two
     * images. If every entry has a uuid, or the list is empty, a request with an empty imageInfos
     * is still sent.
     */
    public Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> addGoodsImage(String session, String token, ArrayList<ImageVO> imageVOS, String roomGoodsUuid) {
        ArrayList<ImageVO> images = new ArrayList<>();
        for (ImageVO vo : imageVOS) {
            if (vo.uuid == null) {
                ImageVO imageVO = new ImageVO();
                imageVO.image = vo.image;
                imageVO.type = vo.type;
                imageVO.sort = 0;
                images.add(imageVO);
            }
        }
        RoomGoodsImgAddRequest request = new RoomGoodsImgAddRequest();
        request.roomGoodsUuid = roomGoodsUuid;
        request.imageInfos = images;
        // The same addPic service method also takes the floor request built in addFloorImage.
        return imageService.addPic(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Wraps each image string as a DETAIL_PIC entry with sort 0; floorUuid is sent in the
     * request's brandBuildUuid field.
     */
    public Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> addFloorImage(String session, String token, ArrayList<String> images, String floorUuid) {
        ArrayList<ImageVO> imageVOS = new ArrayList<>();
        for (String image : images) {
            ImageVO imageVO = new ImageVO();
            imageVO.image = image;
            imageVO.type = RoomImgType.DETAIL_PIC;
            imageVO.sort = 0;
            imageVOS.add(imageVO);
        }
        FloorImgAddRequest request = new FloorImgAddRequest();
        request.brandBuildUuid = floorUuid;
        request.imageInfos = imageVOS;
        return imageService.addPic(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * The uuid list is sent exactly as given, including when it is empty or has duplicates.
     */
    public Flowable<Response<ResponseVO<ArrayList<String>>>> delGoodsImages(String session, String token, ArrayList<String> images) {
        UuidListRequest request = new UuidListRequest();
        request.uuidList = images;
        return imageService.delGoodsImages(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Wraps the single imageUuid in a one-element list so it fits the UuidListRequest body;
     * floorUuid goes to the service as a separate argument.
     */
    public Flowable<Response<ResponseVO<ArrayList<String>>>> delFloorImage(String session, String token, String floorUuid, String imageUuid) {
        ArrayList<String> images = new ArrayList<>();
        images.add(imageUuid);
        UuidListRequest request = new UuidListRequest();
        request.uuidList = images;
        return imageService.delFloorImages(session, token, floorUuid, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Each image's position in the list becomes its sort value. Example: [A, B, C] sends A=0, B=1,
     * C=2, so the caller sets the order by reordering the list before the call. A null uuid is
     * sent as null.
     */
    public Flowable<Response<ResponseVO<Void>>> updateFloorImageSort(String session, String token, String floorUuid, ArrayList<ImageVO> images) {
        ArrayList<SortVO> imageSorts = new ArrayList<>();
        int length = images.size();
        for (int index = 0; index < length; index++) {
            SortVO vo = new SortVO();
            vo.sort = index;
            vo.uuid = images.get(index).uuid;
            imageSorts.add(vo);
        }
        ImageSortRequest request = new ImageSortRequest();
        request.imageSorts = imageSorts;
        return imageService.updatePicSort(session, token, floorUuid, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
