package com.obbero.positiveenergy.adapter.help;

/**
 * Callback that receives a count, passed as a string rather than a number.
 */
public interface GetCountInterface {

	/**
	 * 数量接口
	 * @param count
	 */
	public void getCount(String count);
}
