-- Portal de internet (mc_internet): tablas de las entidades JPA de es.mc.domain.entidades que usan
-- los DAO de es.mc.persistence.dao (unidad de persistencia mc-internet, origen de datos MC).
-- Los estados de movimiento (tt_estado_movimiento) y los distintivos ambientales
-- (mc_intranet.tt_distintivo_ambiental) estan en 10_nomencladores.sql.

CREATE TABLE mc_internet.tt_tipo_acceso (
	cod_tipo_acceso integer PRIMARY KEY,
	des_tipo_acceso varchar(50) NOT NULL,
	des_letra_tipo_acceso varchar(1) NOT NULL UNIQUE
);
INSERT INTO mc_internet.tt_tipo_acceso VALUES (1, 'Entrada', 'E'), (2, 'Salida', 'S');

-- cod_tipo_mensaje_error: 1 accesos de parkings, 2 accesos de colectivos.
CREATE TABLE mc_internet.tt_mensaje_error (
	cod_mensaje_error integer PRIMARY KEY,
	cod_tipo_mensaje_error integer NOT NULL,
	des_descripcion_mensaje_error varchar(200) NOT NULL
);
INSERT INTO mc_internet.tt_mensaje_error VALUES (1, 1, 'Matricula con formato incorrecto'),
	(2, 1, 'Fecha de acceso incorrecta'), (3, 1, 'Tipo de acceso desconocido'), (4, 1, 'Parking desconocido'),
	(5, 2, 'Matricula no autorizada en el colectivo');

CREATE TABLE mc_internet.t_constante_internet (
	cod_constante varchar(100) PRIMARY KEY,
	txt_valor_constante varchar(1000)
);
INSERT INTO mc_internet.t_constante_internet VALUES ('URL_PORTAL_INTERNET', 'http://127.0.0.1:8080/portal'),
	('EMAIL_SOPORTE_PORTAL', 'soporte@127.0.0.1');

-- Parking: su titular (persona juridica), direccion, contacto y contacto de gestion (40_parkings.sql).
-- num_multiplicador nulo es el multiplicador por defecto (4).
CREATE TABLE mc_internet.t_parking (
	cod_parking integer PRIMARY KEY,
	ind_captacion_automatica boolean NOT NULL DEFAULT false,
	cod_persona integer REFERENCES mc_intranet.t_persona,
	nom_parking varchar(200),
	cod_tipo_parking integer REFERENCES mc_intranet.tt_tipo_parking,
	ind_uso_publico boolean NOT NULL DEFAULT true,
	num_galibo real,
	num_plazas_totales integer NOT NULL DEFAULT 0,
	num_plazas_abonados integer NOT NULL DEFAULT 0,
	num_multiplicador integer,
	cod_dir_postal integer REFERENCES mc_intranet.t_direccion_postal,
	cod_dato_cont integer REFERENCES mc_intranet.t_dato_contacto,
	cod_dato_cont_gestion integer REFERENCES mc_intranet.t_dato_contacto,
	txt_contacto_soporte varchar(200),
	fec_creacion timestamp NOT NULL DEFAULT now(),
	fec_baja timestamp
);

-- Colectivos: el titular es una persona juridica (cod_persona) y cod_dato_cont sus datos de
-- contacto y direccion; el resto de columnas las escriben las funciones de 41_colectivos.sql.
CREATE TABLE mc_internet.t_datos_colectivo (
	cod_colectivo serial PRIMARY KEY,
	nom_colectivo varchar(200),
	cod_tipo_col integer REFERENCES mc_intranet.tt_tipo_colectivo,
	cod_persona integer REFERENCES mc_intranet.t_persona,
	cod_dato_cont integer REFERENCES mc_intranet.t_dato_contacto,
	cod_condicion_aut integer,
	tms_creacion timestamp NOT NULL DEFAULT now(),
	num_cuota_permanentes integer NOT NULL DEFAULT 0,
	num_cuota_puntuales integer NOT NULL DEFAULT 0,
	cod_distintivo_limite_autorizado varchar(10),
	ind_permite_a boolean NOT NULL DEFAULT false,
	cod_canal_entrada integer,
	txt_email_soporte varchar(200),
	fec_baja timestamp,
	cod_motivo_baja integer,
	txt_motivo_baja varchar(1000),
	cod_usuario_baja integer,
	des_usuario_baja varchar(100),
	des_canal_baja varchar(100)
);

-- Usuarios de los colectivos; ind_ws marca los de empresa (servicio web).
CREATE TABLE mc_internet.t_usuario (
	cod_usuario serial PRIMARY KEY,
	cod_colectivo integer,
	nom_usuario varchar(100),
	txt_email varchar(200),
	txt_password varchar(200),
	txt_salt varchar(200),
	tmp_alta timestamp,
	tmp_baja timestamp,
	ind_ws boolean NOT NULL DEFAULT false
);

CREATE TABLE mc_internet.t_acceso_parking (
	cod_acceso_parking serial PRIMARY KEY,
	cod_parking integer NOT NULL,
	txt_matricula varchar(20) NOT NULL,
	num_tipo_matricula integer,
	tmp_acceso timestamp NOT NULL,
	cod_tipo_acceso integer REFERENCES mc_internet.tt_tipo_acceso,
	cod_estado_movimiento integer REFERENCES mc_internet.tt_estado_movimiento,
	cod_distintivo_ambiental integer REFERENCES mc_intranet.tt_distintivo_ambiental,
	txt_ruta_foto_1 varchar(500),
	txt_ruta_foto_2 varchar(500),
	ind_ws boolean NOT NULL DEFAULT false,
	tmp_creacion timestamp NOT NULL DEFAULT now()
);

-- Matriculas abonadas a un parking; tmp_baja nula mientras siguen de alta.
CREATE TABLE mc_internet.t_matricula_abonado (
	cod_matricula_abonado serial PRIMARY KEY,
	cod_parking integer NOT NULL,
	tmp_baja timestamp,
	tmp_alta timestamp NOT NULL,
	txt_estado varchar(50) REFERENCES mc_internet.tt_estado_matricula_abonado,
	txt_matricula varchar(20) NOT NULL,
	cod_distintivo_ambiental integer REFERENCES mc_intranet.tt_distintivo_ambiental,
	cod_usuario integer
);
