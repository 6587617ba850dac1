-- Constantes de configuracion por nombre. Una sola tabla sirve a las tres funciones "SConstante"
-- (intranet, internet y MCVAL). Las direcciones apuntan a los sustitutos locales: padron (EPob)
-- 18081, correo 18082, CyD 18083 y DGT 18084.
CREATE TABLE public.t_constante (
	nom_constante varchar(100) PRIMARY KEY,
	txt_valor varchar(1000) NOT NULL
);
INSERT INTO public.t_constante VALUES
	('EPOB_ENDPOINT', 'http://127.0.0.1:18081/epob?wsdl'),
	('URL Correo Electronico', 'http://127.0.0.1:18082/correo?wsdl'),
	('EMAIL_ENVIO_BATCH_PRE', 'pruebas1@mc.example;pruebas2@mc.example'),
	('TELEFONO_ENVIO_BATCH_PRE', '600000000'),
	('CRM_SISTEMA', 'MC'),
	('CYD_URL', 'http://127.0.0.1:18083/cyd'),
	('CYD_TOKEN_URL', 'http://127.0.0.1:18083/token'),
	('CYD_SCOPE', 'cyd.pmr'),
	('CYD_CLIENT_ID', 'mc-intranet'),
	('CYD_CLIENT_SECRET', 'secreto-cyd-local'),
	('DGT_URL', 'http://127.0.0.1:18084/vehiculos/'),
	('DGT_ORIGEN_INTRANET', 'MCINTRANET'),
	('RESTRICCION_TIPOLOGIA_EMPRESA', '5'),
	('RUTA_ARCHIVOS_RESUMEN_USUARIOS', '/tmp/mc/resumen_usuarios/');

-- Tipologia que RESTRICCION_TIPOLOGIA_EMPRESA restringe (VehiculoServiceImpl).
INSERT INTO mc_intranet.tt_tipologia_empresa VALUES (5, 'Distribucion de medicamentos');

CREATE FUNCTION mc_intranet."SConstante"(clave varchar) RETURNS varchar LANGUAGE sql AS $$
	SELECT txt_valor FROM public.t_constante WHERE nom_constante = clave
$$;
CREATE FUNCTION mc_internet."SConstante"(clave varchar) RETURNS varchar LANGUAGE sql AS $$
	SELECT txt_valor FROM public.t_constante WHERE nom_constante = clave
$$;
CREATE FUNCTION public."SConstante"(clave varchar) RETURNS varchar LANGUAGE sql AS $$
	SELECT txt_valor FROM public.t_constante WHERE nom_constante = clave
$$;
