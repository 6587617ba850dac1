-- Sustituto de la base de datos Autser (SQL Server) en un esquema propio: el origen java:/jdbc/AutserDS
-- (es.mc.autser.AutserDataSource) ejecuta cada EXEC [dbo].[proc] ?,... como autser."proc"(?,...).
CREATE SCHEMA autser;

-- Concesiones PAR de cada documento de identidad.
CREATE TABLE autser.t_concesion_par (
	txt_documento varchar(20) NOT NULL,
	nom_par varchar(100) NOT NULL,
	num_zona_ser integer,
	cod_distrito integer,
	num_concesiones integer NOT NULL,
	PRIMARY KEY (txt_documento, nom_par)
);

-- Categoria (distintivo ambiental) de la DGT por matricula.
CREATE TABLE autser.t_categoria_matricula (txt_matricula varchar(15) PRIMARY KEY, txt_categoria varchar(20) NOT NULL);

-- Vehiculos comerciales y sus autorizaciones de zona SER.
CREATE TABLE autser.t_vehiculo_comercial (
	txt_matricula varchar(15) PRIMARY KEY,
	id_asociado varchar(20) NOT NULL,
	txt_tipo varchar(50) NOT NULL,
	txt_estado varchar(20) NOT NULL
);

CREATE TABLE autser.t_autorizacion_zona (
	id_autorizacion integer PRIMARY KEY,
	txt_matricula varchar(15) NOT NULL REFERENCES autser.t_vehiculo_comercial,
	cod_zona varchar(10) NOT NULL,
	fec_inicio date NOT NULL,
	fec_fin date
);

CREATE FUNCTION autser."listadoPAR"(documento varchar)
RETURNS TABLE (nom_par varchar, num_zona_ser integer, cod_distrito integer, num_concesiones integer) LANGUAGE sql AS $$
	SELECT nom_par, num_zona_ser, cod_distrito, num_concesiones FROM autser.t_concesion_par WHERE upper(txt_documento) = documento
	ORDER BY nom_par
$$;

CREATE FUNCTION autser."consultaCategoriaDGTACCE"(matricula varchar) RETURNS TABLE (txt_matricula varchar, txt_categoria varchar)
LANGUAGE sql AS $$
	SELECT txt_matricula, txt_categoria FROM autser.t_categoria_matricula WHERE txt_matricula = matricula
$$;

CREATE FUNCTION autser."consultaComercialMC"(matricula varchar) RETURNS TABLE (txt_estado varchar) LANGUAGE sql AS $$
	SELECT txt_estado FROM autser.t_vehiculo_comercial WHERE txt_matricula = matricula
$$;

-- Autorizaciones de zona vigentes en la fecha (aaaa-mm-dd) de las matriculas dadas.
CREATE FUNCTION autser."consultaMatriculaFecha"(matriculas varchar[], fecha varchar)
RETURNS TABLE (id_asociado varchar, id_autorizacion integer, txt_tipo varchar, txt_estado varchar, cod_zona varchar) LANGUAGE sql AS $$
	SELECT v.id_asociado, z.id_autorizacion, v.txt_tipo, v.txt_estado, z.cod_zona
	FROM autser.t_autorizacion_zona z JOIN autser.t_vehiculo_comercial v ON v.txt_matricula = z.txt_matricula
	WHERE z.txt_matricula = ANY (matriculas) AND fecha::date >= z.fec_inicio AND (z.fec_fin IS NULL OR fecha::date <= z.fec_fin)
	ORDER BY z.id_autorizacion
$$;
