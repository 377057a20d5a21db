/*
 * Renders one space-goods item as a list row: cover image, room number, usage type, a description
 * joined from area, decoration and facings, monthly price, a colored status, recommend and
 * lease-type labels, and an optional promotion tag. The constructor looks up every view and builds
 * the colors and image options once. bind then overwrites the views from a SpaceGoodsDetailVO, so
 * a recycled row shows the new item. For off-list items the status label comes from complete,
 * which checks that the required fields are filled in. A row click hands the last bound item and
 * its position to the listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.spacegood;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.Face;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;
import work.officelive.app.officelive_space_assistant.entity.UseType;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.adapter.SpaceGoodsAdapter;

public class SpaceGoodsListHolder extends SpaceGoodsHolder implements View.OnClickListener {

    /**
     * Always prints two decimals, e.g. 1234.5 formats as "1234.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    private Context ctx;
    private ImageView ivCover;
    private TextView tvSpaceGoodsNum;
    private TextView tvSpaceGoodsType;
    private TextView tvSpaceGoodsDesc;
    private TextView tvMoney;
    private TextView tvStatus;
    private TextView tvRecommend;
    private TextView tvLeaseType;
    private ImageView ivPromotion;

    private int onlineColor;
    private int offlineColor;
    private int reservedColor;
    private int lockedColor;
    private int rentColor;

    private SpaceGoodsAdapterListener onItemClickListener;

    private SpaceGoodsDetailVO spaceGoodsDetailVO;
    private RequestOptions options;

    public SpaceGoodsListHolder(SpaceGoodsAdapter adapter, View itemView, SpaceGoodsAdapterListener onItemClickListener) {
        super(adapter, itemView);

        // The Context comes from the adapter and is used for every Glide load in bind.
        ctx = adapter.getContext();
        ivCover = (ImageView)itemView.findViewById(R.id.ivCover);
        tvSpaceGoodsNum = (TextView)itemView.findViewById(R.id.tvSpaceGoodsNum);
        tvSpaceGoodsType = (TextView)itemView.findViewById(R.id.tvSpaceGoodsType);
        tvSpaceGoodsDesc = (TextView)itemView.findViewById(R.id.tvSpaceGoodsDesc);
        tvMoney = (TextView)itemView.findViewById(R.id.tvMoney);
        tvStatus = (TextView)itemView.findViewById(R.id.tvStatus);
        tvRecommend = (TextView)itemView.findViewById(R.id.tvRecommend);
        tvLeaseType = (TextView)itemView.findViewById(R.id.tvLeaseType);
        ivPromotion = (ImageView)itemView.findViewById(R.id.ivPromotion);

        // Parsed once per holder rather than on every bind.
        rentColor = Color.parseColor("#999999");
        onlineColor = Color.parseColor("#4FB06B");
        offlineColor = Color.parseColor("#B18264");
        reservedColor = Color.parseColor("#E03828");
        lockedColor = Color.parseColor("#FACC5F");
        // Crops to fill the view before rounding, so the 12-pixel corners sit on the visible edge.
        // Built once and reused for every load.
        options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)));

        this.onItemClickListener = onItemClickListener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(SpaceGoodsDetailVO vo) {
        this.spaceGoodsDetailVO = vo;

        // An empty or null cover URL falls back to the bundled default image, so a recycled row
        // never keeps the previous item's cover.
        if(!TextUtils.isEmpty(vo.coverImage))
            Glide.with(ctx).load(vo.coverImage).apply(options).into(ivCover);
        else
            Glide.with(ctx).load(R.drawable.ic_default_cover).apply(options).into(ivCover);

        tvSpaceGoodsNum.setText("No."+vo.roomNo);

        if(vo.useType == UseType.PRIVATE_ROOM)
            tvSpaceGoodsType.setText("专享");
        else if(vo.useType == UseType.PUBLIC_ROOM)
            tvSpaceGoodsType.setText("共享");

        String area = getArea(vo.realArea);
        String decorate = getDecorationLevel(vo.decorationLevel);
        // faceInfo is a comma-separated list of Face names. Each name is translated through
        // getFace(String) and the results are rejoined with commas, e.g. "NORTH,EAST" gives
        // "北方,东方". Names without a case translate to an empty string.
        String faces = null;
        if(vo.faceInfo != null) {
            String[] array = vo.faceInfo.split(",");
            StringBuffer sb = new StringBuffer();
            for(String face : array)
                sb.append(",").append(getFace(face));
            // The loop puts a comma before every part, so dropping the first character removes the
            // leading one.
            if(sb.length() > 0)
                faces = sb.substring(1);
        }
        // Parts are joined with " | "; when the area is missing the string begins with the
        // separator, which the check below strips. Example: area "50", SIMPLE_DECORATION and faces
        // "NORTH,EAST" give "50㎡ | 简装 | 北方,东方", while no area and HARDCOVER alone give "精装".
        String desc = "";
        if(area != null) {
            desc += area;
        }
        if(decorate != null) {
            desc += " | "+decorate;
        }
        if(faces != null) {
            desc += " | "+faces;
        }
        if(desc.startsWith(" | ")) {
            desc = desc.substring(3);
        }
        tvSpaceGoodsDesc.setText(desc);

        // totalPrice is stored in hundredths of the shown amount, so 123456 displays as "￥
        // 1234.56/月". A null price shows the not-set label instead.
        if(vo.totalPrice == null) {
            tvMoney.setText("未设置");
        } else {
            tvMoney.setText("￥ "+moneyFormat.format(vo.totalPrice/100.0)+"/月");
        }

        // Each case sets the text color, a matching dot icon at the text's start and the label
        // together. OFF_LIST picks between two labels depending on complete(vo).
        String status = "";
        switch(vo.roomGoodsStatus) {
            case SOLD:
                tvStatus.setTextColor(rentColor);
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gray_12_oval, 0, 0, 0);
                status = "使用中";
                break;
            case ON_LIST:
                tvStatus.setTextColor(onlineColor);
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_green_12_oval, 0, 0, 0);
                status = "已上架";
                break;
            case OFF_LIST:
                status = complete(vo) ? "未上架" : "待完善信息";
                tvStatus.setTextColor(offlineColor);
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_brown_12_oval, 0, 0, 0);
                break;
            case RESERVED:
                tvStatus.setTextColor(reservedColor);
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_red_12_oval, 0, 0, 0);
                status = "已预订";
                break;
            case LOCKED:
                tvStatus.setTextColor(lockedColor);
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_yellow_12_oval, 0, 0, 0);
                status = "用户支付中";
                break;
        }
        tvStatus.setText(status);

        // A null flag is treated like false, so the badge is hidden.
        if(vo.isRecommend == null) {
            tvRecommend.setVisibility(View.GONE);
        } else if(vo.isRecommend) {
            tvRecommend.setVisibility(View.VISIBLE);
        } else {
            tvRecommend.setVisibility(View.GONE);
        }

        // Likewise, null counts as not supporting online leasing.
        if(vo.flashOrderSupport == null) {
            tvLeaseType.setText("仅展示");
        } else if(vo.flashOrderSupport) {
            tvLeaseType.setText("在线租");
        } else {
            tvLeaseType.setText("仅展示");
        }

        // promotionUuids is compared against the two tag labels, and visibility is only switched
        // when it differs. Any other value, including null, hides the tag, so a recycled row loses
        // an earlier tag.
        if("限时特惠".equals(vo.promotionUuids)) {
            ivPromotion.setImageResource(R.drawable.ic_tag_xianshi);
            if(ivPromotion.getVisibility() == View.GONE)
                ivPromotion.setVisibility(View.VISIBLE);
        } else if("早鸟优惠".equals(vo.promotionUuids)) {
            ivPromotion.setImageResource(R.drawable.ic_tag_zaoniao);
            if(ivPromotion.getVisibility() == View.GONE)
                ivPromotion.setVisibility(View.VISIBLE);
        } else {
            if(ivPromotion.getVisibility() == View.VISIBLE)
                ivPromotion.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // May be RecyclerView.NO_POSITION (-1) while the row is being removed. It is passed on
        // unchanged, along with the item from the latest bind.
        int pos = getAdapterPosition();
        if(onItemClickListener != null)
            onItemClickListener.onItemClick(spaceGoodsDetailVO, pos);
    }

    /**
     * Maps a decoration level to its display label. A null level, or one without a case, gives
     * null, which bind treats as leaving that part out of the description.
     */
    private String getDecorationLevel(DecorationLevel level) {
        if(level == null)
            return null;
        switch(level) {
            case SHIMIZU_ROOM:
                return "清水";
            case LUXURY_ROOM:
                return "豪华装修";
            case SIMPLE_DECORATION:
                return "简装";
            case NO_DECORATION:
                return "毛坯";
            case HARDCOVER:
                return "精装";
        }
        return null;
    }

    /**
     * A null or empty area gives null, so bind omits it; otherwise the square-metre sign is
     * appended, e.g. "50" becomes "50㎡".
     */
    private String getArea(String realArea) {
        if(TextUtils.isEmpty(realArea))
            return null;
        return realArea + "㎡";
    }

    /**
     * Returns false if any required field is missing; every check still runs after one fails,
     * without changing the result. A decoration level other than SHIMIZU_ROOM also demands a room
     * type. INDEPENDENT_SUIT then needs four room counts and INDEPENDENT_OFFICE needs a desk
     * count, while other room types add nothing. A null decoration level fails on its own and
     * skips the room checks.
     */
    public boolean complete(SpaceGoodsDetailVO vo) {
        // 前端审核未通过的，展示“待完善信息”，一素不是这个状态，就展示“未上架”
        boolean isComplete = true;

        if(TextUtils.isEmpty(vo.realArea))
            isComplete = false;

        if(vo.decorationLevel == null)
            isComplete = false;

        if(vo.decorationLevel != null
                && vo.decorationLevel != DecorationLevel.SHIMIZU_ROOM) {

            if(vo.roomType != null) {

                if(vo.roomType == PrivateRoomType.INDEPENDENT_SUIT) {

                    if(vo.privateRoomNumber == null)
                        isComplete = false;
                    if(vo.shareRoomNumber == null)
                        isComplete = false;
                    if(vo.meetingRoomNumber == null)
                        isComplete = false;
                    if(vo.chatRoomNumber == null)
                        isComplete = false;

                } else if(vo.roomType == PrivateRoomType.INDEPENDENT_OFFICE) {
                    if(vo.deskNumber == null)
                        isComplete = false;
                }

            } else {
                isComplete = false;
            }

        }

        if(vo.recommendPeopleNumber == null)
            isComplete = false;

        if(vo.faceNum == null)
            isComplete = false;

        if(vo.supportCustomDecoration == null)
            isComplete = false;

        if(vo.title == null)
            isComplete = false;

        // Zero images counts as missing, just like null.
        if(vo.imageNum == null || vo.imageNum == 0)
            isComplete = false;

        if(vo.checkInStatus == null)
            isComplete = false;

        if(vo.flashOrderSupport == null)
            isComplete = false;

        if(vo.totalPrice == null)
            isComplete = false;

        if(vo.propertyPrice == null)
            isComplete = false;

        if(vo.freePeriod == null)
            isComplete = false;

        if(vo.payTypes == null)
            isComplete = false;

        if(vo.leaseTimeRequirement == null)
            isComplete = false;

        if(vo.taxInfo == null)
            isComplete = false;

        return isComplete;
    }

    /**
     * Translates a Face value to its direction label. Values without a case give an empty string,
     * and a null face makes the switch throw NullPointerException.
     */
    public String getFace(Face face) {
        String faceDesc = "";
        switch(face) {
            case NORTH:
                faceDesc = "北方";
                break;
            case EAST:
                faceDesc = "东方";
                break;
            case SOUTH:
                faceDesc = "南方";
                break;
            case WEST:
                faceDesc = "西方";
                break;
            case NORTHWEST:
                faceDesc = "西北方";
                break;
            case NORTHEAST:
                faceDesc = "东北方";
                break;
            case SOUTHWEST:
                faceDesc = "西南方";
                break;
            case SOUTHEAST:
                faceDesc = "东南方";
                break;
        }
        return faceDesc;
    }

    /**
     * String form used by bind for the names split out of faceInfo. Matching is exact and
     * case-sensitive: unmatched names give an empty string, and a null name throws
     * NullPointerException.
     */
    public String getFace(String face) {
        String faceDesc = "";
        switch(face) {
            case "NORTH":
                faceDesc = "北方";
                break;
            case "EAST":
                faceDesc = "东方";
                break;
            case "SOUTH":
                faceDesc = "南方";
                break;
            case "WEST":
                faceDesc = "西方";
                break;
            case "NORTHWEST":
                faceDesc = "西北方";
                break;
            case "NORTHEAST":
                faceDesc = "东北方";
                break;
            case "SOUTHWEST":
                faceDesc = "西南方";
                break;
            case "SOUTHEAST":
                faceDesc = "东南方";
                break;
        }
        return faceDesc;
    }
}
