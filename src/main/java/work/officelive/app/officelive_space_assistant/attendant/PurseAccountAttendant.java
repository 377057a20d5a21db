/*
 * Supports the purse-account fragment. It loads the company's bank cards, then has the fragment
 * show either the card list with its buttons or an initial button when there are no cards. The
 * company UUID comes from the logged-in user held by UserBiz. A loading indicator appears before
 * the request and is hidden as soon as the success consumer runs, before the body is inspected.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.PurseBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.fragment.PurseAccountFragment;

public class PurseAccountAttendant extends BaseAttendant {

    private PurseAccountFragment context;
    private ContextBiz contextBiz;
    private UserBiz userBiz;
    private PurseBiz purseBiz;
    private ArrayList<PurseBankCardVO> bankCardList;

    public PurseAccountAttendant(PurseAccountFragment context) {
        super(context);

        this.context = context;
        this.contextBiz = new ContextBiz(this.context);
        this.userBiz = new UserBiz(this.context);
        this.purseBiz = new PurseBiz(this.context);
        // Read from the hosting activity's intent, so the fragment must be attached when this
        // attendant is built.
        bankCardList = this.context.getActivity().getIntent().getParcelableArrayListExtra(ExtraKey.BANK_CARD_LIST);
    }

    public void getBankList() {
        context.showLoadingProgress("正在加载银行信息...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Dereferences the logged-in user's company, so a user with a company must be present
        // before this is called.
        String uuidCompany = userBiz.getLoginedUserModel().company.uuid;

        purseBiz.loadBankCardList(session, token, uuidCompany)
                .subscribe(getLoadBankCardConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<PurseBankCardVO>>>> getLoadBankCardConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<PurseBankCardVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<PurseBankCardVO>>> response) throws Exception {

                ResponseVO<PageVO<PurseBankCardVO>> result = response.body();
                // Hidden before the body is checked, so the indicator goes away on the error-toast
                // branches as well as on success.
                context.hideLoadingProgress();

                if (result != null) {
                    if (result.code != ResponseVO.SUCCESS) {

                        context.showToast(result.message);

                    } else {

                        if (result.data != null) {
                            // Null records and an empty page are both treated as having no cards,
                            // which shows the initial button instead of the list. Null data
                            // changes nothing.
                            if (result.data.records != null && result.data.records.size() > 0) {
                                context.showBankCardList(result.data.records);
                                context.showBtn();
                            } else {
                                context.showInitBtn();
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
        // Uses the same cache key that PurseAttendant and PurseMainAttendant use, so the stored id
        // reflects whichever of them saved last.
        contextBiz.save(CacheKey.LAST_PURSE_FRAGMENT_ID, id);
    }
}
