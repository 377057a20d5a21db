/*
 * Binds shop, space-goods, user and context helpers to the shop-name activity at construction. The
 * class declares no methods beyond its constructor, so shopVO and currentPage keep their defaults
 * of null and zero.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ShopBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopNameActivity;

public class CreateShopNameAttendant extends BaseAttendant{

    private CreateShopNameActivity context;
    private ShopBiz shopBiz;
    private SpaceGoodsBiz spaceGoodsBiz;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private ShopVO shopVO;
    private int currentPage;
    /**
     * super(context) must run first, and each helper is then built from the same activity
     * reference.
     */
    public CreateShopNameAttendant(CreateShopNameActivity context){
        super(context);

        this.context = context;
        shopBiz = new ShopBiz(this.context);
        spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
    }


}
