/*
 * Backs the company-switch screen. It loads the user's companies, reports the current default
 * company from the cached user, and sets a new default. Setting the default stores the merchant
 * returned by the server as the cached login user and then closes the screen.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.CompanyListActivity;

public class CompanyListAttendant extends BaseAttendant {
    private CompanyListActivity context;
    private UserBiz userBiz;
    private ContextBiz contextBiz;

    public CompanyListAttendant(CompanyListActivity context) {
        super(context);
        this.context = context;
        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
    }

    //    加载用户的所有企业
    public void loadCompanys() {
        context.showLoadingProgress("加载企业数据...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Only page 1 with 300 entries is requested, so a user with more than 300 companies gets
        // the first 300.
        int pageNum = 1;
        int pageSize = 300;
        userBiz.getCompanyList(session, token, pageNum, pageSize).subscribe(getGetCompanyListConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ArrayList<CompanyVO>>>> getGetCompanyListConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<CompanyVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<CompanyVO>>> response) {
                ResponseVO<ArrayList<CompanyVO>> responseVO = response.body();
                context.hideLoadingProgress();
                if (null != responseVO) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // Null data on success changes nothing and shows no toast.
                        if (null != responseVO.data) {
                            context.showCompanys(responseVO.data);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    //    获取当前默认公司
    public CompanyVO getCurrentCompany() {
        // Reads the cached user with no network call, so the result reflects the last
        // cacheLoginUser, such as the one made after a switch.
        MerchantVO user = userBiz.getLoginedUserModel();
        return user.company;
    }

    //    设置用户默认公司
    public void setDefaultCompany(String uuid) {
        context.showLoadingProgress("正在切换企业...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        userBiz.setDefaultCompany(session, token, uuid).subscribe(getSetDefaultCompanyConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<MerchantVO>>> getSetDefaultCompanyConsumer() {
        return new Consumer<Response<ResponseVO<MerchantVO>>>() {
            @Override
            public void accept(Response<ResponseVO<MerchantVO>> response) {
                ResponseVO<MerchantVO> responseVO = response.body();
                context.hideLoadingProgress();
                if (null != responseVO) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        if (null != responseVO.data) {
                            // Caching before finish keeps the stored user in step with the
                            // server's new default. If data is null, the screen stays open with no
                            // message.
                            userBiz.cacheLoginUser(responseVO.data);
                            context.finish();
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }
}
