package com.galdezo.sjgj.barcode;

/**
 * Message what-codes shared by the scanner activity and its decode handler. Each value must stay
 * distinct.
 */
public class BarcodeContacts {

	public interface MessageID {
		/** Standard messages */
		public int DECODE=1;
		public int QUIT=2;
		/** Barcode scan success. */
		public int SUCCESSED=3;
		/** Barcode scan failed. */
		public int FAILED=4;
		/** Camera Auto focus. */
		public int AUTO_FOCUS=5;
		/** Reset preview. */
		public int START_PREVIEW=6;

		// ---------------------------------------
		// Add other messages here.
		// ---------------------------------------

		/** Return scan result. */
		public int RETURN_SCAN_RESULT=7;
		/** Start product query activity. */
		public int LAUNCH_PRODUCT_QUERY=8;
		
	}
}
