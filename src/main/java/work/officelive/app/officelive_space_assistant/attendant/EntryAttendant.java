/*
 * Decides where the app goes at launch. The constructor stores rbSpace as the last main tab.
 * launch concatenates a permission step that completes without emitting and a network step that
 * emits one code, runs them on the io scheduler and handles the result on the main thread. With
 * network, the logged-in merchant picks the target: no merchant goes to login, a merchant without
 * a company goes to company creation, and any other goes to main; without network a toast is shown
 * and nothing navigates.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.page.activity.EntryActivity;

public class EntryAttendant extends BaseAttendant {

    private static final int CODE_ENOUGH_PERMISSION = 1;
    private static final int CODE_NETWORK = 3;
    private static final int CODE_NO_NETWORK = 4;
    private EntryActivity context;
    private UserBiz userBiz;
    private ContextBiz contextBiz;

    public EntryAttendant(EntryActivity context) {
        super(context);
        this.context = context;
        contextBiz = new ContextBiz(context);
        userBiz = new UserBiz(context);
        // Runs each time this class is created, so every launch resets the stored tab to rbSpace.
        contextBiz.save(CacheKey.LAST_MAIN_FRAGMENT_ID, R.id.rbSpace);
    }

    public void launch() {
        // concat subscribes to the network step only after the permission step completes, so the
        // order is fixed and the consumer runs once with the network code.
        Flowable.concat(getPermissionPublisher(), getNetworkPublisher())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        // Any code other than CODE_NO_NETWORK counts as connected and leads to
                        // navigation.
                        if (code != CODE_NO_NETWORK) {
                            MerchantVO merchant = userBiz.getLoginedUserModel();
                            if (merchant != null) {
                                if (merchant.company == null) {
                                    context.toCreateCompany();
                                } else {
                                    context.toMain();
                                }
                            } else {
                                context.toLogin();
                            }
                        } else {
                            context.showToast(R.string.poor_network_quality);
                        }
                    }
                });
    }

    public Flowable<Integer> getPermissionPublisher() {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                // Completes at once with no value, so concat moves straight on to the network
                // step.
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    public Flowable<Integer> getNetworkPublisher() {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                // Runs on the io thread chosen in launch and emits exactly one code before
                // completing.
                if (contextBiz.hasNetwork(context)) {
                    e.onNext(CODE_NETWORK);
                } else {
                    e.onNext(CODE_NO_NETWORK);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }
}
