-- Condiciones autorizadoras de las personas (t_autorizador), con sus datos PMR y de establecimiento.

-- Tipos de condicion autorizadora, con los codigos de util.Constante.
CREATE TABLE mc_intranet.tt_condicion_autorizadora (cod_condicion_autorizadora integer PRIMARY KEY, des_condicion_autorizadora varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_condicion_autorizadora VALUES (4, 'Movilidad reducida (PMR)'), (5, 'Servicios profesionales'),
	(6, 'Extranjeros'), (7, 'Diplomaticos'), (9, 'Plaza de garaje'), (10, 'Plaza de aparcamiento de residentes (PAR)'),
	(12, 'Vehiculos especiales'), (13, 'Empadronados'), (16, 'PMR persona juridica'), (17, 'Establecimientos'),
	(18, 'Trabajadores nocturnos');

-- Como actua quien gestiona la condicion por el titular (0: el propio titular).
CREATE TABLE mc_intranet.tt_tipo_representacion (cod_tipo_repr integer PRIMARY KEY, nom_tipo_repr varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_representacion VALUES (0, 'Titular'), (1, 'Representante legal'), (2, 'Apoderado');

CREATE TABLE mc_intranet.t_datos_establecimiento (
	cod_dat_establecimiento serial PRIMARY KEY,
	cod_tipo_local integer REFERENCES mc_intranet.tt_tipo_local,
	cod_dir_postal integer REFERENCES mc_intranet.t_direccion_postal,
	txt_local varchar(200),
	txt_agrupacion varchar(200),
	txt_planta varchar(10),
	num_local varchar(10),
	txt_escalera varchar(10),
	txt_puerta varchar(10),
	txt_catastro varchar(30),
	id_local bigint,
	num_anotacion bigint,
	cod_solicitud integer,
	cod_inmueble integer,
	txt_descriptor varchar(200),
	ind_validado_contra_censo_locales boolean NOT NULL DEFAULT false,
	cod_tipo_establecimiento integer,
	nom_modulo varchar(100),
	nom_modulo_cornisa varchar(100),
	txt_tipo_sector varchar(100)
);

-- cod_dir_postal es la direccion a la que se refiere la condicion (vivienda, garaje, local...).
-- num_cuota es la cuota personalizada de permisos; cod_canal_ent y des_usuario, el canal y el usuario
-- del ultimo alta, baja o cambio de la condicion.
CREATE TABLE mc_intranet.t_autorizador (
	cod_autorizador serial PRIMARY KEY,
	cod_persona integer NOT NULL REFERENCES mc_intranet.t_persona,
	cod_condicion_aut integer NOT NULL REFERENCES mc_intranet.tt_condicion_autorizadora,
	cod_estado_perm integer NOT NULL DEFAULT 1 REFERENCES mc_intranet.tt_estado_permiso,
	fec_alta date NOT NULL DEFAULT current_date,
	fec_caducidad date,
	txt_observaciones varchar(1000),
	cod_dir_postal integer REFERENCES mc_intranet.t_direccion_postal,
	cod_inmueble integer,
	cod_dat_establecimiento integer REFERENCES mc_intranet.t_datos_establecimiento,
	cod_tipo_repr integer NOT NULL DEFAULT 0 REFERENCES mc_intranet.tt_tipo_representacion,
	cod_representante integer REFERENCES mc_intranet.t_persona,
	fec_baja date,
	cod_motivo_baja integer REFERENCES mc_intranet.tt_motivo_baja,
	num_cuota smallint,
	cod_canal_ent integer REFERENCES mc_intranet.tt_canal_entrada,
	des_usuario varchar(100),
	cod_tipo_servicio integer
);

-- Tarjeta de estacionamiento PMR (TEPMR) de una condicion autorizadora.
CREATE TABLE mc_intranet.t_datos_pmr (
	cod_autorizador integer PRIMARY KEY REFERENCES mc_intranet.t_autorizador,
	txt_tarjeta_pmr varchar(30) NOT NULL,
	txt_tarjeta_pmr_anterior varchar(30),
	fec_caducidad_pmr date,
	cod_provincia smallint,
	cod_municipio smallint,
	ind_persona_juridica boolean NOT NULL DEFAULT false,
	txt_matricula varchar(10),
	fec_fin_efectiva date,
	cod_tipo_invalidez integer,
	FOREIGN KEY (cod_provincia, cod_municipio) REFERENCES mc_intranet.tt_municipio
);

-- Plaza de garaje de una condicion autorizadora (condicion 9): plaza, tipo de garaje, cuota del alta (la
-- personalizada es num_cuota de la condicion) y documentos.
CREATE TABLE mc_intranet.t_datos_garaje (
	cod_autorizador integer PRIMARY KEY REFERENCES mc_intranet.t_autorizador,
	txt_plaza_garaje varchar(20) NOT NULL,
	cod_tipo_garaje integer,
	num_cuota smallint NOT NULL DEFAULT 1,
	txt_documentos varchar[]
);

CREATE FUNCTION mc_intranet."SObtenerTipoCondicion"(codigo integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT des_condicion_autorizadora FROM mc_intranet.tt_condicion_autorizadora WHERE cod_condicion_autorizadora = codigo
$$;
CREATE FUNCTION mc_intranet."SObtenerTipoSubCondicion"(codigo integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT des_subcondicion FROM mc_intranet.tt_subcondicion_autorizadora WHERE cod_subcondicion = codigo
$$;
CREATE FUNCTION mc_intranet."SCodPersonaAutorizador"(codigo integer) RETURNS integer LANGUAGE sql AS $$
	SELECT cod_persona FROM mc_intranet.t_autorizador WHERE cod_autorizador = codigo
$$;
CREATE FUNCTION mc_intranet."SComprobarAutorizadorCYD"(codigo integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_intranet.t_datos_pmr WHERE cod_autorizador = codigo)
$$;

CREATE FUNCTION mc_intranet."SConsultarCondicionAutorizador"(codigo integer)
RETURNS TABLE (cod_autorizador integer, des_condicion_aut varchar, txt_observaciones varchar, fec_alta date,
	fec_caducidad date, nom_estado_perm varchar)
LANGUAGE sql AS $$
	SELECT a.cod_autorizador, c.des_condicion_autorizadora, a.txt_observaciones, a.fec_alta, a.fec_caducidad, e.des_estado_permiso
	FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = a.cod_estado_perm
	WHERE a.cod_autorizador = codigo
$$;

-- Detalle de la condicion autorizadora de tipo tipo: el representado es su titular y el
-- representante quien la gestiona por el (si lo hay).
CREATE FUNCTION mc_intranet."SConsultarDetalleCondicionAutorizadora"(tipo integer, autorizador integer)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT t.nom_persona AS representado_nombre,
		NULLIF(concat_ws(' ', t.txt_prim_apellido, t.txt_seg_apellido), '') AS representado_apellido,
		r.nom_persona AS representante_nombre,
		NULLIF(concat_ws(' ', r.txt_prim_apellido, r.txt_seg_apellido), '') AS representante_apellido,
		c.des_condicion_autorizadora AS des_condicion_aut, a.fec_alta, a.fec_caducidad, e.des_estado_permiso AS nom_estado_perm,
		tr.nom_tipo_repr, a.cod_tipo_repr, t.txt_documento AS representado_documento, r.txt_documento AS representante_documento,
		r.cod_tipo_documento::integer AS representante_tipo_doc, t.cod_tipo_documento::integer AS representado_tipo_doc,
		a.cod_dir_postal, dc.cod_dir_postal AS cod_dir_postal_autorizador, a.cod_inmueble AS inmueble,
		t.cod_persona AS representado_id, r.cod_persona AS representante_id, a.cod_dat_establecimiento AS cod_establecimiento
	FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.t_persona t ON t.cod_persona = a.cod_persona
	LEFT JOIN mc_intranet.t_persona r ON r.cod_persona = a.cod_representante
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = t.cod_dato_cont
	JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = a.cod_estado_perm
	JOIN mc_intranet.tt_tipo_representacion tr ON tr.cod_tipo_repr = a.cod_tipo_repr
	WHERE a.cod_autorizador = autorizador AND a.cod_condicion_aut = tipo;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SConsultarEstablecimiento"(codigo integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT e.cod_dat_establecimiento, e.cod_tipo_local AS cod_id_establecimiento, l.des_tipo_local AS tipo_establecimiento,
		e.txt_local, e.txt_agrupacion, e.txt_planta, e.num_local, e.txt_escalera, e.txt_puerta, e.txt_catastro, e.id_local,
		e.num_anotacion, e.cod_solicitud, e.cod_inmueble, e.txt_descriptor, e.ind_validado_contra_censo_locales,
		d.cod_provincia::integer AS cod_provincia, m.des_municipio AS nom_municipio
	FROM mc_intranet.t_datos_establecimiento e
	LEFT JOIN mc_intranet.tt_tipo_local l ON l.cod_tipo_local = e.cod_tipo_local
	LEFT JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = e.cod_dir_postal
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	WHERE e.cod_dat_establecimiento = codigo;
	RETURN c;
END $$;
