-- The bundled database, src/main/assets/Cash.sqlite, which DataBaseHelper copies at first start.
-- Rebuild it with: rm -f src/main/assets/Cash.sqlite && sqlite3 src/main/assets/Cash.sqlite < db/Cash.sql
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE tb_Category (
  CategoryID        INTEGER PRIMARY KEY AUTOINCREMENT,
  CategoryName      TEXT,
  IsTrash           INTEGER DEFAULT 0,
  UserIDMoveToTrash INTEGER DEFAULT 0,
  IsDelete          INTEGER DEFAULT 0
);

CREATE TABLE tb_Product (
  ProductID         INTEGER PRIMARY KEY AUTOINCREMENT,
  ShortName         TEXT,
  LongName          TEXT,
  Cost              REAL    DEFAULT 0,
  Price             REAL    DEFAULT 0,
  CategoryID        INTEGER,
  Taxable           INTEGER DEFAULT 1,
  Active            INTEGER DEFAULT 1,
  Qty               INTEGER DEFAULT 0,
  Barcode           TEXT,
  IsTrash           INTEGER DEFAULT 0,
  UserIDMoveToTrash INTEGER DEFAULT 0,
  UnitTypeID        INTEGER DEFAULT 1,
  IsIncludeTax      INTEGER DEFAULT 0,
  IsDelete          INTEGER DEFAULT 0,
  IsNoLimitQty      INTEGER DEFAULT 0
);

CREATE TABLE tb_Order (
  OrderID             INTEGER PRIMARY KEY AUTOINCREMENT,
  Quantity            INTEGER DEFAULT 0,
  DateT               INTEGER DEFAULT 0,
  SalesPersonID       INTEGER DEFAULT 0,
  LocationTrackerID   INTEGER DEFAULT 0,
  PaymentID           INTEGER DEFAULT 0,
  CustomerID          INTEGER DEFAULT 0,
  SubTotal            REAL    DEFAULT 0,
  Total               REAL    DEFAULT 0,
  ToTalDiscount       REAL    DEFAULT 0,
  UserIDMoveToTrash   INTEGER DEFAULT 0,
  Tax                 REAL    DEFAULT 0,
  Tip                 REAL    DEFAULT 0,
  DiscountOrder       REAL    DEFAULT 0,
  IsRateDiscountOrder INTEGER DEFAULT 0,
  IsTrash             INTEGER DEFAULT 0
);

CREATE TABLE tb_OrderDetail (
  ID                INTEGER PRIMARY KEY AUTOINCREMENT,
  OrderID           INTEGER,
  ProductID         INTEGER,
  Quantity          INTEGER DEFAULT 1,
  Cost              REAL    DEFAULT 0,
  Price             REAL    DEFAULT 0,
  IsRateDiscount    INTEGER DEFAULT 1,
  Discount          REAL    DEFAULT 0,
  Tax               REAL    DEFAULT 0,
  IsTrash           INTEGER DEFAULT 0,
  UserIDMoveToTrash INTEGER DEFAULT 0
);

CREATE TABLE tb_OrderPayment (
  OrderPaymentID INTEGER PRIMARY KEY AUTOINCREMENT,
  OrderID        INTEGER,
  PaymentID      INTEGER,
  CardID         INTEGER DEFAULT 0,
  Amount         REAL    DEFAULT 0
);

CREATE TABLE tb_Payment (
  PaymentID INTEGER PRIMARY KEY AUTOINCREMENT,
  Name      TEXT
);

CREATE TABLE tb_User (
  UserID   INTEGER PRIMARY KEY AUTOINCREMENT,
  Name     TEXT,
  Type     TEXT,
  Birthday INTEGER DEFAULT 0,
  Password TEXT,
  IsActive INTEGER DEFAULT 1,
  FullName TEXT,
  Address  TEXT,
  Email    TEXT,
  Phone    TEXT
);

CREATE TABLE tb_LocationTracker (
  LocationTrackerID INTEGER PRIMARY KEY AUTOINCREMENT,
  ShortName TEXT,
  Address   TEXT
);

CREATE TABLE tb_Customer (
  CustomerID INTEGER PRIMARY KEY AUTOINCREMENT,
  FirstName  TEXT,
  LastName   TEXT,
  Address1   TEXT,
  Address2   TEXT,
  City       TEXT,
  State      TEXT,
  Zipcode    INTEGER DEFAULT 0,
  Phone      TEXT,
  Email      TEXT
);

CREATE TABLE tb_NoSale (
  ID           INTEGER PRIMARY KEY AUTOINCREMENT,
  ProductID    INTEGER,
  Quantity     INTEGER DEFAULT 0,
  DateNoSale   INTEGER DEFAULT 0,
  UserIDNoSale INTEGER DEFAULT 0
);

CREATE TABLE tb_Setting (
  SettingKey   TEXT PRIMARY KEY,
  SettingValue TEXT
);

-- The Admin password is the one the Account screen's txt_default_pass text gives.
INSERT INTO tb_User (UserID, Name, Type, Birthday, Password, IsActive, FullName, Address, Email, Phone)
VALUES (1, 'Admin', 'Admin', 0, '1234', 1, 'Admin', '', '', '');

-- Cash and Gift Card are the two default payments that cannot be renamed or deleted.
INSERT INTO tb_Payment (PaymentID, Name) VALUES (9, 'Cash');
INSERT INTO tb_Payment (PaymentID, Name) VALUES (11, 'Gift Card');

INSERT INTO tb_Setting VALUES ('LOCALE', 'en_US');
INSERT INTO tb_Setting VALUES ('NUMBER_OF_DECIMAL', '2');
INSERT INTO tb_Setting VALUES ('Tax', '0');
INSERT INTO tb_Setting VALUES ('SORT_PRODUCT_BY', '1');
INSERT INTO tb_Setting VALUES ('SORT_PRODUCT_METHOD', '1');
INSERT INTO tb_Setting VALUES ('SORT_ORDER_REPORT_BY', '1');
INSERT INTO tb_Setting VALUES ('SORT_ORDER_REPORT_METHOD', '1');
INSERT INTO tb_Setting VALUES ('Security_Question', '');
INSERT INTO tb_Setting VALUES ('Security_Answer', '');
INSERT INTO tb_Setting VALUES ('Security_Email_Recovery', '');
INSERT INTO tb_Setting VALUES ('SHOP_NAME', '');
INSERT INTO tb_Setting VALUES ('SHOP_ADDRESS', '');
INSERT INTO tb_Setting VALUES ('SHOP_PHONE', '');
INSERT INTO tb_Setting VALUES ('SHOP_WEBSITE', '');
INSERT INTO tb_Setting VALUES ('RECEIPT_HEADER', '');
INSERT INTO tb_Setting VALUES ('RECEIPT_FOOTER', '');
INSERT INTO tb_Setting VALUES ('SHOP_WIDTH_PAPER', '80');
INSERT INTO tb_Setting VALUES ('SHOP_FONT_SIZE_PAPER', '14');
INSERT INTO tb_Setting VALUES ('ShowReceiptDiscount', '1');
INSERT INTO tb_Setting VALUES ('ADD_LOGO_ON_RECEIPTS', '0');
INSERT INTO tb_Setting VALUES ('AUTO_PRINT', '0');
