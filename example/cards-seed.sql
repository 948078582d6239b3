-- The inventory that the cards and ifIndex examples start from: what the configuration parsers
-- store for pe1-cisco (NE 301, a 7206VXR) and pe2-juniper (NE 302, an MX960): Slot components
-- named as CiscoConfParser and JuniperConfParser name them, with no card type yet, and pe1-cisco's
-- interfaces with no ifIndex yet. MERGE, so each start begins from these rows again.
MERGE INTO CR_NETWORKELEMENT (NETWORKELEMENTID, NAME, VENDOR, ROLE) KEY (NETWORKELEMENTID) VALUES
	('301', 'pe1-cisco', 'Cisco', 'PE'),
	('302', 'pe2-juniper', 'Juniper', 'PE');

MERGE INTO CR_ELEMENTCOMPONENT (ELEMENTCOMPONENTID, NE_ID, PARENTEC_ID, NAME, ECTYPE, TYPE, COMPONENTNUMBER, STATE)
		KEY (ELEMENTCOMPONENTID) VALUES
	('EC301-1', '301', NULL, 'GigabitEthernet0', 'Slot', NULL, '0', 'Added'),
	('EC301-2', '301', NULL, 'E1 1', 'Slot', NULL, '1', 'Added'),
	('EC301-3', '301', 'EC301-2', 'E1 1/0', 'Controller', NULL, '0', 'Added'),
	('EC301-4', '301', NULL, 'Serial1', 'Slot', NULL, '1', 'Added'),
	('EC301-5', '301', NULL, 'GigabitEthernet3', 'Slot', NULL, '3', 'Added'),
	('EC302-1', '302', NULL, 'ge-0/0', 'Slot', NULL, '0', 'Added'),
	('EC302-2', '302', NULL, 'ge-0/3', 'Slot', NULL, '0', 'Added'),
	('EC302-3', '302', NULL, 'xe-1/0', 'Slot', NULL, '1', 'Added'),
	('EC302-4', '302', NULL, 'xe-1/2', 'Slot', NULL, '1', 'Added'),
	('EC302-5', '302', NULL, 'xe-11/0', 'Slot', NULL, '11', 'Added'),
	('EC302-6', '302', NULL, 'xe-11/3', 'Slot', NULL, '11', 'Added');

MERGE INTO CR_TERMINATIONPOINT (TERMINATIONPOINTID, NE_ID, EC_ID, NAME, STATE) KEY (TERMINATIONPOINTID) VALUES
	('TP301-1', '301', 'EC301-1', 'GigabitEthernet0/1', 'Up'),
	('TP301-2', '301', 'EC301-1', 'GigabitEthernet0/2', 'Up'),
	('TP301-3', '301', 'EC301-1', 'GigabitEthernet0/2.100', 'Up'),
	('TP301-4', '301', 'EC301-3', 'Serial1/0:0', 'Up'),
	('TP301-5', '301', 'EC301-3', 'Serial1/0:1', 'Up'),
	('TP301-6', '301', 'EC301-5', 'GigabitEthernet3/0', 'Up');

MERGE INTO CR_INTERFACE (TERMINATIONPOINTID, EC_ID, TYPE, IFINDEX, TIMESLOTS) KEY (TERMINATIONPOINTID) VALUES
	('TP301-1', 'EC301-1', 'Ethernet', NULL, NULL),
	('TP301-2', 'EC301-1', 'Ethernet', NULL, NULL),
	('TP301-3', 'EC301-1', 'Ethernet', NULL, NULL),
	('TP301-4', 'EC301-3', 'Channelized', NULL, '1-12'),
	('TP301-5', 'EC301-3', 'Channelized', NULL, '20-31'),
	('TP301-6', 'EC301-5', 'Ethernet', NULL, NULL);
