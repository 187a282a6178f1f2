/*
 * Callback receiving a request's outcome type plus optional text.
 */
package com.brasano.housekeeping.Model.Common.APIplatform;

public interface APIobserver {
    void updateData(Object type, String information);
}
