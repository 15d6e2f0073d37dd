-- The app's database: run by MyDataBaseHelper.onCreate, one statement per ';' at a line's end.
-- Gateway.ID (1 to 41) picks the row's icon; SubCat '1' marks an entry with a sub-list.
CREATE TABLE Gateway (ID INTEGER PRIMARY KEY, Title TEXT NOT NULL, SubCat TEXT NOT NULL, URL TEXT NOT NULL, IsUsed INTEGER NOT NULL DEFAULT 0);
CREATE TABLE SubCategory (ID INTEGER PRIMARY KEY, GatewayID INTEGER NOT NULL REFERENCES Gateway(ID), Title TEXT NOT NULL, SubCat TEXT NOT NULL, URL TEXT NOT NULL);
CREATE TABLE SubCategory2 (ID INTEGER PRIMARY KEY, SubCatID INTEGER NOT NULL REFERENCES SubCategory(ID), Title TEXT NOT NULL, URL TEXT NOT NULL);

INSERT INTO Gateway (ID, Title, SubCat, URL) VALUES
 (1, 'PayPal', '0', 'https://www.paypal.com'),
 (2, 'Stripe', '0', 'https://stripe.com'),
 (3, 'Net Banking', '1', ''),
 (4, 'Razorpay', '0', 'https://razorpay.com'),
 (5, 'Wallets and UPI', '1', ''),
 (6, 'Adyen', '0', 'https://www.adyen.com'),
 (7, 'Square', '0', 'https://squareup.com');

INSERT INTO SubCategory (ID, GatewayID, Title, SubCat, URL) VALUES
 (1, 3, 'State Bank of India', '1', ''),
 (2, 3, 'HDFC Bank', '0', 'https://www.hdfcbank.com'),
 (3, 3, 'ICICI Bank', '1', ''),
 (4, 3, 'Axis Bank', '0', 'https://www.axisbank.com'),
 (5, 5, 'Paytm', '0', 'https://paytm.com'),
 (6, 5, 'PhonePe', '0', 'https://www.phonepe.com'),
 (7, 5, 'Amazon Pay', '0', 'https://pay.amazon.com');

INSERT INTO SubCategory2 (ID, SubCatID, Title, URL) VALUES
 (1, 1, 'SBI Personal Banking', 'https://retail.onlinesbi.sbi'),
 (2, 1, 'SBI Corporate Banking', 'https://corp.onlinesbi.sbi'),
 (3, 1, 'SBI Home Page', 'https://sbi.co.in'),
 (4, 3, 'ICICI Personal Banking', 'https://www.icicibank.com'),
 (5, 3, 'ICICI Corporate Banking', 'https://www.icicibank.com/corporate');
