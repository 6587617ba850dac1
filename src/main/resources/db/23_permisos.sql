-- Permisos de acceso, reglas de acceso por distintivo ambiental y registro diario de permisos PMR vigentes.

-- Un permiso cuelga de una condicion autorizadora (cod_autorizador), de un parking o de un
-- colectivo. cod_permiso_anterior es el permiso al que sustituye (cambio de vehiculo, renovacion).
CREATE TABLE mc_intranet.t_permiso_acceso (
	cod_permiso serial PRIMARY KEY,
	cod_tipo_perm integer NOT NULL REFERENCES mc_intranet.tt_categoria_permiso,
	cod_canal_ent integer REFERENCES mc_intranet.tt_canal_entrada,
	cod_autorizador integer REFERENCES mc_intranet.t_autorizador,
	cod_parking integer,
	cod_colectivo integer,
	cod_subcond_aut integer REFERENCES mc_intranet.tt_subcondicion_autorizadora,
	txt_matricula varchar(15) NOT NULL,
	cod_distintivo_ambiental integer REFERENCES mc_intranet.tt_distintivo_ambiental,
	fec_inicio date,
	fec_fin date,
	cod_estado_perm integer NOT NULL DEFAULT 1 REFERENCES mc_intranet.tt_estado_permiso,
	fec_registro timestamp NOT NULL DEFAULT now(),
	txt_observaciones varchar(1000),
	cod_permiso_anterior integer REFERENCES mc_intranet.t_permiso_acceso,
	des_usuario varchar(100),
	cod_solicitud integer,
	fec_inicio_doc date,
	fec_fin_doc date,
	fec_ultima_revision date,
	cod_motivo_baja integer REFERENCES mc_intranet.tt_motivo_baja,
	cod_acceso integer
);

CREATE TABLE mc_intranet.t_permiso_pmr_vigente (
	txt_matricula varchar(15) NOT NULL,
	fec_vigencia date NOT NULL,
	PRIMARY KEY (txt_matricula, fec_vigencia)
);

-- Ventana de fechas en que la subcondicion restringe un distintivo; cod_tipo_industria (grupo de
-- TipoIndustriaVehiculo) vacio es la regla general de la subcondicion.
CREATE TABLE mc_intranet.t_regla_acceso_distintivo (
	cod_regla serial PRIMARY KEY,
	cod_subcond_aut integer NOT NULL REFERENCES mc_intranet.tt_subcondicion_autorizadora,
	cod_tipo_industria integer,
	cod_distintivo_ambiental integer NOT NULL REFERENCES mc_intranet.tt_distintivo_ambiental,
	fec_inicio date,
	hora_inicio time,
	fec_fin date,
	hora_fin time
);

CREATE FUNCTION mc_intranet."SObtenerDistintivoAmbPorDesc"(descripcion varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT cod_distintivo_ambiental, des_distintivo_ambiental, des_letra_distintivo_ambiental, ind_validez_distintivo_ambiental
	FROM mc_intranet.tt_distintivo_ambiental WHERE des_distintivo_ambiental = descripcion ORDER BY cod_distintivo_ambiental;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SConsultarPermisoAccesoPorCodigo"(codigo integer)
RETURNS TABLE (cod_permiso integer, txt_matricula varchar, cod_distintivo_ambiental integer,
	des_letra_distintivo_ambiental varchar, desc_subcond_aut varchar, fec_inicio date, fec_fin date, cod_subcond_aut integer)
LANGUAGE sql AS $$
	SELECT p.cod_permiso, p.txt_matricula, p.cod_distintivo_ambiental, d.des_letra_distintivo_ambiental, s.des_subcondicion,
		p.fec_inicio, p.fec_fin, p.cod_subcond_aut
	FROM mc_intranet.t_permiso_acceso p
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = p.cod_distintivo_ambiental
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	WHERE p.cod_permiso = codigo
$$;

CREATE FUNCTION mc_intranet."SCodPersonaPermiso"(codigo integer) RETURNS integer LANGUAGE sql AS $$
	SELECT a.cod_persona FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	WHERE p.cod_permiso = codigo
$$;

-- fecha en formato aaaa-mm-dd; anotar dos veces el mismo dia no cambia nada.
CREATE FUNCTION mc_intranet."IPermisoPMRVigente"(matricula varchar, fecha varchar) RETURNS void LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_permiso_pmr_vigente VALUES (matricula, fecha::date) ON CONFLICT DO NOTHING
$$;

-- Sin industria, la regla general de la subcondicion.
CREATE FUNCTION mc_intranet."SObtenerReglaAccesoDistintivo"(subcondicion integer, industria integer)
RETURNS TABLE (des_letra_distintivo_ambiental varchar, fec_inicio date, hora_inicio time, fec_fin date, hora_fin time)
LANGUAGE sql AS $$
	SELECT d.des_letra_distintivo_ambiental, r.fec_inicio, r.hora_inicio, r.fec_fin, r.hora_fin
	FROM mc_intranet.t_regla_acceso_distintivo r
	JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = r.cod_distintivo_ambiental
	WHERE r.cod_subcond_aut = subcondicion AND r.cod_tipo_industria IS NOT DISTINCT FROM industria
	ORDER BY r.cod_regla LIMIT 1
$$;

-- Distintivo del ultimo permiso registrado para la matricula.
CREATE FUNCTION mc_intranet."SObtenerDistintivoPorMatricula"(matricula varchar) RETURNS varchar LANGUAGE sql AS $$
	SELECT d.des_distintivo_ambiental FROM mc_intranet.t_permiso_acceso p
	JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = p.cod_distintivo_ambiental
	WHERE p.txt_matricula = upper(matricula) ORDER BY p.fec_registro DESC, p.cod_permiso DESC LIMIT 1
$$;

-- Datos para CyD de una persona: su ultima condicion con tarjeta PMR y el ultimo permiso de esa
-- condicion (o solo la persona si no la tiene).
CREATE FUNCTION mc_intranet."SDatosCYDPorUsuario"(persona integer)
RETURNS TABLE (cod_tipo_documento integer, txt_documento varchar, txt_prim_apellido varchar, txt_tarjeta_pmr varchar,
	txt_tarjeta_pmr_anterior varchar, cod_permiso integer, cod_permiso_anterior integer, cod_autorizador integer,
	fec_inicio date, fec_fin date, txt_matricula varchar, fec_caducidad_pmr date, cod_persona integer)
LANGUAGE sql AS $$
	SELECT p.cod_tipo_documento::integer, p.txt_documento, p.txt_prim_apellido, d.txt_tarjeta_pmr, d.txt_tarjeta_pmr_anterior,
		pa.cod_permiso, pa.cod_permiso_anterior, d.cod_autorizador, pa.fec_inicio, pa.fec_fin, pa.txt_matricula,
		d.fec_caducidad_pmr, p.cod_persona
	FROM mc_intranet.t_persona p
	LEFT JOIN LATERAL (SELECT x.* FROM mc_intranet.t_datos_pmr x JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = x.cod_autorizador
		WHERE a.cod_persona = p.cod_persona ORDER BY x.cod_autorizador DESC LIMIT 1) d ON true
	LEFT JOIN LATERAL (SELECT y.* FROM mc_intranet.t_permiso_acceso y WHERE y.cod_autorizador = d.cod_autorizador
		ORDER BY y.cod_permiso DESC LIMIT 1) pa ON true
	WHERE p.cod_persona = persona
$$;

-- Los mismos datos a partir de un permiso y de su condicion autorizadora.
CREATE FUNCTION mc_intranet."SDatosCYDPorPermiso"(permiso integer)
RETURNS TABLE (cod_tipo_documento integer, txt_documento varchar, txt_prim_apellido varchar, txt_tarjeta_pmr varchar,
	txt_tarjeta_pmr_anterior varchar, cod_permiso integer, cod_permiso_anterior integer, cod_autorizador integer,
	fec_inicio date, fec_fin date, txt_matricula varchar, fec_caducidad_pmr date, cod_persona integer)
LANGUAGE sql AS $$
	SELECT p.cod_tipo_documento::integer, p.txt_documento, p.txt_prim_apellido, d.txt_tarjeta_pmr, d.txt_tarjeta_pmr_anterior,
		pa.cod_permiso, pa.cod_permiso_anterior, pa.cod_autorizador, pa.fec_inicio, pa.fec_fin, pa.txt_matricula,
		d.fec_caducidad_pmr, p.cod_persona
	FROM mc_intranet.t_permiso_acceso pa
	JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = pa.cod_autorizador
	JOIN mc_intranet.t_persona p ON p.cod_persona = a.cod_persona
	LEFT JOIN mc_intranet.t_datos_pmr d ON d.cod_autorizador = a.cod_autorizador
	WHERE pa.cod_permiso = permiso
$$;
