-- Permisos de acceso (PermisoAccesoImpl): solicitud, plazas, resolucion, busquedas, detalle de
-- solicitudes, listas blancas, permisos PMR y tarjetas de transporte.

-- Franjas horarias de los permisos.
CREATE TABLE mc_intranet.tt_franja_horaria (cod_franja_horaria integer PRIMARY KEY, des_franja_horaria varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_franja_horaria VALUES (1, '00:00 - 24:00'), (2, '07:00 - 11:00'), (3, '21:00 - 07:00');

-- Tarjeta de transporte ligada a un permiso.
CREATE TABLE mc_intranet.t_tarjeta_transporte (
	cod_permiso integer PRIMARY KEY REFERENCES mc_intranet.t_permiso_acceso,
	cod_persona integer REFERENCES mc_intranet.t_persona,
	cod_autorizador integer REFERENCES mc_intranet.t_autorizador,
	txt_tarjeta varchar(30) NOT NULL,
	fec_caducidad_tarjeta date,
	cod_canal_ent integer REFERENCES mc_intranet.tt_canal_entrada
);

-- Fecha limite de acceso de los VTC, por distintivo (vacio: cualquiera) y segun sean PMR.
CREATE TABLE mc_intranet.t_fecha_vtc (
	ind_pmr boolean NOT NULL,
	des_distintivo_ambiental varchar(50),
	fec_limite date NOT NULL
);

-- Listas blancas de MCVAL: matriculas con acceso por una lista, entre dos fechas.
CREATE TABLE public.t_lista_blanca (
	cod_lista_blanca serial PRIMARY KEY,
	txt_matricula varchar(15) NOT NULL,
	des_lista varchar(100) NOT NULL,
	txt_descripcion varchar(200),
	fec_inicio date,
	fec_fin date
);

-- Permiso con su titular (el de la condicion autorizadora), catalogos y datos PMR; nom_parking es el
-- nombre del colectivo y cod_entidad la persona a la que se notifica (el titular).
CREATE VIEW mc_intranet.v_permiso_acceso AS
	SELECT p.cod_permiso, p.txt_matricula, p.cod_distintivo_ambiental, d.des_distintivo_ambiental, d.des_letra_distintivo_ambiental,
		p.cod_tipo_perm, c.des_categoria_permiso AS nom_tipo_perm, p.cod_autorizador, p.cod_parking, p.cod_colectivo,
		col.nom_colectivo AS nom_parking, p.cod_subcond_aut, s.des_subcondicion AS desc_subcond_aut, p.fec_inicio, p.fec_fin,
		t.cod_persona, t.txt_documento, t.cod_tipo_documento::integer AS cod_tipo_documentacion, a.cod_representante,
		r.txt_documento AS txt_documento_representante, a.cod_condicion_aut, a.cod_estado_perm AS cod_estado_autorizador,
		p.cod_estado_perm, e.des_estado_permiso AS nom_estado_perm, p.fec_registro, p.cod_canal_ent,
		ce.des_canal_entrada AS nom_canal_ent, p.des_usuario, pmr.txt_tarjeta_pmr, pmr.fec_caducidad_pmr,
		pmr.cod_provincia::integer AS cod_provincia, pmr.cod_municipio::integer AS cod_municipio,
		cc.des_canal_comunicacion AS nom_canal_com, t.cod_persona AS cod_entidad
	FROM mc_intranet.t_permiso_acceso p
	LEFT JOIN mc_internet.t_datos_colectivo col ON col.cod_colectivo = p.cod_colectivo
	JOIN mc_intranet.tt_categoria_permiso c ON c.cod_categoria_permiso = p.cod_tipo_perm
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = p.cod_estado_perm
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = p.cod_distintivo_ambiental
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = p.cod_canal_ent
	LEFT JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	LEFT JOIN mc_intranet.t_persona t ON t.cod_persona = a.cod_persona
	LEFT JOIN mc_intranet.t_persona r ON r.cod_persona = a.cod_representante
	LEFT JOIN mc_intranet.t_datos_pmr pmr ON pmr.cod_autorizador = p.cod_autorizador
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = t.cod_dato_cont
	LEFT JOIN mc_intranet.tt_canal_comunicacion cc ON cc.cod_canal_comunicacion = dc.cod_canal_comunicacion;

-- Alta de un permiso (pendiente) de una condicion autorizadora y de su solicitud.
CREATE FUNCTION mc_intranet."IAltaPermisoAccesoCondicionAutorizadora"(tipo smallint, canal smallint, autorizador integer,
	matricula varchar, inicio date, fin date, subcondicion integer, distintivo smallint, observaciones varchar, usuario integer,
	username varchar) RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	permiso integer;
BEGIN
	INSERT INTO mc_intranet.t_permiso_acceso (cod_tipo_perm, cod_canal_ent, cod_autorizador, txt_matricula, fec_inicio, fec_fin,
		cod_subcond_aut, cod_distintivo_ambiental, cod_estado_perm, txt_observaciones, des_usuario)
	VALUES (tipo, canal, autorizador, upper(matricula), coalesce(inicio, current_date), fin, subcondicion, distintivo, 4,
		observaciones, username)
	RETURNING cod_permiso INTO permiso;
	INSERT INTO mc_intranet.t_solicitud_permiso (cod_persona, cod_tipo_solicitud, cod_condicion_aut, cod_autorizador, cod_permiso,
		cod_canal_ent, des_solicitud, txt_informacion_adicional)
	SELECT a.cod_persona, 1, a.cod_condicion_aut, a.cod_autorizador, permiso, canal, 'Permiso de acceso ' || upper(matricula), observaciones
	FROM mc_intranet.t_autorizador a WHERE a.cod_autorizador = autorizador;
	RETURN permiso;
END $$;

-- Tarjeta PMR de la condicion del permiso (la anterior pasa a txt_tarjeta_pmr_anterior); el
-- titular queda como persona de movilidad reducida. Devuelve la condicion autorizadora.
CREATE FUNCTION mc_intranet."IDatosPMR"(permiso integer, persona integer, tarjeta varchar, caducidad date, provincia integer,
	municipio integer, juridico boolean, canal integer, username varchar) RETURNS integer LANGUAGE sql AS $$
	UPDATE mc_intranet.t_persona SET ind_movilidad_reducida = true WHERE cod_persona = persona;
	INSERT INTO mc_intranet.t_datos_pmr AS d (cod_autorizador, txt_tarjeta_pmr, fec_caducidad_pmr, cod_provincia, cod_municipio, ind_persona_juridica)
	SELECT p.cod_autorizador, tarjeta, caducidad, NULLIF(provincia, 0), NULLIF(municipio, 0), juridico
	FROM mc_intranet.t_permiso_acceso p WHERE p.cod_permiso = permiso
	ON CONFLICT (cod_autorizador) DO UPDATE SET txt_tarjeta_pmr = EXCLUDED.txt_tarjeta_pmr,
		txt_tarjeta_pmr_anterior = coalesce(NULLIF(d.txt_tarjeta_pmr, EXCLUDED.txt_tarjeta_pmr), d.txt_tarjeta_pmr_anterior), fec_caducidad_pmr = EXCLUDED.fec_caducidad_pmr,
		cod_provincia = EXCLUDED.cod_provincia, cod_municipio = EXCLUDED.cod_municipio, ind_persona_juridica = EXCLUDED.ind_persona_juridica
	RETURNING d.cod_autorizador
$$;

-- La persona juridica ya tiene una condicion PMR vigente con esa tarjeta.
CREATE FUNCTION mc_intranet."SExisteCondicionPMRPJ"(persona integer, tarjeta varchar) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_intranet.t_datos_pmr d JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = d.cod_autorizador
		WHERE a.cod_persona = persona AND d.ind_persona_juridica AND d.txt_tarjeta_pmr = tarjeta AND a.fec_baja IS NULL)
$$;

-- Reactualiza un permiso y lo liga a la solicitud; matricula NULL la deja como estaba.
CREATE FUNCTION mc_intranet."UActualizarPermisoAcceso"(permiso integer, solicitud integer, matricula varchar, fin date,
	subcondicion smallint, canal integer, username varchar) RETURNS boolean LANGUAGE sql AS $$
	UPDATE mc_intranet.t_permiso_acceso SET txt_matricula = coalesce(upper(matricula), txt_matricula), fec_fin = fin,
		cod_subcond_aut = subcondicion, cod_canal_ent = canal, des_usuario = username WHERE cod_permiso = permiso;
	UPDATE mc_intranet.t_solicitud_permiso SET cod_permiso = permiso, cod_canal_ent = canal WHERE cod_solicitud = solicitud RETURNING true
$$;

-- Vigencias por distintivo y subcondicion (t_regla_acceso_distintivo): la regla de la industria
-- si la hay, si no la general (sin industria).
CREATE FUNCTION mc_intranet."SConsultaFechasPermisoAccesoPorSubCondicionAut"(subcondicion integer) RETURNS timestamp LANGUAGE sql AS $$
	SELECT max(r.fec_fin + coalesce(r.hora_fin, '00:00')) FROM mc_intranet.t_regla_acceso_distintivo r WHERE r.cod_subcond_aut = subcondicion
$$;
CREATE FUNCTION mc_intranet."SConsultaFechasPermisoAccesoPorDistAmbYSubcAutoYIndustria"(distintivo integer, subcondicion integer,
	industria integer) RETURNS timestamp LANGUAGE sql AS $$
	SELECT r.fec_fin + coalesce(r.hora_fin, '00:00') FROM mc_intranet.t_regla_acceso_distintivo r
	WHERE r.cod_subcond_aut = subcondicion AND r.cod_distintivo_ambiental = distintivo
		AND (r.cod_tipo_industria IS NULL OR r.cod_tipo_industria = industria)
	ORDER BY r.cod_tipo_industria IS NULL, r.cod_regla LIMIT 1
$$;
CREATE FUNCTION mc_intranet."SConsultaFechasPermisoAccesoPorDistAmbYSubcAuto"(distintivo integer, subcondicion integer)
RETURNS timestamp LANGUAGE sql AS $$
	SELECT mc_intranet."SConsultaFechasPermisoAccesoPorDistAmbYSubcAutoYIndustria"(distintivo, subcondicion, NULL)
$$;

-- Inicio y fin de la regla que se aplica al permiso (con su subcondicion si no se da otra).
CREATE FUNCTION mc_intranet."SConsultaFechasPermisoAcceso"(permiso integer, subcondicion integer, industria integer)
RETURNS timestamp[] LANGUAGE sql AS $$
	SELECT coalesce((SELECT ARRAY[r.fec_inicio + coalesce(r.hora_inicio, '00:00'), r.fec_fin + coalesce(r.hora_fin, '00:00')]
		FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_regla_acceso_distintivo r
			ON r.cod_subcond_aut = coalesce(subcondicion, p.cod_subcond_aut) AND r.cod_distintivo_ambiental = p.cod_distintivo_ambiental
		WHERE p.cod_permiso = permiso AND (r.cod_tipo_industria IS NULL OR r.cod_tipo_industria = industria)
		ORDER BY r.cod_tipo_industria IS NULL, r.cod_regla LIMIT 1), ARRAY[NULL, NULL]::timestamp[])
$$;

-- Subcondicion (la dada o la del permiso) y distintivo del permiso.
CREATE FUNCTION mc_intranet."SConsultaTextosPermisoAcceso"(permiso integer, subcondicion integer) RETURNS text[] LANGUAGE sql AS $$
	SELECT coalesce((SELECT ARRAY[s.des_subcondicion::text, d.des_distintivo_ambiental::text] FROM mc_intranet.t_permiso_acceso p
		LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = coalesce(subcondicion, p.cod_subcond_aut)
		LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = p.cod_distintivo_ambiental
		WHERE p.cod_permiso = permiso), ARRAY[NULL, NULL]::text[])
$$;

CREATE FUNCTION mc_intranet."SConsultaFechasPermisoAccesoVTC"(pmr boolean, distintivo varchar) RETURNS date LANGUAGE sql AS $$
	SELECT max(v.fec_limite) FROM mc_intranet.t_fecha_vtc v
	WHERE v.ind_pmr = pmr AND v.des_distintivo_ambiental IS NOT DISTINCT FROM distintivo
$$;

-- Resolucion de la solicitud. Aprobada: su permiso pasa a activo; rechazada: a baja. Las
-- observaciones quedan como nota de la solicitud.
CREATE FUNCTION mc_intranet."UAprobarSolicitudPorMotivo"(observaciones varchar, usuario varchar, canal varchar, motivo smallint,
	solicitud integer, permiso integer, subcondicion smallint, distintivo integer, username varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_solicitud_permiso SET cod_estado_solicitud = 2, cod_resolucion = motivo, fec_resolucion = current_date
	WHERE cod_solicitud = solicitud;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 1, cod_subcond_aut = coalesce(NULLIF(subcondicion, 0), cod_subcond_aut),
		cod_distintivo_ambiental = coalesce(NULLIF(distintivo, 0), cod_distintivo_ambiental), des_usuario = username
	WHERE cod_permiso = coalesce(permiso, (SELECT cod_permiso FROM mc_intranet.t_solicitud_permiso WHERE cod_solicitud = solicitud));
	IF coalesce(observaciones, '') <> '' THEN
		PERFORM mc_intranet."INota"(solicitud, 'Aprobacion', observaciones, usuario, canal, 't_solicitud_permiso');
	END IF;
	RETURN true;
END $$;
CREATE FUNCTION mc_intranet."UAprobarSolicitudPorMotivo"(observaciones varchar, usuario varchar, canal varchar, motivo smallint,
	solicitud integer, permiso integer, subcondicion smallint, username varchar) RETURNS boolean LANGUAGE sql AS $$
	SELECT mc_intranet."UAprobarSolicitudPorMotivo"(observaciones, usuario, canal, motivo, solicitud, permiso, subcondicion, NULL::integer, username)
$$;

CREATE FUNCTION mc_intranet."URechazarPermisoAcceso"(permiso integer, solicitud integer, observaciones varchar, motivo smallint,
	usuario varchar, canal varchar, subcondicion smallint, username varchar) RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_solicitud_permiso SET cod_estado_solicitud = 3, cod_resolucion = motivo, fec_resolucion = current_date
	WHERE cod_solicitud = solicitud;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, cod_subcond_aut = coalesce(NULLIF(subcondicion, 0), cod_subcond_aut),
		des_usuario = username
	WHERE cod_permiso = coalesce(permiso, (SELECT cod_permiso FROM mc_intranet.t_solicitud_permiso WHERE cod_solicitud = solicitud));
	IF coalesce(observaciones, '') <> '' THEN
		PERFORM mc_intranet."INota"(solicitud, 'Rechazo', observaciones, usuario, canal, 't_solicitud_permiso');
	END IF;
	RETURN true;
END $$;

-- Renovacion PMR: se aprueba como renovacion y el permiso llega hasta la caducidad de la tarjeta.
CREATE FUNCTION mc_intranet."URenovacionPMRSolicitudAcceso"(observaciones varchar, usuario varchar, canal varchar, motivo smallint,
	solicitud integer, permiso integer, subcondicion smallint, distintivo integer, username varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	IF NOT mc_intranet."UAprobarSolicitudPorMotivo"(observaciones, usuario, canal, motivo, solicitud, permiso, subcondicion, distintivo, username) THEN
		RETURN false;
	END IF;
	UPDATE mc_intranet.t_solicitud_permiso SET cod_tipo_solicitud = 4 WHERE cod_solicitud = solicitud;
	UPDATE mc_intranet.t_permiso_acceso p SET fec_fin = d.fec_caducidad_pmr FROM mc_intranet.t_datos_pmr d
	WHERE d.cod_autorizador = p.cod_autorizador AND p.cod_permiso = permiso AND d.fec_caducidad_pmr IS NOT NULL;
	RETURN true;
END $$;

-- Busqueda filtrada y paginada (pagina desde 1; sin pagina, todo). Un filtro NULL o vacio no
-- filtra; las fechas buscan permisos vigentes en algun momento del intervalo.
CREATE FUNCTION mc_intranet."SObtenerPermisoAccesoFiltro"(matricula varchar, distintivo smallint, tipo smallint, documento varchar,
	desde date, hasta date, pagina integer, tamano integer, campo varchar, orden varchar, texto_permiso varchar,
	texto_documento varchar, texto_parking varchar, texto_subcondicion varchar)
RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT (x.v).* FROM (
		SELECT v, CASE campo WHEN 'fec_inicio' THEN to_char(v.fec_inicio, 'YYYYMMDD') WHEN 'fec_fin' THEN to_char(v.fec_fin, 'YYYYMMDD')
			WHEN 'nom_tipo_perm' THEN v.nom_tipo_perm WHEN 'txt_documento' THEN v.txt_documento
			WHEN 'des_distintivo_ambiental' THEN v.des_distintivo_ambiental WHEN 'desc_subcond_aut' THEN v.desc_subcond_aut
			ELSE v.txt_matricula END AS clave
		FROM mc_intranet.v_permiso_acceso v
		WHERE (coalesce(matricula, '') = '' OR v.txt_matricula = upper(matricula))
			AND (distintivo IS NULL OR v.cod_distintivo_ambiental = distintivo) AND (tipo IS NULL OR v.cod_tipo_perm = tipo)
			AND (documento IS NULL OR v.txt_documento = documento)
			AND (desde IS NULL OR v.fec_fin IS NULL OR v.fec_fin >= desde) AND (hasta IS NULL OR v.fec_inicio <= hasta)
			AND (coalesce(texto_permiso, '') = '' OR v.nom_tipo_perm ILIKE '%' || texto_permiso || '%')
			AND (coalesce(texto_documento, '') = '' OR v.txt_documento ILIKE '%' || texto_documento || '%')
			AND (coalesce(texto_parking, '') = '' OR v.nom_parking ILIKE '%' || texto_parking || '%')
			AND (coalesce(texto_subcondicion, '') = '' OR v.desc_subcond_aut ILIKE '%' || texto_subcondicion || '%')) x
	ORDER BY CASE WHEN lower(orden) = 'desc' THEN NULL ELSE x.clave END, CASE WHEN lower(orden) = 'desc' THEN x.clave END DESC,
		(x.v).cod_permiso
	LIMIT tamano OFFSET (greatest(pagina, 1) - 1) * tamano
$$;
CREATE FUNCTION mc_intranet."SObtenerPermisoAccesoFiltro"(matricula varchar, distintivo smallint, tipo smallint, documento varchar,
	desde date, hasta date) RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet."SObtenerPermisoAccesoFiltro"(matricula, distintivo, tipo, documento, desde, hasta, NULL, NULL, NULL,
		NULL, NULL, NULL, NULL, NULL)
$$;
CREATE FUNCTION mc_intranet."SCountObtenerPermisoAccesoFiltro"(matricula varchar, distintivo smallint, tipo smallint, documento varchar,
	desde date, hasta date, texto_permiso varchar, texto_documento varchar, texto_parking varchar, texto_subcondicion varchar)
RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_intranet."SObtenerPermisoAccesoFiltro"(matricula, distintivo, tipo, documento, desde, hasta,
		NULL, NULL, NULL, NULL, texto_permiso, texto_documento, texto_parking, texto_subcondicion)
$$;

CREATE FUNCTION mc_intranet."SConsultarPermisosAccesoByMatriculaMC"(matricula varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT * FROM mc_intranet.v_permiso_acceso v WHERE v.txt_matricula = upper(matricula) ORDER BY v.fec_registro DESC, v.cod_permiso DESC;
	RETURN c;
END $$;

-- Permisos vigentes en algun momento del intervalo, de la categoria dada (0 o NULL: todas).
CREATE FUNCTION mc_intranet."SObtenerPermisoAccesoFiltroNotificaciones"(matricula varchar, categoria integer, desde date, hasta date)
RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_permiso_acceso v
	WHERE (coalesce(matricula, '') = '' OR v.txt_matricula = upper(matricula)) AND (coalesce(categoria, 0) = 0 OR v.cod_tipo_perm = categoria)
		AND (desde IS NULL OR v.fec_fin IS NULL OR v.fec_fin >= desde) AND (hasta IS NULL OR v.fec_inicio <= hasta)
	ORDER BY v.cod_permiso
$$;

-- Permisos de una persona como titular o representante (o del documento de cualquiera de los dos):
-- los activos y pendientes, o todos en el historico.
CREATE FUNCTION mc_intranet."SObtenerPermisoAccesoHistorico"(persona integer, documento varchar)
RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_permiso_acceso v
	WHERE (persona IS NULL OR persona IN (v.cod_persona, v.cod_representante))
		AND (documento IS NULL OR documento IN (v.txt_documento, v.txt_documento_representante))
	ORDER BY v.fec_registro DESC, v.cod_permiso DESC
$$;
CREATE FUNCTION mc_intranet."SObtenerPermisoAccesoFiltroPermisos"(persona integer, documento varchar)
RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet."SObtenerPermisoAccesoHistorico"(persona, documento) h WHERE h.cod_estado_perm IN (1, 4)
$$;
CREATE FUNCTION mc_intranet."SObtenerPermisoAccesoPMR"(persona integer) RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet."SObtenerPermisoAccesoHistorico"(persona, NULL) h WHERE h.txt_tarjeta_pmr IS NOT NULL
$$;

-- Permisos activos o pendientes de las condiciones activas del tipo dado de la persona.
CREATE FUNCTION mc_intranet."STieneCondicionAutorizadoraActiva"(condicion integer, persona integer)
RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_permiso_acceso v
	WHERE v.cod_condicion_aut = condicion AND v.cod_estado_autorizador = 1 AND v.cod_estado_perm IN (1, 4)
		AND (persona IS NULL OR v.cod_persona = persona)
	ORDER BY v.cod_permiso
$$;

CREATE FUNCTION mc_intranet."SPermisosProximaExpiracion"(dias integer) RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_permiso_acceso v
	WHERE v.cod_estado_perm = 1 AND v.fec_fin BETWEEN current_date AND current_date + dias ORDER BY v.fec_fin, v.cod_permiso
$$;
-- Expirados en los ultimos 30 dias.
CREATE FUNCTION mc_intranet."SPermisosRecienExpirados"() RETURNS SETOF mc_intranet.v_permiso_acceso LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_permiso_acceso v
	WHERE v.cod_estado_perm IN (1, 3) AND v.fec_fin BETWEEN current_date - 30 AND current_date - 1 ORDER BY v.fec_fin DESC, v.cod_permiso
$$;

-- Matriculas con permiso PMR activo en la fecha.
CREATE FUNCTION mc_intranet."SPermisosPMRVigentes"(fecha date) RETURNS TABLE (txt_matricula varchar) LANGUAGE sql AS $$
	SELECT DISTINCT v.txt_matricula FROM mc_intranet.v_permiso_acceso v
	WHERE v.txt_tarjeta_pmr IS NOT NULL AND v.cod_estado_perm = 1 AND (v.fec_inicio IS NULL OR v.fec_inicio <= fecha)
		AND (v.fec_fin IS NULL OR v.fec_fin >= fecha)
	ORDER BY 1
$$;

-- Listas blancas (matricula vacia: todas).
CREATE FUNCTION public."SObtenerListaBlancaFiltro"(matricula varchar, desde date, hasta date)
RETURNS TABLE (txt_matricula varchar, des_lista varchar, txt_descripcion varchar, fec_inicio date, fec_fin date) LANGUAGE sql AS $$
	SELECT l.txt_matricula, l.des_lista, l.txt_descripcion, l.fec_inicio, l.fec_fin FROM public.t_lista_blanca l
	WHERE (coalesce(matricula, '') = '' OR l.txt_matricula = upper(matricula))
		AND (desde IS NULL OR l.fec_fin IS NULL OR l.fec_fin >= desde) AND (hasta IS NULL OR l.fec_inicio IS NULL OR l.fec_inicio <= hasta)
	ORDER BY l.txt_matricula, l.fec_inicio
$$;

CREATE FUNCTION mc_intranet."SSucondicionesAutorizadorasIdPersonaFTrue"()
RETURNS TABLE (cod_subcond_aut integer, cod_condicion_aut integer, desc_subcond_aut varchar) LANGUAGE sql AS $$
	SELECT s.cod_subcondicion, s.cod_condicion_autorizadora, s.des_subcondicion FROM mc_intranet.tt_subcondicion_autorizadora s
	WHERE s.ind_persona_fisica ORDER BY 1
$$;

-- Sin rol solo las subcondiciones que no son de administracion.
CREATE FUNCTION mc_intranet."SConsultarSubCondicionAutorizadorasPorCondicion"(condicion integer, rol integer)
RETURNS TABLE (cod_subcond_aut integer, cod_condicion_aut integer, nom_subcond_aut varchar, desc_subcond_aut varchar,
	ind_carpeta_sede boolean, ind_persona_fisica boolean, ind_persona_juridica boolean, cod_tipo_perm integer) LANGUAGE sql AS $$
	SELECT s.cod_subcondicion, s.cod_condicion_autorizadora, s.des_subcondicion, s.des_subcondicion, s.ind_carpeta_sede,
		s.ind_persona_fisica, s.ind_persona_juridica, s.cod_tipo_perm
	FROM mc_intranet.tt_subcondicion_autorizadora s
	WHERE s.cod_condicion_autorizadora = condicion AND (rol IS NOT NULL OR NOT s.ind_administracion) ORDER BY 1
$$;

-- Plazas de una condicion: su cuota (la personalizada o la del garaje), la plaza y cuantas
-- ocupan sus permisos activos no puntuales.
CREATE VIEW mc_intranet.v_plazas_autorizador AS
	SELECT a.cod_autorizador, a.cod_persona, a.cod_condicion_aut, a.cod_estado_perm, a.cod_dir_postal,
		coalesce(a.num_cuota, g.num_cuota)::integer AS num_plazas, g.txt_plaza_garaje AS txt_plaza, d.txt_tarjeta_pmr,
		(SELECT count(*)::integer FROM mc_intranet.t_permiso_acceso p WHERE p.cod_autorizador = a.cod_autorizador
			AND p.cod_estado_perm = 1 AND p.cod_tipo_perm <> 2) AS num_ocupadas
	FROM mc_intranet.t_autorizador a
	LEFT JOIN mc_intranet.t_datos_pmr d ON d.cod_autorizador = a.cod_autorizador
	LEFT JOIN mc_intranet.t_datos_garaje g ON g.cod_autorizador = a.cod_autorizador;
CREATE FUNCTION mc_intranet."SConsultarPlazasGaraje"(autorizador integer)
RETURNS TABLE (num_plazas integer, txt_plaza varchar, num_ocupadas integer) LANGUAGE sql AS $$
	SELECT v.num_plazas, v.txt_plaza, v.num_ocupadas FROM mc_intranet.v_plazas_autorizador v
	WHERE v.cod_autorizador = autorizador AND v.cod_condicion_aut = 9
$$;
-- Una PAR sin cuota propia toma la de su garaje; la plaza es el nombre de la PAR (t_datos_par, de
-- 53_solicitudes_vehiculos.sql, por eso en PL/pgSQL).
CREATE FUNCTION mc_intranet."SConsultarPlazasPar"(autorizador integer)
RETURNS TABLE (num_plazas integer, txt_plaza varchar, num_ocupadas integer) LANGUAGE plpgsql AS $$
BEGIN
	RETURN QUERY SELECT coalesce(v.num_plazas, g.num_cuota::integer), dp.nom_par, v.num_ocupadas FROM mc_intranet.v_plazas_autorizador v
	LEFT JOIN mc_intranet.t_datos_par dp ON dp.cod_autorizador = v.cod_autorizador
	LEFT JOIN mc_intranet.t_datos_garaje g ON g.cod_autorizador = dp.cod_autorizador_garaje
	WHERE v.cod_autorizador = autorizador AND v.cod_condicion_aut = 10;
END $$;
CREATE FUNCTION mc_intranet."SConsultarPlazasPMR"(autorizador integer)
RETURNS TABLE (num_plazas integer, txt_tarjeta_pmr varchar, num_ocupadas integer) LANGUAGE sql AS $$
	SELECT v.num_plazas, v.txt_tarjeta_pmr, v.num_ocupadas FROM mc_intranet.v_plazas_autorizador v
	WHERE v.cod_autorizador = autorizador AND v.txt_tarjeta_pmr IS NOT NULL
$$;
-- PAR activa de la persona en esa direccion que aun tiene plaza libre.
CREATE FUNCTION mc_intranet."SConsultarConsecionDisponiblePorPAR"(persona integer, direccion integer) RETURNS integer LANGUAGE sql AS $$
	SELECT min(a.cod_autorizador) FROM mc_intranet.t_autorizador a, mc_intranet."SConsultarPlazasPar"(a.cod_autorizador) x
	WHERE a.cod_persona = persona AND a.cod_dir_postal = direccion AND a.cod_condicion_aut = 10 AND a.cod_estado_perm = 1
		AND x.num_ocupadas < coalesce(x.num_plazas, 0)
$$;
-- Matriculas de los permisos puntuales de la condicion vigentes en la fecha.
CREATE FUNCTION mc_intranet."SConsultarDetallePuntualesPorAutorizador"(autorizador integer, fecha date) RETURNS varchar LANGUAGE sql AS $$
	SELECT string_agg(p.txt_matricula, ',' ORDER BY p.txt_matricula) FROM mc_intranet.t_permiso_acceso p
	WHERE p.cod_autorizador = autorizador AND p.cod_tipo_perm = 2 AND p.cod_estado_perm IN (1, 4)
		AND (p.fec_inicio IS NULL OR p.fec_inicio <= fecha) AND (p.fec_fin IS NULL OR p.fec_fin >= fecha)
$$;

-- Condicion autorizadora pendiente del permiso o de la solicitud.
CREATE FUNCTION mc_intranet."SCondicionAutorizadoraPendiente"(permiso integer, solicitud integer) RETURNS integer LANGUAGE sql AS $$
	SELECT max(a.cod_autorizador) FROM mc_intranet.t_autorizador a WHERE a.cod_estado_perm = 4 AND a.cod_autorizador IN (
		SELECT p.cod_autorizador FROM mc_intranet.t_permiso_acceso p WHERE p.cod_permiso = permiso
		UNION SELECT s.cod_autorizador FROM mc_intranet.t_solicitud_permiso s WHERE s.cod_solicitud = solicitud)
$$;
CREATE FUNCTION mc_intranet."SConsultarFechaCaducidadCondicion"(autorizador integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT a.fec_caducidad::varchar FROM mc_intranet.t_autorizador a WHERE a.cod_autorizador = autorizador
$$;
CREATE FUNCTION mc_intranet."SRecuperarFranjaHoraria"(codigo integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT f.des_franja_horaria FROM mc_intranet.tt_franja_horaria f WHERE f.cod_franja_horaria = codigo
$$;
-- El titular del permiso tiene tipologia de empresa.
CREATE FUNCTION mc_intranet."SRecuperarTipologia"(permiso integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT t.cod_tipologia_empresa IS NOT NULL FROM mc_intranet.v_permiso_acceso v JOIN mc_intranet.t_persona t ON t.cod_persona = v.cod_persona
	WHERE v.cod_permiso = permiso
$$;
CREATE FUNCTION mc_intranet."SRecuperarColectivo"(permiso integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT p.cod_colectivo IS NOT NULL FROM mc_intranet.t_permiso_acceso p WHERE p.cod_permiso = permiso
$$;
CREATE FUNCTION mc_intranet."SObtenerModuloSectorMercadillo"(autorizador integer)
RETURNS TABLE (txt_modulo varchar, txt_modulo_cornisa varchar, txt_sector varchar) LANGUAGE sql AS $$
	SELECT e.nom_modulo, e.nom_modulo_cornisa, e.txt_tipo_sector FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.t_datos_establecimiento e ON e.cod_dat_establecimiento = a.cod_dat_establecimiento WHERE a.cod_autorizador = autorizador
$$;

-- Tarjetas de transporte.
CREATE FUNCTION mc_intranet."IAltaTarjetaTransporte"(persona integer, tarjeta varchar, caducidad date, permiso integer,
	autorizador integer, canal integer) RETURNS boolean LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_tarjeta_transporte VALUES (permiso, persona, autorizador, tarjeta, caducidad, canal) RETURNING true
$$;
CREATE FUNCTION mc_intranet."UTarjetaTransporte"(tarjeta varchar, caducidad date, permiso integer) RETURNS boolean LANGUAGE sql AS $$
	UPDATE mc_intranet.t_tarjeta_transporte SET txt_tarjeta = tarjeta, fec_caducidad_tarjeta = caducidad WHERE cod_permiso = permiso RETURNING true
$$;
CREATE FUNCTION mc_intranet."STarjetaTransporte"(permiso integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT t.txt_tarjeta, t.fec_caducidad_tarjeta FROM mc_intranet.t_tarjeta_transporte t WHERE t.cod_permiso = permiso;
	RETURN c;
END $$;

-- La matricula tiene un permiso activo de empadronado.
CREATE FUNCTION mc_intranet."SExisteVehiculoResidente"(matricula varchar) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_intranet.v_permiso_acceso v
		WHERE v.txt_matricula = upper(matricula) AND v.cod_condicion_aut = 13 AND v.cod_estado_perm = 1)
$$;

-- Detalle de solicitudes. Columnas 1 a 17 comunes (por posicion, como las lee
-- datosComunesSolicitud); 18 a 24 el permiso de la solicitud y su tarjeta de transporte.
CREATE VIEW mc_intranet.v_solicitud_detalle AS
	SELECT t.ind_persona_fisica, t.cod_tipo_documento, ts.des_tipo_solicitud, c.des_condicion_autorizadora, s.des_solicitud,
		s.fec_solicitud, ce.des_canal_entrada, es.des_estado_solicitud, dc.txt_email, dc.txt_telefono, t.cod_persona, t.nom_persona,
		t.txt_prim_apellido, t.txt_seg_apellido, s.cod_estado_solicitud, t.num_pin_usuario, t.txt_documento,
		p.cod_tipo_perm, p.nom_tipo_perm, p.txt_matricula, p.cod_distintivo_ambiental, p.des_distintivo_ambiental, p.fec_fin,
		tt.txt_tarjeta, s.cod_solicitud, s.cod_autorizador
	FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.t_persona t ON t.cod_persona = s.cod_persona
	JOIN mc_intranet.tt_tipo_solicitud ts ON ts.cod_tipo_solicitud = s.cod_tipo_solicitud
	JOIN mc_intranet.tt_estado_solicitud es ON es.cod_estado_solicitud = s.cod_estado_solicitud
	LEFT JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = s.cod_condicion_aut
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = s.cod_canal_ent
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = t.cod_dato_cont
	LEFT JOIN mc_intranet.v_permiso_acceso p ON p.cod_permiso = s.cod_permiso
	LEFT JOIN mc_intranet.t_tarjeta_transporte tt ON tt.cod_permiso = s.cod_permiso;

CREATE FUNCTION mc_intranet."SObtenerSolicitudDetalle"(solicitud integer) RETURNS SETOF mc_intranet.v_solicitud_detalle LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_solicitud_detalle v WHERE v.cod_solicitud = solicitud
$$;
CREATE FUNCTION mc_intranet."SObtenerSolicitudDetalleEmpadronado"(solicitud integer) RETURNS SETOF mc_intranet.v_solicitud_detalle
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_solicitud_detalle v WHERE v.cod_solicitud = solicitud
$$;
CREATE FUNCTION mc_intranet."SObtenerSolicitudDetalleServProf"(solicitud integer) RETURNS SETOF mc_intranet.v_solicitud_detalle
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.v_solicitud_detalle v WHERE v.cod_solicitud = solicitud
$$;

-- 18 a 21: tarjeta PMR, su caducidad (texto aaaa-mm-dd), provincia y municipio de expedicion.
CREATE FUNCTION mc_intranet."SObtenerSolicitudPMR"(solicitud integer)
RETURNS TABLE (ind_persona_fisica boolean, cod_tipo_documento smallint, des_tipo_solicitud varchar, des_condicion_aut varchar,
	des_solicitud varchar, fec_solicitud date, des_canal_entrada varchar, des_estado_solicitud varchar, txt_email varchar,
	txt_telefono varchar, cod_persona integer, nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar,
	cod_estado_solicitud integer, num_pin_usuario integer, txt_documento varchar, txt_tarjeta_pmr varchar, fec_caducidad_pmr varchar,
	des_provincia varchar, des_municipio varchar) LANGUAGE sql AS $$
	SELECT v.ind_persona_fisica, v.cod_tipo_documento, v.des_tipo_solicitud, v.des_condicion_autorizadora, v.des_solicitud, v.fec_solicitud,
		v.des_canal_entrada, v.des_estado_solicitud, v.txt_email, v.txt_telefono, v.cod_persona, v.nom_persona, v.txt_prim_apellido,
		v.txt_seg_apellido, v.cod_estado_solicitud, v.num_pin_usuario, v.txt_documento, d.txt_tarjeta_pmr, d.fec_caducidad_pmr::varchar,
		pr.des_provincia, m.des_municipio
	FROM mc_intranet.v_solicitud_detalle v
	LEFT JOIN mc_intranet.t_datos_pmr d ON d.cod_autorizador = v.cod_autorizador
	LEFT JOIN mc_intranet.tt_provincia pr ON pr.cod_provincia = d.cod_provincia
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	WHERE v.cod_solicitud = solicitud
$$;

-- 18 a 26: direccion del garaje de la condicion de la solicitud.
CREATE FUNCTION mc_intranet."SObtenerSolicitudGaraje"(solicitud integer)
RETURNS TABLE (ind_persona_fisica boolean, cod_tipo_documento smallint, des_tipo_solicitud varchar, des_condicion_aut varchar,
	des_solicitud varchar, fec_solicitud date, des_canal_entrada varchar, des_estado_solicitud varchar, txt_email varchar,
	txt_telefono varchar, cod_persona integer, nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar,
	cod_estado_solicitud integer, num_pin_usuario integer, txt_documento varchar, nom_tipo_via varchar, nom_via varchar,
	txt_numero varchar, txt_calificador varchar, txt_escalera varchar, txt_planta varchar, txt_puerta varchar, cod_postal varchar,
	cod_dir_postal integer) LANGUAGE sql AS $$
	SELECT v.ind_persona_fisica, v.cod_tipo_documento, v.des_tipo_solicitud, v.des_condicion_autorizadora, v.des_solicitud, v.fec_solicitud,
		v.des_canal_entrada, v.des_estado_solicitud, v.txt_email, v.txt_telefono, v.cod_persona, v.nom_persona, v.txt_prim_apellido,
		v.txt_seg_apellido, v.cod_estado_solicitud, v.num_pin_usuario, v.txt_documento, tv.des_tipo_via, d.nom_via, d.txt_numero,
		d.txt_calificador, d.txt_escalera, d.txt_planta, d.txt_puerta, d.cod_postal, d.cod_dir_postal
	FROM mc_intranet.v_solicitud_detalle v
	LEFT JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = v.cod_autorizador
	LEFT JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = a.cod_dir_postal
	LEFT JOIN mc_intranet.tt_tipo_via tv ON tv.cod_tipo_via = d.cod_tipo_via
	WHERE v.cod_solicitud = solicitud
$$;

CREATE FUNCTION mc_intranet."SObtenerSolicitudEstablecimientos"(solicitud integer)
RETURNS TABLE (cod_dat_establecimiento integer, cod_tipo_via integer, nom_tipo_via varchar, nom_via varchar, txt_numero varchar,
	txt_calificador varchar, cod_postal varchar, cod_provincia integer, nom_provincia varchar, cod_municipio integer, nom_municipio varchar,
	cod_id_establecimiento integer, txt_local varchar, txt_agrupacion varchar, txt_planta varchar, num_local varchar, txt_escalera varchar,
	txt_puerta varchar, txt_catastro varchar, txt_descriptor varchar, id_local bigint, num_anotacion bigint) LANGUAGE sql AS $$
	SELECT e.cod_dat_establecimiento, d.cod_tipo_via, tv.des_tipo_via, d.nom_via, d.txt_numero, d.txt_calificador, d.cod_postal,
		d.cod_provincia::integer, pr.des_provincia, d.cod_municipio::integer, m.des_municipio, e.cod_tipo_local, e.txt_local,
		e.txt_agrupacion, e.txt_planta, e.num_local, e.txt_escalera, e.txt_puerta, e.txt_catastro, e.txt_descriptor, e.id_local,
		e.num_anotacion
	FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = s.cod_autorizador
	JOIN mc_intranet.t_datos_establecimiento e ON e.cod_dat_establecimiento = a.cod_dat_establecimiento
	LEFT JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = e.cod_dir_postal
	LEFT JOIN mc_intranet.tt_tipo_via tv ON tv.cod_tipo_via = d.cod_tipo_via
	LEFT JOIN mc_intranet.tt_provincia pr ON pr.cod_provincia = d.cod_provincia
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	WHERE s.cod_solicitud = solicitud
$$;

CREATE FUNCTION mc_intranet."SConsultarSolicitudPermiso"(solicitud integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT s.des_solicitud AS txt_solicitud FROM mc_intranet.t_solicitud_permiso s WHERE s.cod_solicitud = solicitud;
	RETURN c;
END $$;

-- Cambio de vehiculo de un permiso activo del representado (el representante, si se da, es el
-- titular o quien gestiona su condicion): el permiso pasa a baja y uno nuevo con la nueva matricula
-- (y su distintivo y fecha fin, o las del anterior) lo sustituye.
CREATE FUNCTION mc_intranet."UCambioVehiculoLibreDisposicion"(representante integer, representado integer, permiso integer,
	matricula varchar, canal integer, distintivo integer, fin date) RETURNS boolean LANGUAGE plpgsql AS $$
DECLARE
	nuevo integer;
BEGIN
	IF coalesce(matricula, '') = '' THEN
		RETURN false;
	END IF;
	INSERT INTO mc_intranet.t_permiso_acceso (cod_tipo_perm, cod_canal_ent, cod_autorizador, cod_subcond_aut, txt_matricula,
		cod_distintivo_ambiental, fec_inicio, fec_fin, txt_observaciones, cod_permiso_anterior, des_usuario)
	SELECT p.cod_tipo_perm, coalesce(canal, p.cod_canal_ent), p.cod_autorizador, p.cod_subcond_aut, upper(matricula),
		coalesce(NULLIF(distintivo, 0), p.cod_distintivo_ambiental), current_date, coalesce(fin, p.fec_fin), p.txt_observaciones,
		p.cod_permiso, p.des_usuario
	FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	WHERE p.cod_permiso = permiso AND p.cod_estado_perm = 1 AND a.cod_persona = representado
		AND (representante IS NULL OR representante IN (a.cod_persona, a.cod_representante))
	RETURNING cod_permiso INTO nuevo;
	IF nuevo IS NULL THEN
		RETURN false;
	END IF;
	UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, fec_fin = current_date WHERE cod_permiso = permiso;
	RETURN true;
END $$;
