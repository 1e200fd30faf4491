/*
 * Wraps a Ticket, read from the JSON key ComputeTicketsVM, together with an Integer reason code,
 * both mapped by Gson.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComputeTicketV2 {
    /**
     * Either field is null when its key is absent; this class does not interpret the reason code's
     * values.
     */
    @Expose
    @SerializedName("ComputeTicketsMissingReason")
    private Integer computeTicketsMissingReason;
    @Expose
    @SerializedName("ComputeTicketsVM")
    private Ticket ticket;

    public Integer getComputeTicketsMissingReason() {
        return computeTicketsMissingReason;
    }

    public void setComputeTicketsMissingReason(Integer computeTicketsMissingReason) {
        this.computeTicketsMissingReason = computeTicketsMissingReason;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }
}
