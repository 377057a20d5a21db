package work.officelive.app.officelive_space_assistant.attendant;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthDescActivity;

/**
 * Presenter for the personal real-name verification intro page; it only checks the permissions the
 * verification needs.
 */
public class PersonalAuthDescAttendant extends BaseAttendant {

    private PersonalAuthDescActivity context;

    private ContextBiz contextBiz;

    public PersonalAuthDescAttendant(PersonalAuthDescActivity context) {
        super(context);
        this.context = context;

        contextBiz = new ContextBiz(this.context);
    }


    /**
     * Camera plus external storage read and write must all be granted, because the next steps
     * take and upload photos.
     */
    public boolean hasPermission() {
        return contextBiz.hasEnoughPermission(context, getCameraPermissions());
    }
}
