/*
 * Backs the price editing screen for a space item that arrives parcelled in the launching intent.
 * save reads every price field from the activity, joins the selected pay types into one
 * comma-separated string, and sends one update, closing the screen when the server reports
 * success. checkAuth fetches the user's auth status and toggles the item's flash-order flag only
 * when personal auth passes and the logged-in merchant's company entry passes; save later sends
 * that flag. A server error shows the returned message, and a missing body shows a fixed error
 * toast.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthItemStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.activity.EditPriceActivity;

public class EditPriceAttendant extends BaseAttendant {

    private EditPriceActivity context;
    private ContextBiz contextBiz;
    private UserBiz userBiz;
    private SpaceGoodsBiz spaceGoodsBiz;
    /**
     * Shared item: setFlashOrder changes it in place, and save sends its uuid and flash-order
     * flag.
     */
    private SpaceGoodsDetailVO spaceGoodsDetailVO;
    /**
     * Keeps insertion order and may hold duplicates, since addPayTypes does not check before
     * adding.
     */
    private ArrayList<String> payTypes = new ArrayList<>();
    /**
     * Set by the auth-status consumer when the matching company entry has a positive start-auth
     * time; nothing here resets it, so once true it stays true for this instance.
     */
    private boolean startAuth;
    /**
     * Set only together with startAuth, when the same company entry also has a positive
     * start-balance time.
     */
    private boolean startBalance;

    public EditPriceAttendant(EditPriceActivity context) {
        super(context);
        this.context = context;
        contextBiz = new ContextBiz(this.context);
        userBiz = new UserBiz(this.context);
        spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        spaceGoodsDetailVO = context.getIntent().getParcelableExtra(ExtraKey.SPACE_GOODS);
    }

    public void save() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String checkInStatus = context.getCheckInStatus();
        long price = context.getPrice();
        long perPrice = context.getPerPrice();
        long costPrice = context.getCostPrice();
        long depositPrices = context.getDepositPrice();
        String freePeriod = context.getFreePeriod();
        String promotion = context.getPromotions();
        String payType = getPayTypes();
        String leaseTimeRequirement = context.getLeaseTimeRequirement();
        String taxInfo = context.getTaxInfo();
        String managementFee = context.getAirFee();
        String inTypes = context.getUtilityFee();
        String spaceNotice = context.getDesc();
        // Stays null when there is no promotion, so the update is sent with no activity list
        // rather than an empty one; otherwise the list holds just that one promotion.
        ArrayList<String> activities = null;
        if (promotion != null) {
            activities = new ArrayList<>();
            activities.add(promotion);
        }
        // The flash-order value comes from the item, so a toggle made earlier by checkAuth is part
        // of this save.
        spaceGoodsBiz.updateSpaceGoodsPrice(session, token, spaceGoodsDetailVO.uuid, checkInStatus,
                spaceGoodsDetailVO.flashOrderSupport, price, perPrice, costPrice, depositPrices,
                freePeriod, activities, payType, leaseTimeRequirement, taxInfo, managementFee,
                inTypes, spaceNotice).subscribe(getUpdateSpaceGoodsConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getUpdateSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> response) {
                ResponseVO<Void> responseVO = response.body();
                if (responseVO != null) {
                    // A non-success code shows the server's message and keeps the screen open;
                    // only success closes it.
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        context.finish();
                    }
                } else {
                    // Retrofit gives a null body for non-2xx responses, so those land here as well
                    // as empty bodies.
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Adds a comma before each entry and then drops the first character: ["cash","card"] builds
     * ",cash,card" and returns "cash,card"; an empty list returns an empty string.
     */
    public String getPayTypes() {
        StringBuffer buffer = new StringBuffer();
        for (String s : payTypes) {
            buffer.append(",");
            buffer.append(s);
        }
        return buffer.length() > 1 ? buffer.substring(1) : "";
    }

    /**
     * Null or empty realArea gives 0; any other text goes to Double.parseDouble, which throws
     * NumberFormatException if it is not a number.
     */
    public double getArea() {
        return !TextUtils.isEmpty(spaceGoodsDetailVO.realArea)
                ? Double.parseDouble(spaceGoodsDetailVO.realArea) : 0;
    }

    public void addPayTypes(String s) {
        payTypes.add(s);
    }

    public void removePayTypes(String s) {
        // ArrayList.remove drops only the first equal entry, so a type added twice needs two
        // removals.
        payTypes.remove(s);
    }

    public SpaceGoodsDetailVO getSpaceGoods() {
        return spaceGoodsDetailVO;
    }

    public boolean isFlashOrder() {
        // A null flag counts as false, so an item with no flash-order value reads as not
        // supporting it.
        return spaceGoodsDetailVO.flashOrderSupport == null ? false : spaceGoodsDetailVO.flashOrderSupport;
    }

    public void setFlashOrder(boolean flashOrder) {
        spaceGoodsDetailVO.flashOrderSupport = flashOrder;
    }

    public void checkAuth() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        userBiz.getAuthStatus(session, token).subscribe(getGetAuthStatusConsumer(),
                getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<AuthStatusVO>>> getGetAuthStatusConsumer() {
        return new Consumer<Response<ResponseVO<AuthStatusVO>>>() {
            @Override
            public void accept(Response<ResponseVO<AuthStatusVO>> response) {
                ResponseVO<AuthStatusVO> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // A success that carries no data changes nothing and shows nothing.
                        if (responseVO.data != null) {
                            // Personal auth must exist and pass before company auth is checked;
                            // otherwise the personal auth dialog is shown.
                            if (responseVO.data.personalAuth != null && responseVO.data.personalAuth.authResult) {
                                if (responseVO.data.companyAuth != null) {
                                    MerchantVO merchant = userBiz.getLoginedUserModel();
                                    boolean companyAuth = false;
                                    // Looks for the company entry whose uuid matches the logged-in
                                    // merchant's company and stops at the first match; if none
                                    // matches, companyAuth stays false and the org auth dialog is
                                    // shown.
                                    for (AuthItemStatusVO authItem : responseVO.data.companyAuth) {
                                        if (authItem.uuid.equals(merchant.company.uuid)) {
                                            companyAuth = authItem.authResult;
                                            if (authItem.startAuthTime > 0) {
                                                startAuth = true;
                                                if (authItem.startBalanceTime > 0) {
                                                    startBalance = true;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    if (!companyAuth) {
                                        context.showOrgAuthDialog();
                                    } else {
                                        // Flips the shared flag, then shows the view for the new
                                        // state: true shows online pay, false shows display only.
                                        setFlashOrder(!isFlashOrder());
                                        if (isFlashOrder()) {
                                            context.showOnlinePay();
                                        } else {
                                            context.showOnlyShow();
                                        }
                                    }
                                } else {
                                    context.showOrgAuthDialog();
                                }
                            } else {
                                context.showPersonalAuthDialog();
                            }
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public boolean isStartAuth() {
        return startAuth;
    }

    public boolean isStartBalance() {
        return startBalance;
    }
}
