/*
 * Drives a RecyclerView of room images with optional single or multiple selection, drag
 * reordering, removal and appending. Rows are inflated from one layout resource, and
 * ImageHolderFactory builds each holder from the HolderType, this adapter and the listener.
 * Binding shows an image as selected when selectedList contains an equal ImageVO. Most mutations
 * end in notifyDataSetChanged, while onMove sends a single move notice. currentImageIndex is only
 * stored and returned here, and setAllDefault rewrites every image's type field in place.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolderFactory;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolderFactory.HolderType;

public class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Images in display order. setData and addData copy into it, and onMove and removeItem change
     * it in place.
     */
    private ArrayList<ImageVO> dataList = new ArrayList<>();
    /**
     * Chosen images. Single-choice selection clears it first, so it holds several images only when
     * multiSelectable is true or setSelected passed several.
     */
    private ArrayList<ImageVO> selectedList = new ArrayList<>();
    private int layout;
    private HolderType type;
    private boolean selectable;
    private boolean multiSelectable;

    private ImageAdapterListener listener;

    /**
     * Defaults to 0. The adapter never reads it; it only holds a value for getCurrentImageIndex
     * and setCurrentImageIndex.
     */
    private int currentImageIndex;

    public ImageAdapter(Context context,
                        int layout,
                        HolderType type,
                        boolean selectable,
                        boolean multiSelectable) {
        this.context = context;
        this.layout = layout;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
        this.multiSelectable = multiSelectable;
    }

    public ImageAdapter(Context context, int layout,HolderType type) {
        // Produces a non-selectable adapter, so select does not change the selection, though
        // setSelected still does.
        this(context,layout,type,false,false);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(layout,parent,false);
        // The listener is passed in when each holder is built, so holders made before setListener
        // receive null.
        return ImageHolderFactory.getHolder(this,this.type,convertView,this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ImageVO item = dataList.get(position);

        if(this.selectedList.contains(item)){
            holder.bindSelected(item);
        }else{
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public void setData(ArrayList<ImageVO> data){
        this.dataList.clear();
        this.dataList.addAll(data);
        this.notifyDataSetChanged();
    }

    public ArrayList<ImageVO> getData() {
        return dataList;
    }

    /**
     * Unlike the other adapters, it ignores the selectable flags and always replaces the
     * selection. null simply clears it, and several items are accepted even in single mode.
     */
    public void setSelected(ArrayList<ImageVO> selected){
        this.selectedList.clear();
        if(selected != null){
            this.selectedList.addAll(selected);
        }
        this.notifyDataSetChanged();
    }

    public ArrayList<ImageVO> getSelectedImages() {
        return selectedList;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Multi-select toggles: from [A], select(B) gives [A, B] and select(A) gives [B].
     * Single-select clears and adds, so re-picking the current image keeps it selected. The redraw
     * runs even when selectable is false.
     */
    public void select(ImageVO item) {
        if(this.selectable){
            if(this.multiSelectable){
                // 可以多选
                if(this.selectedList.contains(item)){
                    // 取消选择
                    this.selectedList.remove(item);
                }else{
                    // 选中
                    this.selectedList.add(item);
                }
            }else{
                this.selectedList.clear();

                // 单选
                this.selectedList.add(item);
            }
        }

        this.notifyDataSetChanged();
    }

    public void setListener(ImageAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Empties only the image rows; selectedList is kept as it was.
     */
    public void clear() {
        this.dataList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without clearing them; a null list throws from addAll.
     */
    public void addData(ArrayList<ImageVO> data) {
        this.dataList.addAll(data);
        this.notifyDataSetChanged();
    }

    public int getCurrentImageIndex() {
        return currentImageIndex;
    }

    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
    }

    public ImageVO getItem(int index) {
        return this.dataList.get(index);
    }

    /**
     * Needs at least one selected image, otherwise get(0) throws. It gives the position of the
     * first selected image in dataList, or -1 if no equal image is there.
     */
    public int getSelectedIndex(){
        ImageVO vo = this.selectedList.get(0);
        return this.dataList.indexOf(vo);
    }

    /**
     * Removes by position, shifting later images down by one; selectedList is not touched.
     */
    public void removeItem(int index){
        this.dataList.remove(index);
        this.notifyDataSetChanged();
    }

    /**
     * Swaps two entries and reports one moved item; for neighbouring positions that is a true
     * move, so onMove(1, 2) on [A, B, C] gives [A, C, B].
     */
    public void onMove(int fromPosition, int toPosition) {
        Collections.swap(this.dataList,fromPosition,toPosition);
        notifyItemMoved(fromPosition,toPosition);
    }

    /**
     * Sets every image's type to DETAIL_PIC in place and sends no change notification.
     */
    public void setAllDefault() {
        int size = this.dataList.size();
        for(int i = 0; i < size; i ++){
            ImageVO item = this.dataList.get(i);
            item.type = RoomImgType.DETAIL_PIC;
        }
    }
}
