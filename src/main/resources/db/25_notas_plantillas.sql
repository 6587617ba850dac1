-- Notas sobre los registros de cada entidad y plantillas de comunicacion.

-- Entidades del modulo, con los codigos de util.Entidad.
CREATE TABLE mc_intranet.tt_entidad (cod_entidad integer PRIMARY KEY, des_entidad varchar(50) NOT NULL);
INSERT INTO mc_intranet.tt_entidad VALUES (1, 't_parking'), (2, 't_colectivo'), (3, 't_persona'), (4, 't_solicitud_permiso'),
	(5, 't_permiso_acceso'), (6, 't_inmueble'), (7, 't_autorizador'), (8, 't_comunicacion');

-- ind_aprobacion: notas de la resolucion (aprobacion o rechazo); las demas son observaciones.
CREATE TABLE mc_intranet.tt_tipo_nota (cod_tipo_nota integer PRIMARY KEY, des_tipo_nota varchar(50) NOT NULL UNIQUE, ind_aprobacion boolean NOT NULL);
INSERT INTO mc_intranet.tt_tipo_nota VALUES (1, 'Baja', false), (2, 'Observaciones', false), (3, 'Aprobacion', true),
	(4, 'Rechazo', true), (5, 'Observ_Int_Emp', false);

-- num_registro es el codigo del registro anotado dentro de su entidad.
CREATE TABLE mc_intranet.t_nota (
	cod_nota serial PRIMARY KEY,
	cod_entidad integer NOT NULL REFERENCES mc_intranet.tt_entidad,
	num_registro integer NOT NULL,
	cod_tipo_nota integer NOT NULL REFERENCES mc_intranet.tt_tipo_nota,
	des_nota varchar(4000) NOT NULL,
	fec_nota timestamp NOT NULL DEFAULT now(),
	cod_usuario varchar(100),
	usu_canal varchar(100)
);

CREATE TABLE mc_intranet.t_plantilla_comunicacion (
	cod_plantilla_com integer PRIMARY KEY,
	nom_plantilla_com varchar(200) NOT NULL,
	des_ruta_plantilla varchar(500) NOT NULL
);

-- Notas de una solicitud, las mas recientes primero: las de resolucion o las demas.
CREATE FUNCTION mc_intranet."SConsultarNotasSolicitudPermisoAccesoMC"(codigo integer, aprobacion boolean)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT n.cod_nota, n.des_nota, t.des_tipo_nota, n.fec_nota, n.num_registro, n.cod_usuario, n.usu_canal
	FROM mc_intranet.t_nota n JOIN mc_intranet.tt_tipo_nota t ON t.cod_tipo_nota = n.cod_tipo_nota
	WHERE n.cod_entidad = 4 AND n.num_registro = codigo AND t.ind_aprobacion = aprobacion
	ORDER BY n.fec_nota DESC, n.cod_nota DESC;
	RETURN c;
END $$;

CREATE FUNCTION mc_intranet."SRecogerNota"(registro integer, tipo integer, entidad integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT des_nota FROM mc_intranet.t_nota WHERE num_registro = registro AND cod_tipo_nota = tipo AND cod_entidad = entidad
	ORDER BY fec_nota DESC, cod_nota DESC LIMIT 1
$$;

CREATE FUNCTION mc_intranet."SDevolverRutaPlantilla"(codigo integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT des_ruta_plantilla, nom_plantilla_com, cod_plantilla_com
	FROM mc_intranet.t_plantilla_comunicacion WHERE cod_plantilla_com = codigo;
	RETURN c;
END $$;
