/* Stand-in for the UC game SDK (not available here): only what MainActivity calls. */
package cn.uc.gamesdk.info;

public class OrderInfo {

	private final String mOrderId;
	private final float mOrderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		mOrderId = orderId;
		mOrderAmount = orderAmount;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public float getOrderAmount() {
		return mOrderAmount;
	}
}
