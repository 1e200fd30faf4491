/*
 * Event object that wraps a raw retrofit2 Call passed in at construction and returned unchanged.
 */
package com.elnonex.helpers;

import retrofit2.Call;

public class EventCallVehicleActions {

        private Call call;

        public EventCallVehicleActions(Call call) {
            this.call = call;
        }

        public Call getCall (){
            return call;
        }
}
