/*
 * A movie-ticket card on top of CardBase that answers every CardMovieInterface getter with null,
 * so each field reads as absent until a regional subclass overrides that getter with a real
 * lookup. CardMovie_CH and CardMovie_India override different subsets, and any getter a subclass
 * leaves alone still returns null here, so callers must null-check every result.
 */
package com.calrorix.android.smscard;

public class CardMovie extends CardBase implements CardMovieInterface {
	/**
	 * Returns null; of CardMovie_CH and CardMovie_India, only CardMovie_India overrides this.
	 */
	@Override
	public DataEntry getCustomerName() {
		return null;
	}

	@Override
	public DataEntry getExtralInfo() {
		return null;
	}

	@Override
	public DataEntry getPaymentConfirmed() {
		return null;
	}

	@Override
	public DataEntry getTransactsDateAndTime() {
		return null;
	}

	@Override
	public DataEntry getTransactsTime() {
		return null;
	}

	@Override
	public DataEntry getCount() {
		return null;
	}

	@Override
	public DataEntry getMovieName() {
		return null;
	}

	@Override
	public DataEntry getHall() {
		return null;
	}

	@Override
	public DataEntry getTime() {
		return null;
	}

	/**
	 * Only CardMovie_CH overrides this, so an India card reports no cinema here; its Venue entry
	 * is read through getVenue instead.
	 */
	@Override
	public DataEntry getCinema() {
		return null;
	}

	@Override
	public DataEntry getCinemaAddrss() {
		return null;
	}

	@Override
	public DataEntry getTakeTicketADDRESS() {
		return null;
	}

	@Override
	public DataEntry getDeadLine() {
		return null;
	}

	@Override
	public DataEntry getCouponNumber() {
		return null;
	}

	@Override
	public DataEntry getSeatNumber() {
		return null;
	}

	@Override
	public DataEntry getViewRemind() {
		return null;
	}

    /**
     * Overridden only by CardMovie_CH; CardMovie_India inherits this null.
     */
    @Override
    public DataEntry getContent() {
	    return null;
    }

    @Override
    public DataEntry getTakeTicket_Time() {
        return null;
    }

	@Override
	public DataEntry getQRCodeLink() {
		return null;
	}

	@Override
	public DataEntry getStatus() {
		return null;
	}

	@Override
	public DataEntry getOrderId() {
		return null;
	}

	@Override
	public DataEntry getVenue() {
		return null;
	}

	@Override
	public DataEntry getAmout() {
		return null;
	}

	@Override
	public DataEntry getMovieClass() {
		return null;
	}

	@Override
	public DataEntry getTransactsId() {
		return null;
	}

	@Override
	public DataEntry getRefundAmount() {
		return null;
	}

	@Override
	public DataEntry getRefundAmountTime() {
		return null;
	}
}
