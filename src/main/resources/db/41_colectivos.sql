-- Colectivos (mc_internet.t_datos_colectivo, en 30_portal.sql), sus usuarios, sus matriculas
-- permanentes, sus accesos puntuales y los errores de las cargas de accesos.

-- Subcondicion de los permisos de los accesos puntuales de colectivos; los colectivos tienen la
-- condicion de servicios profesionales (5).
INSERT INTO mc_intranet.tt_subcondicion_autorizadora (cod_subcondicion, des_subcondicion, cod_condicion_autorizadora)
	VALUES (11001, 'Puntuales de Colectivos', 5);
-- Tipo de esos permisos (PuntualesDatabaseHandler.registrarMatriculaPuntuales lo busca por nombre).
INSERT INTO mc_intranet.tt_categoria_permiso VALUES (11001, 'Puntual Colct');

-- Mensajes de error de las cargas de accesos de colectivos (tipo 2).
INSERT INTO mc_internet.tt_mensaje_error VALUES (11001, 2, 'Matricula con formato incorrecto'),
	(11002, 2, 'Fecha de acceso incorrecta'), (11003, 2, 'Matricula duplicada en la fecha'),
	(11004, 2, 'Cuota de accesos puntuales superada'), (11005, 2, 'Matricula en lista negra');

CREATE TABLE mc_intranet.tt_comunidad_autonoma (
	cod_provincia smallint PRIMARY KEY REFERENCES mc_intranet.tt_provincia,
	des_comunidad_autonoma varchar(100) NOT NULL
);
INSERT INTO mc_intranet.tt_comunidad_autonoma VALUES (8, 'CATALUÑA'), (19, 'CASTILLA-LA MANCHA'), (28, 'MADRID'),
	(45, 'CASTILLA-LA MANCHA');

-- Matriculas permanentes de un colectivo; tmp_baja nula mientras siguen de alta.
CREATE TABLE mc_internet.t_matricula_permanente (
	cod_matricula_permanente serial PRIMARY KEY,
	cod_colectivo integer NOT NULL REFERENCES mc_internet.t_datos_colectivo,
	txt_matricula varchar(20) NOT NULL,
	tmp_alta timestamp NOT NULL DEFAULT now(),
	tmp_baja timestamp,
	txt_estado varchar(50) NOT NULL REFERENCES mc_internet.tt_estado_matricula_permanente,
	cod_distintivo_ambiental integer REFERENCES mc_intranet.tt_distintivo_ambiental,
	cod_lote integer,
	cod_usuario integer,
	fec_inicio date,
	fec_fin date,
	cod_subcond_aut integer REFERENCES mc_intranet.tt_subcondicion_autorizadora,
	txt_observaciones varchar(1000)
);
-- Una matricula no esta dos veces de alta en el mismo colectivo.
CREATE UNIQUE INDEX ON mc_internet.t_matricula_permanente (cod_colectivo, txt_matricula) WHERE tmp_baja IS NULL;

-- Accesos puntuales que cargan los usuarios de un colectivo (cod_estado_movimiento 2: sin permiso todavia).
CREATE TABLE mc_internet.t_acceso_colectivo (
	cod_acceso_colectivo serial PRIMARY KEY,
	cod_colectivo integer NOT NULL REFERENCES mc_internet.t_datos_colectivo,
	cod_usuario integer NOT NULL REFERENCES mc_internet.t_usuario,
	cod_estado_movimiento integer NOT NULL REFERENCES mc_internet.tt_estado_movimiento,
	txt_matricula varchar(20) NOT NULL,
	num_tipo_matricula integer,
	cod_distintivo_ambiental integer REFERENCES mc_intranet.tt_distintivo_ambiental,
	cod_lote integer,
	tmp_acceso timestamp NOT NULL,
	tmp_alta timestamp NOT NULL DEFAULT now(),
	tmp_baja timestamp,
	txt_observaciones varchar(1000)
);

-- Lineas erroneas de las cargas de accesos de colectivos.
CREATE TABLE mc_internet.t_error_acceso_colectivo (
	cod_error_acceso_colectivo serial PRIMARY KEY,
	cod_colectivo integer REFERENCES mc_internet.t_datos_colectivo,
	cod_usuario integer NOT NULL REFERENCES mc_internet.t_usuario,
	tmp_creacion timestamp NOT NULL,
	cod_mensaje_error integer NOT NULL REFERENCES mc_internet.tt_mensaje_error,
	cod_lote integer NOT NULL,
	txt_matricula varchar(20),
	des_dato_erroneo varchar(1000),
	num_linea integer,
	num_tipo_matricula integer,
	tmp_acceso timestamp
);

CREATE TABLE mc_internet.t_matricula_lista_negra (txt_matricula varchar(20) PRIMARY KEY);

-- Datos del colectivo con los nombres que leen ColectivoImpl y DatosGeneralesColectivosDatabaseHandler.
CREATE FUNCTION mc_intranet."SDatosColectivo"(codigo integer)
RETURNS TABLE (cod_colectivo integer, txt_documento varchar, nom_persona varchar, cod_tipo_parking integer,
	nom_tipo_parking varchar, cuota_plazas_permanentes integer, cuota_plazas_puntuales integer, txt_puerta varchar,
	nom_via varchar, txt_numero varchar, txt_calificador varchar, txt_escalera varchar, txt_planta varchar,
	cod_tipo_via integer, nom_tipo_via varchar, cod_provincia integer, nom_provincia varchar, cod_municipio integer,
	nom_municipio varchar, cod_postal varchar, cod_distintivo_limite_autorizado varchar, nom_colectivo varchar,
	cod_dato_cont integer, email varchar, tel_movil varchar, tel_fijo varchar, cod_persona integer, codmotivobaja integer,
	fecha date, cod_tipo_col integer, nom_tipo_col varchar, cod_condicion_aut integer, tms_creacion timestamp,
	num_cuota_puntuales integer, num_cuota_permanentes integer, txt_telefono varchar, txt_telefono_movil varchar,
	txt_email varchar)
LANGUAGE sql AS $$
	SELECT c.cod_colectivo, p.txt_documento, p.nom_persona, c.cod_tipo_col, t.des_tipo_colectivo, c.num_cuota_permanentes,
		c.num_cuota_puntuales, d.txt_puerta, d.nom_via, d.txt_numero, d.txt_calificador, d.txt_escalera, d.txt_planta,
		d.cod_tipo_via, v.des_tipo_via, d.cod_provincia::integer, pr.des_provincia, d.cod_municipio::integer, m.des_municipio,
		d.cod_postal, c.cod_distintivo_limite_autorizado, c.nom_colectivo, c.cod_dato_cont, dc.txt_email,
		dc.txt_telefono_movil, dc.txt_telefono, c.cod_persona, c.cod_motivo_baja, c.tms_creacion::date, c.cod_tipo_col,
		t.des_tipo_colectivo, c.cod_condicion_aut, c.tms_creacion, c.num_cuota_puntuales, c.num_cuota_permanentes,
		dc.txt_telefono, dc.txt_telefono_movil, dc.txt_email
	FROM mc_internet.t_datos_colectivo c
	LEFT JOIN mc_intranet.t_persona p ON p.cod_persona = c.cod_persona
	LEFT JOIN mc_intranet.tt_tipo_colectivo t ON t.cod_tipo_colectivo = c.cod_tipo_col
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = c.cod_dato_cont
	LEFT JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = dc.cod_dir_postal
	LEFT JOIN mc_intranet.tt_tipo_via v ON v.cod_tipo_via = d.cod_tipo_via
	LEFT JOIN mc_intranet.tt_provincia pr ON pr.cod_provincia = d.cod_provincia
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	WHERE c.cod_colectivo = codigo
$$;

-- Datos de contacto de la persona titular del colectivo.
CREATE FUNCTION mc_intranet."SDatosColectivoTitular"(codigo integer)
RETURNS TABLE (txt_email varchar, txt_telefono_movil varchar, txt_telefono varchar)
LANGUAGE sql AS $$
	SELECT dc.txt_email, dc.txt_telefono_movil, dc.txt_telefono FROM mc_internet.t_datos_colectivo c
	JOIN mc_intranet.t_persona p ON p.cod_persona = c.cod_persona
	JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = p.cod_dato_cont
	WHERE c.cod_colectivo = codigo
$$;

-- Filtros vacios (nulos o '') no filtran; el nombre se busca como parte del nombre del colectivo.
CREATE FUNCTION mc_intranet."SObtenerColectivoFiltro"(cif varchar, tipo integer, nombre varchar)
RETURNS TABLE (cod_colectivo integer, txt_documento varchar, cod_tipo_col integer, des_tipo_colectivo varchar,
	nom_persona varchar, cod_motivo_baja integer)
LANGUAGE sql AS $$
	SELECT c.cod_colectivo, p.txt_documento, c.cod_tipo_col, t.des_tipo_colectivo, p.nom_persona, c.cod_motivo_baja
	FROM mc_internet.t_datos_colectivo c
	JOIN mc_intranet.t_persona p ON p.cod_persona = c.cod_persona
	LEFT JOIN mc_intranet.tt_tipo_colectivo t ON t.cod_tipo_colectivo = c.cod_tipo_col
	WHERE (COALESCE(cif, '') = '' OR upper(p.txt_documento) = upper(cif))
		AND (tipo IS NULL OR c.cod_tipo_col = tipo)
		AND (COALESCE(nombre, '') = '' OR upper(c.nom_colectivo) LIKE '%' || upper(nombre) || '%')
	ORDER BY c.cod_colectivo
$$;

CREATE FUNCTION mc_intranet."SObtenerDatosContactoPJ"(tipo integer, documento varchar)
RETURNS TABLE (cod_persona integer, txt_documento varchar, nom_persona varchar, num_pin_usuario integer,
	txt_telefono varchar, txt_telefono_movil varchar, txt_email varchar)
LANGUAGE sql AS $$
	SELECT p.cod_persona, p.txt_documento, p.nom_persona, p.num_pin_usuario, dc.txt_telefono, dc.txt_telefono_movil, dc.txt_email
	FROM mc_intranet.t_persona p LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = p.cod_dato_cont
	WHERE p.cod_tipo_documento = tipo AND upper(p.txt_documento) = upper(documento) AND NOT p.ind_persona_fisica
$$;

-- Alta: la persona juridica titular es cod_persona, o la del documento, o una nueva; la direccion y
-- los datos de contacto del colectivo son nuevos. Devuelve el codigo del colectivo.
CREATE FUNCTION mc_intranet."IAltaColectivo"(codigo integer, tipo integer, cif varchar, tipo_doc integer,
	nom_empresa varchar, nom_col varchar, distintivo varchar, cuota_perm integer, cuota_punt integer, persona integer,
	canal integer, tel_fijo varchar, tel_movil varchar, email varchar, dato_cont integer, tipo_via varchar, via varchar,
	numero varchar, calificador varchar, planta varchar, letra varchar, escalera varchar, postal varchar,
	municipio integer, provincia integer)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	v_persona integer := NULLIF(persona, 0);
	v_dir integer;
	v_dato integer;
	v_col integer;
BEGIN
	IF v_persona IS NULL THEN
		SELECT p.cod_persona INTO v_persona FROM mc_intranet.t_persona p
		WHERE p.cod_tipo_documento = tipo_doc AND upper(p.txt_documento) = upper(cif) AND NOT p.ind_persona_fisica;
	END IF;
	INSERT INTO mc_intranet.t_direccion_postal (cod_tipo_via, nom_via, txt_numero, txt_calificador, txt_escalera, txt_planta,
		txt_puerta, cod_postal, cod_provincia, cod_municipio)
	VALUES (NULLIF(tipo_via, '0')::integer, COALESCE(via, ''), numero, calificador, escalera, planta, letra, postal,
		NULLIF(provincia, 0), NULLIF(municipio, 0))
	RETURNING cod_dir_postal INTO v_dir;
	INSERT INTO mc_intranet.t_dato_contacto (txt_telefono, txt_telefono_movil, txt_email, cod_dir_postal)
	VALUES (tel_fijo, tel_movil, email, v_dir) RETURNING cod_dato_cont INTO v_dato;
	IF v_persona IS NULL THEN
		INSERT INTO mc_intranet.t_persona (cod_tipo_documento, txt_documento, nom_persona, ind_persona_fisica, cod_dato_cont)
		VALUES (tipo_doc, upper(cif), nom_empresa, false, v_dato) RETURNING cod_persona INTO v_persona;
	END IF;
	INSERT INTO mc_internet.t_datos_colectivo (nom_colectivo, cod_tipo_col, cod_persona, cod_dato_cont, cod_condicion_aut,
		num_cuota_permanentes, num_cuota_puntuales, cod_distintivo_limite_autorizado, cod_canal_entrada)
	VALUES (nom_col, tipo, v_persona, v_dato, 5, cuota_perm, cuota_punt, NULLIF(distintivo, ''), canal)
	RETURNING cod_colectivo INTO v_col;
	RETURN v_col;
END $$;

-- Modificacion con los mismos datos que el alta; sin fila si el colectivo no existe.
CREATE FUNCTION mc_intranet."UActualizarColectivo"(codigo integer, tipo integer, cif varchar, tipo_doc integer,
	nom_empresa varchar, nom_col varchar, distintivo varchar, cuota_perm integer, cuota_punt integer, persona integer,
	canal integer, tel_fijo varchar, tel_movil varchar, email varchar, dato_cont integer, tipo_via varchar, via varchar,
	numero varchar, calificador varchar, planta varchar, letra varchar, escalera varchar, postal varchar,
	municipio integer, provincia integer)
RETURNS SETOF integer LANGUAGE plpgsql AS $$
DECLARE
	c mc_internet.t_datos_colectivo;
	v_dir integer;
BEGIN
	SELECT * INTO c FROM mc_internet.t_datos_colectivo WHERE cod_colectivo = codigo;
	IF NOT FOUND THEN
		RETURN;
	END IF;
	UPDATE mc_internet.t_datos_colectivo SET nom_colectivo = nom_col, cod_tipo_col = tipo, num_cuota_permanentes = cuota_perm,
		num_cuota_puntuales = cuota_punt, cod_distintivo_limite_autorizado = NULLIF(distintivo, '')
	WHERE cod_colectivo = codigo;
	UPDATE mc_intranet.t_persona SET nom_persona = nom_empresa, txt_documento = upper(cif) WHERE cod_persona = c.cod_persona;
	UPDATE mc_intranet.t_dato_contacto SET txt_telefono = tel_fijo, txt_telefono_movil = tel_movil, txt_email = email
	WHERE cod_dato_cont = c.cod_dato_cont RETURNING cod_dir_postal INTO v_dir;
	UPDATE mc_intranet.t_direccion_postal SET cod_tipo_via = NULLIF(tipo_via, '0')::integer, nom_via = COALESCE(via, ''),
		txt_numero = numero, txt_calificador = calificador, txt_escalera = escalera, txt_planta = planta, txt_puerta = letra,
		cod_postal = postal, cod_provincia = NULLIF(provincia, 0), cod_municipio = NULLIF(municipio, 0)
	WHERE cod_dir_postal = v_dir;
	RETURN NEXT codigo;
END $$;

CREATE FUNCTION mc_intranet."UBajaColectivo"(codigo integer, motivo integer, descripcion varchar, usuario integer,
	canal varchar, username varchar)
RETURNS integer LANGUAGE sql AS $$
	UPDATE mc_internet.t_datos_colectivo SET fec_baja = now(), cod_motivo_baja = motivo, txt_motivo_baja = descripcion,
		cod_usuario_baja = usuario, des_canal_baja = canal, des_usuario_baja = username
	WHERE cod_colectivo = codigo AND fec_baja IS NULL
	RETURNING cod_colectivo
$$;

CREATE FUNCTION mc_intranet."UColectivoPermiteA"(codigo integer, permite boolean) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_datos_colectivo SET ind_permite_a = permite WHERE cod_colectivo = codigo RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

CREATE FUNCTION mc_intranet."UColectivoDistintivoMinimo"(codigo integer, distintivo varchar) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_datos_colectivo SET cod_distintivo_limite_autorizado = distintivo
		WHERE cod_colectivo = codigo RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

-- Orden de los distintivos de menos a mas limpio, por letra o por codigo: sin distintivo, B, C, ECO, CERO.
CREATE FUNCTION mc_internet.rango_distintivo(distintivo varchar) RETURNS integer LANGUAGE sql AS $$
	SELECT COALESCE((SELECT CASE d.des_letra_distintivo_ambiental WHEN 'B' THEN 1 WHEN 'C' THEN 2 WHEN 'E' THEN 3 WHEN '0' THEN 4 ELSE 0 END
		FROM mc_intranet.tt_distintivo_ambiental d
		WHERE d.cod_distintivo_ambiental::varchar = distintivo OR d.des_letra_distintivo_ambiental = distintivo
		ORDER BY d.cod_distintivo_ambiental LIMIT 1), 0)
$$;

-- Matriculas de alta del colectivo con un distintivo por debajo del minimo, para darlas de baja
-- (motivo 5, baja de oficio).
CREATE FUNCTION mc_internet."SMatriculaPermanente"(colectivo integer, distintivo varchar)
RETURNS TABLE (cod_matricula_permanente integer, cod_colectivo integer, txt_matricula varchar, cod_motivo_baja integer,
	cod_subcond_aut integer, fec_inicio date)
LANGUAGE sql AS $$
	SELECT m.cod_matricula_permanente, m.cod_colectivo, m.txt_matricula, 5, m.cod_subcond_aut, COALESCE(m.fec_inicio, m.tmp_alta::date)
	FROM mc_internet.t_matricula_permanente m
	WHERE m.cod_colectivo = colectivo AND m.tmp_baja IS NULL
		AND mc_internet.rango_distintivo(m.cod_distintivo_ambiental::varchar) < mc_internet.rango_distintivo(distintivo)
	ORDER BY m.cod_matricula_permanente
$$;

CREATE FUNCTION mc_internet."SObtenerDatosContactoColectivo"(codigo integer) RETURNS TABLE (txt_email_soporte varchar)
LANGUAGE sql AS $$
	SELECT txt_email_soporte FROM mc_internet.t_datos_colectivo WHERE cod_colectivo = codigo
$$;
CREATE FUNCTION mc_internet."UDatoContactoSoporteColectivo"(codigo integer, email varchar) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_datos_colectivo SET txt_email_soporte = email WHERE cod_colectivo = codigo RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

-- Cuotas minimas: las matriculas permanentes de alta y el mayor numero de accesos puntuales de un dia desde hoy.
CREATE FUNCTION mc_internet."SObtenerMinCuotasColectivo"(codigo integer)
RETURNS TABLE (min_cuota_permanentes numeric, min_cuota_puntuales numeric)
LANGUAGE sql AS $$
	SELECT (SELECT count(*) FROM mc_internet.t_matricula_permanente WHERE cod_colectivo = codigo AND tmp_baja IS NULL)::numeric,
		COALESCE((SELECT max(n) FROM (SELECT count(*) AS n FROM mc_internet.t_acceso_colectivo
			WHERE cod_colectivo = codigo AND tmp_baja IS NULL AND tmp_acceso >= current_date GROUP BY tmp_acceso::date) x), 0)::numeric
$$;

-- Persona, datos de contacto y direccion por codigo (DatosGeneralesColectivosDatabaseHandler).
CREATE FUNCTION mc_intranet."SPersonaByCodPersona"(codigo integer)
RETURNS TABLE (cod_persona integer, cod_canal_entrada integer, cod_tipo_documento integer, txt_documento varchar,
	cod_dato_cont integer, ind_persona_fisica boolean, nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar)
LANGUAGE sql AS $$
	SELECT p.cod_persona, (SELECT c.cod_canal_entrada FROM mc_internet.t_datos_colectivo c WHERE c.cod_persona = p.cod_persona
		ORDER BY c.cod_colectivo LIMIT 1), p.cod_tipo_documento::integer, p.txt_documento, p.cod_dato_cont, p.ind_persona_fisica,
		p.nom_persona, p.txt_prim_apellido, p.txt_seg_apellido
	FROM mc_intranet.t_persona p WHERE p.cod_persona = codigo
$$;

CREATE FUNCTION mc_intranet."SDatosContactoByCodDatoContacto"(codigo integer)
RETURNS TABLE (cod_dato_cont integer, cod_canal_comunicacion integer, txt_email varchar, txt_telefono varchar,
	cod_dir_postal integer, ind_desea_com boolean, txt_telefono_movil varchar)
LANGUAGE sql AS $$
	SELECT cod_dato_cont, cod_canal_comunicacion, txt_email, txt_telefono, cod_dir_postal, ind_desea_com, txt_telefono_movil
	FROM mc_intranet.t_dato_contacto WHERE cod_dato_cont = codigo
$$;

CREATE FUNCTION mc_intranet."SDireccionPostalByCodDirPostal"(codigo integer)
RETURNS TABLE (cod_dir_postal integer, nom_tipo_via varchar, nom_via varchar, txt_numero varchar, txt_calificador varchar,
	txt_planta varchar, txt_escalera varchar, cod_postal varchar, nom_municipio varchar, nom_provincia varchar,
	des_comunidad_autonoma varchar)
LANGUAGE sql AS $$
	SELECT d.cod_dir_postal, v.des_tipo_via, d.nom_via, d.txt_numero, d.txt_calificador, d.txt_planta, d.txt_escalera,
		d.cod_postal, m.des_municipio, p.des_provincia, ca.des_comunidad_autonoma
	FROM mc_intranet.t_direccion_postal d
	LEFT JOIN mc_intranet.tt_tipo_via v ON v.cod_tipo_via = d.cod_tipo_via
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	LEFT JOIN mc_intranet.tt_provincia p ON p.cod_provincia = d.cod_provincia
	LEFT JOIN mc_intranet.tt_comunidad_autonoma ca ON ca.cod_provincia = d.cod_provincia
	WHERE d.cod_dir_postal = codigo
$$;

-- Devuelve las filas cambiadas (0 si el dato de contacto no existe).
CREATE FUNCTION mc_intranet."UDatosContacto"(codigo integer, email varchar, telefono varchar, movil varchar)
RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_dato_contacto SET txt_email = email, txt_telefono = telefono, txt_telefono_movil = movil
		WHERE cod_dato_cont = codigo RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

-- Matriculas permanentes de alta por distintivo ambiental.
CREATE FUNCTION mc_internet."STotalesPermanentesByDistintivo"(codigo integer)
RETURNS TABLE (total integer, des_distintivo_ambiental varchar)
LANGUAGE sql AS $$
	SELECT count(*)::integer, COALESCE(d.des_distintivo_ambiental, 'DESCONOCIDO')
	FROM mc_internet.t_matricula_permanente m
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = m.cod_distintivo_ambiental
	WHERE m.cod_colectivo = codigo AND m.tmp_baja IS NULL
	GROUP BY 2
$$;

-- Usuarios de los colectivos (mc_internet.t_usuario); de alta mientras tmp_baja es nula o futura.
CREATE FUNCTION mc_internet.usuario_activo(u mc_internet.t_usuario) RETURNS boolean LANGUAGE sql AS $$
	SELECT u.tmp_baja IS NULL OR u.tmp_baja > now()
$$;

CREATE FUNCTION mc_internet."IAltaUsuario"(colectivo integer, email varchar, nombre varchar, alta timestamp,
	baja timestamp, clave varchar, salt varchar)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_internet.t_usuario (cod_colectivo, txt_email, nom_usuario, tmp_alta, tmp_baja, txt_password, txt_salt)
	VALUES (colectivo, email, nombre, COALESCE(alta, now()), baja, clave, salt) RETURNING cod_usuario
$$;

CREATE FUNCTION mc_internet."UEliminarUsuario"(usuario integer, colectivo integer) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_usuario SET tmp_baja = now() WHERE cod_usuario = usuario AND cod_colectivo = colectivo
		AND tmp_baja IS NULL RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

CREATE FUNCTION mc_internet."UActualizarEmailUsuario"(usuario integer, colectivo integer, email varchar)
RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_usuario SET txt_email = email WHERE cod_usuario = usuario AND cod_colectivo = colectivo RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

CREATE FUNCTION mc_internet."UActualizarPasswordUsuario"(usuario integer, colectivo integer, clave varchar, salt varchar)
RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_usuario SET txt_password = clave, txt_salt = salt
		WHERE cod_usuario = usuario AND cod_colectivo = colectivo RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

CREATE FUNCTION mc_internet."SObtenerUsuariosByColectivo"(colectivo integer)
RETURNS TABLE (cod_usuario integer, nom_usuario varchar, txt_email varchar, ind_activo boolean, tmp_alta timestamp, tmp_baja timestamp)
LANGUAGE sql AS $$
	SELECT u.cod_usuario, u.nom_usuario, u.txt_email, mc_internet.usuario_activo(u), u.tmp_alta, u.tmp_baja
	FROM mc_internet.t_usuario u WHERE u.cod_colectivo = colectivo ORDER BY u.cod_usuario
$$;

CREATE FUNCTION mc_internet."SExisteEmailUsuario"(email varchar) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_usuario u WHERE upper(u.txt_email) = upper(email) AND mc_internet.usuario_activo(u))
$$;

-- Otro usuario de alta de un colectivo de alta (de otro colectivo o con otro correo) ya usa ese nombre.
CREATE FUNCTION mc_internet."SExisteUsuarioUnivocoColectivoActivo"(nombre varchar, email varchar, colectivo integer)
RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_usuario u JOIN mc_internet.t_datos_colectivo c ON c.cod_colectivo = u.cod_colectivo
		WHERE u.nom_usuario = nombre AND (u.cod_colectivo <> colectivo OR upper(u.txt_email) IS DISTINCT FROM upper(email))
			AND mc_internet.usuario_activo(u) AND c.fec_baja IS NULL)
$$;

-- Otro usuario de alta de un colectivo de alta (de otro colectivo o con otro nombre) ya usa ese correo.
CREATE FUNCTION mc_internet."SExisteEmailVigenteColectivoActivo"(nombre varchar, email varchar, colectivo integer)
RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_usuario u JOIN mc_internet.t_datos_colectivo c ON c.cod_colectivo = u.cod_colectivo
		WHERE upper(u.txt_email) = upper(email) AND (u.cod_colectivo <> colectivo OR u.nom_usuario IS DISTINCT FROM nombre)
			AND mc_internet.usuario_activo(u) AND c.fec_baja IS NULL)
$$;

CREATE FUNCTION mc_internet."UDarBajaLogicaUsuariosColectivo"(colectivo integer) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_usuario SET tmp_baja = now() WHERE cod_colectivo = colectivo AND tmp_baja IS NULL RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

CREATE FUNCTION mc_intranet."SObtenerUsuarioPorNombre"(nombre varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT u.cod_usuario, u.nom_usuario AS username, u.txt_password AS password, u.txt_email AS email
	FROM mc_internet.t_usuario u WHERE u.nom_usuario = nombre AND mc_internet.usuario_activo(u) ORDER BY u.cod_usuario;
	RETURN c;
END $$;

-- Matriculas permanentes (CargaFicheroPermanentesDatabaseHandler, ColectivoImpl).
CREATE FUNCTION mc_internet."SExisteMatriculaPermanente"(colectivo integer, matricula text) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_matricula_permanente
		WHERE cod_colectivo = colectivo AND txt_matricula = upper(matricula) AND tmp_baja IS NULL)
$$;

-- La matricula esta de alta en el colectivo en algun dia del periodo.
CREATE FUNCTION mc_intranet."SExisteMatriculaRangoFechas"(colectivo integer, matricula text, inicio date, fin date)
RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_matricula_permanente m
		WHERE m.cod_colectivo = colectivo AND m.txt_matricula = upper(matricula) AND m.tmp_baja IS NULL
			AND COALESCE(m.fec_inicio, m.tmp_alta::date) <= COALESCE(fin, 'infinity') AND COALESCE(m.fec_fin, 'infinity') >= COALESCE(inicio, '-infinity'))
$$;

-- Cierto si la cuota de matriculas permanentes del colectivo ya esta llena en el periodo sin contar esa matricula.
CREATE FUNCTION mc_intranet."SCuotaMatriculaRangoFechas"(colectivo integer, matricula text, inicio date, fin date)
RETURNS boolean LANGUAGE sql AS $$
	SELECT count(DISTINCT m.txt_matricula) >= (SELECT c.num_cuota_permanentes FROM mc_internet.t_datos_colectivo c WHERE c.cod_colectivo = colectivo)
	FROM mc_internet.t_matricula_permanente m
	WHERE m.cod_colectivo = colectivo AND m.txt_matricula <> upper(matricula) AND m.tmp_baja IS NULL
		AND COALESCE(m.fec_inicio, m.tmp_alta::date) <= COALESCE(fin, 'infinity') AND COALESCE(m.fec_fin, 'infinity') >= COALESCE(inicio, '-infinity')
$$;

CREATE FUNCTION mc_internet."IMatriculaPermanenteFechas"(colectivo smallint, matricula text, alta timestamp, distintivo smallint,
	estado text, lote integer, inicio date, fin date, usuario integer, observaciones text)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_internet.t_matricula_permanente (cod_colectivo, txt_matricula, tmp_alta, cod_distintivo_ambiental, txt_estado,
		cod_lote, fec_inicio, fec_fin, cod_usuario, txt_observaciones)
	VALUES (colectivo, upper(matricula), alta, distintivo, estado, lote, inicio, fin, usuario, observaciones)
	RETURNING cod_matricula_permanente
$$;
CREATE FUNCTION mc_internet."IMatriculaPermanente"(colectivo smallint, matricula text, alta timestamp, distintivo smallint,
	estado text, lote integer, usuario integer, observaciones text)
RETURNS integer LANGUAGE sql AS $$
	SELECT mc_internet."IMatriculaPermanenteFechas"(colectivo, matricula, alta, distintivo, estado, lote, NULL, NULL, usuario, observaciones)
$$;
CREATE FUNCTION mc_internet."IMatriculaPermanente"(colectivo smallint, matricula text, alta timestamp, distintivo smallint,
	estado text, lote integer, fin date, usuario integer, observaciones text)
RETURNS integer LANGUAGE sql AS $$
	SELECT mc_internet."IMatriculaPermanenteFechas"(colectivo, matricula, alta, distintivo, estado, lote, NULL, fin, usuario, observaciones)
$$;

CREATE FUNCTION mc_internet."UDarBajaPermanentePorCodMatriculaPermanente"(codigo integer) RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_matricula_permanente SET tmp_baja = now(), txt_estado = 'BAJA'
		WHERE cod_matricula_permanente = codigo AND tmp_baja IS NULL RETURNING 1)
	SELECT count(*) > 0 FROM u
$$;

CREATE FUNCTION mc_internet."UDarBajaLogicaMatriculasPermanenteColectivo"(colectivo integer) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_matricula_permanente SET tmp_baja = now(), txt_estado = 'BAJA'
		WHERE cod_colectivo = colectivo AND tmp_baja IS NULL RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

-- Sin permisos permanentes las matriculas de alta quedan pendientes.
CREATE FUNCTION mc_internet."UBajaPermisosPermanenteColectivo"(colectivo integer) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_matricula_permanente SET txt_estado = 'PENDIENTE'
		WHERE cod_colectivo = colectivo AND tmp_baja IS NULL AND txt_estado = 'ACTIVO' RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

-- Permisos de acceso (mc_intranet.t_permiso_acceso) de los colectivos.
CREATE FUNCTION mc_intranet."UBajaPermisosPermanenteColectivo"(colectivo integer) RETURNS integer LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, fec_fin = LEAST(COALESCE(fec_fin, current_date), current_date)
		WHERE cod_colectivo = colectivo AND cod_tipo_perm = 1 AND cod_estado_perm = 1 RETURNING 1)
	SELECT count(*)::integer FROM u
$$;

-- Baja del permiso de la matricula en el colectivo con esa subcondicion (0: ninguna): el del acceso (la
-- matricula permanente) o, si el permiso no lo guarda, el que empieza ese dia.
CREATE FUNCTION mc_intranet."UPermisoAccesoBajaPermanentes"(matricula text, motivo integer, colectivo smallint,
	subcondicion integer, acceso integer, username varchar, inicio date)
RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, fec_fin = current_date, des_usuario = username,
			cod_motivo_baja = NULLIF(motivo, 0)
		WHERE cod_colectivo = colectivo AND txt_matricula = upper(matricula) AND cod_estado_perm = 1
			AND cod_subcond_aut IS NOT DISTINCT FROM NULLIF(subcondicion, 0)
			AND (cod_acceso = acceso OR cod_acceso IS NULL AND fec_inicio = inicio) RETURNING 1)
	SELECT count(*) > 0 FROM u
$$;

CREATE FUNCTION mc_intranet."UPermisoAccesoBajaPuntuales"(matricula text, motivo integer, colectivo smallint,
	subcondicion integer, fecha date, username varchar)
RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, des_usuario = username, cod_motivo_baja = NULLIF(motivo, 0)
		WHERE cod_colectivo = colectivo AND txt_matricula = upper(matricula) AND cod_estado_perm = 1
			AND cod_subcond_aut IS NOT DISTINCT FROM NULLIF(subcondicion, 0) AND fec_inicio = fecha RETURNING 1)
	SELECT count(*) > 0 FROM u
$$;
-- Con acceso, solo el permiso de ese acceso puntual.
CREATE FUNCTION mc_intranet."UPermisoAccesoBajaPuntuales"(matricula text, motivo integer, colectivo smallint,
	subcondicion integer, fecha date, acceso integer, username varchar)
RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_intranet.t_permiso_acceso SET cod_estado_perm = 2, des_usuario = username, cod_motivo_baja = NULLIF(motivo, 0)
		WHERE cod_colectivo = colectivo AND txt_matricula = upper(matricula) AND cod_estado_perm = 1
			AND cod_subcond_aut IS NOT DISTINCT FROM NULLIF(subcondicion, 0) AND fec_inicio = fecha AND cod_acceso = acceso RETURNING 1)
	SELECT count(*) > 0 FROM u
$$;

CREATE FUNCTION mc_internet."SContarPermanentesPorEstado"(colectivo integer, estado varchar) RETURNS TABLE (total integer)
LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_internet.t_matricula_permanente WHERE cod_colectivo = colectivo AND txt_estado = estado
$$;

CREATE FUNCTION mc_internet."SMatriculaPermanenteByCodMatPermanente"(codigo integer)
RETURNS TABLE (cod_matricula_permanente integer, cod_colectivo integer, tmp_baja timestamp, tmp_alta timestamp,
	txt_estado varchar, txt_matricula varchar, cod_distintivo_ambiental integer)
LANGUAGE sql AS $$
	SELECT cod_matricula_permanente, cod_colectivo, tmp_baja, tmp_alta, txt_estado, txt_matricula, cod_distintivo_ambiental
	FROM mc_internet.t_matricula_permanente WHERE cod_matricula_permanente = codigo
$$;

-- tipo: ACTIVOS (sin baja), BAJAS (con baja) o cualquier otro para todas; distintivo por descripcion
-- ('DISTINTIVO C' o 'C'), letra o TODOS.
CREATE FUNCTION mc_internet."SConsultaPermanentes"(colectivo integer, tipo text, matricula text, distintivo text)
RETURNS TABLE (cod_matricula_permanente integer, cod_colectivo integer, tmp_baja timestamp, tmp_alta timestamp,
	txt_estado varchar, txt_matricula varchar, letra_distintivo_ambiental varchar, txt_observaciones varchar)
LANGUAGE sql AS $$
	SELECT m.cod_matricula_permanente, m.cod_colectivo, m.tmp_baja, m.tmp_alta, m.txt_estado, m.txt_matricula,
		d.des_letra_distintivo_ambiental, m.txt_observaciones
	FROM mc_internet.t_matricula_permanente m
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = m.cod_distintivo_ambiental
	WHERE m.cod_colectivo = colectivo
		AND (tipo IS DISTINCT FROM 'ACTIVOS' OR m.tmp_baja IS NULL) AND (tipo IS DISTINCT FROM 'BAJAS' OR m.tmp_baja IS NOT NULL)
		AND (matricula IS NULL OR m.txt_matricula LIKE '%' || upper(matricula) || '%')
		AND (COALESCE(distintivo, 'TODOS') = 'TODOS' OR distintivo IN (d.des_distintivo_ambiental, d.des_letra_distintivo_ambiental,
			'DISTINTIVO ' || d.des_distintivo_ambiental))
	ORDER BY m.cod_matricula_permanente
$$;
CREATE FUNCTION mc_internet."SConsultaPermanentes"(colectivo integer, tipo text, matricula text)
RETURNS TABLE (cod_matricula_permanente integer, cod_colectivo integer, tmp_baja timestamp, tmp_alta timestamp,
	txt_estado varchar, txt_matricula varchar, letra_distintivo_ambiental varchar)
LANGUAGE sql AS $$
	SELECT p.cod_matricula_permanente, p.cod_colectivo, p.tmp_baja, p.tmp_alta, p.txt_estado, p.txt_matricula, p.letra_distintivo_ambiental
	FROM mc_internet."SConsultaPermanentes"(colectivo, tipo, matricula, NULL) p
$$;

-- fecha: altas desde ese dia; respuesta: ACTIVOS, BAJAS o todas; estado: TODOS o vacio para todos.
CREATE FUNCTION mc_internet."SMatriculasPermanentesByCodColectivoFiltro"(colectivo integer, fecha date, matricula varchar,
	respuesta varchar, estado varchar, observaciones varchar)
RETURNS TABLE (tmp_alta timestamp, txt_matricula varchar, txt_estado varchar, des_distintivo_ambiental varchar,
	des_letra_distintivo_ambiental varchar, tmp_baja timestamp, txt_observaciones varchar)
LANGUAGE sql AS $$
	SELECT m.tmp_alta, m.txt_matricula, m.txt_estado, d.des_distintivo_ambiental, d.des_letra_distintivo_ambiental, m.tmp_baja,
		m.txt_observaciones
	FROM mc_internet.t_matricula_permanente m
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = m.cod_distintivo_ambiental
	WHERE m.cod_colectivo = colectivo AND (fecha IS NULL OR m.tmp_alta >= fecha)
		AND (matricula IS NULL OR m.txt_matricula LIKE '%' || upper(matricula) || '%')
		AND (respuesta IS DISTINCT FROM 'ACTIVOS' OR m.tmp_baja IS NULL) AND (respuesta IS DISTINCT FROM 'BAJAS' OR m.tmp_baja IS NOT NULL)
		AND (COALESCE(estado, '') IN ('', 'TODOS') OR m.txt_estado = estado)
		AND (observaciones IS NULL OR upper(m.txt_observaciones) LIKE '%' || observaciones || '%')
	ORDER BY m.tmp_alta, m.cod_matricula_permanente
$$;

CREATE FUNCTION mc_internet."SConsultaPermanentesPorCodColectivoMatricula"(colectivo integer, matricula varchar)
RETURNS TABLE (txt_matricula varchar, tmp_baja timestamp, tmp_alta timestamp, letra_distintivo_ambiental varchar, txt_estado varchar)
LANGUAGE sql AS $$
	SELECT m.txt_matricula, m.tmp_baja, m.tmp_alta, d.des_letra_distintivo_ambiental, m.txt_estado
	FROM mc_internet.t_matricula_permanente m
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = m.cod_distintivo_ambiental
	WHERE m.cod_colectivo = colectivo AND m.txt_matricula = upper(matricula) ORDER BY m.tmp_alta
$$;

-- Matriculas que estuvieron de alta algun dia entre alta y baja.
CREATE FUNCTION mc_internet."SConsultaPermanentesPorCodColectivoMatriculaYFechaAcceso"(colectivo integer, matricula varchar,
	alta date, baja date)
RETURNS TABLE (txt_matricula varchar, tmp_baja timestamp, tmp_alta timestamp, letra_distintivo_ambiental varchar, txt_estado varchar)
LANGUAGE sql AS $$
	SELECT p.* FROM mc_internet."SConsultaPermanentesPorCodColectivoMatricula"(colectivo, matricula) p
	WHERE p.tmp_alta::date <= COALESCE(baja, 'infinity') AND COALESCE(p.tmp_baja::date, 'infinity') >= COALESCE(alta, '-infinity')
$$;

CREATE FUNCTION mc_internet."SmatriculaListaNegra"(matricula varchar) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_matricula_lista_negra WHERE txt_matricula = upper(matricula))
$$;

-- Accesos puntuales (PuntualesDatabaseHandler, ColectivoImpl, ConsultaMatriculaColectivoDatabaseHandler).
CREATE FUNCTION mc_internet."IAccesoColectivo"(usuario integer, estado integer, matricula text, tipo_matricula smallint,
	distintivo integer, lote integer, acceso timestamp, observaciones text)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_internet.t_acceso_colectivo (cod_colectivo, cod_usuario, cod_estado_movimiento, txt_matricula,
		num_tipo_matricula, cod_distintivo_ambiental, cod_lote, tmp_acceso, txt_observaciones)
	SELECT u.cod_colectivo, u.cod_usuario, estado, upper(matricula), tipo_matricula, distintivo, lote, acceso, observaciones
	FROM mc_internet.t_usuario u WHERE u.cod_usuario = usuario
	RETURNING cod_acceso_colectivo
$$;

CREATE FUNCTION mc_internet."IErrorAccesoColectivo"(usuario integer, creacion timestamp, mensaje integer, lote integer,
	matricula varchar, dato varchar, linea integer, tipo_matricula integer, acceso timestamp)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_internet.t_error_acceso_colectivo (cod_colectivo, cod_usuario, tmp_creacion, cod_mensaje_error, cod_lote,
		txt_matricula, des_dato_erroneo, num_linea, num_tipo_matricula, tmp_acceso)
	SELECT u.cod_colectivo, usuario, creacion, mensaje, lote, matricula, dato, linea, tipo_matricula, acceso
	FROM mc_internet.t_usuario u WHERE u.cod_usuario = usuario
	RETURNING cod_error_acceso_colectivo
$$;

-- Ultimo lote de las cargas de colectivos (accesos, errores y matriculas permanentes).
CREATE FUNCTION mc_internet."SHallarProximoCodLoteColectivo"() RETURNS integer LANGUAGE sql AS $$
	SELECT GREATEST((SELECT max(cod_lote) FROM mc_internet.t_acceso_colectivo),
		(SELECT max(cod_lote) FROM mc_internet.t_error_acceso_colectivo),
		(SELECT max(cod_lote) FROM mc_internet.t_matricula_permanente), 0)
$$;

CREATE FUNCTION mc_internet."SPuntualesErroresPorLoteYTipoMensaje"(lote integer, tipo integer)
RETURNS TABLE (cod_mensaje_error integer, num_linea integer, txt_matricula varchar, des_dato_erroneo varchar,
	des_error varchar, tmp_acceso timestamp)
LANGUAGE sql AS $$
	SELECT e.cod_mensaje_error, e.num_linea, e.txt_matricula, e.des_dato_erroneo, m.des_descripcion_mensaje_error, e.tmp_acceso
	FROM mc_internet.t_error_acceso_colectivo e
	JOIN mc_internet.tt_mensaje_error m ON m.cod_mensaje_error = e.cod_mensaje_error
	WHERE e.cod_lote = lote AND m.cod_tipo_mensaje_error = tipo ORDER BY e.num_linea
$$;

-- Errores de las cargas de un colectivo por fecha de acceso y matricula.
CREATE FUNCTION mc_internet."SDetalleErroresPuntualesFiltro"(colectivo integer, inicio date, fin date, matricula varchar)
RETURNS TABLE (cod_error_acceso_colectivo integer, tmp_creacion timestamp, tmp_acceso timestamp, txt_matricula varchar,
	des_error varchar, des_dato_erroneo varchar)
LANGUAGE sql AS $$
	SELECT e.cod_error_acceso_colectivo, e.tmp_creacion, e.tmp_acceso, e.txt_matricula, m.des_descripcion_mensaje_error, e.des_dato_erroneo
	FROM mc_internet.t_error_acceso_colectivo e
	JOIN mc_internet.tt_mensaje_error m ON m.cod_mensaje_error = e.cod_mensaje_error
	WHERE e.cod_colectivo = colectivo AND (inicio IS NULL OR e.tmp_acceso >= inicio) AND (fin IS NULL OR e.tmp_acceso < fin + 1)
		AND (COALESCE(matricula, '') = '' OR e.txt_matricula LIKE '%' || upper(matricula) || '%')
	ORDER BY e.tmp_acceso, e.cod_error_acceso_colectivo
$$;

-- Accesos puntuales de alta entre dos instantes (nulos: sin limite).
CREATE FUNCTION mc_internet."SConsultaPuntuales"(colectivo integer, inicio timestamp, fin timestamp, matricula text, distintivo varchar)
RETURNS TABLE (cod_acceso_colectivo integer, tmp_alta timestamp, tmp_acceso timestamp, txt_matricula varchar,
	letra_distintivo_ambiental varchar, estado_movimiento varchar, txt_observaciones varchar)
LANGUAGE sql AS $$
	SELECT a.cod_acceso_colectivo, a.tmp_alta, a.tmp_acceso, a.txt_matricula, d.des_letra_distintivo_ambiental,
		e.des_estado_movimiento, a.txt_observaciones
	FROM mc_internet.t_acceso_colectivo a
	JOIN mc_internet.tt_estado_movimiento e ON e.cod_estado_movimiento = a.cod_estado_movimiento
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = a.cod_distintivo_ambiental
	WHERE a.cod_colectivo = colectivo AND a.tmp_baja IS NULL AND (inicio IS NULL OR a.tmp_acceso >= inicio)
		AND (fin IS NULL OR a.tmp_acceso <= fin) AND (matricula IS NULL OR a.txt_matricula LIKE '%' || upper(matricula) || '%')
		AND (COALESCE(distintivo, 'TODOS') IN ('', 'TODOS') OR distintivo IN (d.des_distintivo_ambiental, d.des_letra_distintivo_ambiental,
			'DISTINTIVO ' || d.des_distintivo_ambiental))
	ORDER BY a.tmp_acceso, a.cod_acceso_colectivo
$$;
CREATE FUNCTION mc_internet."SConsultaPuntuales"(colectivo integer, inicio timestamp, fin timestamp, matricula text)
RETURNS TABLE (cod_acceso_colectivo integer, tmp_alta timestamp, tmp_acceso timestamp, txt_matricula varchar,
	letra_distintivo_ambiental varchar, estado_movimiento varchar)
LANGUAGE sql AS $$
	SELECT p.cod_acceso_colectivo, p.tmp_alta, p.tmp_acceso, p.txt_matricula, p.letra_distintivo_ambiental, p.estado_movimiento
	FROM mc_internet."SConsultaPuntuales"(colectivo, inicio, fin, matricula, NULL) p
$$;

CREATE FUNCTION mc_internet."SConsultaPuntualesPorId"(codigo integer)
RETURNS TABLE (cod_acceso_colectivo integer, tmp_alta timestamp, tmp_acceso timestamp, txt_matricula varchar,
	letra_distintivo_ambiental varchar, estado_movimiento varchar)
LANGUAGE sql AS $$
	SELECT a.cod_acceso_colectivo, a.tmp_alta, a.tmp_acceso, a.txt_matricula, d.des_letra_distintivo_ambiental, e.des_estado_movimiento
	FROM mc_internet.t_acceso_colectivo a
	JOIN mc_internet.tt_estado_movimiento e ON e.cod_estado_movimiento = a.cod_estado_movimiento
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = a.cod_distintivo_ambiental
	WHERE a.cod_acceso_colectivo = codigo
$$;

-- Accesos de alta del colectivo el dia de fecha (para la cuota de puntuales).
CREATE FUNCTION mc_internet."SContarPuntualesPorColectivoFecha"(colectivo integer, fecha timestamp) RETURNS TABLE (total integer)
LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_internet.t_acceso_colectivo
	WHERE cod_colectivo = colectivo AND tmp_baja IS NULL AND tmp_acceso::date = fecha::date
$$;

CREATE FUNCTION mc_internet."SExisteMatriculaPuntualFecha"(colectivo integer, matricula text, fecha timestamp)
RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_internet.t_acceso_colectivo WHERE cod_colectivo = colectivo AND tmp_baja IS NULL
		AND txt_matricula = upper(matricula) AND tmp_acceso::date = fecha::date)
$$;

CREATE FUNCTION mc_internet."UDarBajaPuntualPorCodAccesoColectivo"(codigo integer) RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_acceso_colectivo SET tmp_baja = now() WHERE cod_acceso_colectivo = codigo AND tmp_baja IS NULL RETURNING 1)
	SELECT count(*) > 0 FROM u
$$;

-- Movimientos de un colectivo entre dos dias (fin incluido), por matricula, estado y observaciones.
CREATE FUNCTION mc_internet."SConsultaPuntualesFiltro"(colectivo integer, inicio date, fin date, matricula varchar,
	estado integer, observaciones varchar)
RETURNS TABLE (tmp_acceso timestamp, txt_matricula varchar, num_tipo_matricula integer, des_estado_movimiento varchar,
	tmp_envio timestamp, tmp_acceso_time time, cod_distintivo_ambiental integer, des_distintivo_ambiental varchar,
	des_letra_distintivo_ambiental varchar, ind_validez_distintivo_ambiental boolean, txt_observaciones varchar)
LANGUAGE sql AS $$
	SELECT a.tmp_acceso, a.txt_matricula, a.num_tipo_matricula, e.des_estado_movimiento, a.tmp_alta, a.tmp_acceso::time,
		a.cod_distintivo_ambiental, d.des_distintivo_ambiental, d.des_letra_distintivo_ambiental, d.ind_validez_distintivo_ambiental,
		a.txt_observaciones
	FROM mc_internet.t_acceso_colectivo a
	JOIN mc_internet.tt_estado_movimiento e ON e.cod_estado_movimiento = a.cod_estado_movimiento
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = a.cod_distintivo_ambiental
	WHERE a.cod_colectivo = colectivo AND a.tmp_baja IS NULL AND (inicio IS NULL OR a.tmp_acceso >= inicio)
		AND (fin IS NULL OR a.tmp_acceso < fin + 1) AND (matricula IS NULL OR a.txt_matricula LIKE '%' || upper(matricula) || '%')
		AND (estado IS NULL OR a.cod_estado_movimiento = estado)
		AND (observaciones IS NULL OR upper(a.txt_observaciones) LIKE '%' || observaciones || '%')
	ORDER BY a.tmp_acceso, a.cod_acceso_colectivo
$$;

CREATE FUNCTION mc_internet."SConsultaPuntualesPorColectivoMatricula"(colectivo integer, matricula varchar)
RETURNS TABLE (tmp_acceso timestamp, txt_matricula varchar, tmp_alta timestamp, des_estado_movimiento varchar)
LANGUAGE sql AS $$
	SELECT a.tmp_acceso, a.txt_matricula, a.tmp_alta, e.des_estado_movimiento
	FROM mc_internet.t_acceso_colectivo a
	JOIN mc_internet.tt_estado_movimiento e ON e.cod_estado_movimiento = a.cod_estado_movimiento
	WHERE a.cod_colectivo = colectivo AND a.tmp_baja IS NULL AND a.txt_matricula = upper(matricula) ORDER BY a.tmp_acceso
$$;

CREATE FUNCTION mc_internet."SConsultaPuntualesPorColectivoMatriculaYFecha"(colectivo integer, matricula varchar, alta date, baja date)
RETURNS TABLE (tmp_acceso timestamp, txt_matricula varchar, tmp_alta timestamp, des_estado_movimiento varchar)
LANGUAGE sql AS $$
	SELECT p.* FROM mc_internet."SConsultaPuntualesPorColectivoMatricula"(colectivo, matricula) p
	WHERE (alta IS NULL OR p.tmp_acceso >= alta) AND (baja IS NULL OR p.tmp_acceso < baja + 1)
$$;

-- Accesos puntuales de alta aun sin permiso (estado 2), dia y matricula.
CREATE FUNCTION mc_internet."SMatriculaPermisosPuntualesColectivo"(colectivo integer) RETURNS TABLE (fecha date, txt_matricula varchar)
LANGUAGE sql AS $$
	SELECT a.tmp_acceso::date, a.txt_matricula FROM mc_internet.t_acceso_colectivo a
	WHERE a.cod_colectivo = colectivo AND a.tmp_baja IS NULL AND a.cod_estado_movimiento = 2 ORDER BY a.tmp_acceso
$$;

-- Un permiso puntual de colectivo de un dia por matricula (canal 5, colectivos), del primer acceso sin permiso de ese dia.
CREATE FUNCTION mc_intranet."ICrearPermisosMatricula"(matriculas varchar[], fechas timestamp[], colectivo integer)
RETURNS boolean LANGUAGE sql AS $$
	WITH i AS (INSERT INTO mc_intranet.t_permiso_acceso (cod_tipo_perm, cod_canal_ent, cod_colectivo, cod_subcond_aut, txt_matricula,
		fec_inicio, fec_fin, cod_acceso)
		SELECT 11001, 5, colectivo, 11001, upper(x.m), x.f::date, x.f::date, (SELECT min(a.cod_acceso_colectivo)
			FROM mc_internet.t_acceso_colectivo a WHERE a.cod_colectivo = colectivo AND a.txt_matricula = upper(x.m)
				AND a.tmp_acceso::date = x.f::date AND a.tmp_baja IS NULL AND a.cod_estado_movimiento = 2)
		FROM unnest(matriculas, fechas) AS x(m, f) RETURNING 1)
	SELECT count(*) > 0 FROM i
$$;

-- Los accesos sin permiso de esas matriculas que ya tienen permiso ese dia quedan correctos (estado 0).
CREATE FUNCTION mc_internet."UActualizarEstadoMatriculasColectivo"(colectivo integer, matriculas varchar[]) RETURNS boolean LANGUAGE sql AS $$
	WITH u AS (UPDATE mc_internet.t_acceso_colectivo a SET cod_estado_movimiento = 0
		WHERE a.cod_colectivo = colectivo AND a.tmp_baja IS NULL AND a.cod_estado_movimiento = 2 AND a.txt_matricula = ANY (matriculas)
			AND EXISTS (SELECT 1 FROM mc_intranet.t_permiso_acceso p WHERE p.cod_colectivo = colectivo AND p.txt_matricula = a.txt_matricula
				AND p.cod_estado_perm = 1 AND a.tmp_acceso::date BETWEEN p.fec_inicio AND p.fec_fin) RETURNING 1)
	SELECT count(*) > 0 FROM u
$$;
