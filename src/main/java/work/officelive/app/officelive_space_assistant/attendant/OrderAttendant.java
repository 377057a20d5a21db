/*
 * Handles one order screen. The constructor reads the order passed in the starting intent and
 * fills the view at once. sign sends the boolean choice for that order with the stored session and
 * token, and hides the operation controls when the server reports success.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.OrderBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrderActivity;

public class OrderAttendant extends BaseAttendant {

    private OrderActivity context;
    private ContextBiz contextBiz;
    private OrderBiz orderBiz;

    private OrderVO orderVO;

    public OrderAttendant(OrderActivity context) {
        super(context);
        this.context = context;

        this.contextBiz = new ContextBiz(this.context);
        this.orderBiz = new OrderBiz(this.context);
        // The order must be present as a Parcelable extra under ExtraKey.ORDER; sign later reads
        // its orderId.
        this.orderVO = this.context.getIntent().getParcelableExtra(ExtraKey.ORDER);

        this.context.fillData(orderVO);
    }


    public void sign(boolean sign) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        this.orderBiz.sign(session, token, orderVO.orderId, sign).subscribe(getSignConsumer(), getErrorConsumer(null));

    }

    private Consumer<? super Response<ResponseVO<Boolean>>> getSignConsumer() {
        return new Consumer<Response<ResponseVO<Boolean>>>() {
            @Override
            public void accept(Response<ResponseVO<Boolean>> responseVOResponse) {
                ResponseVO<Boolean> responseVO = responseVOResponse.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // The Boolean in the reply is not read, so a success code alone hides the
                        // controls. A server error or empty body leaves them visible and shows a
                        // toast instead.
                        context.hideOperation();

                    } else {
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }
}
