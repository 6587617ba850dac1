-- Solicitudes y su documentacion, establecimientos, garajes y PAR, vehiculos de MCVAL y parque movil de la DGT.

INSERT INTO public.t_constante VALUES ('ZONAS_APR_PE', '1, 2, 3');

-- Tipos de documentacion y documentos de cada registro (cod_entidad de util.Entidad, cod_registro su codigo).
CREATE TABLE mc_intranet.tt_tipo_documentacion (
	cod_tipo_documentacion integer PRIMARY KEY,
	nom_tipo_documentacion varchar(100) NOT NULL,
	txt_serie_documental varchar(100)
);

CREATE TABLE mc_intranet.t_documentacion (
	cod_documento serial PRIMARY KEY,
	cod_entidad integer NOT NULL REFERENCES mc_intranet.tt_entidad,
	cod_registro integer NOT NULL,
	txt_csv varchar(100),
	cod_tipo_documentacion integer REFERENCES mc_intranet.tt_tipo_documentacion,
	nombre_archivo varchar(200),
	txt_extension varchar(10),
	txt_descripcion varchar(500),
	tamanio varchar(20),
	ind_firmado boolean NOT NULL DEFAULT false,
	tms_firmado timestamp,
	tms_creacion timestamp NOT NULL DEFAULT now(),
	fec_baja timestamp,
	cod_comunicacion integer
);

-- PAR (plazas de aparcamiento de residentes) que ofrece cada nombre de PAR de Autser, y las
-- condiciones PAR (condicion 10) dadas de alta a partir de una condicion de garaje.
CREATE TABLE mc_intranet.tt_par (cod_par integer PRIMARY KEY, nom_par varchar(100) NOT NULL, des_par varchar(200) NOT NULL);

CREATE TABLE mc_intranet.t_datos_par (
	cod_autorizador integer PRIMARY KEY REFERENCES mc_intranet.t_autorizador,
	cod_autorizador_garaje integer NOT NULL REFERENCES mc_intranet.t_autorizador,
	nom_par varchar(100) NOT NULL
);

-- Vehiculos de MCVAL; cod_distintivo_ambiental es la etiqueta de ETipoDistintivoAmbiental (16TC, 16MB...).
CREATE TABLE public.t_vehiculo (
	txt_matricula varchar(15) PRIMARY KEY,
	cod_distintivo_ambiental varchar(20),
	txt_marca varchar(100),
	txt_tipo_vehiculo varchar(100),
	txt_clase_matriculacion varchar(100),
	fec_matriculacion date,
	txt_color varchar(50),
	ind_renting boolean NOT NULL DEFAULT false,
	txt_documento_titular varchar(20),
	cod_tipo_industria varchar(10)
);

-- Copia del parque movil de la DGT (PARQUEMOVILDGT).
CREATE TABLE mc_intranet.t_parque_movil (
	txt_matricula varchar(15) PRIMARY KEY,
	fec_matriculacion date NOT NULL,
	txt_provincia varchar(50),
	txt_municipio varchar(100),
	txt_codigo_postal varchar(5),
	txt_letra_distintivo varchar(2),
	cod_construccion varchar(10),
	txt_descripcion_construccion varchar(100),
	txt_cod_uso varchar(10),
	txt_descripcion_uso varchar(100),
	txt_historica varchar(1),
	fec_informado timestamp NOT NULL
);

-- Solicitudes: columnas por posicion como SObtenerSolicitudPorCod. pagina empieza en 0; tamanio 0 no pagina.
-- campo ordena por el nombre del campo del DTO (codigo por defecto); orden DESC... descendente.
CREATE FUNCTION mc_intranet."SObtenerSolicitudFiltroAvanzado"(tipo smallint, tipo_doc smallint, documento varchar,
	fec_ini date, fec_fin date, estado smallint, pagina integer, tamanio integer, f_condicion varchar, f_descripcion varchar,
	f_documento varchar, f_informacion varchar, campo varchar, orden varchar, codigo integer, fec_res_ini date, fec_res_fin date)
RETURNS TABLE (cod_solicitud integer, des_tipo_solicitud varchar, des_condicion_aut varchar, des_solicitud varchar,
	txt_documento varchar, txt_informacion_adicional varchar, des_estado_solicitud varchar, fec_solicitud date,
	fec_resolucion date, cod_condicion_aut integer, cod_tipo_solicitud integer, cod_permiso integer)
LANGUAGE sql AS $$
	SELECT r.cod_solicitud, r.des_tipo_solicitud, r.des_condicion_aut, r.des_solicitud, r.txt_documento, r.txt_informacion_adicional,
		r.des_estado_solicitud, r.fec_solicitud, r.fec_resolucion, r.cod_condicion_aut, r.cod_tipo_solicitud, r.cod_permiso
	FROM (SELECT x.*, CASE campo WHEN 'fechaSolicitud' THEN to_char(x.fec_solicitud, 'YYYYMMDD')
			WHEN 'fechaResolucion' THEN to_char(x.fec_resolucion, 'YYYYMMDD') WHEN 'estado' THEN x.des_estado_solicitud
			WHEN 'documento' THEN x.txt_documento WHEN 'condicionAutorizadora' THEN x.des_condicion_aut
			WHEN 'tipoSolicitud' THEN x.des_tipo_solicitud ELSE lpad(x.cod_solicitud::text, 10, '0') END AS clave
		FROM mc_intranet.t_solicitud_permiso s
		JOIN mc_intranet.t_persona p ON p.cod_persona = s.cod_persona
		CROSS JOIN LATERAL mc_intranet."SObtenerSolicitudPorCod"(s.cod_solicitud) x
		WHERE (tipo IS NULL OR s.cod_tipo_solicitud = tipo) AND (tipo_doc IS NULL OR p.cod_tipo_documento = tipo_doc)
			AND (documento IS NULL OR p.txt_documento = documento) AND (estado IS NULL OR s.cod_estado_solicitud = estado)
			AND (fec_ini IS NULL OR s.fec_solicitud >= fec_ini) AND (fec_fin IS NULL OR s.fec_solicitud <= fec_fin)
			AND (fec_res_ini IS NULL OR s.fec_resolucion >= fec_res_ini) AND (fec_res_fin IS NULL OR s.fec_resolucion <= fec_res_fin)
			AND (codigo IS NULL OR s.cod_solicitud = codigo)
			AND (f_condicion IS NULL OR x.des_condicion_aut ILIKE '%' || f_condicion || '%')
			AND (f_descripcion IS NULL OR s.des_solicitud ILIKE '%' || f_descripcion || '%')
			AND (f_documento IS NULL OR p.txt_documento ILIKE '%' || f_documento || '%')
			AND (f_informacion IS NULL OR s.txt_informacion_adicional ILIKE '%' || f_informacion || '%')) r
	ORDER BY CASE WHEN upper(orden) LIKE 'DESC%' THEN NULL ELSE r.clave END,
		CASE WHEN upper(orden) LIKE 'DESC%' THEN r.clave END DESC, r.cod_solicitud
	LIMIT CASE WHEN tamanio > 0 THEN tamanio END OFFSET CASE WHEN tamanio > 0 THEN pagina * tamanio ELSE 0 END
$$;

CREATE FUNCTION mc_intranet."SContarSolicitudFiltroAvanzado"(tipo smallint, tipo_doc smallint, documento varchar,
	fec_ini date, fec_fin date, estado smallint, f_condicion varchar, f_descripcion varchar, f_documento varchar,
	f_informacion varchar, codigo integer, fec_res_ini date, fec_res_fin date) RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_intranet."SObtenerSolicitudFiltroAvanzado"(tipo, tipo_doc, documento, fec_ini, fec_fin, estado,
		0, 0, f_condicion, f_descripcion, f_documento, f_informacion, NULL, NULL, codigo, fec_res_ini, fec_res_fin)
$$;

-- Permisos activos de la matricula que se solapan con las fechas dadas.
CREATE FUNCTION mc_intranet."SPermisosVigentesTracking"(matricula varchar, desde date, hasta date)
RETURNS TABLE (des_subcondicion varchar, fec_inicio date, fec_fin date, des_estado_permiso varchar, des_condicion_aut varchar)
LANGUAGE sql AS $$
	SELECT s.des_subcondicion, p.fec_inicio, p.fec_fin, e.des_estado_permiso, c.des_condicion_autorizadora
	FROM mc_intranet.t_permiso_acceso p
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = p.cod_estado_perm
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	LEFT JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = s.cod_condicion_autorizadora
	WHERE p.txt_matricula = matricula AND p.cod_estado_perm = 1 AND p.fec_inicio IS NOT NULL
		AND (hasta IS NULL OR p.fec_inicio <= hasta) AND (desde IS NULL OR p.fec_fin IS NULL OR p.fec_fin >= desde)
$$;

-- Resolucion automatica: las solicitudes pendientes de hace dias o mas quedan aprobadas provisionalmente
-- por silencio administrativo, con fecha de resolucion de hoy.
CREATE FUNCTION mc_intranet."USolicitudAprobadoProvisionalmentePorDiasPasados"(dias integer) RETURNS boolean LANGUAGE sql AS $$
	UPDATE mc_intranet.t_solicitud_permiso SET cod_estado_solicitud = 4, cod_resolucion = 2, fec_resolucion = current_date
	WHERE cod_estado_solicitud = 1 AND fec_solicitud <= current_date - dias;
	SELECT true
$$;

CREATE FUNCTION mc_intranet."SObtenerSolicitudAprobadaSilencioAdministrativoHoy"()
RETURNS TABLE (txt_telefono varchar, txt_telefono_movil varchar, txt_email varchar, cod_canal_comunicacion smallint,
	nom_canal_com varchar, ind_desea_com boolean, cod_dir_postal integer)
LANGUAGE sql AS $$
	SELECT d.txt_telefono, d.txt_telefono_movil, d.txt_email, d.cod_canal_comunicacion::smallint, c.des_canal_comunicacion,
		d.ind_desea_com, d.cod_dir_postal
	FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.t_persona p ON p.cod_persona = s.cod_persona
	JOIN mc_intranet.t_dato_contacto d ON d.cod_dato_cont = p.cod_dato_cont
	LEFT JOIN mc_intranet.tt_canal_comunicacion c ON c.cod_canal_comunicacion = d.cod_canal_comunicacion
	WHERE s.cod_estado_solicitud = 4 AND s.cod_resolucion = 2 AND s.fec_resolucion = current_date ORDER BY s.cod_solicitud
$$;

CREATE FUNCTION mc_intranet."SObtenerSolicitudesAprobadasyPersonasSilencioAdministrativoHoy"()
RETURNS TABLE (cod_solicitud integer, cod_persona integer) LANGUAGE sql AS $$
	SELECT cod_solicitud, cod_persona FROM mc_intranet.t_solicitud_permiso
	WHERE cod_estado_solicitud = 4 AND cod_resolucion = 2 AND fec_resolucion = current_date ORDER BY cod_solicitud
$$;

-- Aprobadas provisionalmente con resolucion del dia dado (o anterior a el); la zona es la condicion pedida.
CREATE FUNCTION mc_intranet."SSolicitudesAprobadasProvisionalmente"(fecha date)
RETURNS TABLE (cod_solicitud integer, cod_persona integer, nom_tipo_doc varchar, txt_documento varchar, txt_nom_persona varchar,
	txt_prim_apellido varchar, txt_seg_apellido varchar, txt_nombre_zbedep varchar)
LANGUAGE sql AS $$
	SELECT s.cod_solicitud, p.cod_persona, t.des_tipo_documento, p.txt_documento, p.nom_persona, p.txt_prim_apellido,
		p.txt_seg_apellido, c.des_condicion_autorizadora
	FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.t_persona p ON p.cod_persona = s.cod_persona
	JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = s.cod_condicion_aut
	WHERE s.cod_estado_solicitud = 4 AND s.fec_resolucion = fecha ORDER BY s.cod_solicitud
$$;

CREATE FUNCTION mc_intranet."SSolicitudesAprobadasProvisionalmenteAntes"(fecha date)
RETURNS TABLE (cod_solicitud integer, cod_persona integer, nom_tipo_doc varchar, txt_documento varchar, txt_nom_persona varchar,
	txt_prim_apellido varchar, txt_seg_apellido varchar, txt_nombre_zbedep varchar)
LANGUAGE sql AS $$
	SELECT s.cod_solicitud, p.cod_persona, t.des_tipo_documento, p.txt_documento, p.nom_persona, p.txt_prim_apellido,
		p.txt_seg_apellido, c.des_condicion_autorizadora
	FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.t_persona p ON p.cod_persona = s.cod_persona
	JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = s.cod_condicion_aut
	WHERE s.cod_estado_solicitud = 4 AND s.fec_resolucion < fecha ORDER BY s.cod_solicitud
$$;

-- Solo se desestima una solicitud pendiente o aprobada provisionalmente.
CREATE FUNCTION mc_intranet."URechazarSolicitudPorDesestimacion"(codigo integer) RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_solicitud_permiso SET cod_estado_solicitud = 5, fec_resolucion = current_date
		WHERE cod_solicitud = codigo AND cod_estado_solicitud IN (1, 4) RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM u)
$$;

CREATE FUNCTION mc_intranet."SObtenerCodigosSolicitudesPorPersona"(persona integer, fec_ini date, fec_fin date)
RETURNS SETOF varchar LANGUAGE sql AS $$
	SELECT cod_solicitud::varchar FROM mc_intranet.t_solicitud_permiso WHERE cod_persona = persona
		AND (fec_ini IS NULL OR fec_solicitud >= fec_ini) AND (fec_fin IS NULL OR fec_solicitud <= fec_fin) ORDER BY cod_solicitud
$$;

CREATE FUNCTION mc_intranet."SObtenerCodigosPermisosPorMatricula"(matricula varchar, desde date, hasta date)
RETURNS TABLE (cod_permiso integer, txt_matricula_r varchar, desc_subcond_aut_r varchar) LANGUAGE sql AS $$
	SELECT p.cod_permiso, p.txt_matricula, s.des_subcondicion FROM mc_intranet.t_permiso_acceso p
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	WHERE p.txt_matricula = upper(matricula) AND (hasta IS NULL OR p.fec_inicio IS NULL OR p.fec_inicio <= hasta)
		AND (desde IS NULL OR p.fec_fin IS NULL OR p.fec_fin >= desde) ORDER BY p.cod_permiso
$$;

CREATE FUNCTION mc_intranet."SObtenerDatosPermisoPorCodigo"(codigo integer)
RETURNS TABLE (cod_permiso_r integer, txt_matricula_r varchar, desc_subcond_aut_r varchar) LANGUAGE sql AS $$
	SELECT p.cod_permiso, p.txt_matricula, s.des_subcondicion FROM mc_intranet.t_permiso_acceso p
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	WHERE p.cod_permiso = codigo
$$;

CREATE FUNCTION mc_intranet."SObtenerCodigosPermisosPorPersona"(persona integer) RETURNS SETOF integer LANGUAGE sql AS $$
	SELECT p.cod_permiso FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	WHERE a.cod_persona = persona ORDER BY p.cod_permiso
$$;

-- Solicitudes telematicas: las entradas por sede, carpeta ciudadana o internet (canales 1, 2, 3 y 19).
CREATE FUNCTION mc_intranet."SSolucionesTelematicas"(persona integer)
RETURNS TABLE (des_tipo_solicitud varchar, txt_matricula varchar, fec_solicitud date, fec_resolucion date,
	des_estado_solicitud varchar, des_categoria_permiso varchar, cod_solicitud integer, cod_permiso integer,
	cod_condicion_aut smallint, cod_tipo_solicitud integer)
LANGUAGE sql AS $$
	SELECT t.des_tipo_solicitud, pa.txt_matricula, s.fec_solicitud, s.fec_resolucion, e.des_estado_solicitud,
		cp.des_categoria_permiso, s.cod_solicitud, s.cod_permiso, s.cod_condicion_aut::smallint, s.cod_tipo_solicitud
	FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.tt_tipo_solicitud t ON t.cod_tipo_solicitud = s.cod_tipo_solicitud
	JOIN mc_intranet.tt_estado_solicitud e ON e.cod_estado_solicitud = s.cod_estado_solicitud
	LEFT JOIN mc_intranet.t_permiso_acceso pa ON pa.cod_permiso = s.cod_permiso
	LEFT JOIN mc_intranet.tt_categoria_permiso cp ON cp.cod_categoria_permiso = pa.cod_tipo_perm
	WHERE s.cod_persona = persona AND s.cod_canal_ent IN (1, 2, 3, 19) ORDER BY s.cod_solicitud
$$;

-- Ultima solicitud de la condicion (o del permiso) con su ultimo documento vigente (entidad 4).
CREATE FUNCTION mc_intranet."SObtenerSolicitudPorCondicionAutorizadora"(autorizador integer)
RETURNS TABLE (codsolicitud integer, coddocumento integer, txtcsv varchar, codtipodocumentacion integer, txtseriedocumental varchar)
LANGUAGE sql AS $$
	SELECT s.cod_solicitud, d.cod_documento, d.txt_csv, d.cod_tipo_documentacion, t.txt_serie_documental
	FROM mc_intranet.t_solicitud_permiso s
	LEFT JOIN LATERAL (SELECT * FROM mc_intranet.t_documentacion x WHERE x.cod_entidad = 4 AND x.cod_registro = s.cod_solicitud
		AND x.fec_baja IS NULL ORDER BY x.cod_documento DESC LIMIT 1) d ON true
	LEFT JOIN mc_intranet.tt_tipo_documentacion t ON t.cod_tipo_documentacion = d.cod_tipo_documentacion
	WHERE s.cod_autorizador = autorizador ORDER BY s.cod_solicitud DESC LIMIT 1
$$;

CREATE FUNCTION mc_intranet."SObtenerSolicitudPorPermisoAcceso"(permiso integer)
RETURNS TABLE (codsolicitud integer, coddocumento integer, txtcsv varchar, codtipodocumentacion integer, txtseriedocumental varchar)
LANGUAGE sql AS $$
	SELECT s.cod_solicitud, d.cod_documento, d.txt_csv, d.cod_tipo_documentacion, t.txt_serie_documental
	FROM mc_intranet.t_solicitud_permiso s
	LEFT JOIN LATERAL (SELECT * FROM mc_intranet.t_documentacion x WHERE x.cod_entidad = 4 AND x.cod_registro = s.cod_solicitud
		AND x.fec_baja IS NULL ORDER BY x.cod_documento DESC LIMIT 1) d ON true
	LEFT JOIN mc_intranet.tt_tipo_documentacion t ON t.cod_tipo_documentacion = d.cod_tipo_documentacion
	WHERE s.cod_permiso = permiso ORDER BY s.cod_solicitud DESC LIMIT 1
$$;

-- Ultimo documento vigente del registro (entidad 7 autorizador, 5 permiso) o de sus solicitudes (entidad 4).
CREATE FUNCTION mc_intranet."SObtenerDocumentacionPorCondicionAutorizadora"(autorizador integer)
RETURNS TABLE (coddocumento integer, txtcsv varchar, codtipodocumentacion integer, txtseriedocumental varchar)
LANGUAGE sql AS $$
	SELECT d.cod_documento, d.txt_csv, d.cod_tipo_documentacion, t.txt_serie_documental FROM mc_intranet.t_documentacion d
	LEFT JOIN mc_intranet.tt_tipo_documentacion t ON t.cod_tipo_documentacion = d.cod_tipo_documentacion
	WHERE d.fec_baja IS NULL AND ((d.cod_entidad = 7 AND d.cod_registro = autorizador) OR (d.cod_entidad = 4 AND d.cod_registro IN
		(SELECT cod_solicitud FROM mc_intranet.t_solicitud_permiso WHERE cod_autorizador = autorizador)))
	ORDER BY d.cod_documento DESC LIMIT 1
$$;

CREATE FUNCTION mc_intranet."SObtenerDocumentacionPorPermisoAcceso"(permiso integer)
RETURNS TABLE (coddocumento integer, txtcsv varchar, codtipodocumentacion integer, txtseriedocumental varchar)
LANGUAGE sql AS $$
	SELECT d.cod_documento, d.txt_csv, d.cod_tipo_documentacion, t.txt_serie_documental FROM mc_intranet.t_documentacion d
	LEFT JOIN mc_intranet.tt_tipo_documentacion t ON t.cod_tipo_documentacion = d.cod_tipo_documentacion
	WHERE d.fec_baja IS NULL AND ((d.cod_entidad = 5 AND d.cod_registro = permiso) OR (d.cod_entidad = 4 AND d.cod_registro IN
		(SELECT cod_solicitud FROM mc_intranet.t_solicitud_permiso WHERE cod_permiso = permiso)))
	ORDER BY d.cod_documento DESC LIMIT 1
$$;

-- Establecimientos (condicion 17): direccion, datos del local, condicion del titular y su solicitud de alta.
CREATE FUNCTION mc_intranet."IEstablecimiento"(tipo integer, tipo_via integer, via varchar, numero varchar, calificador varchar,
	escalera varchar, planta varchar, puerta varchar, cp varchar, municipio integer, provincia integer, persona integer,
	rol integer, usuario varchar, canal integer, tipo_establecimiento integer, txt_local varchar, agrupacion varchar,
	num_local varchar, catastro varchar, descriptor varchar, id_local bigint, censo boolean, modulo varchar,
	modulo_cornisa varchar, sector varchar) RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	dir integer;
	datos integer;
	autorizador integer;
BEGIN
	INSERT INTO mc_intranet.t_direccion_postal (cod_tipo_via, nom_via, txt_numero, txt_calificador, txt_escalera, txt_planta,
		txt_puerta, cod_postal, cod_provincia, cod_municipio)
	VALUES (tipo_via, via, numero, calificador, escalera, planta, puerta, cp, provincia, municipio) RETURNING cod_dir_postal INTO dir;
	INSERT INTO mc_intranet.t_datos_establecimiento (cod_tipo_local, cod_dir_postal, txt_local, txt_agrupacion, txt_planta, num_local,
		txt_escalera, txt_puerta, txt_catastro, id_local, txt_descriptor, ind_validado_contra_censo_locales, cod_tipo_establecimiento,
		nom_modulo, nom_modulo_cornisa, txt_tipo_sector)
	VALUES (tipo, dir, txt_local, agrupacion, planta, num_local, escalera, puerta, catastro, id_local, descriptor, censo,
		tipo_establecimiento, modulo, modulo_cornisa, sector) RETURNING cod_dat_establecimiento INTO datos;
	INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut, cod_dir_postal, cod_dat_establecimiento, cod_tipo_repr,
		cod_canal_ent, des_usuario) VALUES (persona, 17, dir, datos, rol, canal, usuario) RETURNING cod_autorizador INTO autorizador;
	INSERT INTO mc_intranet.t_solicitud_permiso (cod_persona, cod_tipo_solicitud, cod_condicion_aut, cod_autorizador, cod_canal_ent,
		des_solicitud) VALUES (persona, 1, 17, autorizador, canal, 'Alta de establecimiento');
	RETURN autorizador;
END $$;

CREATE FUNCTION mc_intranet."UEstablecimientoDescriptor"(codigo integer, descriptor varchar) RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_datos_establecimiento SET txt_descriptor = descriptor WHERE cod_dat_establecimiento = codigo RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM u)
$$;

-- Titular (cod_persona) de la condicion de establecimiento activa del local del censo (y descriptor).
CREATE FUNCTION mc_intranet."SExisteEstablecimientoActivo"(id bigint) RETURNS TABLE (cod_persona integer) LANGUAGE sql AS $$
	SELECT a.cod_persona FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.t_datos_establecimiento e ON e.cod_dat_establecimiento = a.cod_dat_establecimiento
	WHERE e.id_local = id AND a.cod_condicion_aut = 17 AND a.cod_estado_perm = 1 AND a.fec_baja IS NULL ORDER BY a.cod_autorizador LIMIT 1
$$;

CREATE FUNCTION mc_intranet."SExisteEstablecimientoActivo"(id bigint, descriptor varchar) RETURNS TABLE (cod_persona integer)
LANGUAGE sql AS $$
	SELECT a.cod_persona FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.t_datos_establecimiento e ON e.cod_dat_establecimiento = a.cod_dat_establecimiento
	WHERE e.id_local = id AND upper(e.txt_descriptor) = upper(descriptor) AND a.cod_condicion_aut = 17 AND a.cod_estado_perm = 1
		AND a.fec_baja IS NULL ORDER BY a.cod_autorizador LIMIT 1
$$;

-- Lo mismo por la direccion y los datos del local, para locales fuera del censo (inmueble no se usa).
CREATE FUNCTION mc_intranet."SExisteEstablecimientoActivoNoCensoLocales"(tipo_via varchar, via varchar, numero varchar,
	calificador varchar, planta varchar, puerta varchar, escalera varchar, cp varchar, municipio smallint, provincia smallint,
	inmueble smallint, loc varchar, agrupacion varchar, planta_local varchar, num_loc varchar, escalera_local varchar,
	puerta_local varchar, descriptor varchar) RETURNS TABLE (cod_persona integer) LANGUAGE sql AS $$
	SELECT a.cod_persona FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.t_datos_establecimiento e ON e.cod_dat_establecimiento = a.cod_dat_establecimiento
	JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = e.cod_dir_postal
	WHERE a.cod_condicion_aut = 17 AND a.cod_estado_perm = 1 AND a.fec_baja IS NULL
		AND d.cod_tipo_via::varchar IS NOT DISTINCT FROM tipo_via AND upper(d.nom_via) IS NOT DISTINCT FROM via
		AND upper(d.txt_numero) IS NOT DISTINCT FROM numero AND upper(d.txt_calificador) IS NOT DISTINCT FROM calificador
		AND upper(d.txt_planta) IS NOT DISTINCT FROM planta AND upper(d.txt_puerta) IS NOT DISTINCT FROM puerta
		AND upper(d.txt_escalera) IS NOT DISTINCT FROM escalera AND d.cod_postal IS NOT DISTINCT FROM cp
		AND d.cod_municipio IS NOT DISTINCT FROM municipio AND d.cod_provincia IS NOT DISTINCT FROM provincia
		AND upper(e.txt_local) IS NOT DISTINCT FROM loc AND upper(e.txt_agrupacion) IS NOT DISTINCT FROM agrupacion
		AND upper(e.txt_planta) IS NOT DISTINCT FROM planta_local AND upper(e.num_local) IS NOT DISTINCT FROM num_loc
		AND upper(e.txt_escalera) IS NOT DISTINCT FROM escalera_local AND upper(e.txt_puerta) IS NOT DISTINCT FROM puerta_local
		AND upper(e.txt_descriptor) IS NOT DISTINCT FROM descriptor
	ORDER BY a.cod_autorizador LIMIT 1
$$;

CREATE FUNCTION mc_intranet."SExisteEstablecimientoActivoPorUsuario"(persona integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_intranet.t_autorizador WHERE cod_persona = persona AND cod_condicion_aut = 17
		AND cod_estado_perm = 1 AND fec_baja IS NULL)
$$;

CREATE FUNCTION mc_intranet."SObtenerTipoEstablecimientoPorInmueble"(inmueble integer) RETURNS integer LANGUAGE sql AS $$
	SELECT cod_tipo_establecimiento FROM mc_intranet.t_datos_establecimiento WHERE cod_inmueble = inmueble
	ORDER BY cod_dat_establecimiento DESC LIMIT 1
$$;

-- Establecimientos activos del tipo con ese modulo, modulo de cornisa y sector de mercadillo.
CREATE FUNCTION mc_intranet."SExisteModuloSectorMercadillo"(tipo integer, modulo varchar, modulo_cornisa varchar, sector varchar)
RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_intranet.t_datos_establecimiento e
	JOIN mc_intranet.t_autorizador a ON a.cod_dat_establecimiento = e.cod_dat_establecimiento
	WHERE a.cod_estado_perm = 1 AND a.fec_baja IS NULL AND e.cod_tipo_establecimiento = tipo
		AND upper(e.nom_modulo) IS NOT DISTINCT FROM upper(modulo) AND upper(e.nom_modulo_cornisa) IS NOT DISTINCT FROM upper(modulo_cornisa)
		AND upper(e.txt_tipo_sector) IS NOT DISTINCT FROM upper(sector)
$$;

CREATE FUNCTION mc_intranet."SObtenerEstablecimiento"(codigo integer)
RETURNS TABLE (nom_tipo_via varchar, nom_via varchar, txt_numero varchar, txt_calificador varchar, txt_escalera varchar,
	txt_planta varchar, txt_puerta varchar, nom_modulo varchar, txt_tipo_sector varchar, nom_modulo_cornisa varchar,
	cod_tipo_establecimiento integer)
LANGUAGE sql AS $$
	SELECT t.des_tipo_via, d.nom_via, d.txt_numero, d.txt_calificador, coalesce(e.txt_escalera, d.txt_escalera),
		coalesce(e.txt_planta, d.txt_planta), coalesce(e.txt_puerta, d.txt_puerta), e.nom_modulo, e.txt_tipo_sector,
		e.nom_modulo_cornisa, e.cod_tipo_establecimiento
	FROM mc_intranet.t_datos_establecimiento e
	LEFT JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = e.cod_dir_postal
	LEFT JOIN mc_intranet.tt_tipo_via t ON t.cod_tipo_via = d.cod_tipo_via
	WHERE e.cod_dat_establecimiento = codigo
$$;

-- Garajes (condicion 9) y PAR (condicion 10).
-- Concesiones PAR ya dadas de alta con ese nombre para la persona del PIN actuando con ese tipo de representacion.
CREATE FUNCTION mc_intranet."SConsultarCantidadParPersona"(pin integer, par varchar, tipo_repr integer) RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_intranet.t_datos_par d
	JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = d.cod_autorizador
	JOIN mc_intranet.t_persona p ON p.cod_persona = a.cod_persona
	WHERE p.num_pin_usuario = pin AND d.nom_par = par AND a.cod_tipo_repr = tipo_repr AND a.fec_baja IS NULL
$$;

CREATE FUNCTION mc_intranet."SObtenerListaPar"(par varchar) RETURNS TABLE (des_par varchar, cod_par integer) LANGUAGE sql AS $$
	SELECT des_par, cod_par FROM mc_intranet.tt_par WHERE nom_par = par ORDER BY cod_par
$$;

-- Si otra condicion de garaje activa, de otra persona, ocupa ya esa plaza en esa direccion.
CREATE FUNCTION mc_intranet."SValidarExistePlazaGaraje"(representante integer, planta varchar, plaza varchar, tipo_via varchar,
	nom_tipo_via varchar, via varchar, numero varchar, calificador varchar, escalera varchar, cp varchar, provincia integer,
	municipio integer, autorizador integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_intranet.t_autorizador a
		JOIN mc_intranet.t_datos_garaje g ON g.cod_autorizador = a.cod_autorizador
		JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = a.cod_dir_postal
		WHERE a.cod_condicion_aut = 9 AND a.cod_estado_perm = 1 AND a.fec_baja IS NULL AND a.cod_persona <> representante
			AND a.cod_autorizador <> autorizador AND upper(g.txt_plaza_garaje) = upper(plaza)
			AND upper(d.txt_planta) IS NOT DISTINCT FROM upper(planta) AND d.cod_tipo_via::varchar = tipo_via
			AND upper(d.nom_via) = upper(via) AND upper(d.txt_numero) = upper(numero)
			AND upper(d.txt_calificador) IS NOT DISTINCT FROM upper(calificador)
			AND upper(d.txt_escalera) IS NOT DISTINCT FROM upper(escalera) AND d.cod_postal = cp
			AND d.cod_provincia = provincia AND d.cod_municipio = municipio)
$$;

CREATE FUNCTION mc_intranet."IAltaGarage"(canal integer, tipo integer, tipo_via integer, via varchar, numero varchar,
	calificador varchar, escalera varchar, planta varchar, plaza varchar, cp varchar, documentos varchar[], observaciones varchar,
	municipio integer, provincia integer, persona integer, rol integer, cuota smallint) RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	dir integer;
	autorizador integer;
BEGIN
	INSERT INTO mc_intranet.t_direccion_postal (cod_tipo_via, nom_via, txt_numero, txt_calificador, txt_escalera, txt_planta,
		cod_postal, cod_provincia, cod_municipio)
	VALUES (tipo_via, via, numero, calificador, escalera, planta, cp, provincia, municipio) RETURNING cod_dir_postal INTO dir;
	INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut, cod_dir_postal, cod_tipo_repr, txt_observaciones,
		cod_canal_ent) VALUES (persona, 9, dir, rol, observaciones, canal) RETURNING cod_autorizador INTO autorizador;
	INSERT INTO mc_intranet.t_datos_garaje VALUES (autorizador, plaza, tipo, cuota, documentos);
	INSERT INTO mc_intranet.t_solicitud_permiso (cod_persona, cod_tipo_solicitud, cod_condicion_aut, cod_autorizador, cod_canal_ent,
		des_solicitud) VALUES (persona, 1, 9, autorizador, canal, 'Alta de plaza de garaje');
	RETURN autorizador;
END $$;

-- La misma alta dejando el usuario que la crea en la condicion.
CREATE FUNCTION mc_intranet."IAltaGarage"(canal integer, tipo integer, tipo_via integer, via varchar, numero varchar,
	calificador varchar, escalera varchar, planta varchar, plaza varchar, cp varchar, documentos varchar[], observaciones varchar,
	municipio integer, provincia integer, persona integer, rol integer, cuota smallint, usuario varchar, canal_usuario integer)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	autorizador integer := mc_intranet."IAltaGarage"(canal, tipo, tipo_via, via, numero, calificador, escalera, planta, plaza, cp,
		documentos, observaciones, municipio, provincia, persona, rol, cuota);
BEGIN
	UPDATE mc_intranet.t_autorizador SET des_usuario = usuario, cod_canal_ent = coalesce(canal_usuario, canal) WHERE cod_autorizador = autorizador;
	UPDATE mc_intranet.t_solicitud_permiso SET cod_canal_ent = coalesce(canal_usuario, canal) WHERE cod_autorizador = autorizador;
	RETURN autorizador;
END $$;

-- Da de alta plazas condiciones PAR del PAR nombre para el titular de la condicion de garaje ocurrencia; devuelve sus codigos.
CREATE FUNCTION mc_intranet."UAltaPAR"(plazas integer, ocurrencia varchar, par varchar) RETURNS varchar[] LANGUAGE plpgsql AS $$
DECLARE
	garaje mc_intranet.t_autorizador;
	codigos varchar[] := '{}';
	nuevo integer;
BEGIN
	SELECT * INTO STRICT garaje FROM mc_intranet.t_autorizador WHERE cod_autorizador = ocurrencia::integer AND cod_condicion_aut = 9;
	FOR i IN 1 .. plazas LOOP
		INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut, cod_dir_postal, cod_tipo_repr, cod_representante)
		VALUES (garaje.cod_persona, 10, garaje.cod_dir_postal, garaje.cod_tipo_repr, garaje.cod_representante)
		RETURNING cod_autorizador INTO nuevo;
		INSERT INTO mc_intranet.t_datos_par VALUES (nuevo, garaje.cod_autorizador, par);
		codigos := codigos || nuevo::varchar;
	END LOOP;
	RETURN codigos;
END $$;

-- Vehiculos de MCVAL (esquema public).
CREATE FUNCTION public."SConsultaVehiculo"(matricula varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT * FROM public.t_vehiculo WHERE txt_matricula = matricula;
	RETURN c;
END $$;

CREATE FUNCTION public."SVehiculoCapturado"(matricula varchar) RETURNS TABLE (cod_tipo_industria varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_industria FROM public.t_vehiculo WHERE txt_matricula = matricula
$$;

-- Parque movil: 1 si el vehiculo se dio de alta o se modifico, 0 si ya estaba (alta) o no estaba (modificacion).
CREATE FUNCTION mc_intranet."IVehiculo"(matricula varchar, fec_matric date, provincia varchar, municipio varchar, cp varchar,
	letra varchar, construccion varchar, des_construccion varchar, uso varchar, des_uso varchar, historica varchar,
	informado timestamp) RETURNS integer LANGUAGE sql AS $$
	WITH i AS (INSERT INTO mc_intranet.t_parque_movil VALUES (matricula, fec_matric, provincia, municipio, cp, letra, construccion,
		des_construccion, uso, des_uso, historica, informado) ON CONFLICT DO NOTHING RETURNING 1)
	SELECT count(*)::integer FROM i
$$;

CREATE FUNCTION mc_intranet."UVehiculo"(matricula varchar, fec_matric date, provincia varchar, municipio varchar, cp varchar,
	letra varchar, construccion varchar, des_construccion varchar, uso varchar, des_uso varchar, historica varchar,
	informado timestamp) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_parque_movil SET fec_matriculacion = fec_matric, txt_provincia = provincia,
		txt_municipio = municipio, txt_codigo_postal = cp, txt_letra_distintivo = letra, cod_construccion = construccion,
		txt_descripcion_construccion = des_construccion, txt_cod_uso = uso, txt_descripcion_uso = des_uso,
		txt_historica = historica, fec_informado = informado WHERE txt_matricula = matricula RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

CREATE FUNCTION mc_intranet."UVehiculo"(matricula varchar, informado timestamp) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_parque_movil SET fec_informado = informado WHERE txt_matricula = matricula RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

CREATE FUNCTION mc_intranet."SVehiculo"(matricula varchar) RETURNS SETOF mc_intranet.t_parque_movil LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.t_parque_movil WHERE txt_matricula = matricula
$$;
