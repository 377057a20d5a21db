/*
 * Lets a list react to a drag that moves a row to another position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

public interface Draggerable {

    void onMove(int fromPosition, int toPosition);

}
