-- Catalogos (Nomencladores): tablas, funciones de lectura y filas de partida.

CREATE TABLE mc_intranet.tt_tipo_documento (cod_tipo_documento smallint PRIMARY KEY, des_tipo_documento varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_documento VALUES (1, 'NIF'), (2, 'NIE'), (3, 'CIF'), (4, 'Pasaporte');

CREATE TABLE mc_intranet.tt_tipo_sector (cod_tipo_sector integer PRIMARY KEY, des_tipo_sector varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_sector VALUES (1, 'Comercio'), (2, 'Hosteleria'), (3, 'Servicios'), (4, 'Industria');

CREATE TABLE mc_intranet.tt_tipo_via (cod_tipo_via integer PRIMARY KEY, des_tipo_via varchar(50) NOT NULL,
	txt_sigla varchar(5));
INSERT INTO mc_intranet.tt_tipo_via VALUES (1, 'CALLE', 'CL'), (2, 'AVENIDA', 'AV'), (3, 'PLAZA', 'PZ'), (4, 'PASEO', 'PS'), (5, 'CAMINO', 'CM');

CREATE TABLE mc_intranet.tt_tipo_local (cod_tipo_local integer PRIMARY KEY, des_tipo_local varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_local VALUES (1, 'Local'), (2, 'Oficina'), (3, 'Nave'), (4, 'Vivienda');

CREATE TABLE mc_intranet.tt_provincia (cod_provincia smallint PRIMARY KEY, des_provincia varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_provincia VALUES (8, 'BARCELONA'), (19, 'GUADALAJARA'), (28, 'MADRID'), (45, 'TOLEDO');

CREATE TABLE mc_intranet.tt_municipio (
	cod_provincia smallint NOT NULL REFERENCES mc_intranet.tt_provincia,
	cod_municipio smallint NOT NULL,
	cod_ine varchar(6) NOT NULL,
	des_municipio varchar(100) NOT NULL,
	PRIMARY KEY (cod_provincia, cod_municipio)
);
INSERT INTO mc_intranet.tt_municipio VALUES (28, 79, '28079', 'MADRID'), (28, 6, '28006', 'ALCOBENDAS'),
	(28, 74, '28074', 'LEGANES'), (8, 19, '08019', 'BARCELONA'), (45, 168, '45168', 'TOLEDO');

CREATE TABLE mc_intranet.tt_tipologia_empresa (cod_tipologia_empresa integer PRIMARY KEY, des_tipologia_empresa varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_tipologia_empresa VALUES (1, 'Sociedad anonima'), (2, 'Sociedad limitada'), (3, 'Administracion publica'), (4, 'Asociacion');

CREATE TABLE mc_intranet.tt_canal_comunicacion (cod_canal_comunicacion integer PRIMARY KEY, des_canal_comunicacion varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_canal_comunicacion VALUES (1, 'Email'), (2, 'SMS'), (3, 'Correo postal');

CREATE TABLE mc_intranet.tt_tipo_inmueble (cod_tipo_inmueble integer PRIMARY KEY, des_tipo_inmueble varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_inmueble VALUES (1, 'Vivienda'), (2, 'Local'), (3, 'Garaje');

-- Motivos de baja, cada uno del tipo de entidad al que se aplica.
CREATE TABLE mc_intranet.tt_motivo_baja (cod_motivo_baja integer PRIMARY KEY, des_motivo_baja varchar(100) NOT NULL, cod_tipo_entidad integer NOT NULL);
INSERT INTO mc_intranet.tt_motivo_baja VALUES (1, 'A peticion del interesado', 1), (2, 'Fallecimiento', 1),
	(3, 'Cese de actividad', 2), (4, 'Fin de la concesion', 3), (5, 'Baja de oficio', 1);

CREATE TABLE mc_intranet.tt_motivo_baja_usuario (cod_motivo_baja_usuario integer PRIMARY KEY, des_motivo_baja_usuario varchar(100) NOT NULL, tipo_persona varchar(2) NOT NULL);
INSERT INTO mc_intranet.tt_motivo_baja_usuario VALUES (1, 'A peticion del interesado', 'PF'), (2, 'Fallecimiento', 'PF'),
	(3, 'Cese de actividad', 'PJ'), (4, 'A peticion de la empresa', 'PJ');

CREATE TABLE mc_intranet.tt_categoria_permiso (cod_categoria_permiso integer PRIMARY KEY, des_categoria_permiso varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_categoria_permiso VALUES (1, 'Permanente'), (2, 'Puntual'), (3, 'Temporal');

-- Distintivos ambientales con los codigos de MCINTRANET (ETipoDistintivoAmbiental).
CREATE TABLE mc_intranet.tt_distintivo_ambiental (
	cod_distintivo_ambiental integer PRIMARY KEY,
	des_distintivo_ambiental varchar(50) NOT NULL,
	des_letra_distintivo_ambiental varchar(2) NOT NULL,
	ind_validez_distintivo_ambiental boolean NOT NULL DEFAULT true
);
INSERT INTO mc_intranet.tt_distintivo_ambiental VALUES (1, 'ECO', 'E', true), (2, 'C', 'C', true), (3, 'C', 'C', true),
	(4, 'B', 'B', true), (5, 'B', 'B', true), (6, 'SIN DISTINTIVO', '-', true), (7, 'DESCONOCIDO', 'D', true),
	(8, 'CERO EMISIONES', '0', true), (9, 'ECO', 'E', true), (10, 'CERO EMISIONES', '0', true);

CREATE TABLE mc_intranet.tt_estado_solicitud (cod_estado_solicitud integer PRIMARY KEY, des_estado_solicitud varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_estado_solicitud VALUES (1, 'Solicitada'), (2, 'Aprobada'), (3, 'Rechazada'),
	(4, 'Aprobada Provisionalmente'), (5, 'Desestimada');

CREATE TABLE mc_intranet.tt_estado_permiso (cod_estado_permiso integer PRIMARY KEY, des_estado_permiso varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_estado_permiso VALUES (1, 'Activo'), (2, 'Baja'), (3, 'Caducado'), (4, 'Pendiente');

CREATE TABLE mc_intranet.tt_tipo_solicitud (cod_tipo_solicitud integer PRIMARY KEY, des_tipo_solicitud varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_solicitud VALUES (1, 'Alta'), (2, 'Modificacion'), (3, 'Baja'), (4, 'Renovacion');

CREATE TABLE mc_intranet.tt_tipo_parking (cod_tipo_parking integer PRIMARY KEY, des_tipo_parking varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_parking VALUES (1, 'Abonados'), (2, 'Rotacion'), (3, 'Mixto');

CREATE TABLE mc_intranet.tt_tipo_colectivo (cod_tipo_colectivo integer PRIMARY KEY, des_tipo_colectivo varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_colectivo VALUES (1, 'Servicios publicos'), (2, 'Empresas de servicios'), (3, 'Asociaciones');

-- Motivos de resolucion de solicitudes: de aprobacion o de rechazo.
CREATE TABLE mc_intranet.tt_resolucion_solicitud (cod_resolucion integer PRIMARY KEY, des_resolucion varchar(200) NOT NULL, ind_aprobacion boolean NOT NULL);
INSERT INTO mc_intranet.tt_resolucion_solicitud VALUES (1, 'Cumple los requisitos', true), (2, 'Aprobada por silencio administrativo', true),
	(3, 'No cumple los requisitos', false), (4, 'Documentacion incompleta', false);

CREATE TABLE mc_intranet.tt_subcondicion_autorizadora (
	cod_subcondicion integer PRIMARY KEY,
	des_subcondicion varchar(200) NOT NULL,
	cod_condicion_autorizadora integer NOT NULL,
	ind_administracion boolean NOT NULL DEFAULT false,
	ind_carpeta_sede boolean NOT NULL DEFAULT true,
	ind_persona_fisica boolean NOT NULL DEFAULT true,
	ind_persona_juridica boolean NOT NULL DEFAULT false,
	cod_tipo_perm integer NOT NULL DEFAULT 1 REFERENCES mc_intranet.tt_categoria_permiso,
	ind_solicitud_permiso boolean NOT NULL DEFAULT true
);
INSERT INTO mc_intranet.tt_subcondicion_autorizadora VALUES (1, 'Titular del vehiculo', 13, false), (2, 'Conductor habitual', 13, false),
	(13, 'Titular de tarjeta PMR', 4, false), (35, 'Persona juridica titular de tarjeta PMR', 4, false), (5, 'Vehiculo de servicio municipal', 12, true);
UPDATE mc_intranet.tt_subcondicion_autorizadora SET ind_persona_fisica = false, ind_persona_juridica = true WHERE cod_subcondicion = 35;
UPDATE mc_intranet.tt_subcondicion_autorizadora SET ind_carpeta_sede = false WHERE ind_administracion;

CREATE TABLE mc_intranet.tt_canal_entrada (cod_canal_entrada integer PRIMARY KEY, des_canal_entrada varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_canal_entrada VALUES (1, 'Sede'), (2, 'Carpeta certificado digital'), (3, 'Carpeta usuario'),
	(4, 'Parking'), (5, 'Colectivos'), (6, 'CRM'), (7, 'Administracion'), (8, 'UWeb'), (17, 'OAC'), (18, '010'),
	(19, 'Internet'), (26, 'Parkunload');

CREATE TABLE mc_internet.tt_estado_matricula_abonado (des_estado varchar(50) PRIMARY KEY);
INSERT INTO mc_internet.tt_estado_matricula_abonado VALUES ('Activo'), ('Inactivo');

CREATE TABLE mc_internet.tt_estado_matricula_permanente (des_estado varchar(50) PRIMARY KEY);
INSERT INTO mc_internet.tt_estado_matricula_permanente VALUES ('ACTIVO'), ('BAJA'), ('PENDIENTE');

CREATE TABLE mc_internet.tt_estado_movimiento (cod_estado_movimiento integer PRIMARY KEY, des_estado_movimiento varchar(50) NOT NULL);
INSERT INTO mc_internet.tt_estado_movimiento VALUES (0, 'Correcto'), (1, 'Error de lectura'), (2, 'Sin permiso'),
	(3, 'Matricula desconocida'), (4, 'Duplicado');

CREATE FUNCTION mc_intranet."SConsultarTipoDocumentoIdentidadPorCodigo"(codigo smallint) RETURNS varchar LANGUAGE sql AS $$
	SELECT des_tipo_documento FROM mc_intranet.tt_tipo_documento WHERE cod_tipo_documento = codigo
$$;
CREATE FUNCTION mc_intranet."SObtenerTipoDocumentoTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_documento, des_tipo_documento FROM mc_intranet.tt_tipo_documento ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerTipoSectorTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_sector, des_tipo_sector FROM mc_intranet.tt_tipo_sector ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerVia"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_via, des_tipo_via FROM mc_intranet.tt_tipo_via ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerLocal"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_local, des_tipo_local FROM mc_intranet.tt_tipo_local ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerProvinciaTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_provincia, des_provincia FROM mc_intranet.tt_provincia ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerMunicipioTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_municipio, des_municipio FROM mc_intranet.tt_municipio ORDER BY des_municipio
$$;
CREATE FUNCTION mc_intranet."SObtenerMunicipioProvinciaTT"(provincia smallint)
RETURNS TABLE (cod_provincia integer, des_provincia varchar, cod_municipio integer, cod_ine varchar, des_municipio varchar)
LANGUAGE sql AS $$
	SELECT m.cod_provincia, p.des_provincia, m.cod_municipio, m.cod_ine, m.des_municipio
	FROM mc_intranet.tt_municipio m JOIN mc_intranet.tt_provincia p ON p.cod_provincia = m.cod_provincia
	WHERE m.cod_provincia = provincia ORDER BY m.des_municipio
$$;
CREATE FUNCTION mc_intranet."SObtenerTipologiaEmpresaTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipologia_empresa, des_tipologia_empresa FROM mc_intranet.tt_tipologia_empresa ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerCanalComunicacionTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_canal_comunicacion, des_canal_comunicacion FROM mc_intranet.tt_canal_comunicacion ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerInmuebesTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_inmueble, des_tipo_inmueble FROM mc_intranet.tt_tipo_inmueble ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerMotivoBajaTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_motivo_baja, des_motivo_baja FROM mc_intranet.tt_motivo_baja ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SMotivoBajaEntidad"(tipoEntidad integer) RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_motivo_baja, des_motivo_baja FROM mc_intranet.tt_motivo_baja WHERE cod_tipo_entidad = tipoEntidad ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SMotivoBajaUsuarioMC"(tipoPersona varchar) RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_motivo_baja_usuario, des_motivo_baja_usuario FROM mc_intranet.tt_motivo_baja_usuario
	WHERE tipo_persona = tipoPersona ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerCategoriaPermisoTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_categoria_permiso, des_categoria_permiso FROM mc_intranet.tt_categoria_permiso ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerDistintivoAmbientalTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_distintivo_ambiental, des_distintivo_ambiental FROM mc_intranet.tt_distintivo_ambiental
	WHERE ind_validez_distintivo_ambiental ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerEstadoSolicitudTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_estado_solicitud, des_estado_solicitud FROM mc_intranet.tt_estado_solicitud ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerEstadoPermisoTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_estado_permiso, des_estado_permiso FROM mc_intranet.tt_estado_permiso ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerTiposSolicitudesTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_solicitud, des_tipo_solicitud FROM mc_intranet.tt_tipo_solicitud ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerTipoParking"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_parking, des_tipo_parking FROM mc_intranet.tt_tipo_parking ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerTipoColectivoTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_tipo_colectivo, des_tipo_colectivo FROM mc_intranet.tt_tipo_colectivo ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SResolucionSolicitud"(esAprobacion boolean) RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_resolucion, des_resolucion FROM mc_intranet.tt_resolucion_solicitud WHERE ind_aprobacion = esAprobacion ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SSubcondicionAutorizadoraTT"(codCondicion integer) RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_subcondicion, des_subcondicion FROM mc_intranet.tt_subcondicion_autorizadora
	WHERE cod_condicion_autorizadora = codCondicion AND NOT ind_administracion ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SSubcondicionAutorizadoraAdministracionTT"(codCondicion integer) RETURNS TABLE (codigo integer, nombre varchar)
LANGUAGE sql AS $$
	SELECT cod_subcondicion, des_subcondicion FROM mc_intranet.tt_subcondicion_autorizadora
	WHERE cod_condicion_autorizadora = codCondicion ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerCatalogoSubcondiciones"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_subcondicion, des_subcondicion FROM mc_intranet.tt_subcondicion_autorizadora ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SObtenerCatalogoCanalEntrada"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_canal_entrada, des_canal_entrada FROM mc_intranet.tt_canal_entrada ORDER BY 1
$$;
CREATE FUNCTION mc_internet."SObtenerEstadoMatriculaAbonado"() RETURNS SETOF varchar LANGUAGE sql AS $$
	SELECT des_estado FROM mc_internet.tt_estado_matricula_abonado ORDER BY 1
$$;
CREATE FUNCTION mc_internet."SObtenerEstadoMatriculaPermanente"() RETURNS SETOF varchar LANGUAGE sql AS $$
	SELECT des_estado FROM mc_internet.tt_estado_matricula_permanente ORDER BY 1
$$;
CREATE FUNCTION mc_internet."SObtenerEstadosMovimientoTT"() RETURNS TABLE (codigo integer, nombre varchar) LANGUAGE sql AS $$
	SELECT cod_estado_movimiento, des_estado_movimiento FROM mc_internet.tt_estado_movimiento ORDER BY 1
$$;
