-- Solicitudes de permiso (de condicion autorizadora o de permiso de acceso) de las personas.

CREATE TABLE mc_intranet.t_solicitud_permiso (
	cod_solicitud serial PRIMARY KEY,
	cod_persona integer NOT NULL REFERENCES mc_intranet.t_persona,
	cod_tipo_solicitud integer NOT NULL REFERENCES mc_intranet.tt_tipo_solicitud,
	cod_estado_solicitud integer NOT NULL DEFAULT 1 REFERENCES mc_intranet.tt_estado_solicitud,
	cod_condicion_aut integer REFERENCES mc_intranet.tt_condicion_autorizadora,
	cod_autorizador integer REFERENCES mc_intranet.t_autorizador,
	cod_permiso integer REFERENCES mc_intranet.t_permiso_acceso,
	cod_canal_ent integer REFERENCES mc_intranet.tt_canal_entrada,
	des_solicitud varchar(500),
	txt_informacion_adicional varchar(1000),
	fec_solicitud date NOT NULL DEFAULT current_date,
	fec_resolucion date,
	cod_resolucion integer REFERENCES mc_intranet.tt_resolucion_solicitud
);

-- Columnas por posicion, como las leen SolicitudImpl.obtenerSolicitud (las 12 primeras) y
-- RegistradorBBDD.obtenerSolicitud (tambien el autorizador).
CREATE FUNCTION mc_intranet."SObtenerSolicitudPorCod"(codigo integer)
RETURNS TABLE (cod_solicitud integer, des_tipo_solicitud varchar, des_condicion_aut varchar, des_solicitud varchar,
	txt_documento varchar, txt_informacion_adicional varchar, des_estado_solicitud varchar, fec_solicitud date,
	fec_resolucion date, cod_condicion_aut integer, cod_tipo_solicitud integer, cod_permiso integer, cod_autorizador integer)
LANGUAGE sql AS $$
	SELECT s.cod_solicitud, t.des_tipo_solicitud, c.des_condicion_autorizadora, s.des_solicitud, p.txt_documento,
		s.txt_informacion_adicional, e.des_estado_solicitud, s.fec_solicitud, s.fec_resolucion, s.cod_condicion_aut,
		s.cod_tipo_solicitud, s.cod_permiso, s.cod_autorizador
	FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.t_persona p ON p.cod_persona = s.cod_persona
	JOIN mc_intranet.tt_tipo_solicitud t ON t.cod_tipo_solicitud = s.cod_tipo_solicitud
	JOIN mc_intranet.tt_estado_solicitud e ON e.cod_estado_solicitud = s.cod_estado_solicitud
	LEFT JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = s.cod_condicion_aut
	WHERE s.cod_solicitud = codigo
$$;

CREATE FUNCTION mc_intranet."SObtenerCanalSolicitud"(codigo integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT c.des_canal_entrada FROM mc_intranet.t_solicitud_permiso s
	JOIN mc_intranet.tt_canal_entrada c ON c.cod_canal_entrada = s.cod_canal_ent WHERE s.cod_solicitud = codigo
$$;

CREATE FUNCTION mc_intranet."SCodPersonaSolicitud"(codigo integer) RETURNS integer LANGUAGE sql AS $$
	SELECT cod_persona FROM mc_intranet.t_solicitud_permiso WHERE cod_solicitud = codigo
$$;
