package cn.com.dalrevex.fido;

/**
 *
 *  Root检测结果封装类
 */
public class RootCheckResult
{
	/**
	 *设备返回信息
	 */
	private int status;
	/**
	 *结果byte[]
	 */
	private byte[] out;

	/**
	 * 结果封装
	 * @param status 返回码
	 * @param out 返回的结果byte[]
	 */
	public RootCheckResult(int status, byte[] out) {
		// The array is stored as given, so later changes by the caller show through getOut.
		this.status = status;
		this.out = out;
	}

	public byte[] getOut() {
		return out;
	}

	public int getStatus() {
		return status;
	}

}
