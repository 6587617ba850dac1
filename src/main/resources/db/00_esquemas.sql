-- Esquemas que nombra el codigo: mc_intranet (MCINTRANET), mc_internet (MC) y public (MCVAL).
CREATE SCHEMA IF NOT EXISTS mc_intranet;
CREATE SCHEMA IF NOT EXISTS mc_internet;
