-- Legacy database CEDB, as the Database Test tab (GeneralTest_Dialog.DBTestPanel) reads it.
-- The stand-in driver stubs/java/sun/jdbc/odbc/JdbcOdbcDriver.java runs this file when it creates
-- the database. IDs and keys are INTEGER: the import looks rows up by the object the driver returns.
-- Client, User, Client_Contact, Supplier and Supplier_Contact are read by column position, so their
-- column order matters; the names of the columns the import does not read are guesses.

CREATE TABLE Campaigns (
  ID INTEGER PRIMARY KEY,
  Campaign_Name VARCHAR(255)
);

CREATE TABLE List (
  ID INTEGER PRIMARY KEY,
  Data VARCHAR(255)
);

-- [2] becomes the job's department
CREATE TABLE Client (
  ID INTEGER PRIMARY KEY,
  Client_Code VARCHAR(50),
  Client_Name VARCHAR(255)
);

-- [2] name, [7] shown in parentheses after it
CREATE TABLE Client_Contact (
  ID INTEGER PRIMARY KEY,
  Client_ID INTEGER,
  Contact_Name VARCHAR(255),
  Title VARCHAR(100),
  Phone VARCHAR(50),
  Mobile VARCHAR(50),
  Fax VARCHAR(50),
  Email VARCHAR(255)
);

-- [5] becomes the job's creator
CREATE TABLE User (
  ID INTEGER PRIMARY KEY,
  Login VARCHAR(50),
  Password VARCHAR(50),
  First_Name VARCHAR(100),
  Last_Name VARCHAR(100),
  Full_Name VARCHAR(255)
);

-- [1] number, [2] name, [3]-[4] address lines, [5] city, [6] state, [7] postcode
CREATE TABLE Supplier (
  ID INTEGER PRIMARY KEY,
  Supplier_No VARCHAR(50),
  Supplier_Name VARCHAR(255),
  Address1 VARCHAR(255),
  Address2 VARCHAR(255),
  City VARCHAR(100),
  State VARCHAR(50),
  Postcode VARCHAR(20)
);

-- [1] supplier, [2] contact, [4] phone, [5] fax, [7] e-mail
CREATE TABLE Supplier_Contact (
  ID INTEGER PRIMARY KEY,
  Supplier_ID INTEGER,
  Contact_Name VARCHAR(255),
  Title VARCHAR(100),
  Phone VARCHAR(50),
  Fax VARCHAR(50),
  Mobile VARCHAR(50),
  Email VARCHAR(255)
);

CREATE TABLE RFQ (
  ID INTEGER PRIMARY KEY,
  ID_Version INTEGER,
  Description VARCHAR(255),
  Qty1 INTEGER, Qty2 INTEGER, Qty3 INTEGER, Qty4 INTEGER, Qty5 INTEGER, Qty6 INTEGER,
  Client_ID INTEGER,
  Campaign_ID INTEGER,
  Account_Manager INTEGER,
  Contact INTEGER,
  Job_Style INTEGER,
  Job_Type INTEGER,
  Salesforce_Status INTEGER,
  Job_Status INTEGER,
  Date_Quote_Required TIMESTAMP,
  Artwork_Available TIMESTAMP,
  Planned_Proof_OK TIMESTAMP,
  Date_Required TIMESTAMP,
  Artwork_Received TIMESTAMP,
  Date_In TIMESTAMP,
  Required_delivery_Date TIMESTAMP,
  Customer_Order_No VARCHAR(100),
  Customer_Code VARCHAR(100),
  Cost_Centre VARCHAR(100),
  Previous_CE_Quote_No VARCHAR(100),
  StorePlates_Months VARCHAR(20),
  Special_Instructions VARCHAR(4000),
  Final_Finishing VARCHAR(4000),
  Artwork VARCHAR(4000),
  Packing VARCHAR(4000),
  Quantity_Ordered VARCHAR(50),
  CEA_PNK_No VARCHAR(100),
  CE_Product_Code VARCHAR(100),
  Winning_Quote_1 VARCHAR(50),
  Delivery VARCHAR(4000),
  Unit_Of_Measure VARCHAR(50),
  InternalSpecialNotes VARCHAR(4000),
  Customer_Owned BOOLEAN DEFAULT FALSE,
  CEA_Owned BOOLEAN DEFAULT FALSE,
  Print_And_Deliver BOOLEAN DEFAULT FALSE,
  New_Job BOOLEAN DEFAULT FALSE,
  Repeat_Job BOOLEAN DEFAULT FALSE,
  Changes BOOLEAN DEFAULT FALSE,
  Use_Template BOOLEAN DEFAULT FALSE,
  GP1 DOUBLE, GP2 DOUBLE, GP3 DOUBLE, GP4 DOUBLE, GP5 DOUBLE, GP6 DOUBLE
);

CREATE TABLE RFQ_Components (
  ID INTEGER PRIMARY KEY,
  RFQ_ID INTEGER,
  Component VARCHAR(255),
  SpecialInstructions VARCHAR(4000),
  Printing VARCHAR(255),
  NumberOfPages VARCHAR(20),
  NumberOfLeaves INTEGER,
  SizeFlat_Height VARCHAR(20),
  SizeFlat_Width VARCHAR(20),
  FinishedSize_Height VARCHAR(20),
  FinishedSize_Width VARCHAR(20),
  StockName VARCHAR(255),
  StockGSM VARCHAR(20),
  GSM_UM_INCH INTEGER,
  FinishingComments VARCHAR(4000),
  E_MachineVarnish_Sides INTEGER DEFAULT 0,
  E_MachineVarnish_Gloss BOOLEAN DEFAULT FALSE,
  E_MachineVarnish_Satin BOOLEAN DEFAULT FALSE,
  E_SpotMachineVarnish_Sides INTEGER DEFAULT 0,
  E_SpotMachineVarnish_Gloss BOOLEAN DEFAULT FALSE,
  E_SpotMachineVarnish_Satin BOOLEAN DEFAULT FALSE,
  E_Celloglazed_Sides INTEGER DEFAULT 0,
  E_Celloglazed_Gloss BOOLEAN DEFAULT FALSE,
  E_Celloglazed_Matt BOOLEAN DEFAULT FALSE,
  E_UVVarnish_Sides INTEGER DEFAULT 0,
  E_UVVarnish_Gloss BOOLEAN DEFAULT FALSE,
  E_UVVarnish_Satin BOOLEAN DEFAULT FALSE,
  E_SpotUVVarnish_Sides INTEGER DEFAULT 0,
  E_SpotUVVarnish_Gloss BOOLEAN DEFAULT FALSE,
  E_SpotUVVarnish_Satin BOOLEAN DEFAULT FALSE,
  E_Foiled_Sides INTEGER DEFAULT 0,
  E_Embossed_Sides INTEGER DEFAULT 0
);

CREATE TABLE RFQ_SupplierQuote (
  ID INTEGER PRIMARY KEY,
  RFQ_ID INTEGER,
  Supplier_ID INTEGER,
  Print_Finishing_Qty1 DOUBLE, Print_Finishing_Qty2 DOUBLE, Print_Finishing_Qty3 DOUBLE,
  Print_Finishing_Qty4 DOUBLE, Print_Finishing_Qty5 DOUBLE, Print_Finishing_Qty6 DOUBLE,
  Pre_Press_Qty1 DOUBLE, Pre_Press_Qty2 DOUBLE, Pre_Press_Qty3 DOUBLE,
  Pre_Press_Qty4 DOUBLE, Pre_Press_Qty5 DOUBLE, Pre_Press_Qty6 DOUBLE,
  Knife_Dies_Qty1 DOUBLE, Knife_Dies_Qty2 DOUBLE, Knife_Dies_Qty3 DOUBLE,
  Knife_Dies_Qty4 DOUBLE, Knife_Dies_Qty5 DOUBLE, Knife_Dies_Qty6 DOUBLE,
  Special_Qty1 DOUBLE, Special_Qty2 DOUBLE, Special_Qty3 DOUBLE,
  Special_Qty4 DOUBLE, Special_Qty5 DOUBLE, Special_Qty6 DOUBLE,
  Comments VARCHAR(4000),
  Supplier_QuoteNo VARCHAR(100),
  WorkingDays VARCHAR(50)
);
