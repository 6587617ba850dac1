-- Plantillas, documentacion y sus tipos, comunicaciones, correos, seguridad (accesos) y auditoria.

-- Plantillas .docx de src/main/resources/plantillas, una fila por codigo. La carpeta es la constante
-- RUTA_PLANTILLAS (relativa a la carpeta de trabajo, la del proyecto). Cada plantilla lleva solo las claves que
-- rellena quien la usa: los cuerpos de mensaje (GenerarPlantillas.generarCuerpo) tienen las suyas ("cuerpo").
INSERT INTO public.t_constante VALUES ('RUTA_PLANTILLAS', 'src/main/resources/plantillas');
INSERT INTO mc_intranet.t_plantilla_comunicacion (cod_plantilla_com, nom_plantilla_com, des_ruta_plantilla)
SELECT p.codigo, p.nombre, c.txt_valor FROM public.t_constante c, (VALUES
	(1, 'alta usuario.docx'), (13, 'alta usuario.docx'), (21, 'alta usuario.docx'), (49, 'alta usuario.docx'),
	(14, 'apoderamiento.docx'), (15, 'apoderamiento.docx'), (23, 'apoderamiento.docx'), (25, 'apoderamiento.docx'),
	(48, 'baja usuario.docx'),
	(2, 'persona sms.docx'), (18, 'persona sms.docx'), (19, 'persona sms.docx'), (20, 'persona sms.docx'), (22, 'persona sms.docx'), (24, 'persona sms.docx'), (26, 'persona sms.docx'), (47, 'persona sms.docx'), (50, 'persona sms.docx'),
	(3, 'permiso.docx'), (7, 'permiso.docx'), (27, 'permiso.docx'), (29, 'permiso.docx'), (51, 'permiso.docx'), (59, 'permiso.docx'), (60, 'permiso.docx'), (61, 'permiso.docx'),
	(34, 'permiso cuerpo.docx'), (36, 'permiso cuerpo.docx'), (40, 'permiso cuerpo.docx'), (52, 'permiso cuerpo.docx'), (64, 'permiso cuerpo.docx'),
	(10, 'permiso sms.docx'), (11, 'permiso sms.docx'), (28, 'permiso sms.docx'), (30, 'permiso sms.docx'), (53, 'permiso sms.docx'), (54, 'permiso sms.docx'),
	(38, 'permiso sms cuerpo.docx'), (39, 'permiso sms cuerpo.docx'), (41, 'permiso sms cuerpo.docx'), (65, 'permiso sms cuerpo.docx'),
	(4, 'condicion.docx'), (35, 'condicion.docx'), (58, 'condicion.docx'), (62, 'condicion.docx'), (63, 'condicion.docx'),
	(8, 'condicion sms.docx'), (37, 'condicion sms cuerpo.docx'),
	(6, 'solicitud.docx'), (46, 'solicitud alta.docx'), (9, 'solicitud provisional.docx'), (55, 'solicitud establecimiento.docx'), (56, 'solicitud establecimiento.docx'),
	(12, 'solicitud sms.docx'), (42, 'solicitud sms.docx'), (45, 'solicitud sms.docx'),
	(57, 'caducidad solicitud.docx')) p (codigo, nombre)
WHERE c.nom_constante = 'RUTA_PLANTILLAS';

-- Tipos de documentacion (util.TipoDocumentacion y dto.TipoPlantillaDTO) con su serie documental en ARCHE
-- (la tabla y la de documentacion estan en 53_solicitudes_vehiculos.sql).
INSERT INTO mc_intranet.tt_tipo_documentacion VALUES (1, 'Justificante Alta', 'Justificantes'),
	(2, 'Justificante Baja', 'Justificantes'), (3, 'Documento Solicitudes', 'Solicitudes'), (4, 'Comunicaciones', 'Comunicaciones'),
	(5, 'Permiso Alta', 'Justificantes'), (6, 'Alta representacion legal', 'Justificantes'),
	(7, 'Alta gestor apoderado', 'Justificantes'), (8, 'Permiso Baja', 'Justificantes'),
	(9, 'Baja representacion legal', 'Justificantes'), (10, 'Baja gestor apoderado', 'Justificantes'),
	(11, 'Alta Apoderamiento', 'Justificantes'), (12, 'Baja Apoderamiento', 'Justificantes'),
	(13, 'Justificante Aprobacion Rechazo Solicitudes', 'Solicitudes'), (14, 'Reseteo Codigo', 'Justificantes'),
	(15, 'Condicion Alta', 'Justificantes'), (16, 'Permiso puntual Alta', 'Justificantes'), (17, 'Adjunto', 'Adjuntos'),
	(18, 'Alta Solicitud', 'Solicitudes'), (19, 'Aprobacion Provisional', 'Solicitudes'), (20, 'Baja Padron', 'Justificantes'),
	(21, 'Reactivar usuario', 'Justificantes'), (22, 'Permiso Puntual Baja', 'Justificantes'),
	(23, 'Permiso PMR Alta', 'Justificantes'), (24, 'Aprobacion Establecimiento', 'Solicitudes'),
	(25, 'Rechazo Establecimiento', 'Solicitudes'), (26, 'Adjunto Bareg', 'Adjuntos'), (27, 'Caducidad Solicitud', 'Solicitudes'),
	(28, 'Condicion Alta Mercadillos', 'Justificantes'), (29, 'Permiso Alta Mercadillos', 'Justificantes'),
	(30, 'Permiso Alta VTC', 'Justificantes'), (31, 'Permiso Alta SP', 'Justificantes'),
	(32, 'Condicion Alta VTC', 'Justificantes'), (33, 'Condicion Alta SP', 'Justificantes');

-- Comunicaciones enviadas (IComunicacion): canal, registro de la entidad, plantilla, destinatario y texto.
CREATE TABLE mc_intranet.t_comunicacion (
	cod_comunicacion serial PRIMARY KEY,
	cod_canal_comunicacion integer NOT NULL,
	cod_entidad integer NOT NULL,
	cod_registro integer NOT NULL,
	cod_plantilla_com integer,
	txt_destinatario varchar(500),
	txt_mensaje text,
	tms_envio timestamp NOT NULL DEFAULT now()
);

-- Correos enviados por ComunicacionImpl.registrarEnvioCorreo.
CREATE TABLE mc_intranet.t_email (
	cod_email serial PRIMARY KEY,
	txt_tipo varchar(100),
	txt_destinatario varchar(500),
	txt_cc varchar(2000),
	txt_asunto varchar(1000),
	txt_cuerpo text,
	ind_envio_correcto boolean NOT NULL,
	tms_envio timestamp NOT NULL DEFAULT now()
);

-- Auditoria: una cabecera por operacion de negocio y una fila por registro cambiado, con los valores
-- anterior y actual en JSON.
CREATE TABLE mc_intranet.tt_operacion_negocio (cod_operacion_negocio integer PRIMARY KEY, des_operacion_negocio varchar(200) NOT NULL);
CREATE TABLE mc_intranet.tt_tipo_funcion_almacenada (cod_tipo_funcion_almacenada integer PRIMARY KEY, des_funcion_almacenada varchar(200) NOT NULL);
CREATE TABLE mc_intranet.tt_tipo_operacion (cod_tipo_operacion integer PRIMARY KEY, des_tipo_operacion varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_operacion VALUES (1, 'INSERT'), (2, 'UPDATE'), (3, 'DELETE');
CREATE TABLE mc_intranet.t_cabecera_auditoria (
	cod_cabecera_auditoria varchar(50) PRIMARY KEY,
	cod_canal_ent integer REFERENCES mc_intranet.tt_canal_entrada,
	cod_transaccion integer,
	des_usuario varchar(100),
	cod_operacion_negocio integer REFERENCES mc_intranet.tt_operacion_negocio,
	cod_tipo_funcion_almacenada integer REFERENCES mc_intranet.tt_tipo_funcion_almacenada,
	fec_hora_registro timestamp NOT NULL DEFAULT now()
);
-- des_entidad es esquema.tabla, como las claves de SConsultarCamposAuditoria.
CREATE TABLE mc_intranet.t_auditoria (
	cod_auditoria serial PRIMARY KEY,
	cod_cabecera_auditoria varchar(50) NOT NULL REFERENCES mc_intranet.t_cabecera_auditoria,
	des_usuario_bd varchar(100) NOT NULL DEFAULT current_user,
	des_entidad varchar(200) NOT NULL,
	cod_registro varchar(100) NOT NULL,
	cod_tipo_operacion integer NOT NULL REFERENCES mc_intranet.tt_tipo_operacion,
	valor_anterior text,
	valor_actual text,
	fec_hora_registro timestamp NOT NULL DEFAULT now()
);

-- Seguridad: resumen de accesos por persona, y accesos de una persona.
CREATE FUNCTION mc_intranet."SObtenerBusquedaAccesos"(persona integer, tipoDoc integer, documento varchar, nombre varchar,
	primerApellido varchar, segundoApellido varchar, desde date, hasta date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT p.cod_persona, p.nom_persona, p.txt_prim_apellido, p.txt_seg_apellido, p.txt_documento,
		t.des_tipo_documento AS nom_tipo_doc, count(*)::integer AS cantidad_accesos, max(a.tms_acceso) AS ultimo_acceso,
		p.cod_nivel_seguridad
	FROM mc_intranet.t_acceso a JOIN mc_intranet.t_persona p ON p.cod_persona = a.cod_persona
	JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	WHERE (persona = 0 OR p.cod_persona = persona) AND (tipoDoc = 0 OR p.cod_tipo_documento = tipoDoc)
		AND (coalesce(documento, '') = '' OR upper(p.txt_documento) = upper(documento))
		AND (coalesce(nombre, '') = '' OR p.nom_persona ILIKE '%' || nombre || '%')
		AND (coalesce(primerApellido, '') = '' OR p.txt_prim_apellido ILIKE '%' || primerApellido || '%')
		AND (coalesce(segundoApellido, '') = '' OR p.txt_seg_apellido ILIKE '%' || segundoApellido || '%')
		AND (desde IS NULL OR a.tms_acceso >= desde) AND (hasta IS NULL OR a.tms_acceso < hasta + 1)
	GROUP BY p.cod_persona, t.des_tipo_documento
	ORDER BY max(a.tms_acceso) DESC, p.cod_persona;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SObtenerAccesos"() RETURNS refcursor LANGUAGE sql AS $$
	SELECT mc_intranet."SObtenerBusquedaAccesos"(0, 0, NULL, NULL, NULL, NULL, NULL, NULL)
$$;

CREATE FUNCTION mc_intranet."SObtenerAccesosByCodPersonaFecInicioYFecFin"(persona integer, desde date, hasta date)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT p.cod_persona, p.nom_persona, p.txt_prim_apellido, p.txt_seg_apellido, p.txt_documento,
		t.des_tipo_documento AS nom_tipo_doc, a.tms_acceso, p.cod_nivel_seguridad
	FROM mc_intranet.t_acceso a JOIN mc_intranet.t_persona p ON p.cod_persona = a.cod_persona
	JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	WHERE a.cod_persona = persona AND (desde IS NULL OR a.tms_acceso >= desde) AND (hasta IS NULL OR a.tms_acceso < hasta + 1)
	ORDER BY a.tms_acceso DESC, a.cod_acceso DESC;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SObtenerAccesosByCodPersona"(persona integer) RETURNS refcursor LANGUAGE sql AS $$
	SELECT mc_intranet."SObtenerAccesosByCodPersonaFecInicioYFecFin"(persona, NULL, NULL)
$$;

-- Bloqueo (nivel de seguridad 1) y desbloqueo (0) de un usuario.
CREATE FUNCTION mc_intranet."UAgregarSuplantacion"(persona integer) RETURNS void LANGUAGE sql AS $$
	UPDATE mc_intranet.t_persona SET cod_nivel_seguridad = 1 WHERE cod_persona = persona
$$;
CREATE FUNCTION mc_intranet."USuprimirSuplantacion"(persona integer) RETURNS void LANGUAGE sql AS $$
	UPDATE mc_intranet.t_persona SET cod_nivel_seguridad = 0 WHERE cod_persona = persona
$$;

-- Auditoria: entradas con su cabecera; cada filtro nulo no filtra.
CREATE FUNCTION mc_intranet."SConsultarAuditoriasPorCampo"(entidad varchar, registro varchar, campoAnterior varchar,
	valorAnterior varchar, campoActual varchar, valorActual varchar)
RETURNS TABLE (cod_cabecera_auditoria varchar, cod_canal_ent integer, nom_canal_ent varchar, cod_transaccion integer,
	des_usuario varchar, cod_operacion_negocio integer, des_operacion_negocio varchar, cod_tipo_funcion_almacenada integer,
	des_funcion_almacenada varchar, fec_hora_registro timestamp, valor_anterior text, valor_actual text, cod_auditoria integer,
	des_usuario_bd varchar, des_entidad varchar, cod_registro varchar, cod_tipo_operacion integer, des_tipo_operacion varchar)
LANGUAGE sql AS $$
	SELECT c.cod_cabecera_auditoria, c.cod_canal_ent, ce.des_canal_entrada, c.cod_transaccion, c.des_usuario,
		c.cod_operacion_negocio, o.des_operacion_negocio, c.cod_tipo_funcion_almacenada, f.des_funcion_almacenada,
		a.fec_hora_registro, a.valor_anterior, a.valor_actual, a.cod_auditoria, a.des_usuario_bd, a.des_entidad,
		a.cod_registro, a.cod_tipo_operacion, t.des_tipo_operacion
	FROM mc_intranet.t_auditoria a JOIN mc_intranet.t_cabecera_auditoria c ON c.cod_cabecera_auditoria = a.cod_cabecera_auditoria
	JOIN mc_intranet.tt_tipo_operacion t ON t.cod_tipo_operacion = a.cod_tipo_operacion
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = c.cod_canal_ent
	LEFT JOIN mc_intranet.tt_operacion_negocio o ON o.cod_operacion_negocio = c.cod_operacion_negocio
	LEFT JOIN mc_intranet.tt_tipo_funcion_almacenada f ON f.cod_tipo_funcion_almacenada = c.cod_tipo_funcion_almacenada
	WHERE (entidad IS NULL OR a.des_entidad = entidad) AND (registro IS NULL OR a.cod_registro = registro)
		AND (campoAnterior IS NULL OR a.valor_anterior::json ->> campoAnterior IS NOT DISTINCT FROM valorAnterior)
		AND (campoActual IS NULL OR a.valor_actual::json ->> campoActual IS NOT DISTINCT FROM valorActual)
	ORDER BY a.fec_hora_registro DESC, a.cod_auditoria DESC
$$;

CREATE FUNCTION mc_intranet."SConsultarAuditorias"(entidad varchar, registro varchar, transaccion integer)
RETURNS TABLE (cod_cabecera_auditoria varchar, cod_canal_ent integer, nom_canal_ent varchar, cod_transaccion integer,
	des_usuario varchar, cod_operacion_negocio integer, des_operacion_negocio varchar, cod_tipo_funcion_almacenada integer,
	des_funcion_almacenada varchar, fec_hora_registro timestamp, valor_anterior text, valor_actual text, cod_auditoria integer,
	des_usuario_bd varchar, des_entidad varchar, cod_registro varchar, cod_tipo_operacion integer, des_tipo_operacion varchar)
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet."SConsultarAuditoriasPorCampo"(entidad, registro, NULL, NULL, NULL, NULL) r
	WHERE transaccion IS NULL OR r.cod_transaccion = transaccion
$$;

-- Bajas fisicas (DELETE) de registros que tenian esa matricula entre sus valores.
CREATE FUNCTION mc_intranet."SConsultarAuditoriasBajaFisica"(matricula varchar)
RETURNS TABLE (cod_cabecera_auditoria varchar, cod_canal_ent integer, nom_canal_ent varchar, cod_transaccion integer,
	des_usuario varchar, cod_operacion_negocio integer, des_operacion_negocio varchar, cod_tipo_funcion_almacenada integer,
	des_funcion_almacenada varchar, fec_hora_registro timestamp, valor_anterior text, valor_actual text, cod_auditoria integer,
	des_usuario_bd varchar, des_entidad varchar, cod_registro varchar, cod_tipo_operacion integer, des_tipo_operacion varchar)
LANGUAGE sql AS $$
	SELECT * FROM mc_intranet."SConsultarAuditoriasPorCampo"(NULL, NULL, NULL, NULL, NULL, NULL) r
	WHERE r.cod_tipo_operacion = 3 AND (matricula IS NULL
		OR EXISTS (SELECT 1 FROM json_each_text(r.valor_anterior::json) v WHERE upper(v.value) = upper(matricula)))
$$;

-- Columnas de las tablas que tienen entradas de auditoria.
CREATE FUNCTION mc_intranet."SConsultarCamposAuditoria"()
RETURNS TABLE (table_schema varchar, table_name varchar, column_name varchar) LANGUAGE sql AS $$
	SELECT c.table_schema::varchar, c.table_name::varchar, c.column_name::varchar FROM information_schema.columns c
	WHERE c.table_schema || '.' || c.table_name IN (SELECT DISTINCT des_entidad FROM mc_intranet.t_auditoria)
	ORDER BY c.table_schema, c.table_name, c.ordinal_position
$$;

-- Documentacion: tipos por codigo o por nombre, alta, firma, baja y consulta por registro.
CREATE FUNCTION mc_intranet."SObtenerTipoDocumentacion"(codigo integer, nombre varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT cod_tipo_documentacion, nom_tipo_documentacion, txt_serie_documental FROM mc_intranet.tt_tipo_documentacion
	WHERE cod_tipo_documentacion = codigo OR lower(nom_tipo_documentacion) = lower(nombre);
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."IDocumentacion"(entidad integer, registro integer, csv varchar, tipo integer, nombre varchar,
	extension varchar, descripcion varchar) RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_documentacion (cod_entidad, cod_registro, txt_csv, cod_tipo_documentacion, nombre_archivo,
		txt_extension, txt_descripcion)
	VALUES (entidad, registro, csv, tipo, nombre, coalesce(extension, substring(nombre FROM '\.([^.]+)$')), descripcion)
	RETURNING cod_documento
$$;

CREATE FUNCTION mc_intranet."UDocumentacionBatchFirma"(documento integer, csv varchar, firmado boolean, comunicacion integer)
RETURNS TABLE (cod_documento integer) LANGUAGE sql AS $$
	UPDATE mc_intranet.t_documentacion d SET txt_csv = csv, ind_firmado = coalesce(firmado, d.ind_firmado),
		tms_firmado = CASE WHEN firmado THEN now() ELSE d.tms_firmado END,
		cod_comunicacion = coalesce(comunicacion, d.cod_comunicacion)
	WHERE d.cod_documento = documento
	RETURNING d.cod_documento
$$;

CREATE FUNCTION mc_intranet."UDocumentacionFechaBaja"(documento integer) RETURNS integer LANGUAGE sql AS $$
	WITH b AS (UPDATE mc_intranet.t_documentacion SET fec_baja = now() WHERE cod_documento = documento AND fec_baja IS NULL
		RETURNING 1)
	SELECT count(*)::integer FROM b
$$;

-- Documentos vigentes de un registro; el tipo 0 no filtra.
CREATE FUNCTION mc_intranet."SObtenerDocumentacion"(entidad integer, registro integer, tipo1 integer, tipo2 integer)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT cod_tipo_documentacion, cod_documento, tms_creacion, cod_entidad, cod_registro, txt_csv, nombre_archivo,
		txt_extension, txt_descripcion, ind_firmado, tms_firmado, tamanio
	FROM mc_intranet.t_documentacion
	WHERE cod_entidad = entidad AND cod_registro = registro AND fec_baja IS NULL
		AND (tipo1 = 0 OR cod_tipo_documentacion IN (tipo1, tipo2))
	ORDER BY tms_creacion DESC, cod_documento DESC;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SObtenerDocumentacion"(entidad integer, registro integer, tipo integer) RETURNS refcursor
LANGUAGE sql AS $$
	SELECT mc_intranet."SObtenerDocumentacion"(entidad, registro, tipo, tipo)
$$;

-- Tipo del documento de identidad por su forma: NIF, NIE, CIF o Pasaporte.
CREATE FUNCTION mc_intranet."SObtenerTipoIdentificadorDocumento"(identificador varchar) RETURNS varchar LANGUAGE sql AS $$
	SELECT CASE WHEN upper(identificador) ~ '^[0-9]{8}[A-Z]$' THEN 'NIF' WHEN upper(identificador) ~ '^[XYZ][0-9]{7}[A-Z]$' THEN 'NIE'
		WHEN upper(identificador) ~ '^[A-HJNP-SUVW][0-9]{7}[0-9A-J]$' THEN 'CIF' ELSE 'Pasaporte' END
$$;

-- Comunicaciones y correos enviados.
CREATE FUNCTION mc_intranet.icomunicacion(canal integer, entidad integer, registro integer, plantilla integer,
	destinatario varchar, mensaje varchar) RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_comunicacion (cod_canal_comunicacion, cod_entidad, cod_registro, cod_plantilla_com,
		txt_destinatario, txt_mensaje)
	VALUES (canal, entidad, registro, plantilla, destinatario, mensaje)
	RETURNING cod_comunicacion
$$;

CREATE FUNCTION mc_intranet."IEmail"(tipo varchar, destinatario varchar, cc varchar, asunto varchar, cuerpo varchar,
	correcto boolean) RETURNS integer LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_email (txt_tipo, txt_destinatario, txt_cc, txt_asunto, txt_cuerpo, ind_envio_correcto)
	VALUES (tipo, destinatario, cc, asunto, cuerpo, correcto)
	RETURNING cod_email
$$;
