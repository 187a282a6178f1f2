/*
 * SwipeController calls one of these with a swiped row's adapter position.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.SwipeController;

public interface SwipeControllerActions {

    void onLeftClicked(int position);

    void onRightClicked(int position);

}
