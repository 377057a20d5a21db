/*
 * Supports the purse fragment. loadPurse fetches the company's purse info, keeps it for getBalance
 * and shows it. getBankList fetches the bank cards only to choose where to go next: the cash-out
 * page when at least one card exists, otherwise the purse-account page. Both requests send the
 * session and token from ContextBiz and the company UUID of the logged-in user. getBalance reads
 * the stored purse info, so loadPurse must have returned data first.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.PurseBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseInfoVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.fragment.PurseFragment;

public class PurseAttendant extends BaseAttendant {

    private PurseFragment context;

    private ContextBiz contextBiz;
    private UserBiz userBiz;
    private PurseBiz purseBiz;

    public PurseAttendant(PurseFragment context) {
        super(context);

        this.context = context;
        this.contextBiz = new ContextBiz(this.context);
        this.userBiz = new UserBiz(this.context);
        this.purseBiz = new PurseBiz(this.context);

    }

    public void loadPurse(){
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Requires a logged-in user with a company, because both are dereferenced here.
        String uuidCompany = userBiz.getLoginedUserModel().company.uuid;
        purseBiz.loadInfo(session,token,uuidCompany)
                .subscribe(getLoadInfoConsumer(),getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PurseInfoVO>>> getLoadInfoConsumer() {
        return new Consumer<Response<ResponseVO<PurseInfoVO>>>() {
            @Override
            public void accept(Response<ResponseVO<PurseInfoVO>> response) throws Exception {
                ResponseVO<PurseInfoVO> result = response.body();
                if (result != null) {
                    if (result.code != ResponseVO.SUCCESS) {

                        context.showToast(result.message);

                    } else {

                        // Null data leaves any previously stored purseInfo and the displayed info
                        // unchanged.
                        if (result.data != null) {
                            // Stored before display so that getBalance reads the same data that is
                            // on screen.
                            purseInfo = result.data;
                            context.showInfo(result.data);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Fetches the card list to decide the navigation target. When it is non-empty, the list itself
     * is passed on to cash-out.
     */
    public void getBankList() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String uuidCompany = userBiz.getLoginedUserModel().company.uuid;

        purseBiz.loadBankCardList(session, token, uuidCompany)
                .subscribe(getLoadBankCardConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<PurseBankCardVO>>>> getLoadBankCardConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<PurseBankCardVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<PurseBankCardVO>>> response) throws Exception {

                ResponseVO<PageVO<PurseBankCardVO>> result = response.body();
                context.hideLoadingProgress();

                if (result != null) {
                    if (result.code != ResponseVO.SUCCESS) {

                        context.showToast(result.message);

                    } else {

                        if (result.data != null) {
                            // A list with records goes to cash-out. Null or empty records lead to
                            // the purse-account page instead. Null data does nothing.
                            if (result.data.records != null && result.data.records.size() > 0) {
                                context.toCashOut(result.data.records);

                            } else {
                                context.toPurseAccount();
                            }
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void saveLastFragment(int id) {
        // Shares its key with the account and main purse attendants, so the last writer wins.
        contextBiz.save(CacheKey.LAST_PURSE_FRAGMENT_ID, id);
    }

    /**
     * Null until loadPurse receives data. getBalance dereferences it.
     */
    private PurseInfoVO purseInfo;

    /**
     * Returns the balance in hundredths as a long, rounded so that double math cannot lose a cent;
     * e.g. 12.34 gives 1234 and 0.29 gives 29.
     */
    public long getBalance(){

        // Requires purseInfo to be set. The value is converted to double and then scaled by 100.
        double balance = purseInfo.balance.doubleValue();

        // Math.round returns the nearest long, so a fraction of a hundredth is rounded away. For
        // example, 3.456 becomes about 345.6 and then 346.
        return Math.round(balance*100);
    }
}
