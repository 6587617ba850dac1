-- Personas: alta, consulta, modificacion, baja, representantes y apoderados, y padron
-- (PersonaFisicaImpl, DatosEmpadronamientoImpl). Tablas en 21_personas.sql y 22_condiciones.sql.

-- Codigo de usuario (PIN) que se da a cada persona en su alta y al resetearlo.
CREATE SEQUENCE mc_intranet.sq_num_pin_usuario START 100000;

-- Aviso que se muestra al atender a una persona segun su nivel de seguridad; nom_canal NULL vale
-- para cualquier canal.
CREATE TABLE mc_intranet.tt_aviso_seguridad (
	nom_canal varchar(100),
	cod_nivel_seguridad smallint NOT NULL,
	ind_aviso boolean NOT NULL,
	txt_mensaje varchar(500) NOT NULL
);
INSERT INTO mc_intranet.tt_aviso_seguridad VALUES (NULL, 0, false, ''),
	(NULL, 1, true, 'Compruebe la identidad de la persona antes de atenderla'),
	(NULL, 2, true, 'Persona protegida: no facilite sus datos por este canal'),
	('OAC', 2, true, 'Persona protegida: atiendala solo con cita previa y documento original');

-- Direccion postal nueva; el codigo 0 de tipo de via, localidad o provincia es NULL.
CREATE FUNCTION mc_intranet."IDireccionPostal"(tipo_via integer, via varchar, numero varchar, calificador varchar,
	planta varchar, puerta varchar, escalera varchar, postal varchar, localidad integer, provincia integer)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_direccion_postal (cod_tipo_via, nom_via, txt_numero, txt_calificador, txt_planta, txt_puerta,
		txt_escalera, cod_postal, cod_municipio, cod_provincia)
	VALUES (NULLIF(tipo_via, 0), coalesce(via, ''), numero, calificador, planta, puerta, escalera, postal,
		NULLIF(localidad, 0), NULLIF(provincia, 0))
	RETURNING cod_dir_postal
$$;
-- Alta de persona fisica (31 argumentos; las variantes CU2MC anaden matricula y fecha de fin de la
-- PMR y el tipo de invalidez). Devuelve {cod_persona, num_pin_usuario}. Un documento vacio o ya dado
-- de alta (activo) con ese tipo es un error.
CREATE FUNCTION mc_intranet."IAltaPersonaFisicaCU2MC"(canal integer, tipo_doc integer, documento varchar, nombre varchar,
	apellido1 varchar, apellido2 varchar, telefono varchar, movil varchar, email varchar, via_com integer, nacimiento date,
	dentro_mc boolean, tarjeta varchar, municipio_pmr integer, provincia_pmr integer, caducidad date, desea_com boolean,
	tipo_via integer, via varchar, numero varchar, calificador varchar, planta varchar, puerta varchar, escalera varchar,
	postal varchar, localidad integer, provincia integer, empadronado boolean, candado boolean, twitter varchar,
	usuario varchar, matricula varchar, fin_efectiva date, tipo_invalidez integer, sin_uso integer)
RETURNS varchar[] LANGUAGE plpgsql AS $$
DECLARE
	dir integer;
	dato integer;
	persona integer;
	pin integer;
	aut integer;
	pmr varchar := NULLIF(trim(tarjeta), '');
BEGIN
	IF documento IS NULL OR trim(documento) = '' THEN
		RAISE EXCEPTION 'El documento de la persona es obligatorio';
	END IF;
	IF EXISTS (SELECT 1 FROM mc_intranet.t_persona p WHERE p.cod_tipo_documento = tipo_doc
			AND upper(p.txt_documento) = upper(trim(documento)) AND p.fec_baja IS NULL) THEN
		RAISE EXCEPTION 'Ya existe una persona con el documento %', documento;
	END IF;
	pin := nextval('mc_intranet.sq_num_pin_usuario');
	IF via IS NOT NULL THEN
		dir := mc_intranet."IDireccionPostal"(tipo_via, via, numero, calificador, planta, puerta, escalera, postal, localidad, provincia);
	END IF;
	INSERT INTO mc_intranet.t_dato_contacto (txt_telefono, txt_telefono_movil, txt_email, txt_twitter, cod_canal_comunicacion,
		ind_desea_com, cod_dir_postal)
	VALUES (telefono, movil, email, twitter, via_com, coalesce(desea_com, false), dir) RETURNING cod_dato_cont INTO dato;
	INSERT INTO mc_intranet.t_persona (cod_tipo_documento, txt_documento, nom_persona, txt_prim_apellido, txt_seg_apellido,
		fec_nacimiento, ind_movilidad_reducida, ind_empadronado, ind_candado_padron, num_pin_usuario, cod_dato_cont,
		ind_dentro_mc, cod_canal_entrada, txt_usuario)
	VALUES (tipo_doc, upper(trim(documento)), nombre, apellido1, apellido2, nacimiento, pmr IS NOT NULL,
		coalesce(empadronado, false) OR coalesce(candado, false), coalesce(candado, false), pin, dato,
		coalesce(dentro_mc, false), canal, usuario)
	RETURNING cod_persona INTO persona;
	-- Con tarjeta PMR la persona queda con su condicion de movilidad reducida
	IF pmr IS NOT NULL THEN
		INSERT INTO mc_intranet.t_autorizador (cod_persona, cod_condicion_aut, fec_caducidad)
		VALUES (persona, 4, caducidad) RETURNING cod_autorizador INTO aut;
		INSERT INTO mc_intranet.t_datos_pmr (cod_autorizador, txt_tarjeta_pmr, fec_caducidad_pmr, cod_provincia, cod_municipio,
			txt_matricula, fec_fin_efectiva, cod_tipo_invalidez)
		VALUES (aut, pmr, caducidad, NULLIF(provincia_pmr, 0), NULLIF(municipio_pmr, 0), matricula, fin_efectiva, tipo_invalidez);
	END IF;
	RETURN ARRAY[persona::varchar, pin::varchar];
END $$;

CREATE FUNCTION mc_intranet."IAltaPersonaFisicaCU2MC"(canal integer, tipo_doc integer, documento varchar, nombre varchar,
	apellido1 varchar, apellido2 varchar, telefono varchar, movil varchar, email varchar, via_com integer, nacimiento date,
	dentro_mc boolean, tarjeta varchar, municipio_pmr integer, provincia_pmr integer, caducidad date, desea_com boolean,
	tipo_via integer, via varchar, numero varchar, calificador varchar, planta varchar, puerta varchar, escalera varchar,
	postal varchar, localidad integer, provincia integer, empadronado boolean, candado boolean, twitter varchar,
	usuario varchar, matricula varchar, fin_efectiva date)
RETURNS varchar[] LANGUAGE sql AS $$
	SELECT mc_intranet."IAltaPersonaFisicaCU2MC"(canal, tipo_doc, documento, nombre, apellido1, apellido2, telefono, movil,
		email, via_com, nacimiento, dentro_mc, tarjeta, municipio_pmr, provincia_pmr, caducidad, desea_com, tipo_via, via,
		numero, calificador, planta, puerta, escalera, postal, localidad, provincia, empadronado, candado, twitter, usuario,
		matricula, fin_efectiva, NULL::integer, NULL::integer)
$$;

CREATE FUNCTION mc_intranet."IPersonaFisica"(canal integer, tipo_doc integer, documento varchar, nombre varchar,
	apellido1 varchar, apellido2 varchar, telefono varchar, movil varchar, email varchar, via_com integer, nacimiento date,
	dentro_mc boolean, tarjeta varchar, municipio_pmr integer, provincia_pmr integer, caducidad date, desea_com boolean,
	tipo_via integer, via varchar, numero varchar, calificador varchar, planta varchar, puerta varchar, escalera varchar,
	postal varchar, localidad integer, provincia integer, empadronado boolean, candado boolean, twitter varchar,
	usuario varchar)
RETURNS varchar[] LANGUAGE sql AS $$
	SELECT mc_intranet."IAltaPersonaFisicaCU2MC"(canal, tipo_doc, documento, nombre, apellido1, apellido2, telefono, movil,
		email, via_com, nacimiento, dentro_mc, tarjeta, municipio_pmr, provincia_pmr, caducidad, desea_com, tipo_via, via,
		numero, calificador, planta, puerta, escalera, postal, localidad, provincia, empadronado, candado, twitter, usuario,
		NULL::varchar, NULL::date)
$$;

-- Alta de persona juridica: la razon social va en nom_persona y las observaciones como nota
-- Observ_Int_Emp de la persona. Devuelve {cod_persona, num_pin_usuario}.
CREATE FUNCTION mc_intranet."IAltaPersonaJuridica"(canal integer, tipo_doc integer, documento varchar, razon_social varchar,
	telefono varchar, movil varchar, email varchar, via_com integer, dentro_mc boolean, tipo_via integer, via varchar,
	numero varchar, calificador varchar, planta varchar, puerta varchar, escalera varchar, postal varchar, localidad integer,
	provincia integer, tipologia integer, observaciones varchar, representante integer, empadronado boolean, usuario varchar)
RETURNS varchar[] LANGUAGE plpgsql AS $$
DECLARE
	res varchar[];
	persona integer;
BEGIN
	res := mc_intranet."IAltaPersonaFisicaCU2MC"(canal, tipo_doc, documento, razon_social, NULL, NULL, telefono, movil, email,
		via_com, NULL, dentro_mc, NULL, NULL, NULL, NULL, false, tipo_via, via, numero, calificador, planta, puerta, escalera,
		postal, localidad, provincia, empadronado, false, NULL, usuario, NULL, NULL, NULL, NULL);
	persona := res[1]::integer;
	UPDATE mc_intranet.t_persona SET ind_persona_fisica = false, cod_tipologia_empresa = tipologia,
		cod_representante_legal = NULLIF(representante, 0)
	WHERE cod_persona = persona;
	IF coalesce(observaciones, '') <> '' THEN
		INSERT INTO mc_intranet.t_nota (cod_entidad, num_registro, cod_tipo_nota, des_nota, cod_usuario)
		VALUES (3, persona, 5, observaciones, usuario);
	END IF;
	RETURN res;
END $$;

CREATE FUNCTION mc_intranet."UActivarPersona"(persona integer) RETURNS boolean LANGUAGE sql AS $$
	WITH a AS (UPDATE mc_intranet.t_persona SET fec_baja = NULL, cod_motivo_baja = NULL WHERE cod_persona = persona RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM a)
$$;

CREATE FUNCTION mc_intranet."SExistePersona"(tipo_doc smallint, documento text) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_intranet.t_persona WHERE cod_tipo_documento = tipo_doc AND upper(txt_documento) = upper(documento))
$$;

CREATE FUNCTION mc_intranet."SExistePersonaUnicaActiva"(tipo_doc smallint, documento text) RETURNS boolean LANGUAGE sql AS $$
	SELECT count(*) = 1 FROM mc_intranet.t_persona
	WHERE cod_tipo_documento = tipo_doc AND upper(txt_documento) = upper(documento) AND fec_baja IS NULL
$$;

-- Persona por documento (y por codigo si viene), tambien si esta de baja: la activa primero.
CREATE FUNCTION mc_intranet."SPersonaByDocumentoCodigo"(documento varchar, codigo integer)
RETURNS TABLE (cod_persona integer, txt_documento varchar, nom_persona varchar, txt_prim_apellido varchar,
	txt_seg_apellido varchar, cod_motivo_baja integer)
LANGUAGE sql AS $$
	SELECT p.cod_persona, p.txt_documento, p.nom_persona, p.txt_prim_apellido, p.txt_seg_apellido, p.cod_motivo_baja
	FROM mc_intranet.t_persona p
	WHERE upper(p.txt_documento) = upper(documento) AND (codigo IS NULL OR p.cod_persona = codigo)
	ORDER BY p.fec_baja NULLS FIRST, p.cod_persona DESC
$$;

-- Persona activa por tipo y documento.
CREATE FUNCTION mc_intranet."SConsultaPersonaPorTipoYDoc"(tipo_doc integer, documento varchar)
RETURNS TABLE (num_pin_usuario integer, cod_tipo_documento integer, nom_tipo_doc varchar, txt_documento varchar,
	nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar, cod_persona integer)
LANGUAGE sql AS $$
	SELECT p.num_pin_usuario, p.cod_tipo_documento::integer, t.des_tipo_documento, p.txt_documento, p.nom_persona,
		p.txt_prim_apellido, p.txt_seg_apellido, p.cod_persona
	FROM mc_intranet.t_persona p JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	WHERE p.cod_tipo_documento = tipo_doc AND upper(p.txt_documento) = upper(documento) AND p.fec_baja IS NULL
$$;

-- Igual con los datos de padron y la baja; tambien personas de baja, la activa la ultima.
CREATE FUNCTION mc_intranet."SConsultaPersonaPorTipoYDocPadron"(tipo_doc integer, documento varchar)
RETURNS TABLE (num_pin_usuario integer, cod_tipo_documento integer, nom_tipo_doc varchar, txt_documento varchar,
	nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar, ind_empadronado boolean,
	ind_candado_padron boolean, cod_motivo_baja integer, cod_persona integer)
LANGUAGE sql AS $$
	SELECT p.num_pin_usuario, p.cod_tipo_documento::integer, t.des_tipo_documento, p.txt_documento, p.nom_persona,
		p.txt_prim_apellido, p.txt_seg_apellido, p.ind_empadronado, p.ind_candado_padron, p.cod_motivo_baja, p.cod_persona
	FROM mc_intranet.t_persona p JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	WHERE p.cod_tipo_documento = tipo_doc AND upper(p.txt_documento) = upper(documento)
	ORDER BY p.fec_baja IS NULL, p.cod_persona
$$;

-- Titulares que cumplen el filtro (codigo 0: cualquiera; baja: incluir las dadas de baja), cada uno
-- seguido de su representante legal y de los apoderados de sus condiciones.
CREATE FUNCTION mc_intranet."SConsultaPersona"(persona integer, tipo_doc integer, documento varchar, nombre varchar,
	apellido1 varchar, apellido2 varchar, baja boolean)
RETURNS TABLE (num_pin_usuario integer, nom_rol varchar, nom_tipo_doc varchar, txt_documento varchar, nom_persona varchar,
	txt_prim_apellido varchar, txt_seg_apellido varchar, ind_dentro_mc boolean, cod_representante integer,
	cod_representado integer, cod_rol smallint, ind_principal boolean, cod_tipo_alta integer, cod_dato_cont integer,
	ind_consiente boolean, cod_motivo_baja integer, cod_persona integer, tcodempresa integer, tnomtipologiaempresa varchar)
LANGUAGE sql AS $$
	WITH titular AS (
		SELECT p.cod_persona FROM mc_intranet.t_persona p
		WHERE (coalesce(persona, 0) = 0 OR p.cod_persona = persona)
			AND (documento IS NULL OR upper(p.txt_documento) = upper(documento))
			AND (coalesce(tipo_doc, 0) = 0 OR p.cod_tipo_documento = tipo_doc)
			AND (nombre IS NULL OR p.nom_persona ILIKE '%' || nombre || '%')
			AND (apellido1 IS NULL OR p.txt_prim_apellido ILIKE '%' || apellido1 || '%')
			AND (apellido2 IS NULL OR p.txt_seg_apellido ILIKE '%' || apellido2 || '%')
			AND (coalesce(baja, false) OR p.fec_baja IS NULL)
	), fila AS (
		SELECT t.cod_persona AS cod, 'Titular'::varchar AS rol, 0 AS cod_rol, true AS principal, NULL::integer AS repte,
			NULL::integer AS repdo, 0 AS orden, t.cod_persona AS tit
		FROM titular t
		UNION ALL
		SELECT p.cod_representante_legal, 'Representante legal', 1, false, p.cod_representante_legal, p.cod_persona, 1, p.cod_persona
		FROM titular t JOIN mc_intranet.t_persona p ON p.cod_persona = t.cod_persona WHERE p.cod_representante_legal IS NOT NULL
		UNION
		SELECT a.cod_representante, 'Apoderado', 2, false, a.cod_representante, a.cod_persona, 2, a.cod_persona
		FROM titular t JOIN mc_intranet.t_autorizador a ON a.cod_persona = t.cod_persona
		WHERE a.cod_tipo_repr = 2 AND a.cod_representante IS NOT NULL AND a.fec_baja IS NULL
	)
	SELECT p.num_pin_usuario, f.rol, td.des_tipo_documento, p.txt_documento, p.nom_persona, p.txt_prim_apellido,
		p.txt_seg_apellido, p.ind_dentro_mc, f.repte, f.repdo, f.cod_rol::smallint, f.principal, p.cod_canal_entrada,
		p.cod_dato_cont, d.ind_desea_com, p.cod_motivo_baja, p.cod_persona, p.cod_tipologia_empresa, te.des_tipologia_empresa
	FROM fila f JOIN mc_intranet.t_persona p ON p.cod_persona = f.cod
	JOIN mc_intranet.tt_tipo_documento td ON td.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.t_dato_contacto d ON d.cod_dato_cont = p.cod_dato_cont
	LEFT JOIN mc_intranet.tt_tipologia_empresa te ON te.cod_tipologia_empresa = p.cod_tipologia_empresa
	ORDER BY f.tit, f.orden, p.cod_persona
$$;

CREATE FUNCTION mc_intranet."SConsultarTipologiaEmpresa"(persona integer) RETURNS integer LANGUAGE sql AS $$
	SELECT cod_tipologia_empresa FROM mc_intranet.t_persona WHERE cod_persona = persona
$$;

-- Notas de un registro de persona con el tipo de nota dado, la mas reciente primero.
CREATE FUNCTION mc_intranet."SConsultarNotaNumRegistroNombreNota"(registro integer, tipo_nota varchar)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT n.cod_nota, n.des_nota, n.fec_nota, n.cod_usuario
	FROM mc_intranet.t_nota n JOIN mc_intranet.tt_tipo_nota t ON t.cod_tipo_nota = n.cod_tipo_nota
	WHERE n.cod_entidad = 3 AND n.num_registro = registro AND t.des_tipo_nota = tipo_nota
	ORDER BY n.fec_nota DESC, n.cod_nota DESC;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SObtenerAvisoSeguridad"(canal varchar, nivel integer)
RETURNS TABLE (ind_aviso boolean, txt_mensaje varchar) LANGUAGE sql AS $$
	SELECT a.ind_aviso, a.txt_mensaje FROM mc_intranet.tt_aviso_seguridad a
	WHERE a.cod_nivel_seguridad = nivel AND (a.nom_canal IS NULL OR a.nom_canal = canal)
	ORDER BY a.nom_canal NULLS LAST LIMIT 1
$$;

-- Titular de la condicion de plaza de garaje (9) activa en esa direccion; la plaza es la puerta.
CREATE FUNCTION mc_intranet."SObtenerUsuarioPlazaGarage"(tipo_via varchar, via varchar, numero varchar, escalera varchar,
	planta varchar, plaza varchar, postal varchar, provincia integer, localidad integer)
RETURNS TABLE (cod_persona integer) LANGUAGE sql AS $$
	SELECT a.cod_persona FROM mc_intranet.t_autorizador a JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = a.cod_dir_postal
	WHERE a.cod_condicion_aut = 9 AND a.fec_baja IS NULL AND d.cod_tipo_via::varchar = tipo_via AND upper(d.nom_via) = upper(via)
		AND d.txt_numero IS NOT DISTINCT FROM numero AND coalesce(d.txt_escalera, '') = coalesce(escalera, '')
		AND coalesce(d.txt_planta, '') = coalesce(planta, '') AND coalesce(d.txt_puerta, '') = coalesce(plaza, '')
		AND d.cod_postal IS NOT DISTINCT FROM postal AND d.cod_provincia = provincia AND d.cod_municipio = localidad
	ORDER BY a.cod_autorizador
$$;

-- Datos personales; devuelve las filas cambiadas.
CREATE FUNCTION mc_intranet."UPersona"(persona integer, tipo_doc integer, documento varchar, nombre varchar, apellido1 varchar,
	apellido2 varchar, nacimiento date, canal integer, usuario varchar)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	n integer;
BEGIN
	UPDATE mc_intranet.t_persona SET cod_tipo_documento = tipo_doc, txt_documento = upper(documento), nom_persona = nombre,
		txt_prim_apellido = apellido1, txt_seg_apellido = apellido2, fec_nacimiento = nacimiento, txt_usuario = usuario
	WHERE cod_persona = persona;
	GET DIAGNOSTICS n = ROW_COUNT;
	RETURN n;
END $$;

CREATE FUNCTION mc_intranet."UPersonaJuridica"(persona integer, tipo_doc integer, documento varchar, razon_social varchar,
	tipologia integer, observaciones varchar, canal integer, usuario varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_persona SET cod_tipo_documento = tipo_doc, txt_documento = upper(documento), nom_persona = razon_social,
		cod_tipologia_empresa = NULLIF(tipologia, 0), txt_usuario = usuario
	WHERE cod_persona = persona;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	IF coalesce(observaciones, '') <> '' THEN
		INSERT INTO mc_intranet.t_nota (cod_entidad, num_registro, cod_tipo_nota, des_nota, cod_usuario, usu_canal)
		VALUES (3, persona, 5, observaciones, usuario, canal::varchar);
	END IF;
	RETURN true;
END $$;

-- Datos de contacto (10 argumentos; el de 4 es de los colectivos); devuelve las filas cambiadas.
CREATE FUNCTION mc_intranet."UDatosContacto"(dato integer, via_com integer, email varchar, telefono varchar, dir_postal integer,
	desea_com boolean, movil varchar, twitter varchar, canal integer, usuario varchar)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	n integer;
BEGIN
	UPDATE mc_intranet.t_dato_contacto SET cod_canal_comunicacion = via_com, txt_email = email, txt_telefono = telefono,
		cod_dir_postal = coalesce(dir_postal, cod_dir_postal), ind_desea_com = coalesce(desea_com, false),
		txt_telefono_movil = movil, txt_twitter = twitter
	WHERE cod_dato_cont = dato;
	GET DIAGNOSTICS n = ROW_COUNT;
	RETURN n;
END $$;

-- Direccion postal de la persona (la dada por codigo, o la de sus datos de contacto); devuelve su codigo.
CREATE FUNCTION mc_intranet."UActualizarDireccionPostalMC"(persona integer, tipo_via smallint, via varchar, numero varchar,
	calificador varchar, planta varchar, puerta varchar, escalera varchar, postal varchar, localidad smallint,
	provincia smallint, dir_postal integer, nom_tipo_via varchar, sin_uso varchar, usuario varchar, canal integer)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	dir integer := dir_postal;
BEGIN
	IF dir IS NULL THEN
		SELECT d.cod_dir_postal INTO dir FROM mc_intranet.t_persona p JOIN mc_intranet.t_dato_contacto d ON d.cod_dato_cont = p.cod_dato_cont
		WHERE p.cod_persona = persona;
	END IF;
	UPDATE mc_intranet.t_direccion_postal SET cod_tipo_via = tipo_via, nom_via = coalesce(via, ''), txt_numero = numero,
		txt_calificador = calificador, txt_planta = planta, txt_puerta = puerta, txt_escalera = escalera, cod_postal = postal,
		cod_municipio = localidad, cod_provincia = provincia
	WHERE cod_dir_postal = dir;
	RETURN CASE WHEN FOUND THEN dir ELSE 0 END;
END $$;

CREATE FUNCTION mc_intranet."UActualizarDatosContacto"(via_com smallint, email varchar, telefono varchar, desea_com boolean,
	movil varchar, dato integer)
RETURNS void LANGUAGE sql AS $$
	UPDATE mc_intranet.t_dato_contacto SET cod_canal_comunicacion = via_com, txt_email = email, txt_telefono = telefono,
		ind_desea_com = coalesce(desea_com, false), txt_telefono_movil = movil
	WHERE cod_dato_cont = dato
$$;
CREATE FUNCTION mc_intranet."UActualizarDatosContacto"(via_com smallint, email varchar, telefono varchar, desea_com boolean,
	movil varchar, dato integer, canal integer, usuario varchar)
RETURNS void LANGUAGE sql AS $$
	SELECT mc_intranet."UActualizarDatosContacto"(via_com, email, telefono, desea_com, movil, dato);
	UPDATE mc_intranet.t_persona SET txt_usuario = usuario WHERE cod_dato_cont = dato
$$;

CREATE FUNCTION mc_intranet."UPersonaNumPinUsuario"(persona integer, canal integer, usuario varchar)
RETURNS integer LANGUAGE sql AS $$
	UPDATE mc_intranet.t_persona SET num_pin_usuario = nextval('mc_intranet.sq_num_pin_usuario'), txt_usuario = usuario
	WHERE cod_persona = persona RETURNING num_pin_usuario
$$;

-- Baja de la persona con su motivo; la descripcion queda como nota de baja.
CREATE FUNCTION mc_intranet."UBajaPersonaFisica"(persona integer, motivo smallint, descripcion varchar, usuario_baja integer,
	canal integer, usuario varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_persona SET fec_baja = now(), cod_motivo_baja = motivo, txt_usuario = usuario
	WHERE cod_persona = persona AND fec_baja IS NULL;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	IF coalesce(descripcion, '') <> '' THEN
		INSERT INTO mc_intranet.t_nota (cod_entidad, num_registro, cod_tipo_nota, des_nota, cod_usuario, usu_canal)
		VALUES (3, persona, 1, descripcion, usuario, canal::varchar);
	END IF;
	RETURN true;
END $$;

-- Representantes de la persona: su representante legal y los apoderados de sus condiciones.
-- Columnas: documento, nombre, primer apellido, tipo de representacion, segundo apellido.
CREATE FUNCTION mc_intranet."SRepresentantelegal_Apoderado"(persona integer)
RETURNS TABLE (txt_documento varchar, nom_persona varchar, txt_prim_apellido varchar, nom_tipo_repr varchar,
	txt_seg_apellido varchar)
LANGUAGE sql AS $$
	SELECT r.txt_documento, r.nom_persona, r.txt_prim_apellido, 'Representante legal'::varchar, r.txt_seg_apellido
	FROM mc_intranet.t_persona p JOIN mc_intranet.t_persona r ON r.cod_persona = p.cod_representante_legal
	WHERE p.cod_persona = persona
	UNION
	SELECT r.txt_documento, r.nom_persona, r.txt_prim_apellido, tr.nom_tipo_repr, r.txt_seg_apellido
	FROM mc_intranet.t_autorizador a JOIN mc_intranet.t_persona r ON r.cod_persona = a.cod_representante
	JOIN mc_intranet.tt_tipo_representacion tr ON tr.cod_tipo_repr = a.cod_tipo_repr
	WHERE a.cod_persona = persona AND a.cod_tipo_repr <> 0 AND a.fec_baja IS NULL
$$;

CREATE FUNCTION mc_intranet."IAltaRepresentanteLegal"(representante integer, representado integer)
RETURNS boolean LANGUAGE sql AS $$
	WITH a AS (UPDATE mc_intranet.t_persona p SET cod_representante_legal = representante
		WHERE p.cod_persona = representado AND representante <> representado AND p.fec_baja IS NULL
			AND EXISTS (SELECT 1 FROM mc_intranet.t_persona r WHERE r.cod_persona = representante AND r.fec_baja IS NULL)
		RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM a)
$$;

-- Quita el representante legal de la persona representada con ese documento.
CREATE FUNCTION mc_intranet."DEliminarRepresentacionLegal"(documento varchar) RETURNS boolean LANGUAGE sql AS $$
	WITH a AS (UPDATE mc_intranet.t_persona SET cod_representante_legal = NULL
		WHERE upper(txt_documento) = upper(documento) AND cod_representante_legal IS NOT NULL RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM a)
$$;

-- Personas activas que tienen por representante legal a la dada.
CREATE FUNCTION mc_intranet."SConsultaRepresentadoLegal"(representante integer)
RETURNS TABLE (cod_persona integer, cod_tipo_documento integer, nom_tipo_doc varchar, txt_documento varchar,
	nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar)
LANGUAGE sql AS $$
	SELECT p.cod_persona, p.cod_tipo_documento::integer, t.des_tipo_documento, p.txt_documento, p.nom_persona,
		p.txt_prim_apellido, p.txt_seg_apellido
	FROM mc_intranet.t_persona p JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	WHERE p.cod_representante_legal = representante AND p.fec_baja IS NULL
	ORDER BY p.cod_persona
$$;

-- El apoderado gestiona por el representado sus condiciones activas de ese tipo.
CREATE FUNCTION mc_intranet."IAltaGestorAporadoCondicionAutorizadora"(apoderado integer, representado integer, condicion integer)
RETURNS boolean LANGUAGE sql AS $$
	WITH a AS (UPDATE mc_intranet.t_autorizador SET cod_representante = apoderado, cod_tipo_repr = 2
		WHERE cod_persona = representado AND cod_condicion_aut = condicion AND fec_baja IS NULL AND apoderado <> representado
			AND EXISTS (SELECT 1 FROM mc_intranet.t_persona r WHERE r.cod_persona = apoderado AND r.fec_baja IS NULL)
		RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM a)
$$;

-- Quita al apoderado de esas condiciones; inmueble 0 vale para cualquier inmueble.
CREATE FUNCTION mc_intranet."DEliminarGestorApoderadoCondicionAutorizadora"(apoderado integer, representado integer,
	inmueble integer, condicion integer)
RETURNS boolean LANGUAGE sql AS $$
	WITH a AS (UPDATE mc_intranet.t_autorizador SET cod_representante = NULL, cod_tipo_repr = 0
		WHERE cod_persona = representado AND cod_representante = apoderado AND cod_tipo_repr = 2 AND cod_condicion_aut = condicion
			AND (coalesce(inmueble, 0) = 0 OR cod_inmueble = inmueble)
		RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM a)
$$;

-- Apoderado de las condiciones activas del titular con ese documento.
CREATE FUNCTION mc_intranet."SConsultarGestorApoderado"(documento varchar)
RETURNS TABLE (cod_persona integer, cod_tipo_documento integer, nom_tipo_doc varchar, txt_documento varchar,
	nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar)
LANGUAGE sql AS $$
	SELECT r.cod_persona, r.cod_tipo_documento::integer, t.des_tipo_documento, r.txt_documento, r.nom_persona,
		r.txt_prim_apellido, r.txt_seg_apellido
	FROM mc_intranet.t_persona p JOIN mc_intranet.t_autorizador a ON a.cod_persona = p.cod_persona
	JOIN mc_intranet.t_persona r ON r.cod_persona = a.cod_representante
	JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = r.cod_tipo_documento
	WHERE upper(p.txt_documento) = upper(documento) AND a.cod_tipo_repr = 2 AND a.fec_baja IS NULL
	ORDER BY a.cod_autorizador
$$;

-- Representante de la condicion PMR (4) activa del representado, y caducidad de su tarjeta si viene.
CREATE FUNCTION mc_intranet."UCondicionPMRRepre"(representante integer, representado integer, tipo_repr integer, caducidad date)
RETURNS boolean LANGUAGE plpgsql AS $$
DECLARE
	aut integer;
BEGIN
	UPDATE mc_intranet.t_autorizador SET cod_representante = NULLIF(representante, 0), cod_tipo_repr = tipo_repr
	WHERE cod_persona = representado AND cod_condicion_aut = 4 AND fec_baja IS NULL RETURNING cod_autorizador INTO aut;
	IF aut IS NULL THEN
		RETURN false;
	END IF;
	IF caducidad IS NOT NULL THEN
		UPDATE mc_intranet.t_datos_pmr SET fec_caducidad_pmr = caducidad WHERE cod_autorizador = aut;
	END IF;
	RETURN true;
END $$;

-- Domicilio de la persona (la direccion de sus datos de contacto), con su candado de padron.
CREATE FUNCTION mc_intranet."SDatosDomicilio"(persona integer)
RETURNS TABLE (cod_tipo_via smallint, nom_tipo_via varchar, nom_via varchar, txt_numero varchar, txt_calificador varchar,
	txt_escalera varchar, txt_planta varchar, txt_puerta varchar, cod_postal varchar, cod_provincia smallint,
	nom_provincia varchar, ind_candado_padron boolean, cod_municipio smallint, nom_municipio varchar)
LANGUAGE sql AS $$
	SELECT d.cod_tipo_via::smallint, tv.des_tipo_via, d.nom_via, d.txt_numero, d.txt_calificador, d.txt_escalera, d.txt_planta,
		d.txt_puerta, d.cod_postal, d.cod_provincia, pr.des_provincia, p.ind_candado_padron, d.cod_municipio, m.des_municipio
	FROM mc_intranet.t_persona p JOIN mc_intranet.t_dato_contacto c ON c.cod_dato_cont = p.cod_dato_cont
	JOIN mc_intranet.t_direccion_postal d ON d.cod_dir_postal = c.cod_dir_postal
	LEFT JOIN mc_intranet.tt_tipo_via tv ON tv.cod_tipo_via = d.cod_tipo_via
	LEFT JOIN mc_intranet.tt_provincia pr ON pr.cod_provincia = d.cod_provincia
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	WHERE p.cod_persona = persona
$$;

-- Codigo del tipo de via por su sigla del padron (0 si no se conoce).
CREATE FUNCTION mc_intranet."SValidarTipoVia"(sigla varchar) RETURNS smallint LANGUAGE sql AS $$
	SELECT coalesce((SELECT cod_tipo_via::smallint FROM mc_intranet.tt_tipo_via WHERE txt_sigla = upper(trim(sigla))), 0::smallint)
$$;

-- Datos del padron: los personales si se pide, el empadronamiento y el domicilio (si viene su via),
-- que se crea en los datos de contacto si la persona no tenia.
CREATE FUNCTION mc_intranet."UActualizarDatosEmpadronamiento"(persona integer, datos_personales boolean, nombre varchar,
	apellido1 varchar, apellido2 varchar, nacimiento date, empadronado boolean, tipo_via varchar, via varchar,
	numero varchar, calificador varchar, planta varchar, puerta varchar, escalera varchar, postal varchar,
	localidad smallint, provincia smallint, inmueble integer, nominal varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
DECLARE
	dato integer;
	dir integer;
BEGIN
	UPDATE mc_intranet.t_persona SET ind_empadronado = coalesce(empadronado, false), ind_dentro_mc = coalesce(empadronado, false)
	WHERE cod_persona = persona RETURNING cod_dato_cont INTO dato;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	IF datos_personales THEN
		UPDATE mc_intranet.t_persona SET nom_persona = coalesce(nombre, nom_persona), txt_prim_apellido = apellido1,
			txt_seg_apellido = apellido2, fec_nacimiento = coalesce(nacimiento, fec_nacimiento)
		WHERE cod_persona = persona;
	END IF;
	IF via IS NOT NULL THEN
		IF dato IS NULL THEN
			INSERT INTO mc_intranet.t_dato_contacto DEFAULT VALUES RETURNING cod_dato_cont INTO dato;
			UPDATE mc_intranet.t_persona SET cod_dato_cont = dato WHERE cod_persona = persona;
		END IF;
		SELECT cod_dir_postal INTO dir FROM mc_intranet.t_dato_contacto WHERE cod_dato_cont = dato;
		IF dir IS NULL THEN
			dir := mc_intranet."IDireccionPostal"(NULLIF(tipo_via, '')::integer, via, numero, calificador, planta, puerta, escalera,
				postal, localidad, provincia);
			UPDATE mc_intranet.t_dato_contacto SET cod_dir_postal = dir WHERE cod_dato_cont = dato;
		ELSE
			UPDATE mc_intranet.t_direccion_postal SET cod_tipo_via = NULLIF(NULLIF(tipo_via, '')::integer, 0), nom_via = via,
				txt_numero = numero, txt_calificador = calificador, txt_planta = planta, txt_puerta = puerta,
				txt_escalera = escalera, cod_postal = postal, cod_municipio = localidad, cod_provincia = provincia
			WHERE cod_dir_postal = dir;
		END IF;
	END IF;
	RETURN true;
END $$;

-- Candado de padron: la persona queda empadronada y sus datos atados al padron.
CREATE FUNCTION mc_intranet."IAltaCandadoPadron"(persona integer, canal smallint) RETURNS boolean LANGUAGE sql AS $$
	WITH a AS (UPDATE mc_intranet.t_persona SET ind_candado_padron = true, ind_empadronado = true
		WHERE cod_persona = persona AND fec_baja IS NULL RETURNING 1)
	SELECT EXISTS (SELECT 1 FROM a)
$$;

-- Baja en el padron: deja de estar empadronada, sin candado, y acaba su condicion de empadronado (13).
CREATE FUNCTION mc_intranet."DBajaCondicionEmpadronado"(persona integer) RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE mc_intranet.t_persona SET ind_empadronado = false, ind_candado_padron = false, ind_dentro_mc = false
	WHERE cod_persona = persona;
	IF NOT FOUND THEN
		RETURN false;
	END IF;
	UPDATE mc_intranet.t_autorizador SET fec_baja = current_date WHERE cod_persona = persona AND cod_condicion_aut = 13 AND fec_baja IS NULL;
	RETURN true;
END $$;
