/*
 * The calls that pages and ItemsAdapter make on their host activity.
 */
package common;

public interface PagerListener {

    void updateNextButton(boolean visible);

    void setSwipeEnabled(boolean enabled);

    void next();
}
