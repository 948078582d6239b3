-- Seed for example/parsing-huawei.properties: the network element that HuaweiConfParser writes
-- under (param0_0 = 202) and the interface types of the VRP type tokens in example/huawei.conf.
-- MERGE keeps the script repeatable on one database.
MERGE INTO CR_NETWORKELEMENT (NETWORKELEMENTID, NAME, VENDOR, ROLE)
	KEY (NETWORKELEMENTID) VALUES ('202', 'pe3-huawei', 'Huawei', 'PE');
MERGE INTO CR_INTERFACETYPE (INTERFACETYPENAME, GENERICTYPE) KEY (INTERFACETYPENAME) VALUES
	('GigabitEthernet', 'Ethernet'), ('Eth-Trunk', 'Aggregated'), ('Serial', 'Serial'),
	('LoopBack', 'LoopBack'), ('Vlanif', 'Vlan'), ('Mp-group', 'Multilink'), ('MFR', 'Multilink');
