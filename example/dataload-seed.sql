-- The configuration and reference rows that the example NNMi dataload (example/dataload.properties)
-- reads, over the schema of src/main/resources/sql/cr.sql and dl.sql. MERGE, so that the script
-- may run again on a database that already holds them.

-- The scope "Default": pe1-cisco by name, pe2-% as a pattern (ce9-cisco stays out).
MERGE INTO DL_SCOPE (NAME, CONTENTS) KEY (NAME) VALUES ('Default', FILE_READ('example/NNMi_Dataload_Scope.xml', NULL));

MERGE INTO DL_CONFIGURATION ("KEY", "VALUE") KEY ("KEY") VALUES ('OnlyNetworkAttachments', 'false');

-- The enrichment: the vendor, element type and interface type of each element from the mapping
-- tables below, the OS version and encapsulations by the vendor translators, the role PE for
-- every element, and the network "Lab" (a CR network) for the Cisco routers.
MERGE INTO DL_ENRICHMENT (NAME, CONTENTS) KEY (NAME) VALUES ('Enrichment', FILE_READ('example/NNMi_Dataload_Enrichment.xml', NULL));

-- The mapping tables that the transformation classes read.
MERGE INTO DL_VENDORMAPPING (NNMI_VENDOR, HPSA_VENDOR) KEY (NNMI_VENDOR) VALUES ('Cisco Systems', 'Cisco');
MERGE INTO DL_VENDORMAPPING (NNMI_VENDOR, HPSA_VENDOR) KEY (NNMI_VENDOR) VALUES ('Juniper Networks, Inc.', 'Juniper');

MERGE INTO DL_ELEMENTTYPEMAPPING (DEVICEMODEL, ELEMENTTYPE, ELEMENTTYPEGROUP) KEY (DEVICEMODEL) VALUES ('Cisco 7206VXR', '7206VXR', '7200');
MERGE INTO DL_ELEMENTTYPEMAPPING (DEVICEMODEL, ELEMENTTYPE, ELEMENTTYPEGROUP) KEY (DEVICEMODEL) VALUES ('Juniper MX480', 'MX480', 'MX');

-- ifType 6 (ethernetCsmacd) and 24 (softwareLoopback), by vendor.
MERGE INTO DL_INTERFACETYPEMAPPING (ID, IFTYPE, VENDOR, ELEMENTTYPE_REGEXP, OSVERSION_REGEXP, IFDESCR_REGEXP, HPSATYPE, DESCRIPTION) KEY (ID)
	VALUES (1, '6', 'Cisco', NULL, NULL, '.*', 'Ethernet', 'Cisco Ethernet ports');
MERGE INTO DL_INTERFACETYPEMAPPING (ID, IFTYPE, VENDOR, ELEMENTTYPE_REGEXP, OSVERSION_REGEXP, IFDESCR_REGEXP, HPSATYPE, DESCRIPTION) KEY (ID)
	VALUES (2, '24', 'Cisco', NULL, NULL, '.*', 'Loopback', 'Cisco loopbacks');
MERGE INTO DL_INTERFACETYPEMAPPING (ID, IFTYPE, VENDOR, ELEMENTTYPE_REGEXP, OSVERSION_REGEXP, IFDESCR_REGEXP, HPSATYPE, DESCRIPTION) KEY (ID)
	VALUES (3, '6', 'Juniper', NULL, NULL, '.*', 'Ethernet', 'Juniper Ethernet ports');
MERGE INTO DL_INTERFACETYPEMAPPING (ID, IFTYPE, VENDOR, ELEMENTTYPE_REGEXP, OSVERSION_REGEXP, IFDESCR_REGEXP, HPSATYPE, DESCRIPTION) KEY (ID)
	VALUES (4, '24', 'Juniper', NULL, NULL, '.*', 'Loopback', 'Juniper loopbacks');

MERGE INTO DL_ELEMENTCOMPTYPEMAPPING (CARDTYPE, ELEMENTTYPEGROUPNAME, ECTYPE, ELEMENTCOMPTYPE) KEY (CARDTYPE, ELEMENTTYPEGROUPNAME, ECTYPE)
	VALUES ('C7200-IO-2GE-E', '7200', 'Slot', 'C7200-IO-2GE-E');
MERGE INTO DL_ELEMENTCOMPTYPEMAPPING (CARDTYPE, ELEMENTTYPEGROUPNAME, ECTYPE, ELEMENTCOMPTYPE) KEY (CARDTYPE, ELEMENTTYPEGROUPNAME, ECTYPE)
	VALUES ('DPCE 20x 1GE R', 'MX', 'Slot', 'DPCE-R-20GE');

-- The CR reference rows of the two routers, and the network that the enrichment relates to.
MERGE INTO CR_VENDOR (VENDOR) KEY (VENDOR) VALUES ('Cisco');
MERGE INTO CR_VENDOR (VENDOR) KEY (VENDOR) VALUES ('Juniper');
MERGE INTO CR_ELEMENTTYPEGROUP (NAME, VENDOR) KEY (NAME) VALUES ('7200', 'Cisco');
MERGE INTO CR_ELEMENTTYPEGROUP (NAME, VENDOR) KEY (NAME) VALUES ('MX', 'Juniper');
MERGE INTO CR_ELEMENTTYPE (TYPE, OSVERSIONGROUP) KEY (TYPE) VALUES ('7206VXR', '7200');
MERGE INTO CR_ELEMENTTYPE (TYPE, OSVERSIONGROUP) KEY (TYPE) VALUES ('MX480', 'MX');
MERGE INTO CR_REGION (NAME) KEY (NAME) VALUES ('Lab region');
MERGE INTO CR_NETWORK (NETWORKID, NAME, REGION) KEY (NETWORKID) VALUES ('LAB', 'Lab', 'Lab region');
