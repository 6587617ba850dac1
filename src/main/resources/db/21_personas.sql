-- Personas (fisicas y juridicas), sus datos de contacto y las direcciones postales.

CREATE TABLE mc_intranet.t_direccion_postal (
	cod_dir_postal serial PRIMARY KEY,
	cod_tipo_via integer REFERENCES mc_intranet.tt_tipo_via,
	nom_via varchar(200) NOT NULL,
	txt_numero varchar(10),
	txt_calificador varchar(10),
	txt_escalera varchar(10),
	txt_planta varchar(10),
	txt_puerta varchar(10),
	cod_postal varchar(5),
	cod_provincia smallint,
	cod_municipio smallint,
	FOREIGN KEY (cod_provincia, cod_municipio) REFERENCES mc_intranet.tt_municipio
);

CREATE TABLE mc_intranet.t_dato_contacto (
	cod_dato_cont serial PRIMARY KEY,
	txt_telefono varchar(20),
	txt_telefono_movil varchar(20),
	txt_email varchar(200),
	txt_twitter varchar(100),
	cod_canal_comunicacion integer REFERENCES mc_intranet.tt_canal_comunicacion,
	ind_desea_com boolean NOT NULL DEFAULT false,
	cod_dir_postal integer REFERENCES mc_intranet.t_direccion_postal
);

-- nom_persona es la razon social cuando la persona es juridica (ind_persona_fisica false).
CREATE TABLE mc_intranet.t_persona (
	cod_persona serial PRIMARY KEY,
	cod_tipo_documento smallint NOT NULL REFERENCES mc_intranet.tt_tipo_documento,
	txt_documento varchar(20) NOT NULL,
	nom_persona varchar(200) NOT NULL,
	txt_prim_apellido varchar(100),
	txt_seg_apellido varchar(100),
	fec_nacimiento date,
	ind_persona_fisica boolean NOT NULL DEFAULT true,
	cod_tipologia_empresa integer REFERENCES mc_intranet.tt_tipologia_empresa,
	ind_movilidad_reducida boolean NOT NULL DEFAULT false,
	ind_empadronado boolean NOT NULL DEFAULT false,
	ind_candado_padron boolean NOT NULL DEFAULT false,
	num_pin_usuario integer,
	cod_nivel_seguridad smallint NOT NULL DEFAULT 0,
	cod_dato_cont integer REFERENCES mc_intranet.t_dato_contacto,
	cod_representante_legal integer REFERENCES mc_intranet.t_persona,
	fec_alta timestamp NOT NULL DEFAULT now(),
	fec_baja timestamp,
	cod_motivo_baja integer REFERENCES mc_intranet.tt_motivo_baja,
	ind_dentro_mc boolean NOT NULL DEFAULT false,
	cod_canal_entrada integer,
	txt_usuario varchar(100)
);

-- Cada acceso (intento de acceso) de una persona.
CREATE TABLE mc_intranet.t_acceso (
	cod_acceso serial PRIMARY KEY,
	cod_persona integer NOT NULL REFERENCES mc_intranet.t_persona,
	tms_acceso timestamp NOT NULL DEFAULT now()
);

-- Columnas por posicion, como las lee PersonaFisicaImpl.obtenerPersonaFisica.
CREATE FUNCTION mc_intranet."SObtenerPersonaFisica"(codigo integer)
RETURNS TABLE (cod_persona integer, num_pin_usuario integer, txt_documento varchar, cod_tipo_documento smallint,
	nom_persona varchar, txt_prim_apellido varchar, txt_seg_apellido varchar, fec_nacimiento date, nom_tipo_doc varchar,
	ind_movilidad_reducida boolean, ind_empadronado boolean, cod_dato_cont integer, cod_representante_legal integer,
	ind_candado_padron boolean, cod_nivel_seguridad smallint, ind_persona_fisica boolean)
LANGUAGE sql AS $$
	SELECT p.cod_persona, p.num_pin_usuario, p.txt_documento, p.cod_tipo_documento, p.nom_persona, p.txt_prim_apellido,
		p.txt_seg_apellido, p.fec_nacimiento, t.des_tipo_documento, p.ind_movilidad_reducida, p.ind_empadronado,
		p.cod_dato_cont, p.cod_representante_legal, p.ind_candado_padron, p.cod_nivel_seguridad, p.ind_persona_fisica
	FROM mc_intranet.t_persona p JOIN mc_intranet.tt_tipo_documento t ON t.cod_tipo_documento = p.cod_tipo_documento
	WHERE p.cod_persona = codigo
$$;

CREATE FUNCTION mc_intranet."SDatoContacto"(codigo integer)
RETURNS TABLE (txt_telefono varchar, txt_telefono_movil varchar, txt_email varchar, cod_canal_comunicacion smallint,
	nom_canal_com varchar, ind_desea_com boolean, cod_dir_postal integer, txt_twitter varchar)
LANGUAGE sql AS $$
	SELECT d.txt_telefono, d.txt_telefono_movil, d.txt_email, d.cod_canal_comunicacion::smallint, c.des_canal_comunicacion,
		d.ind_desea_com, d.cod_dir_postal, d.txt_twitter
	FROM mc_intranet.t_persona p JOIN mc_intranet.t_dato_contacto d ON d.cod_dato_cont = p.cod_dato_cont
	LEFT JOIN mc_intranet.tt_canal_comunicacion c ON c.cod_canal_comunicacion = d.cod_canal_comunicacion
	WHERE p.cod_persona = codigo
$$;

CREATE FUNCTION mc_intranet."SConsultarDireccionPostal"(codigo integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT t.des_tipo_via AS nom_tipo_via, d.nom_via, d.txt_numero, d.txt_calificador, d.txt_escalera,
		d.txt_planta, d.txt_puerta, d.cod_postal
	FROM mc_intranet.t_direccion_postal d LEFT JOIN mc_intranet.tt_tipo_via t ON t.cod_tipo_via = d.cod_tipo_via
	WHERE d.cod_dir_postal = codigo;
	RETURN c;
END $$;
