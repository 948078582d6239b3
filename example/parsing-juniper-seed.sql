-- Seed for example/parsing-juniper.properties: the network element that JuniperConfParser writes
-- under (param0_0 = 201) and the interface types of the Junos type tokens in example/juniper.conf.
-- MERGE keeps the script repeatable on one database.
MERGE INTO CR_NETWORKELEMENT (NETWORKELEMENTID, NAME, VENDOR, ROLE)
	KEY (NETWORKELEMENTID) VALUES ('201', 'pe2-juniper', 'Juniper', 'PE');
MERGE INTO CR_INTERFACETYPE (INTERFACETYPENAME, GENERICTYPE) KEY (INTERFACETYPENAME) VALUES
	('fe', 'Ethernet'), ('ge', 'Ethernet'), ('xe', 'Ethernet'), ('ae', 'Aggregated'),
	('e1', 'Channelized'), ('ds', 'Channelized'), ('lo', 'LoopBack');
