-- Parkings (ParkingImpl), sus abonados y la carga de abonados (CargaFicheroAbonadosDatabaseHandler,
-- CargaManualDatabaseHandler). Las tablas del parking, accesos y abonados estan en 30_portal.sql; el
-- permiso de acceso en 23_permisos.sql.
-- Codigos que devuelven las lecturas: uso 1 publico / 2 privado, captacion 2 automatica / 1 carga manual
-- (NomencladoresImpl.obtenerUsosParking y obtenerCaptacionParking).

-- Errores de los accesos enviados por los parkings (lineas de fichero rechazadas).
CREATE TABLE mc_internet.t_error_acceso_parking (
	cod_error_acceso_parking serial PRIMARY KEY,
	cod_parking integer NOT NULL,
	num_linea integer,
	tmp_acceso timestamp,
	txt_matricula varchar(20),
	cod_mensaje_error integer REFERENCES mc_internet.tt_mensaje_error,
	txt_dato_erroneo varchar(200),
	tmp_creacion timestamp NOT NULL DEFAULT now()
);

-- Ficheros de carga de un usuario del portal con el recuento de sus lineas.
CREATE TABLE mc_internet.t_fichero_carga (
	cod_carga serial PRIMARY KEY,
	cod_lote integer,
	cod_usuario integer NOT NULL,
	estado smallint NOT NULL DEFAULT 1,
	tmp_creacion timestamp NOT NULL DEFAULT now(),
	num_duplicados integer NOT NULL DEFAULT 0,
	num_error integer NOT NULL DEFAULT 0,
	num_exito integer NOT NULL DEFAULT 0,
	num_lineas integer NOT NULL DEFAULT 0
);

-- Busqueda y datos del parking

CREATE FUNCTION mc_intranet."SObtenerParkingFiltro"(par_cif varchar, par_tipo smallint, par_nombre varchar,
	par_uso_publico boolean, par_captacion_automatica boolean, par_cod_parking smallint)
RETURNS TABLE (cod_parking smallint, txt_documento varchar, des_tipo_parking varchar, nom_parking varchar, cod_uso integer,
	num_plazas_totales integer, num_plazas_abonados integer, cod_captacion integer, fec_baja timestamp)
LANGUAGE sql AS $$
	SELECT p.cod_parking::smallint, pe.txt_documento, t.des_tipo_parking, p.nom_parking,
		CASE WHEN p.ind_uso_publico THEN 1 ELSE 2 END, p.num_plazas_totales, p.num_plazas_abonados,
		CASE WHEN p.ind_captacion_automatica THEN 2 ELSE 1 END, p.fec_baja
	FROM mc_internet.t_parking p
	LEFT JOIN mc_intranet.t_persona pe ON pe.cod_persona = p.cod_persona
	LEFT JOIN mc_intranet.tt_tipo_parking t ON t.cod_tipo_parking = p.cod_tipo_parking
	WHERE (coalesce(par_cif, '') = '' OR upper(pe.txt_documento) LIKE '%' || upper(par_cif) || '%')
		AND (par_tipo IS NULL OR p.cod_tipo_parking = par_tipo)
		AND (coalesce(par_nombre, '') = '' OR upper(p.nom_parking) LIKE '%' || upper(par_nombre) || '%')
		AND (par_uso_publico IS NULL OR p.ind_uso_publico = par_uso_publico)
		AND (par_captacion_automatica IS NULL OR p.ind_captacion_automatica = par_captacion_automatica)
		AND (par_cod_parking IS NULL OR p.cod_parking = par_cod_parking)
	ORDER BY p.cod_parking
$$;

-- Columnas por posicion, como las lee ParkingImpl.obtenerDatosParking; la letra es la puerta de la direccion.
CREATE FUNCTION mc_intranet."SDatosParking"(par_cod_parking smallint)
RETURNS TABLE (txt_documento varchar, cod_tipo_parking integer, des_tipo_parking varchar, nom_persona varchar, nom_parking varchar,
	cod_uso integer, num_galibo real, num_plazas_totales integer, num_plazas_abonados integer, num_multiplicador integer,
	cod_tipo_via integer, des_tipo_via varchar, nom_via varchar, txt_numero varchar, txt_calificador varchar, txt_planta varchar,
	txt_letra varchar, txt_escalera varchar, cod_postal varchar, cod_municipio smallint, des_municipio varchar,
	cod_provincia smallint, des_provincia varchar, cod_dir_postal integer, cod_captacion integer, cod_dato_cont integer,
	txt_telefono varchar, txt_telefono_movil varchar, txt_email varchar, fec_creacion timestamp, cod_dato_cont_gestion integer,
	txt_telefono_gestion varchar, txt_telefono_movil_gestion varchar, txt_email_gestion varchar, fec_baja timestamp)
LANGUAGE sql AS $$
	SELECT pe.txt_documento, p.cod_tipo_parking, t.des_tipo_parking, pe.nom_persona, p.nom_parking,
		CASE WHEN p.ind_uso_publico THEN 1 ELSE 2 END, p.num_galibo, p.num_plazas_totales, p.num_plazas_abonados,
		p.num_multiplicador, d.cod_tipo_via, tv.des_tipo_via, d.nom_via, d.txt_numero, d.txt_calificador, d.txt_planta,
		d.txt_puerta, d.txt_escalera, d.cod_postal, d.cod_municipio, m.des_municipio, d.cod_provincia, pr.des_provincia,
		p.cod_dir_postal, CASE WHEN p.ind_captacion_automatica THEN 2 ELSE 1 END, p.cod_dato_cont,
		c.txt_telefono, c.txt_telefono_movil, c.txt_email, p.fec_creacion, p.cod_dato_cont_gestion,
		g.txt_telefono, g.txt_telefono_movil, g.txt_email, p.fec_baja
	FROM mc_internet.t_parking p
	LEFT JOIN mc_intranet.t_persona pe ON pe.cod_persona = p.cod_persona
	LEFT JOIN mc_intranet.tt_tipo_parking t ON t.cod_tipo_parking = p.cod_tipo_parking
	LEFT JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = p.cod_dir_postal
	LEFT JOIN mc_intranet.tt_tipo_via tv ON tv.cod_tipo_via = d.cod_tipo_via
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	LEFT JOIN mc_intranet.tt_provincia pr ON pr.cod_provincia = d.cod_provincia
	LEFT JOIN mc_intranet.t_dato_contacto c ON c.cod_dato_cont = p.cod_dato_cont
	LEFT JOIN mc_intranet.t_dato_contacto g ON g.cod_dato_cont = p.cod_dato_cont_gestion
	WHERE p.cod_parking = par_cod_parking
$$;

-- Tipo del parking y plazas de abonados (una fila).
CREATE FUNCTION mc_internet."SValidarTipoParking"(par_cod_parking smallint)
RETURNS TABLE (cod_tipo_parking integer, num_plazas_abonados integer) LANGUAGE sql AS $$
	SELECT cod_tipo_parking, num_plazas_abonados FROM mc_internet.t_parking WHERE cod_parking = par_cod_parking
$$;

-- Contacto del titular; si el titular no tiene, el del parking.
CREATE FUNCTION mc_intranet."SDatosParkingTitular"(par_cod_parking integer)
RETURNS TABLE (txt_email varchar, txt_telefono_movil varchar, txt_telefono varchar) LANGUAGE sql AS $$
	SELECT c.txt_email, c.txt_telefono_movil, c.txt_telefono
	FROM mc_internet.t_parking p
	LEFT JOIN mc_intranet.t_persona pe ON pe.cod_persona = p.cod_persona
	JOIN mc_intranet.t_dato_contacto c ON c.cod_dato_cont = coalesce(pe.cod_dato_cont, p.cod_dato_cont)
	WHERE p.cod_parking = par_cod_parking
$$;

CREATE FUNCTION mc_internet."SObtenerDatosContactoParking"(par_cod_parking integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT txt_contacto_soporte FROM mc_internet.t_parking WHERE cod_parking = par_cod_parking
$$;

-- Modificacion del parking

-- par_carga_manual: ParkingImpl envia true con el codigo de captacion 1 (carga manual).
CREATE FUNCTION mc_intranet."UActualizarParking"(par_cod_parking smallint, par_cif varchar, par_tipo smallint,
	par_nombre_persona varchar, par_nombre_parking varchar, par_uso_publico boolean, par_galibo real,
	par_carga_manual boolean, par_total smallint, par_abonados integer, par_multiplicador integer, par_cod_dir integer,
	par_tipo_via varchar, par_via varchar, par_numero varchar, par_calificador varchar, par_planta varchar,
	par_letra varchar, par_escalera varchar, par_cp varchar, par_municipio smallint, par_provincia smallint,
	par_cod_dato integer, par_email varchar, par_fijo varchar, par_movil varchar, par_cod_dato_gestion integer,
	par_email_gestion varchar, par_fijo_gestion varchar, par_movil_gestion varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
DECLARE
	p mc_internet.t_parking;
BEGIN
	SELECT * INTO p FROM mc_internet.t_parking WHERE cod_parking = par_cod_parking;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	IF p.cod_persona IS NULL THEN
		INSERT INTO mc_intranet.t_persona (cod_tipo_documento, txt_documento, nom_persona, ind_persona_fisica)
		VALUES (3, par_cif, par_nombre_persona, false) RETURNING cod_persona INTO p.cod_persona;
	ELSE
		UPDATE mc_intranet.t_persona SET txt_documento = par_cif, nom_persona = par_nombre_persona WHERE cod_persona = p.cod_persona;
	END IF;
	IF p.cod_dir_postal IS NULL THEN
		INSERT INTO mc_intranet.t_direccion_postal (nom_via) VALUES (par_via) RETURNING cod_dir_postal INTO p.cod_dir_postal;
	END IF;
	UPDATE mc_intranet.t_direccion_postal SET cod_tipo_via = nullif(nullif(par_tipo_via, ''), '0')::integer, nom_via = par_via,
		txt_numero = par_numero, txt_calificador = par_calificador, txt_planta = par_planta, txt_puerta = par_letra,
		txt_escalera = par_escalera, cod_postal = par_cp, cod_provincia = nullif(par_provincia, 0),
		cod_municipio = nullif(par_municipio, 0)
	WHERE cod_dir_postal = p.cod_dir_postal;
	IF p.cod_dato_cont IS NULL THEN
		INSERT INTO mc_intranet.t_dato_contacto DEFAULT VALUES RETURNING cod_dato_cont INTO p.cod_dato_cont;
	END IF;
	UPDATE mc_intranet.t_dato_contacto SET txt_email = par_email, txt_telefono = par_fijo, txt_telefono_movil = par_movil
	WHERE cod_dato_cont = p.cod_dato_cont;
	IF p.cod_dato_cont_gestion IS NULL THEN
		INSERT INTO mc_intranet.t_dato_contacto DEFAULT VALUES RETURNING cod_dato_cont INTO p.cod_dato_cont_gestion;
	END IF;
	UPDATE mc_intranet.t_dato_contacto SET txt_email = par_email_gestion, txt_telefono = par_fijo_gestion,
		txt_telefono_movil = par_movil_gestion
	WHERE cod_dato_cont = p.cod_dato_cont_gestion;
	UPDATE mc_internet.t_parking SET cod_persona = p.cod_persona, cod_tipo_parking = par_tipo, nom_parking = par_nombre_parking,
		ind_uso_publico = par_uso_publico, num_galibo = par_galibo, ind_captacion_automatica = NOT par_carga_manual,
		num_plazas_totales = par_total, num_plazas_abonados = par_abonados, num_multiplicador = par_multiplicador,
		cod_dir_postal = p.cod_dir_postal, cod_dato_cont = p.cod_dato_cont, cod_dato_cont_gestion = p.cod_dato_cont_gestion
	WHERE cod_parking = par_cod_parking;
	RETURN true;
END $$;

CREATE FUNCTION mc_intranet."UActualizarPlazasbonadosParking"(par_cod_parking smallint, par_plazas integer)
RETURNS boolean LANGUAGE sql AS $$
	UPDATE mc_internet.t_parking SET num_plazas_abonados = par_plazas WHERE cod_parking = par_cod_parking RETURNING true
$$;

CREATE FUNCTION mc_internet."UActualizarCaptacionParking"(par_cod_parking smallint, par_captacion_automatica boolean)
RETURNS boolean LANGUAGE sql AS $$
	UPDATE mc_internet.t_parking SET ind_captacion_automatica = par_captacion_automatica WHERE cod_parking = par_cod_parking
	RETURNING true
$$;

CREATE FUNCTION mc_intranet."UTipoPArkingAndCheckCaptAuto"(par_cod_parking smallint, par_captacion_automatica boolean)
RETURNS boolean LANGUAGE sql AS $$
	UPDATE mc_internet.t_parking SET ind_captacion_automatica = par_captacion_automatica WHERE cod_parking = par_cod_parking
	RETURNING true
$$;

CREATE FUNCTION mc_internet."UDatoContactoSoporteParking"(par_cod_parking smallint, par_contacto varchar)
RETURNS boolean LANGUAGE sql AS $$
	UPDATE mc_internet.t_parking SET txt_contacto_soporte = par_contacto WHERE cod_parking = par_cod_parking RETURNING true
$$;

-- Da de baja (hoy) los permisos en vigor del parking.
CREATE FUNCTION mc_intranet."UFechaFinPermisoEstado"(par_cod_parking smallint) RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_permiso_acceso SET fec_fin = current_date, cod_estado_perm = 2
	WHERE cod_parking = par_cod_parking AND cod_estado_perm = 1;
	RETURN EXISTS (SELECT 1 FROM mc_internet.t_parking WHERE cod_parking = par_cod_parking);
END $$;

-- Las plazas de abonados no pueden bajar de los abonados en alta.
CREATE FUNCTION mc_internet."SObtenerMinimoPlazasAbonadosParking"(par_cod_parking smallint) RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_internet.t_matricula_abonado WHERE cod_parking = par_cod_parking AND tmp_baja IS NULL
$$;

-- Movimientos, accesos y errores

CREATE FUNCTION mc_internet."SDetalleMovimientosFiltro"(par_cod_parking integer, par_desde date, par_hasta date,
	par_matricula varchar, par_cod_estado integer)
RETURNS TABLE (cod_parking integer, tmp_acceso timestamp, txt_matricula varchar, num_tipo_matricula integer,
	cod_estado_movimiento integer, des_estado_movimiento varchar, des_tipo_acceso varchar, tmp_creacion timestamp,
	cod_acceso_parking integer, hora_acceso time, cod_distintivo_ambiental integer, des_distintivo_ambiental varchar,
	des_letra_distintivo_ambiental varchar, ind_validez_distintivo_ambiental boolean, txt_ruta_foto_1 varchar,
	txt_ruta_foto_2 varchar, ind_ws boolean)
LANGUAGE sql AS $$
	SELECT a.cod_parking, a.tmp_acceso, a.txt_matricula, a.num_tipo_matricula, a.cod_estado_movimiento, e.des_estado_movimiento,
		t.des_tipo_acceso, a.tmp_creacion, a.cod_acceso_parking, a.tmp_acceso::time, a.cod_distintivo_ambiental,
		d.des_distintivo_ambiental, d.des_letra_distintivo_ambiental, d.ind_validez_distintivo_ambiental, a.txt_ruta_foto_1,
		a.txt_ruta_foto_2, a.ind_ws
	FROM mc_internet.t_acceso_parking a
	LEFT JOIN mc_internet.tt_estado_movimiento e ON e.cod_estado_movimiento = a.cod_estado_movimiento
	LEFT JOIN mc_internet.tt_tipo_acceso t ON t.cod_tipo_acceso = a.cod_tipo_acceso
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = a.cod_distintivo_ambiental
	WHERE a.cod_parking = par_cod_parking
		AND (par_desde IS NULL OR a.tmp_acceso::date >= par_desde) AND (par_hasta IS NULL OR a.tmp_acceso::date <= par_hasta)
		AND (coalesce(par_matricula, '') = '' OR upper(a.txt_matricula) LIKE '%' || upper(par_matricula) || '%')
		AND (par_cod_estado IS NULL OR a.cod_estado_movimiento = par_cod_estado)
	ORDER BY a.tmp_acceso, a.cod_acceso_parking
$$;

CREATE FUNCTION mc_internet."SDetalleErroresRotacionFiltro"(par_cod_parking integer, par_desde date, par_hasta date,
	par_matricula varchar)
RETURNS TABLE (cod_error_acceso_parking integer, num_linea integer, tmp_acceso timestamp, txt_matricula varchar,
	des_descripcion_mensaje_error varchar, txt_dato_erroneo varchar, tmp_creacion timestamp)
LANGUAGE sql AS $$
	SELECT r.cod_error_acceso_parking, r.num_linea, r.tmp_acceso, r.txt_matricula, m.des_descripcion_mensaje_error,
		r.txt_dato_erroneo, r.tmp_creacion
	FROM mc_internet.t_error_acceso_parking r
	LEFT JOIN mc_internet.tt_mensaje_error m ON m.cod_mensaje_error = r.cod_mensaje_error
	WHERE r.cod_parking = par_cod_parking
		AND (par_desde IS NULL OR r.tmp_acceso::date >= par_desde) AND (par_hasta IS NULL OR r.tmp_acceso::date <= par_hasta)
		AND (coalesce(par_matricula, '') = '' OR upper(r.txt_matricula) LIKE '%' || upper(par_matricula) || '%')
	ORDER BY r.tmp_acceso, r.cod_error_acceso_parking
$$;

-- Paginas: par_offset filas saltadas y par_limit filas (nulo: todas); la ordenacion por una columna del
-- resultado (otra cualquiera ordena por la primera) y 'desc' o 'asc'. Las funciones de recuento cuentan
-- las filas de la funcion paginada con los mismos filtros, asi el total casa con las paginas.
CREATE FUNCTION mc_internet."SErrorAccesoParkingPaginated"(par_offset integer, par_limit integer, par_cod_parking integer,
	par_fecha_desde date, par_fecha_hasta date, par_fecha_acceso date, par_matricula varchar, par_filtro_matricula varchar,
	par_descripcion varchar, par_dato_erroneo varchar, par_creacion date, par_orden varchar, par_sentido varchar)
RETURNS TABLE (cod_error_acceso_parking integer, num_linea integer, fecha_acceso timestamp, matricula varchar,
	tipo_error varchar, dato_erroneo varchar, fecha_envio timestamp)
LANGUAGE plpgsql AS $$
BEGIN
	IF par_orden IS NULL OR par_orden NOT IN ('cod_error_acceso_parking', 'num_linea', 'fecha_acceso', 'matricula',
			'tipo_error', 'dato_erroneo', 'fecha_envio') THEN
		par_orden := 'cod_error_acceso_parking';
	END IF;
	RETURN QUERY EXECUTE format('SELECT * FROM (SELECT r.cod_error_acceso_parking, r.num_linea, r.tmp_acceso, r.txt_matricula,
			m.des_descripcion_mensaje_error, r.txt_dato_erroneo, r.tmp_creacion
		FROM mc_internet.t_error_acceso_parking r
		LEFT JOIN mc_internet.tt_mensaje_error m ON m.cod_mensaje_error = r.cod_mensaje_error
		WHERE r.cod_parking = $1 AND ($2 IS NULL OR r.tmp_acceso::date >= $2) AND ($3 IS NULL OR r.tmp_acceso::date <= $3)
			AND ($4 IS NULL OR r.tmp_acceso::date = $4) AND ($5 IS NULL OR lower(r.txt_matricula) = lower($5))
			AND ($6 IS NULL OR lower(r.txt_matricula) LIKE ''%%'' || lower($6) || ''%%'')
			AND ($7 IS NULL OR lower(m.des_descripcion_mensaje_error) LIKE ''%%'' || lower($7) || ''%%'')
			AND ($8 IS NULL OR lower(r.txt_dato_erroneo) LIKE ''%%'' || lower($8) || ''%%'')
			AND ($9 IS NULL OR r.tmp_creacion::date = $9)) x (cod_error_acceso_parking, num_linea, fecha_acceso, matricula,
			tipo_error, dato_erroneo, fecha_envio)
		ORDER BY %I %s, 1 OFFSET $10 LIMIT $11', par_orden, CASE WHEN lower(par_sentido) = 'desc' THEN 'DESC' ELSE 'ASC' END)
	USING par_cod_parking, par_fecha_desde, par_fecha_hasta, par_fecha_acceso, par_matricula, par_filtro_matricula,
		par_descripcion, par_dato_erroneo, par_creacion, par_offset, par_limit;
END $$;

CREATE FUNCTION mc_internet."SContarErrorAccesoParking"(par_cod_parking integer, par_fecha_desde date, par_fecha_hasta date,
	par_fecha_acceso date, par_matricula varchar, par_filtro_matricula varchar, par_descripcion varchar,
	par_dato_erroneo varchar, par_creacion date)
RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_internet."SErrorAccesoParkingPaginated"(0, NULL, par_cod_parking, par_fecha_desde,
		par_fecha_hasta, par_fecha_acceso, par_matricula, par_filtro_matricula, par_descripcion, par_dato_erroneo, par_creacion,
		NULL, NULL)
$$;

-- par_hora: comienzo de la hora (hh:mm o hh:mm:ss); par_tipo_matricula: codigo num_tipo_matricula;
-- par_tipo_carga: 'Captacion' (servicio web, ind_ws) o 'Manualmente' (MovimientoParkingBean).
CREATE FUNCTION mc_internet."SAccesoParkingPaginated"(par_offset integer, par_limit integer, par_cod_parking integer,
	par_fecha_desde date, par_fecha_hasta date, par_fecha_acceso date, par_hora varchar, par_matricula varchar,
	par_filtro_matricula varchar, par_tipo_matricula varchar, par_cod_estado integer, par_filtro_estado varchar,
	par_letra_distintivo varchar, par_fecha_envio date, par_tipo_carga varchar, par_orden varchar, par_sentido varchar)
RETURNS TABLE (cod_acceso_parking integer, tmp_acceso timestamp, txt_matricula varchar, num_tipo_matricula integer,
	des_estado_movimiento varchar, des_tipo_acceso varchar, tmp_creacion timestamp, cod_distintivo_ambiental integer,
	des_distintivo_ambiental varchar, des_letra_distintivo_ambiental varchar, ind_validez_distintivo_ambiental boolean,
	txt_ruta_foto_1 varchar, txt_ruta_foto_2 varchar, ind_ws boolean)
LANGUAGE plpgsql AS $$
BEGIN
	IF par_orden IS NULL OR par_orden NOT IN ('cod_acceso_parking', 'tmp_acceso', 'txt_matricula', 'num_tipo_matricula',
			'des_estado_movimiento', 'des_tipo_acceso', 'tmp_creacion', 'cod_distintivo_ambiental', 'des_distintivo_ambiental',
			'des_letra_distintivo_ambiental', 'ind_validez_distintivo_ambiental', 'txt_ruta_foto_1', 'txt_ruta_foto_2', 'ind_ws') THEN
		par_orden := 'cod_acceso_parking';
	END IF;
	RETURN QUERY EXECUTE format('SELECT * FROM (SELECT a.cod_acceso_parking, a.tmp_acceso, a.txt_matricula, a.num_tipo_matricula,
			e.des_estado_movimiento, t.des_tipo_acceso, a.tmp_creacion, a.cod_distintivo_ambiental, d.des_distintivo_ambiental,
			d.des_letra_distintivo_ambiental, d.ind_validez_distintivo_ambiental, a.txt_ruta_foto_1, a.txt_ruta_foto_2, a.ind_ws
		FROM mc_internet.t_acceso_parking a
		LEFT JOIN mc_internet.tt_estado_movimiento e ON e.cod_estado_movimiento = a.cod_estado_movimiento
		LEFT JOIN mc_internet.tt_tipo_acceso t ON t.cod_tipo_acceso = a.cod_tipo_acceso
		LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = a.cod_distintivo_ambiental
		WHERE a.cod_parking = $1 AND ($2 IS NULL OR a.tmp_acceso::date >= $2) AND ($3 IS NULL OR a.tmp_acceso::date <= $3)
			AND ($4 IS NULL OR a.tmp_acceso::date = $4) AND ($5 IS NULL OR to_char(a.tmp_acceso, ''HH24:MI:SS'') LIKE $5 || ''%%'')
			AND ($6 IS NULL OR lower(a.txt_matricula) = lower($6))
			AND ($7 IS NULL OR lower(a.txt_matricula) LIKE ''%%'' || lower($7) || ''%%'')
			AND ($8 IS NULL OR a.num_tipo_matricula::text = $8) AND ($9 IS NULL OR a.cod_estado_movimiento = $9)
			AND ($10 IS NULL OR lower(e.des_estado_movimiento) LIKE ''%%'' || lower($10) || ''%%'')
			AND ($11 IS NULL OR lower(d.des_letra_distintivo_ambiental) = lower($11))
			AND ($12 IS NULL OR a.tmp_creacion::date = $12)
			AND ($13 IS NULL OR lower($13) = CASE WHEN a.ind_ws THEN ''captacion'' ELSE ''manualmente'' END)) x
		ORDER BY %I %s, 1 OFFSET $14 LIMIT $15', par_orden, CASE WHEN lower(par_sentido) = 'desc' THEN 'DESC' ELSE 'ASC' END)
	USING par_cod_parking, par_fecha_desde, par_fecha_hasta, par_fecha_acceso, par_hora, par_matricula, par_filtro_matricula,
		par_tipo_matricula, par_cod_estado, par_filtro_estado, par_letra_distintivo, par_fecha_envio, par_tipo_carga,
		par_offset, par_limit;
END $$;

CREATE FUNCTION mc_internet."SContarAccesoParking"(par_cod_parking integer, par_fecha_desde date, par_fecha_hasta date,
	par_fecha_acceso date, par_hora varchar, par_matricula varchar, par_filtro_matricula varchar, par_tipo_matricula varchar,
	par_cod_estado integer, par_filtro_estado varchar, par_letra_distintivo varchar, par_fecha_envio date, par_tipo_carga varchar)
RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_internet."SAccesoParkingPaginated"(0, NULL, par_cod_parking, par_fecha_desde, par_fecha_hasta,
		par_fecha_acceso, par_hora, par_matricula, par_filtro_matricula, par_tipo_matricula, par_cod_estado, par_filtro_estado,
		par_letra_distintivo, par_fecha_envio, par_tipo_carga, NULL, NULL)
$$;

-- Abonados. Respuesta ZBE: la descripcion del distintivo; estado: txt_estado; distintivo: su letra.
-- par_fecha_alta: de alta desde ese dia; par_fecha_alta_filtro y par_fecha_baja_filtro: ese dia.
CREATE FUNCTION mc_internet."SAbonadosParkingPaginado"(par_offset integer, par_limit integer, par_cod_parking integer,
	par_fecha_alta date, par_fecha_alta_filtro date, par_matricula varchar, par_filtro_matricula varchar,
	par_respuesta varchar, par_filtro_respuesta varchar, par_estado varchar, par_letra_distintivo varchar,
	par_fecha_baja_filtro date, par_orden varchar, par_sentido varchar)
RETURNS TABLE (cod_matricula_abonado integer, cod_parking integer, tmp_baja timestamp, tmp_alta timestamp, txt_estado varchar,
	txt_matricula varchar, cod_distintivo_ambiental integer, des_distintivo_ambiental varchar,
	des_letra_distintivo_ambiental varchar, ind_validez_distintivo_ambiental boolean)
LANGUAGE plpgsql AS $$
BEGIN
	IF par_orden IS NULL OR par_orden NOT IN ('cod_matricula_abonado', 'cod_parking', 'tmp_baja', 'tmp_alta', 'txt_estado',
			'txt_matricula', 'cod_distintivo_ambiental', 'des_distintivo_ambiental', 'des_letra_distintivo_ambiental',
			'ind_validez_distintivo_ambiental') THEN
		par_orden := 'cod_matricula_abonado';
	END IF;
	RETURN QUERY EXECUTE format('SELECT * FROM (SELECT a.cod_matricula_abonado, a.cod_parking, a.tmp_baja, a.tmp_alta,
			a.txt_estado, a.txt_matricula, a.cod_distintivo_ambiental, d.des_distintivo_ambiental,
			d.des_letra_distintivo_ambiental, d.ind_validez_distintivo_ambiental
		FROM mc_internet.t_matricula_abonado a
		LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = a.cod_distintivo_ambiental
		WHERE a.cod_parking = $1 AND ($2 IS NULL OR a.tmp_alta::date >= $2) AND ($3 IS NULL OR a.tmp_alta::date = $3)
			AND ($4 IS NULL OR lower(a.txt_matricula) = lower($4))
			AND ($5 IS NULL OR lower(a.txt_matricula) LIKE ''%%'' || lower($5) || ''%%'')
			AND ($6 IS NULL OR lower(d.des_distintivo_ambiental) = lower($6))
			AND ($7 IS NULL OR lower(d.des_distintivo_ambiental) LIKE ''%%'' || lower($7) || ''%%'')
			AND ($8 IS NULL OR lower(a.txt_estado) = lower($8))
			AND ($9 IS NULL OR lower(d.des_letra_distintivo_ambiental) = lower($9))
			AND ($10 IS NULL OR a.tmp_baja::date = $10)) x
		ORDER BY %I %s, 1 OFFSET $11 LIMIT $12', par_orden, CASE WHEN lower(par_sentido) = 'desc' THEN 'DESC' ELSE 'ASC' END)
	USING par_cod_parking, par_fecha_alta, par_fecha_alta_filtro, par_matricula, par_filtro_matricula, par_respuesta,
		par_filtro_respuesta, par_estado, par_letra_distintivo, par_fecha_baja_filtro, par_offset, par_limit;
END $$;

CREATE FUNCTION mc_internet."SContarAbonadosParking"(par_cod_parking integer, par_fecha_alta date, par_fecha_alta_filtro date,
	par_matricula varchar, par_filtro_matricula varchar, par_respuesta varchar, par_filtro_respuesta varchar,
	par_estado varchar, par_letra_distintivo varchar, par_fecha_baja_filtro date)
RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_internet."SAbonadosParkingPaginado"(0, NULL, par_cod_parking, par_fecha_alta,
		par_fecha_alta_filtro, par_matricula, par_filtro_matricula, par_respuesta, par_filtro_respuesta, par_estado,
		par_letra_distintivo, par_fecha_baja_filtro, NULL, NULL)
$$;

-- Abonados dados de alta desde par_fecha, por matricula (contiene), respuesta ZBE y estado.
CREATE FUNCTION mc_internet."SMatriculasAbonadosByCodParkingFiltro"(par_cod_parking integer, par_fecha date,
	par_matricula varchar, par_respuesta varchar, par_estado varchar)
RETURNS TABLE (cod_matricula_abonado integer, cod_parking integer, tmp_baja timestamp, tmp_alta timestamp, txt_estado varchar,
	txt_matricula varchar, cod_distintivo_ambiental integer, des_distintivo_ambiental varchar,
	des_letra_distintivo_ambiental varchar, ind_validez_distintivo_ambiental boolean)
LANGUAGE sql AS $$
	SELECT * FROM mc_internet."SAbonadosParkingPaginado"(0, NULL, par_cod_parking, par_fecha, NULL, NULL,
		nullif(par_matricula, ''), nullif(par_respuesta, ''), NULL, nullif(par_estado, ''), NULL, NULL, 'tmp_alta', 'asc')
$$;

-- Baja de todos los abonados en alta del parking.
CREATE FUNCTION mc_internet."UEliminarAbonadosParking"(par_cod_parking smallint) RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_internet.t_matricula_abonado SET tmp_baja = now(), txt_estado = 'Inactivo'
	WHERE cod_parking = par_cod_parking AND tmp_baja IS NULL;
	RETURN true;
END $$;

-- Carga de abonados

-- Cuota de abonados del parking: sus plazas de abonados.
CREATE FUNCTION mc_intranet."SDevolverCuotaAbonadosPorParking"(par_cod_parking smallint) RETURNS integer LANGUAGE sql AS $$
	SELECT num_plazas_abonados FROM mc_internet.t_parking WHERE cod_parking = par_cod_parking
$$;

-- La matricula ya es abonada en alta del parking.
CREATE FUNCTION mc_internet."SExisteMatriculaAbonado"(par_cod_parking integer, par_matricula text) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_matricula_abonado
		WHERE cod_parking = par_cod_parking AND txt_matricula = upper(par_matricula) AND tmp_baja IS NULL)
$$;

CREATE FUNCTION mc_internet."IMatriculaAbonado"(par_cod_parking smallint, par_matricula text, par_alta timestamp,
	par_cod_distintivo smallint, par_estado text, par_cod_usuario integer)
RETURNS smallint LANGUAGE sql AS $$
	INSERT INTO mc_internet.t_matricula_abonado (cod_parking, tmp_alta, txt_estado, txt_matricula, cod_distintivo_ambiental, cod_usuario)
	VALUES (par_cod_parking, par_alta, par_estado, upper(par_matricula), par_cod_distintivo, par_cod_usuario)
	RETURNING cod_matricula_abonado::smallint
$$;

-- Nula si la descripcion no es de ningun distintivo.
CREATE FUNCTION mc_internet."SGetIndValidezDistintivoAmbientalByDescripcion"(par_descripcion varchar) RETURNS boolean LANGUAGE sql AS $$
	SELECT bool_and(ind_validez_distintivo_ambiental) FROM mc_intranet.tt_distintivo_ambiental
	WHERE upper(des_distintivo_ambiental) = upper(par_descripcion)
$$;

-- Varios codigos comparten letra: el menor.
CREATE FUNCTION mc_internet."SCodDistintivoAmbientalPorLetra"(par_letra varchar) RETURNS integer LANGUAGE sql AS $$
	SELECT min(cod_distintivo_ambiental) FROM mc_intranet.tt_distintivo_ambiental
	WHERE upper(des_letra_distintivo_ambiental) = upper(par_letra)
$$;

CREATE FUNCTION mc_internet."UDarBajaAbonadoPorCodMatriculaAbonado"(par_cod_matricula_abonado integer) RETURNS void LANGUAGE sql AS $$
	UPDATE mc_internet.t_matricula_abonado SET tmp_baja = now(), txt_estado = 'Inactivo'
	WHERE cod_matricula_abonado = par_cod_matricula_abonado AND tmp_baja IS NULL
$$;

CREATE FUNCTION mc_intranet."SDevolverCodTipoPermisoAbonadoPorNombre"(par_nombre varchar) RETURNS smallint LANGUAGE sql AS $$
	SELECT cod_categoria_permiso::smallint FROM mc_intranet.tt_categoria_permiso WHERE upper(des_categoria_permiso) = upper(par_nombre)
$$;

CREATE FUNCTION mc_intranet."SDevolverCodCanalEntradaPorNomCanal"(par_nombre varchar) RETURNS smallint LANGUAGE sql AS $$
	SELECT cod_canal_entrada::smallint FROM mc_intranet.tt_canal_entrada WHERE upper(des_canal_entrada) = upper(par_nombre)
$$;

CREATE FUNCTION mc_intranet."SSubcondicionAutorizadoraPorDescripcion"(par_descripcion text) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT cod_subcondicion AS cod_subcond_aut FROM mc_intranet.tt_subcondicion_autorizadora
	WHERE upper(des_subcondicion) = upper(par_descripcion) ORDER BY cod_subcondicion;
	RETURN c;
END $$;

-- Alta de un permiso de acceso: las cinco formas de CargaFicheroAbonadosDatabaseHandler.insertarPermiso
-- (con estado; con estado y acceso; sin estado; con usuario; con acceso y usuario). Sin estado, 1 (activo).
CREATE FUNCTION mc_intranet."IPermisoAcceso"(par_tipo smallint, par_canal smallint, par_autorizador integer, par_parking smallint,
	par_colectivo smallint, par_solicitud integer, par_matricula varchar, par_inicio date, par_fin date, par_inicio_doc date,
	par_fin_doc date, par_ultima_revision date, par_permiso_sust integer, par_motivo_baja smallint, par_subcondicion smallint,
	par_distintivo smallint, par_estado smallint)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_permiso_acceso (cod_tipo_perm, cod_canal_ent, cod_autorizador, cod_parking, cod_colectivo, cod_solicitud,
		txt_matricula, fec_inicio, fec_fin, fec_inicio_doc, fec_fin_doc, fec_ultima_revision, cod_permiso_anterior, cod_motivo_baja,
		cod_subcond_aut, cod_distintivo_ambiental, cod_estado_perm)
	VALUES (par_tipo, par_canal, par_autorizador, par_parking, par_colectivo, par_solicitud, upper(par_matricula), par_inicio, par_fin,
		par_inicio_doc, par_fin_doc, par_ultima_revision, par_permiso_sust, par_motivo_baja, par_subcondicion, par_distintivo,
		coalesce(par_estado, 1))
	RETURNING cod_permiso
$$;

CREATE FUNCTION mc_intranet."IPermisoAcceso"(par_tipo smallint, par_canal smallint, par_autorizador integer, par_parking smallint,
	par_colectivo smallint, par_solicitud integer, par_matricula varchar, par_inicio date, par_fin date, par_inicio_doc date,
	par_fin_doc date, par_ultima_revision date, par_permiso_sust integer, par_motivo_baja smallint, par_subcondicion smallint,
	par_distintivo smallint, par_estado smallint, par_acceso integer)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	cod integer := mc_intranet."IPermisoAcceso"(par_tipo, par_canal, par_autorizador, par_parking, par_colectivo, par_solicitud,
		par_matricula, par_inicio, par_fin, par_inicio_doc, par_fin_doc, par_ultima_revision, par_permiso_sust, par_motivo_baja,
		par_subcondicion, par_distintivo, par_estado);
BEGIN
	UPDATE mc_intranet.t_permiso_acceso SET cod_acceso = par_acceso WHERE cod_permiso = cod;
	RETURN cod;
END $$;

CREATE FUNCTION mc_intranet."IPermisoAcceso"(par_tipo smallint, par_canal smallint, par_autorizador integer, par_parking smallint,
	par_colectivo smallint, par_solicitud integer, par_matricula varchar, par_inicio date, par_fin date, par_inicio_doc date,
	par_fin_doc date, par_ultima_revision date, par_permiso_sust integer, par_motivo_baja smallint, par_subcondicion smallint,
	par_distintivo smallint)
RETURNS integer LANGUAGE sql AS $$
	SELECT mc_intranet."IPermisoAcceso"(par_tipo, par_canal, par_autorizador, par_parking, par_colectivo, par_solicitud,
		par_matricula, par_inicio, par_fin, par_inicio_doc, par_fin_doc, par_ultima_revision, par_permiso_sust, par_motivo_baja,
		par_subcondicion, par_distintivo, NULL::smallint)
$$;

CREATE FUNCTION mc_intranet."IPermisoAcceso"(par_tipo smallint, par_canal smallint, par_autorizador integer, par_parking smallint,
	par_colectivo smallint, par_solicitud integer, par_matricula varchar, par_inicio date, par_fin date, par_inicio_doc date,
	par_fin_doc date, par_ultima_revision date, par_permiso_sust integer, par_motivo_baja smallint, par_subcondicion smallint,
	par_distintivo smallint, par_usuario varchar)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	cod integer := mc_intranet."IPermisoAcceso"(par_tipo, par_canal, par_autorizador, par_parking, par_colectivo, par_solicitud,
		par_matricula, par_inicio, par_fin, par_inicio_doc, par_fin_doc, par_ultima_revision, par_permiso_sust, par_motivo_baja,
		par_subcondicion, par_distintivo, NULL::smallint);
BEGIN
	UPDATE mc_intranet.t_permiso_acceso SET des_usuario = par_usuario WHERE cod_permiso = cod;
	RETURN cod;
END $$;

CREATE FUNCTION mc_intranet."IPermisoAcceso"(par_tipo smallint, par_canal smallint, par_autorizador integer, par_parking smallint,
	par_colectivo smallint, par_solicitud integer, par_matricula varchar, par_inicio date, par_fin date, par_inicio_doc date,
	par_fin_doc date, par_ultima_revision date, par_permiso_sust integer, par_motivo_baja smallint, par_subcondicion smallint,
	par_distintivo smallint, par_acceso integer, par_usuario varchar)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	cod integer := mc_intranet."IPermisoAcceso"(par_tipo, par_canal, par_autorizador, par_parking, par_colectivo, par_solicitud,
		par_matricula, par_inicio, par_fin, par_inicio_doc, par_fin_doc, par_ultima_revision, par_permiso_sust, par_motivo_baja,
		par_subcondicion, par_distintivo, NULL::smallint, par_acceso);
BEGIN
	UPDATE mc_intranet.t_permiso_acceso SET des_usuario = par_usuario WHERE cod_permiso = cod;
	RETURN cod;
END $$;

-- Baja de los permisos en vigor de la matricula en el parking (con par_acceso, solo el de ese acceso).
CREATE FUNCTION mc_intranet."UPermisoAccesoBajaAbonados"(par_matricula varchar, par_motivo integer, par_cod_parking smallint,
	par_usuario varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, fec_fin = current_date, cod_motivo_baja = par_motivo,
		des_usuario = par_usuario
	WHERE txt_matricula = upper(par_matricula) AND cod_parking = par_cod_parking AND cod_estado_perm = 1;
	RETURN FOUND;
END $$;

CREATE FUNCTION mc_intranet."UPermisoAccesoBajaAbonados"(par_matricula varchar, par_motivo integer, par_cod_parking smallint,
	par_acceso integer, par_usuario varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, fec_fin = current_date, cod_motivo_baja = par_motivo,
		des_usuario = par_usuario
	WHERE txt_matricula = upper(par_matricula) AND cod_parking = par_cod_parking AND cod_acceso = par_acceso
		AND cod_estado_perm = 1;
	RETURN FOUND;
END $$;

-- Cargas de un usuario, la mas reciente primero.
CREATE FUNCTION mc_internet."SObtenerFicheroCarga"(par_cod_usuario integer) RETURNS SETOF record LANGUAGE sql AS $$
	SELECT cod_carga, cod_lote, cod_usuario, estado, tmp_creacion, num_duplicados, num_error, num_exito, num_lineas
	FROM mc_internet.t_fichero_carga WHERE cod_usuario = par_cod_usuario ORDER BY tmp_creacion DESC, cod_carga DESC
$$;
