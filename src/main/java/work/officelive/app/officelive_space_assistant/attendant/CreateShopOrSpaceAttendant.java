/*
 * Reads the cached shop once at construction, shows its name on the activity, and returns that
 * same object from getShop.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopOrSpaceActivity;

public class CreateShopOrSpaceAttendant extends BaseAttendant {

    private CreateShopOrSpaceActivity context;
    private ContextBiz contextBiz;
    private ShopVO shopVO;

    public CreateShopOrSpaceAttendant(CreateShopOrSpaceActivity context) {
        super(context);

        this.context = context;
        contextBiz = new ContextBiz(this.context);
        // A stored shop is required here, because a null from getShop makes the next line throw.
        shopVO = contextBiz.getShop();

        this.context.setShopName(shopVO.name);
    }

    public ShopVO getShop(){
        return shopVO;
    }


}
