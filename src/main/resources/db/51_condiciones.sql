-- Condiciones autorizadoras de las personas: listados, detalle, historico, notas, bajas, cuota,
-- subcondiciones (permisos de cada condicion), condicion PMR, condicion profesional y datos de
-- interes de los usuarios. Una condicion dada de baja tiene fec_baja; un permiso borrado, estado 2.

-- Ultimo documento (sin baja) de un registro de una entidad (util.Entidad). t_documentacion se crea
-- en 53_solicitudes_vehiculos.sql; PL/pgSQL la busca al ejecutar.
CREATE FUNCTION mc_intranet.documento_registro(entidad integer, registro integer, OUT cod_documento integer, OUT txt_csv varchar)
LANGUAGE plpgsql AS $$
BEGIN
	SELECT d.cod_documento, d.txt_csv INTO cod_documento, txt_csv FROM mc_intranet.t_documentacion d
	WHERE d.cod_entidad = entidad AND d.cod_registro = registro AND d.fec_baja IS NULL
	ORDER BY d.tms_creacion DESC, d.cod_documento DESC LIMIT 1;
END $$;

-- Condiciones en que la persona es titular o representante (todas, o solo las que no estan de
-- baja). representante, representado y rol (tipo de representacion) filtran cuando no son 0.
CREATE FUNCTION mc_intranet.condiciones_autorizador(persona integer, representante integer, representado integer,
	rol integer, todas boolean)
RETURNS TABLE (cod_condicion_aut integer, des_condicion_aut varchar, txt_observaciones varchar, permisos_puntuales varchar,
	libre_disposicion varchar, documentacion varchar, mis_apoderados varchar, cod_autorizador integer, cod_dir_postal integer,
	fec_alta date, fec_caducidad date, cod_inmueble integer, ccod_documentacion integer, ctext_csv varchar)
LANGUAGE sql AS $$
	SELECT a.cod_condicion_aut, c.des_condicion_autorizadora, a.txt_observaciones,
		(SELECT count(*) FROM mc_intranet.t_permiso_acceso p WHERE p.cod_autorizador = a.cod_autorizador
			AND p.cod_estado_perm = 1 AND p.cod_tipo_perm = 2)::varchar,
		CASE WHEN a.num_cuota IS NULL THEN 'n/a' ELSE (SELECT count(*) FROM mc_intranet.t_permiso_acceso p
			WHERE p.cod_autorizador = a.cod_autorizador AND p.cod_estado_perm = 1 AND p.cod_tipo_perm <> 2) || '/' || a.num_cuota END,
		'n/a'::varchar, COALESCE(NULLIF(concat_ws(' ', r.nom_persona, r.txt_prim_apellido, r.txt_seg_apellido), ''), 'n/a'),
		a.cod_autorizador, a.cod_dir_postal, a.fec_alta, a.fec_caducidad, a.cod_inmueble, doc.cod_documento, doc.txt_csv
	FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	LEFT JOIN mc_intranet.t_persona r ON r.cod_persona = a.cod_representante
	CROSS JOIN LATERAL mc_intranet.documento_registro(7, a.cod_autorizador) doc
	WHERE (a.cod_persona = persona OR a.cod_representante = persona) AND (todas OR a.fec_baja IS NULL)
		AND (representante = 0 OR a.cod_representante = representante) AND (representado = 0 OR a.cod_persona = representado)
		AND (rol = 0 OR a.cod_tipo_repr = rol)
	ORDER BY a.fec_alta, a.cod_autorizador
$$;

CREATE FUNCTION mc_intranet."SCondicionesAutorizador"(persona integer, representante integer, representado integer, rol integer)
RETURNS TABLE (cod_condicion_aut integer, des_condicion_aut varchar, txt_observaciones varchar, permisos_puntuales varchar,
	libre_disposicion varchar, documentacion varchar, mis_apoderados varchar, cod_autorizador integer, cod_dir_postal integer,
	fec_alta date, fec_caducidad date, cod_inmueble integer, ccod_documentacion integer, ctext_csv varchar)
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.condiciones_autorizador(persona, representante, representado, rol, false)
$$;

CREATE FUNCTION mc_intranet."SCondicionesAutorizadorAll"(persona integer, representante integer, representado integer, rol integer)
RETURNS TABLE (cod_condicion_aut integer, des_condicion_aut varchar, txt_observaciones varchar, permisos_puntuales varchar,
	libre_disposicion varchar, documentacion varchar, mis_apoderados varchar, cod_autorizador integer, cod_dir_postal integer,
	fec_alta date, fec_caducidad date, cod_inmueble integer)
LANGUAGE sql AS $$
	SELECT cod_condicion_aut, des_condicion_aut, txt_observaciones, permisos_puntuales, libre_disposicion, documentacion,
		mis_apoderados, cod_autorizador, cod_dir_postal, fec_alta, fec_caducidad, cod_inmueble
	FROM mc_intranet.condiciones_autorizador(persona, representante, representado, rol, true)
$$;

-- Condiciones de baja de la persona, con el motivo y el canal y usuario de la baja.
CREATE FUNCTION mc_intranet."SObtenerHistoricoCondicionAut"(persona integer)
RETURNS TABLE (cod_autorizador integer, fec_inicio date, fec_fin date, condicion_aut varchar, estado_permiso varchar,
	descripcion varchar, canal varchar, usuario varchar)
LANGUAGE sql AS $$
	SELECT a.cod_autorizador, a.fec_alta, a.fec_baja, c.des_condicion_autorizadora, e.des_estado_permiso, m.des_motivo_baja,
		ce.des_canal_entrada, a.des_usuario
	FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = a.cod_estado_perm
	LEFT JOIN mc_intranet.tt_motivo_baja m ON m.cod_motivo_baja = a.cod_motivo_baja
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = a.cod_canal_ent
	WHERE a.cod_persona = persona AND a.fec_baja IS NOT NULL
	ORDER BY a.fec_baja DESC, a.cod_autorizador DESC
$$;

-- Una fila compuesta (codigo, observaciones, descripcion) por tipo de condicion: el codigo la lee como texto.
CREATE TYPE mc_intranet.catalogo_condicion AS (cod_condicion_aut integer, txt_observaciones varchar, des_condicion_aut varchar);
CREATE FUNCTION mc_intranet."SObtenerCatalogoCondicionAutorizador"(codigo integer) RETURNS SETOF mc_intranet.catalogo_condicion
LANGUAGE sql AS $$
	SELECT c.cod_condicion_autorizadora, NULL::varchar, c.des_condicion_autorizadora
	FROM mc_intranet.tt_condicion_autorizadora c
	WHERE codigo IS NULL OR c.cod_condicion_autorizadora = codigo ORDER BY 1
$$;

-- Personas con otra condicion sobre el mismo inmueble que la condicion autorizador.
CREATE FUNCTION mc_intranet."SConsultarDetalleCondicionAutorizadoraOtrosAutorizadores"(autorizador integer, inmueble integer)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT p.txt_documento AS documento, p.nom_persona AS nombre,
		NULLIF(concat_ws(' ', p.txt_prim_apellido, p.txt_seg_apellido), '') AS apellidos, a.fec_alta AS fecha_alta,
		NULL::date AS fecha_representacion
	FROM mc_intranet.t_autorizador a JOIN mc_intranet.t_persona p ON p.cod_persona = a.cod_persona
	WHERE a.cod_inmueble = inmueble AND a.cod_autorizador <> autorizador AND a.fec_baja IS NULL
	ORDER BY a.fec_alta, a.cod_autorizador;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."UDireccionPostalAutorizador"(direccion integer, planta varchar, puerta varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_direccion_postal d SET txt_planta = planta, txt_puerta = puerta
	WHERE d.cod_dir_postal = direccion AND EXISTS (SELECT 1 FROM mc_intranet.t_autorizador a WHERE a.cod_dir_postal = direccion);
	RETURN FOUND;
END $$;

-- La condicion ha de ser de la persona cuyo pin se da.
CREATE FUNCTION mc_intranet."UCuotaPersonalizada"(autorizador integer, pin integer, cuota smallint)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_autorizador a SET num_cuota = cuota FROM mc_intranet.t_persona p
	WHERE a.cod_autorizador = autorizador AND p.cod_persona = a.cod_persona AND p.num_pin_usuario = pin;
	RETURN FOUND;
END $$;

-- Baja de una condicion que no lo estaba: fecha, estado Baja, motivo (si lo hay), usuario y canal.
CREATE FUNCTION mc_intranet.baja_autorizador(autorizador integer, motivo integer, usuario varchar, canal integer)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	IF motivo IS NOT NULL AND NOT EXISTS (SELECT 1 FROM mc_intranet.tt_motivo_baja WHERE cod_motivo_baja = motivo) THEN
		RETURN false;
	END IF;
	UPDATE mc_intranet.t_autorizador SET fec_baja = current_date, cod_estado_perm = 2, cod_motivo_baja = motivo,
		des_usuario = usuario, cod_canal_ent = canal
	WHERE cod_autorizador = autorizador AND fec_baja IS NULL;
	RETURN FOUND;
END $$;

CREATE FUNCTION mc_intranet."UBajaAutorizador"(autorizador integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT mc_intranet.baja_autorizador(autorizador, NULL, NULL, NULL)
$$;
CREATE FUNCTION mc_intranet."UBajaAutorizador"(autorizador integer, usuario varchar, canal integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT mc_intranet.baja_autorizador(autorizador, NULL, usuario, canal)
$$;
CREATE FUNCTION mc_intranet."UBajaAutorizadorConMotivo"(autorizador integer, motivo integer) RETURNS boolean LANGUAGE sql AS $$
	SELECT mc_intranet.baja_autorizador(autorizador, motivo, NULL, NULL)
$$;
CREATE FUNCTION mc_intranet."UBajaAutorizadorConMotivo"(autorizador integer, motivo integer, usuario varchar, canal integer)
RETURNS boolean LANGUAGE sql AS $$
	SELECT mc_intranet.baja_autorizador(autorizador, motivo, usuario, canal)
$$;

-- Cadenas de las condiciones de establecimiento: cambios de vehiculo y permisos activos no puntuales
-- (los que cuentan en la cuota).
CREATE FUNCTION mc_intranet."SCambiosEstablecimientos"(autorizador integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT count(*)::varchar FROM mc_intranet.t_permiso_acceso WHERE cod_autorizador = autorizador AND cod_permiso_anterior IS NOT NULL
$$;
CREATE FUNCTION mc_intranet."SPermisosUsadosEstablecimientos"(autorizador integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT count(*)::varchar FROM mc_intranet.t_permiso_acceso WHERE cod_autorizador = autorizador AND cod_estado_perm = 1
		AND cod_tipo_perm <> 2
$$;

-- Notas: entidad y tipo de nota por su nombre (tt_entidad, tt_tipo_nota); un nombre que no existe da false.
CREATE FUNCTION mc_intranet."INota"(registro integer, tipo varchar, texto varchar, usuario varchar, canal varchar, entidad varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO mc_intranet.t_nota (cod_entidad, num_registro, cod_tipo_nota, des_nota, cod_usuario, usu_canal)
	SELECT e.cod_entidad, registro, t.cod_tipo_nota, texto, usuario, canal
	FROM mc_intranet.tt_entidad e, mc_intranet.tt_tipo_nota t WHERE e.des_entidad = entidad AND t.des_tipo_nota = tipo;
	RETURN FOUND;
END $$;

-- Sin tipo de nota, las de todos los tipos; las mas recientes primero.
CREATE FUNCTION mc_intranet."SConsultarNotasEntidadNombreTipoNota"(registro integer, entidad varchar, tipo varchar)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT n.cod_nota, n.des_nota, t.des_tipo_nota, n.fec_nota, n.num_registro, n.cod_usuario, n.usu_canal
	FROM mc_intranet.t_nota n JOIN mc_intranet.tt_tipo_nota t ON t.cod_tipo_nota = n.cod_tipo_nota
	JOIN mc_intranet.tt_entidad e ON e.cod_entidad = n.cod_entidad
	WHERE n.num_registro = registro AND e.des_entidad = entidad AND (tipo IS NULL OR t.des_tipo_nota = tipo)
	ORDER BY n.fec_nota DESC, n.cod_nota DESC;
	RETURN c;
END $$;

-- Notas de la condicion autorizadora (entidad 7, t_autorizador).
CREATE FUNCTION mc_intranet."SNotaCA"(autorizador integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT des_nota, fec_nota FROM mc_intranet.t_nota WHERE cod_entidad = 7 AND num_registro = autorizador
	ORDER BY fec_nota DESC, cod_nota DESC;
	RETURN c;
END $$;

-- Subcondiciones de una persona: los permisos de sus condiciones (condicion y autorizador filtran
-- cuando no son 0). Sin fecha, los no borrados; con fecha, los vigentes ese dia.
CREATE FUNCTION mc_intranet.subcondiciones_persona(persona integer, condicion integer, autorizador integer, fecha date, todos boolean)
RETURNS TABLE (tipo_permiso smallint, matricula varchar, subcondicion varchar, cod_distintivo_ambiental smallint, fec_inicio date,
	fec_fin date, en_vigor boolean, cod_permiso integer, des_distintivo_ambiental varchar, ccoddocumentacion integer, ctxtcsv varchar)
LANGUAGE sql AS $$
	SELECT p.cod_tipo_perm::smallint, p.txt_matricula, s.des_subcondicion, p.cod_distintivo_ambiental::smallint, p.fec_inicio,
		p.fec_fin, p.cod_estado_perm = 1 AND current_date BETWEEN COALESCE(p.fec_inicio, current_date) AND COALESCE(p.fec_fin, current_date),
		p.cod_permiso, d.des_distintivo_ambiental, doc.cod_documento, doc.txt_csv
	FROM mc_intranet.t_permiso_acceso p
	JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	CROSS JOIN LATERAL mc_intranet.documento_registro(5, p.cod_permiso) doc
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = p.cod_distintivo_ambiental
	WHERE a.cod_persona = persona AND (condicion = 0 OR a.cod_condicion_aut = condicion)
		AND (autorizador = 0 OR a.cod_autorizador = autorizador) AND (todos OR p.cod_estado_perm <> 2)
		AND (fecha IS NULL OR fecha BETWEEN COALESCE(p.fec_inicio, fecha) AND COALESCE(p.fec_fin, fecha))
	ORDER BY p.fec_inicio, p.cod_permiso
$$;

CREATE FUNCTION mc_intranet."SDetalleCondicionesAutorizador"(persona integer, condicion integer, autorizador integer)
RETURNS TABLE (tipo_permiso smallint, matricula varchar, subcondicion varchar, cod_distintivo_ambiental smallint, fec_inicio date,
	fec_fin date, en_vigor boolean, cod_permiso integer, des_distintivo_ambiental varchar, ccoddocumentacion integer, ctxtcsv varchar)
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.subcondiciones_persona(persona, condicion, autorizador, NULL, false)
$$;
CREATE FUNCTION mc_intranet."SDetalleCondicionesAutorizador"(persona integer, condicion integer, autorizador integer, fecha date)
RETURNS TABLE (tipo_permiso smallint, matricula varchar, subcondicion varchar, cod_distintivo_ambiental smallint, fec_inicio date,
	fec_fin date, en_vigor boolean, cod_permiso integer, des_distintivo_ambiental varchar, ccoddocumentacion integer, ctxtcsv varchar)
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet.subcondiciones_persona(persona, condicion, autorizador, fecha, false)
$$;

-- Todos los permisos de las condiciones del tipo, tambien los borrados, para su documentacion.
CREATE FUNCTION mc_intranet."SDetalleCondicionesAutorizadorDocumento"(persona integer, condicion integer)
RETURNS TABLE (tipo_permiso smallint, matricula varchar, subcondicion varchar, cod_distintivo_ambiental smallint, fec_inicio date,
	fec_fin date, en_vigor boolean, cod_permiso integer, des_distintivo_ambiental varchar)
LANGUAGE sql AS $$
	SELECT tipo_permiso, matricula, subcondicion, cod_distintivo_ambiental, fec_inicio, fec_fin, en_vigor, cod_permiso,
		des_distintivo_ambiental
	FROM mc_intranet.subcondiciones_persona(persona, condicion, 0, NULL, true)
$$;

-- Un permiso borrado queda en estado Baja; con canal y usuario se anota ademas la baja (entidad 5).
CREATE FUNCTION mc_intranet."UEliminarSubcondicionAutorizadora"(permiso integer) RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2 WHERE cod_permiso = permiso AND cod_estado_perm <> 2;
	RETURN FOUND;
END $$;
CREATE FUNCTION mc_intranet."UEliminarSubcondicionAutorizadora"(permiso integer, canal integer, usuario varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	IF NOT mc_intranet."UEliminarSubcondicionAutorizadora"(permiso) THEN
		RETURN false;
	END IF;
	INSERT INTO mc_intranet.t_nota (cod_entidad, num_registro, cod_tipo_nota, des_nota, cod_usuario, usu_canal)
	VALUES (5, permiso, 1, 'Baja de la subcondicion', usuario,
		(SELECT des_canal_entrada FROM mc_intranet.tt_canal_entrada WHERE cod_canal_entrada = canal));
	RETURN true;
END $$;

CREATE FUNCTION mc_intranet."SDetalleCondicionAutorizadorCompleto"(permiso integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT p.cod_tipo_perm AS tipo_permiso, p.txt_matricula AS matricula, s.des_subcondicion AS subcondicion_autorizadora,
		p.cod_distintivo_ambiental, p.fec_inicio AS fecha_inicio, p.fec_fin AS fecha_fin,
		p.cod_estado_perm = 1 AND current_date BETWEEN COALESCE(p.fec_inicio, current_date) AND COALESCE(p.fec_fin, current_date) AS valido,
		p.cod_permiso, c2.des_condicion_autorizadora AS descripcion_condicion_autorizadora, tr.nom_tipo_repr AS nombre_tipo_representacion,
		NULLIF(concat_ws(' ', r.nom_persona, r.txt_prim_apellido, r.txt_seg_apellido), '') AS nombre_apellido_representante,
		r.txt_documento AS documento_representante,
		concat_ws(' ', t.nom_persona, t.txt_prim_apellido, t.txt_seg_apellido) AS nombre_apellido_representado,
		t.txt_documento AS documento_representado, d.des_letra_distintivo_ambiental AS letra_distintivo_ambiental,
		e.des_estado_permiso AS nombre_estado_permiso,
		(SELECT n.des_nota FROM mc_intranet.t_nota n WHERE n.cod_entidad = 5 AND n.num_registro = p.cod_permiso AND n.cod_tipo_nota = 1
			ORDER BY n.fec_nota DESC, n.cod_nota DESC LIMIT 1) AS motivo_baja,
		ce.des_canal_entrada AS nombre_canal_entrada, a.cod_tipo_repr, r.cod_tipo_documento::integer AS cod_tipo_doc_representante,
		t.cod_tipo_documento::integer AS cod_tipo_doc_representado
	FROM mc_intranet.t_permiso_acceso p
	JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	JOIN mc_intranet.t_persona t ON t.cod_persona = a.cod_persona
	LEFT JOIN mc_intranet.t_persona r ON r.cod_persona = a.cod_representante
	JOIN mc_intranet.tt_condicion_autorizadora c2 ON c2.cod_condicion_autorizadora = a.cod_condicion_aut
	JOIN mc_intranet.tt_tipo_representacion tr ON tr.cod_tipo_repr = a.cod_tipo_repr
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = p.cod_estado_perm
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = p.cod_distintivo_ambiental
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = p.cod_canal_ent
	WHERE p.cod_permiso = permiso;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SConsultarDescripcionTipoPermiso"(subcondicion integer)
RETURNS TABLE (des_tipo_perm varchar, cod_subcond_aut integer, cod_condicion_aut integer, nom_subcond_aut varchar,
	desc_subcond_aut varchar, ind_carpeta_sede boolean, ind_persona_fisica boolean, ind_persona_juridica boolean,
	cod_tipo_perm integer, ind_solicitud_permiso boolean, nom_tipo_perm varchar)
LANGUAGE sql AS $$
	SELECT t.des_categoria_permiso, s.cod_subcondicion, s.cod_condicion_autorizadora, s.des_subcondicion, s.des_subcondicion,
		s.ind_carpeta_sede, s.ind_persona_fisica, s.ind_persona_juridica, s.cod_tipo_perm, s.ind_solicitud_permiso, t.des_categoria_permiso
	FROM mc_intranet.tt_subcondicion_autorizadora s JOIN mc_intranet.tt_categoria_permiso t ON t.cod_categoria_permiso = s.cod_tipo_perm
	WHERE s.cod_subcondicion = subcondicion
$$;

-- Tarjeta PMR de la ultima condicion PMR (4) de la persona que no esta de baja, o de la condicion dada.
CREATE FUNCTION mc_intranet."SDatosPMR"(persona integer, autorizador integer)
RETURNS TABLE (txt_tarjeta_pmr varchar, cod_municipio smallint, fec_caducidad_pmr date, des_municipio varchar, cod_provincia smallint)
LANGUAGE sql AS $$
	SELECT d.txt_tarjeta_pmr, d.cod_municipio, d.fec_caducidad_pmr, m.des_municipio, d.cod_provincia
	FROM mc_intranet.t_datos_pmr d JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = d.cod_autorizador
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	WHERE a.cod_persona = persona AND (a.cod_autorizador = autorizador OR autorizador IS NULL AND a.cod_condicion_aut = 4 AND a.fec_baja IS NULL)
	ORDER BY a.cod_autorizador DESC LIMIT 1
$$;
CREATE FUNCTION mc_intranet."SDatosPMR"(persona integer)
RETURNS TABLE (txt_tarjeta_pmr varchar, cod_municipio smallint, fec_caducidad_pmr date, des_municipio varchar, cod_provincia smallint)
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet."SDatosPMR"(persona, NULL)
$$;

-- Guarda la tarjeta PMR de la condicion (la anterior pasa a txt_tarjeta_pmr_anterior si cambia).
CREATE FUNCTION mc_intranet.guardar_datos_pmr(autorizador integer, tarjeta varchar, provincia smallint, municipio smallint,
	caducidad date, usuario varchar, canal integer)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO mc_intranet.t_datos_pmr (cod_autorizador, txt_tarjeta_pmr, fec_caducidad_pmr, cod_provincia, cod_municipio)
	VALUES (autorizador, tarjeta, caducidad, provincia, municipio)
	ON CONFLICT (cod_autorizador) DO UPDATE SET txt_tarjeta_pmr = EXCLUDED.txt_tarjeta_pmr,
		txt_tarjeta_pmr_anterior = CASE WHEN t_datos_pmr.txt_tarjeta_pmr <> EXCLUDED.txt_tarjeta_pmr
			THEN t_datos_pmr.txt_tarjeta_pmr ELSE t_datos_pmr.txt_tarjeta_pmr_anterior END,
		fec_caducidad_pmr = EXCLUDED.fec_caducidad_pmr, cod_provincia = EXCLUDED.cod_provincia, cod_municipio = EXCLUDED.cod_municipio;
	UPDATE mc_intranet.t_autorizador SET des_usuario = usuario, cod_canal_ent = canal WHERE cod_autorizador = autorizador;
	UPDATE mc_intranet.t_persona SET ind_movilidad_reducida = true
	WHERE cod_persona = (SELECT cod_persona FROM mc_intranet.t_autorizador WHERE cod_autorizador = autorizador);
	RETURN true;
END $$;

-- Condicion PMR de la persona (su codigo, como lo pasa modificarDatosPersonaFisica): se modifica la que no esta de baja, o se da de alta si no la tiene.
CREATE FUNCTION mc_intranet."UCondicionPMR"(codigo integer, tarjeta varchar, provincia smallint, municipio smallint, caducidad date,
	usuario varchar, canal integer)
RETURNS boolean LANGUAGE plpgsql AS $$
DECLARE
	persona integer := (SELECT cod_persona FROM mc_intranet.t_persona WHERE cod_persona = codigo);
	autorizador integer;
BEGIN
	IF persona IS NULL THEN
		RETURN false;
	END IF;
	SELECT max(cod_autorizador) INTO autorizador FROM mc_intranet.t_autorizador
	WHERE cod_persona = persona AND cod_condicion_aut = 4 AND fec_baja IS NULL;
	IF autorizador IS NULL THEN
		INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut) VALUES (persona, 4) RETURNING cod_autorizador INTO autorizador;
	END IF;
	RETURN mc_intranet.guardar_datos_pmr(autorizador, tarjeta, provincia, municipio, caducidad, usuario, canal);
END $$;

-- La condicion del permiso, que ha de ser de la persona de ese codigo.
CREATE FUNCTION mc_intranet."UCondicionPMR"(codigo integer, tarjeta varchar, provincia smallint, municipio smallint, caducidad date,
	permiso integer, usuario varchar, canal integer)
RETURNS boolean LANGUAGE plpgsql AS $$
DECLARE
	autorizador integer := (SELECT a.cod_autorizador FROM mc_intranet.t_permiso_acceso p
		JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
		JOIN mc_intranet.t_persona t ON t.cod_persona = a.cod_persona
		WHERE p.cod_permiso = permiso AND t.cod_persona = codigo);
BEGIN
	RETURN autorizador IS NOT NULL AND mc_intranet.guardar_datos_pmr(autorizador, tarjeta, provincia, municipio, caducidad, usuario, canal);
END $$;

CREATE FUNCTION mc_intranet."DBajaCondicionPMR"(codigo integer, usuario varchar, canal integer) RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_autorizador a SET fec_baja = current_date, cod_estado_perm = 2, des_usuario = usuario, cod_canal_ent = canal
	FROM mc_intranet.t_persona p
	WHERE p.cod_persona = a.cod_persona AND p.cod_persona = codigo AND a.cod_condicion_aut = 4 AND a.fec_baja IS NULL;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	UPDATE mc_intranet.t_persona SET ind_movilidad_reducida = false WHERE cod_persona = codigo;
	RETURN true;
END $$;

-- Alta de una condicion (servicios profesionales, vehiculos especiales...) para la persona del pin,
-- si no la tiene ya sin baja.
CREATE FUNCTION mc_intranet."IAltaCondicionProfesionalesEspecial"(pin integer, condicion smallint, canal integer, usuario varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut, cod_canal_ent, des_usuario)
	SELECT p.cod_persona, condicion, canal, usuario FROM mc_intranet.t_persona p
	WHERE p.num_pin_usuario = pin AND NOT EXISTS (SELECT 1 FROM mc_intranet.t_autorizador a
		WHERE a.cod_persona = p.cod_persona AND a.cod_condicion_aut = condicion AND a.fec_baja IS NULL);
	RETURN FOUND;
END $$;
CREATE FUNCTION mc_intranet."IAltaCondicionProfesionalesEspecial"(pin integer, condicion smallint) RETURNS boolean LANGUAGE sql AS $$
	SELECT mc_intranet."IAltaCondicionProfesionalesEspecial"(pin, condicion, NULL, NULL)
$$;

-- Datos de interes: cada persona sin baja con cada condicion suya sin baja (o sin condicion), su
-- ultima solicitud, si ha de completar sus datos de contacto (ni correo ni movil) y su ultima
-- irregularidad; las personas de acceso (t_acceso) mas reciente primero.
CREATE FUNCTION mc_intranet.datos_interes_usuarios()
RETURNS TABLE (fila bigint, cod_persona integer, nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar,
	txt_documento varchar, nom_tipo_doc varchar, cod_condicion_aut integer, des_condicion_aut varchar, ind_operaciones_posibles integer,
	observaciones varchar, cod_autorizador integer, cuotas varchar, cod_solicitud integer, des_solicitud varchar, fec_solicitud date,
	matricula varchar, fec_resolucion date, actualizar_dato_cont boolean, desc_mensaje varchar)
LANGUAGE sql AS $$
	SELECT row_number() OVER (ORDER BY (SELECT max(x.tms_acceso) FROM mc_intranet.t_acceso x WHERE x.cod_persona = p.cod_persona)
		DESC NULLS LAST, p.cod_persona, a.cod_autorizador), p.cod_persona, p.nom_persona, p.txt_prim_apellido,
		p.txt_seg_apellido, p.txt_documento, t.des_tipo_documento, a.cod_condicion_aut, c.des_condicion_autorizadora,
		(a.cod_estado_perm = 1)::integer, a.txt_observaciones, a.cod_autorizador,
		(SELECT count(*) FROM mc_intranet.t_permiso_acceso x WHERE x.cod_autorizador = a.cod_autorizador AND x.cod_estado_perm = 1
			AND x.cod_tipo_perm <> 2) || '/' || a.num_cuota, s.cod_solicitud,
		s.des_solicitud, s.fec_solicitud, pa.txt_matricula, s.fec_resolucion,
		COALESCE(dc.txt_email, dc.txt_telefono_movil) IS NULL, NULL::varchar
	FROM mc_intranet.t_persona p
	JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = p.cod_dato_cont
	LEFT JOIN mc_intranet.t_autorizador a ON a.cod_persona = p.cod_persona AND a.fec_baja IS NULL
	LEFT JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	LEFT JOIN LATERAL (SELECT y.* FROM mc_intranet.t_solicitud_permiso y WHERE y.cod_persona = p.cod_persona
		AND (a.cod_autorizador IS NULL OR y.cod_autorizador = a.cod_autorizador)
		ORDER BY y.fec_solicitud DESC, y.cod_solicitud DESC LIMIT 1) s ON true
	LEFT JOIN mc_intranet.t_permiso_acceso pa ON pa.cod_permiso = s.cod_permiso
	WHERE p.fec_baja IS NULL
$$;

CREATE FUNCTION mc_intranet."SObtenerDatosInteresUsuarios"() RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	-- t_irregularidad se crea en 60_mcval.sql; PL/pgSQL la busca al ejecutar.
	OPEN c FOR SELECT d.*, i.des_motivo IS NOT NULL AS irregularidad_activa, i.des_motivo AS descripcion_irregularidad
	FROM mc_intranet.datos_interes_usuarios() d
	LEFT JOIN LATERAL (SELECT x.des_motivo FROM mc_intranet.t_irregularidad x WHERE x.cod_persona = d.cod_persona
		ORDER BY x.fec_irregularidad DESC, x.cod_irregularidad DESC LIMIT 1) i ON true
	ORDER BY d.fila;
	RETURN c;
END $$;

-- Filas desde inicio hasta fin (contadas desde 1, ambas incluidas).
CREATE FUNCTION mc_intranet."SObtenerDatosInteresUsuariosPaginado"(inicio integer, fin integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT * FROM mc_intranet.datos_interes_usuarios() WHERE fila BETWEEN inicio AND fin ORDER BY fila;
	RETURN c;
END $$;
