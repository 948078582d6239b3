-- Seed for example/parsing-cisco.properties: the network element whose configuration
-- example/cisco.conf is (id 11, an aggregation switch, so trunk ports get their VLAN subinterfaces)
-- and the interface types CiscoConfParser looks the configuration's type tokens up by.
MERGE INTO CR_NETWORKELEMENT (NETWORKELEMENTID, NAME, VENDOR, ROLE)
	KEY (NETWORKELEMENTID) VALUES ('11', 'agg1-cisco', 'Cisco', 'AggregationSwitch');
MERGE INTO CR_INTERFACETYPE (INTERFACETYPENAME, GENERICTYPE) KEY (INTERFACETYPENAME) VALUES
	('GigabitEthernet', 'Ethernet'),
	('FastEthernet', 'Ethernet'),
	('TenGigabitEthernet', 'Ethernet'),
	('Loopback', 'LoopBack'),
	('Port-channel', 'Aggregated'),
	('Serial', 'Serial'),
	('Multilink', 'Multilink'),
	('Vlan', 'Ethernet');
