-- Calendario de dias laborables y festivos (FechaService).
CREATE TABLE mc_intranet.fecha (
	codFecha serial PRIMARY KEY,
	fecFecha date NOT NULL UNIQUE,
	numDia integer NOT NULL,
	numMes integer NOT NULL,
	numAnyo integer NOT NULL,
	numTrimestre integer NOT NULL,
	numSemestre integer NOT NULL,
	indLaborable boolean NOT NULL,
	numDiaSemana integer NOT NULL,
	desFestivo varchar(200)
);

-- Crea los dias de fecDesde a fecHasta que no existan; sabados y domingos son festivos si su
-- indicador vale 1. Devuelve cuantos dias ha creado.
CREATE FUNCTION mc_intranet."IFecha"(fecDesde date, fecHasta date, festivoSabado integer, festivoDomingo integer)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	creados integer;
BEGIN
	INSERT INTO mc_intranet.fecha (fecFecha, numDia, numMes, numAnyo, numTrimestre, numSemestre,
			indLaborable, numDiaSemana)
	SELECT d, extract(day FROM d), extract(month FROM d), extract(year FROM d), extract(quarter FROM d),
			CASE WHEN extract(month FROM d) <= 6 THEN 1 ELSE 2 END,
			NOT ((extract(isodow FROM d) = 6 AND festivoSabado = 1) OR (extract(isodow FROM d) = 7 AND festivoDomingo = 1)),
			extract(isodow FROM d)
	FROM generate_series(fecDesde, fecHasta, interval '1 day') AS g(t), LATERAL (SELECT t::date AS d) f
	ON CONFLICT (fecFecha) DO NOTHING;
	GET DIAGNOSTICS creados = ROW_COUNT;
	RETURN creados;
END $$;

-- Marca un dia como laborable o festivo. Devuelve cuantos dias ha cambiado.
CREATE FUNCTION mc_intranet."UFecha"(fec date, laborable boolean, descripcion varchar)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	cambiados integer;
BEGIN
	UPDATE mc_intranet.fecha SET indLaborable = laborable,
			desFestivo = CASE WHEN laborable THEN NULL ELSE descripcion END
	WHERE fecFecha = fec;
	GET DIAGNOSTICS cambiados = ROW_COUNT;
	RETURN cambiados;
END $$;

CREATE FUNCTION mc_intranet."SFecha"(anyo integer) RETURNS SETOF mc_intranet.fecha LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.fecha WHERE numAnyo = anyo ORDER BY fecFecha
$$;

CREATE FUNCTION mc_intranet."SFecha_Laborable"(anyo integer, laborable boolean) RETURNS SETOF mc_intranet.fecha
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.fecha WHERE numAnyo = anyo AND indLaborable = laborable ORDER BY fecFecha
$$;

CREATE FUNCTION mc_intranet."SFecha_Anyos"() RETURNS TABLE (numAnyo integer) LANGUAGE sql AS $$
	SELECT DISTINCT f.numAnyo FROM mc_intranet.fecha f ORDER BY 1
$$;

CREATE FUNCTION mc_intranet."SFecha_fecha"(fec date) RETURNS SETOF mc_intranet.fecha LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.fecha WHERE fecFecha = fec
$$;
