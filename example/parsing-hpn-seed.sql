-- Seed for example/parsing-hpn.properties: the network element whose configuration example/hpn.conf
-- is (id 12, an aggregation switch, so trunk ports get their VLAN subinterfaces) and the interface
-- types HPNConfParser looks the configuration's type tokens up by.
MERGE INTO CR_NETWORKELEMENT (NETWORKELEMENTID, NAME, VENDOR, ROLE)
	KEY (NETWORKELEMENTID) VALUES ('12', 'agg2-hpn', 'HPN', 'AggregationSwitch');
MERGE INTO CR_INTERFACETYPE (INTERFACETYPENAME, GENERICTYPE) KEY (INTERFACETYPENAME) VALUES
	('GigabitEthernet', 'Ethernet'),
	('Ten-GigabitEthernet', 'Ethernet'),
	('Bridge-Aggregation', 'Aggregated'),
	('Vlan-interface', 'Ethernet'),
	('LoopBack', 'LoopBack');
