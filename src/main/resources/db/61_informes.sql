-- Informes de la intranet: catalogo de informes y sus parametros, informe del interesado,
-- estadistica semanal de condiciones autorizadoras y permisos (con sus datos guardados por
-- semana), informes KPI sobre transitos, camaras y sanciones (MCVAL) y auditoria de los batch.

CREATE TABLE mc_intranet.t_informe (cod_informe integer PRIMARY KEY, nom_informe varchar(200) NOT NULL, ind_parametrizable boolean NOT NULL);
INSERT INTO mc_intranet.t_informe VALUES (1, 'Informe del interesado', true),
	(2, 'Estadistica semanal de condiciones autorizadoras y permisos de acceso', true), (3, 'Informes KPI', true);
CREATE TABLE mc_intranet.t_parametro_informe (
	cod_informe integer NOT NULL REFERENCES mc_intranet.t_informe,
	num_orden integer NOT NULL,
	nom_parametro varchar(100) NOT NULL,
	des_tipo varchar(50) NOT NULL,
	PRIMARY KEY (cod_informe, num_orden)
);
INSERT INTO mc_intranet.t_parametro_informe VALUES (1, 1, 'Documento', 'String'), (1, 2, 'Fecha inicio', 'Date'),
	(1, 3, 'Fecha fin', 'Date'), (2, 1, 'Fecha', 'Date'), (2, 2, 'Numero de semanas', 'Integer'), (3, 1, 'Mes', 'Date');

CREATE FUNCTION mc_intranet."SObtenerInformes"() RETURNS TABLE (cod_informe integer, nom_informe varchar, ind_parametrizable boolean)
LANGUAGE sql AS $$
	SELECT cod_informe, nom_informe, ind_parametrizable FROM mc_intranet.t_informe ORDER BY cod_informe
$$;
CREATE FUNCTION mc_intranet."SObtenerParametrosInforme"(informe integer) RETURNS TABLE (nom_informe varchar, nom_parametro varchar, des_tipo varchar)
LANGUAGE sql AS $$
	SELECT i.nom_informe, p.nom_parametro, p.des_tipo FROM mc_intranet.t_parametro_informe p
	JOIN mc_intranet.t_informe i ON i.cod_informe = p.cod_informe WHERE p.cod_informe = informe ORDER BY p.num_orden
$$;

CREATE TABLE mc_intranet.t_informe_kpi (cod_id integer PRIMARY KEY, nom_informe varchar(100) NOT NULL, desc_informe varchar(500) NOT NULL,
	ind_parametrizable boolean NOT NULL);
INSERT INTO mc_intranet.t_informe_kpi VALUES
	(3, 'KPI 3', 'Capturas validas sobre capturas totales de las camaras, por dia', true),
	(4, 'KPI 4', 'Horas de funcionamiento de las camaras sobre las horas de servicio, por dia', true),
	(5, 'KPI 5', 'Propuestas de sancion generadas, por dia', true);
CREATE FUNCTION mc_intranet."SObtenerInformesKpi"() RETURNS TABLE (cod_id integer, nom_informe varchar, desc_informe varchar, ind_parametrizable boolean)
LANGUAGE sql AS $$
	SELECT cod_id, nom_informe, desc_informe, ind_parametrizable FROM mc_intranet.t_informe_kpi ORDER BY cod_id
$$;

-- Constantes de los informes (nombres de los libros excel y semanas del informe acumulado).
INSERT INTO public.t_constante VALUES ('INFORMES_ARCHIVO_DATOS_ACUMULADOS', 'datos_acumulados.xlsx'),
	('INFORMES_ARCHIVO_DATOS_INDIVIDUAL', 'datos_acumulados.xlsx'), ('INFORMES_NUMERO_SEMANAS', '3');

-- KPI 3: por dia, capturas con lectura correcta sobre el total; el indicador efectivo solo cuenta
-- las camaras sancionadoras.
CREATE FUNCTION "SObtenerInformeKpi3"(inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT t.fec_transito::date AS dia,
		count(*) FILTER (WHERE t.ind_correcto)::integer AS "capturasValidas", count(*)::integer AS "capturasTotales",
		(100.0 * count(*) FILTER (WHERE t.ind_correcto) / count(*))::real AS indicador,
		coalesce(100.0 * count(*) FILTER (WHERE t.ind_correcto AND p.ind_sancionador)
			/ NULLIF(count(*) FILTER (WHERE p.ind_sancionador), 0), 0)::real AS "indicadorEfectivo"
	FROM public.t_transito t LEFT JOIN public.t_punto_captura p ON p.cod_pdc = t.cod_pdc
	WHERE t.fec_transito::date BETWEEN inicio AND fin GROUP BY 1 ORDER BY 1;
	RETURN c;
END $$;

-- KPI 4: por dia, horas de funcionamiento de las camaras sobre 24 horas por camara anotada; la
-- distribucion economica es la parte del servicio prestada (0 a 1).
CREATE FUNCTION "SObtenerInformeKpi4"(inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT f.fec_dia AS dia, sum(f.num_horas)::integer AS "horasFuncionamiento",
		(24 * count(*))::integer AS "totalHorasServicio", (100.0 * sum(f.num_horas) / (24 * count(*)))::real AS indicador,
		(sum(f.num_horas)::numeric / (24 * count(*)))::real AS "distribucionEconomica"
	FROM public.t_funcionamiento_camara f WHERE f.fec_dia BETWEEN inicio AND fin GROUP BY 1 ORDER BY 1;
	RETURN c;
END $$;

-- KPI 5: propuestas de sancion (boletines) por dia de denuncia.
CREATE FUNCTION "SObtenerInformeKpi5"(inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT s.fec_denuncia::date AS fec_sancion, count(*)::integer AS num_propuestas
	FROM public.t_sancion s WHERE s.fec_denuncia::date BETWEEN inicio AND fin GROUP BY 1 ORDER BY 1;
	RETURN c;
END $$;

-- Meses (aaaamm) con transitos o sanciones, para elegir el mes de los KPI
-- (InformeKpiService.obtenerListaMesesAnios("SObtenerMesesAniosKpi")).
CREATE FUNCTION public."SObtenerMesesAniosKpi"() RETURNS SETOF integer LANGUAGE sql AS $$
	SELECT DISTINCT m FROM (SELECT (extract(year FROM fec_transito) * 100 + extract(month FROM fec_transito))::integer AS m FROM public.t_transito
		UNION SELECT (extract(year FROM fec_denuncia) * 100 + extract(month FROM fec_denuncia))::integer FROM public.t_sancion) x ORDER BY m
$$;

-- Datos semanales guardados: cod_tipo_datos es el tipo de lista (1 a 12, ConstantesInformes).
CREATE TABLE mc_intranet.t_datos_informe (
	cod_datos_informe serial PRIMARY KEY,
	fec_informe date NOT NULL,
	cod_tipo_datos smallint NOT NULL,
	cod_descripcion integer NOT NULL,
	nom_descripcion varchar(200),
	num_valor integer NOT NULL
);
CREATE FUNCTION mc_intranet."IDatosInforme"(fecha date, tipo smallint, codigo integer, nombre varchar, valor integer) RETURNS integer
LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_datos_informe (fec_informe, cod_tipo_datos, cod_descripcion, nom_descripcion, num_valor)
	VALUES (fecha, tipo, codigo, nombre, valor) RETURNING cod_datos_informe
$$;
CREATE FUNCTION mc_intranet."SDatosInforme"(fecha date, tipo smallint) RETURNS TABLE (cod_descripcion integer, nom_descripcion varchar, num_valor integer)
LANGUAGE sql AS $$
	SELECT cod_descripcion, nom_descripcion, num_valor FROM mc_intranet.t_datos_informe
	WHERE fec_informe = fecha AND cod_tipo_datos = tipo ORDER BY cod_datos_informe
$$;
CREATE FUNCTION mc_intranet."SFechasDatosInforme"() RETURNS SETOF date LANGUAGE sql AS $$
	SELECT DISTINCT fec_informe FROM mc_intranet.t_datos_informe ORDER BY 1 DESC
$$;

-- Ejecuciones de los procesos batch (informes).
CREATE TABLE mc_intranet.t_auditoria_batch (
	cod_auditoria_batch serial PRIMARY KEY,
	nom_batch varchar(100) NOT NULL,
	fec_inicio timestamp,
	fec_fin timestamp,
	cod_estado integer NOT NULL,
	des_error varchar(4000)
);
CREATE FUNCTION mc_intranet."IAuditoriaBatch"(nombre varchar, inicio timestamp, fin timestamp, estado integer, error varchar) RETURNS integer
LANGUAGE sql AS $$
	INSERT INTO mc_intranet.t_auditoria_batch (nom_batch, fec_inicio, fec_fin, cod_estado, des_error)
	VALUES (nombre, inicio, fin, estado, error) RETURNING cod_auditoria_batch
$$;

-- Tipo de servicio o suministro de una condicion de servicios profesionales (t_autorizador.cod_tipo_servicio);
-- los codigos son los de ConstantesInformes.
CREATE TABLE mc_intranet.tt_tipo_servicio (cod_tipo_servicio integer PRIMARY KEY, des_tipo_servicio varchar(100) NOT NULL);
INSERT INTO mc_intranet.tt_tipo_servicio VALUES (1, 'Distribucion de medicamentos'), (2, 'Servicios de urgencias'),
	(3, 'Servicios profesionales');

-- Condicion autorizadora vigente en la fecha.
CREATE FUNCTION mc_intranet."SAutorizadorVigente"(a mc_intranet.t_autorizador, fecha date) RETURNS boolean LANGUAGE sql AS $$
	SELECT a.cod_estado_perm = 1 AND a.fec_alta <= fecha AND (a.fec_caducidad IS NULL OR a.fec_caducidad >= fecha)
		AND (a.fec_baja IS NULL OR a.fec_baja > fecha)
$$;
-- Permiso de acceso vigente en la fecha.
CREATE FUNCTION mc_intranet."SPermisoVigente"(p mc_intranet.t_permiso_acceso, fecha date) RETURNS boolean LANGUAGE sql AS $$
	SELECT p.cod_estado_perm = 1 AND (p.fec_inicio IS NULL OR p.fec_inicio <= fecha) AND (p.fec_fin IS NULL OR p.fec_fin >= fecha)
$$;

-- Estadistica de condiciones autorizadoras vigentes en la fecha: (codigo, nombre, numero); las listas solo dan
-- los codigos que tienen fila en su mapa de ConstantesInformes (el libro de DatosUtil.grabarDatosExcel).
CREATE FUNCTION mc_intranet."SListaEmpadronados"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE sql AS $$
	SELECT c.cod_condicion_autorizadora, c.des_condicion_autorizadora, (SELECT count(*) FROM mc_intranet.t_persona p
		WHERE p.ind_empadronado AND p.fec_alta::date <= fecha AND (p.fec_baja IS NULL OR p.fec_baja::date > fecha))::integer
	FROM mc_intranet.tt_condicion_autorizadora c WHERE c.cod_condicion_autorizadora = 13
$$;
CREATE FUNCTION mc_intranet."SListaCondiciones"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE sql AS $$
	SELECT c.cod_condicion_autorizadora, c.des_condicion_autorizadora, count(*)::integer
	FROM mc_intranet.t_autorizador a JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	WHERE mc_intranet."SAutorizadorVigente"(a, fecha) AND a.cod_condicion_aut IN (3, 4, 6, 7, 9, 10, 12) GROUP BY 1, 2 ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SListaServiciosSuministros"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE sql AS $$
	SELECT s.cod_tipo_servicio, s.des_tipo_servicio, count(*)::integer
	FROM mc_intranet.t_autorizador a JOIN mc_intranet.tt_tipo_servicio s ON s.cod_tipo_servicio = a.cod_tipo_servicio
	WHERE mc_intranet."SAutorizadorVigente"(a, fecha) AND a.cod_condicion_aut = 5 GROUP BY 1, 2 ORDER BY 1
$$;

-- Estadistica de permisos de acceso vigentes en la fecha (los puntuales, los registrados entre desde y fecha).
CREATE FUNCTION mc_intranet."SListaPermisosEmpadronados"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE sql AS $$
	SELECT c.cod_condicion_autorizadora, c.des_condicion_autorizadora, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	WHERE mc_intranet."SPermisoVigente"(p, fecha) AND p.cod_tipo_perm <> 2 AND a.cod_condicion_aut = 13 GROUP BY 1, 2
$$;
CREATE FUNCTION mc_intranet."SListaPermisosEmpadronadosPuntuales"(fecha date, desde date) RETURNS TABLE (codigo integer, nombre varchar, valor integer)
LANGUAGE sql AS $$
	SELECT s.cod_subcondicion, s.des_subcondicion, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	WHERE p.cod_tipo_perm = 2 AND a.cod_condicion_aut = 13 AND p.fec_registro::date > desde AND p.fec_registro::date <= fecha
		AND p.cod_subcond_aut IN (3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 20, 21, 24, 25, 26, 27, 28, 30, 33)
	GROUP BY 1, 2 ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SListaPermisosCondiciones"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE sql AS $$
	SELECT c.cod_condicion_autorizadora, c.des_condicion_autorizadora, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	JOIN mc_intranet.tt_condicion_autorizadora c ON c.cod_condicion_autorizadora = a.cod_condicion_aut
	WHERE mc_intranet."SPermisoVigente"(p, fecha)
		AND a.cod_condicion_aut IN (3, 4, 6, 7, 8, 9, 10, 11, 12, 20, 21, 24, 25, 26, 27, 28, 30, 33) GROUP BY 1, 2 ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SListaPermisosServiciosSuministros"(fecha date, empresa integer) RETURNS TABLE (codigo integer, nombre varchar, valor integer)
LANGUAGE sql AS $$
	SELECT s.cod_subcondicion, s.des_subcondicion, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = p.cod_autorizador
	JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	WHERE mc_intranet."SPermisoVigente"(p, fecha) AND a.cod_condicion_aut = 5 AND a.cod_tipo_servicio = empresa
		AND p.cod_subcond_aut IN (14, 15, 16, 17, 19, 34) GROUP BY 1, 2 ORDER BY 1
$$;

-- Informe del interesado.
CREATE FUNCTION mc_intranet."SConsultaEsPersonaFisica"(documento varchar) RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_intranet.t_persona WHERE txt_documento = upper(documento) AND ind_persona_fisica
$$;
CREATE FUNCTION mc_intranet."SConsultaEsPersonaJuridica"(documento varchar) RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_intranet.t_persona WHERE txt_documento = upper(documento) AND NOT ind_persona_fisica
$$;
CREATE FUNCTION mc_intranet."SObtenerPersonaInteresadaByDocumento"(documento varchar) RETURNS TABLE (cod_persona integer, nombre varchar)
LANGUAGE sql AS $$
	SELECT cod_persona, concat_ws(' ', nom_persona, txt_prim_apellido, txt_seg_apellido)::varchar FROM mc_intranet.t_persona
	WHERE txt_documento = upper(documento) ORDER BY cod_persona
$$;

-- Direccion postal en una linea.
CREATE FUNCTION mc_intranet."SDireccionTexto"(codigo integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT NULLIF(concat_ws(' ', v.des_tipo_via, d.nom_via, d.txt_numero, d.txt_calificador, d.txt_escalera, d.txt_planta, d.txt_puerta, d.cod_postal), '')
	FROM mc_intranet.t_direccion_postal d LEFT JOIN mc_intranet.tt_tipo_via v ON v.cod_tipo_via = d.cod_tipo_via WHERE d.cod_dir_postal = codigo
$$;

CREATE FUNCTION "SConsultarDatosPMR"(persona integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT d.txt_tarjeta_pmr AS tarjeta_pmr, m.des_municipio AS municipio, d.fec_caducidad_pmr AS caducidad, pr.des_provincia AS provincia
	FROM mc_intranet.t_datos_pmr d JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = d.cod_autorizador
	LEFT JOIN mc_intranet.tt_municipio m ON m.cod_provincia = d.cod_provincia AND m.cod_municipio = d.cod_municipio
	LEFT JOIN mc_intranet.tt_provincia pr ON pr.cod_provincia = d.cod_provincia
	WHERE a.cod_persona = persona ORDER BY a.fec_alta DESC, a.cod_autorizador DESC;
	RETURN c;
END $$;

-- Condiciones de las que la persona es titular o representante y que estuvieron en vigor en
-- [inicio, fin] (extremo nulo: sin limite).
CREATE FUNCTION "SConsultarCondicionesAutorizadoras"(persona integer, inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT a.cod_autorizador, co.des_condicion_autorizadora AS des_condicion_aut, tr.nom_tipo_repr,
		concat_ws(' ', t.nom_persona, t.txt_prim_apellido, t.txt_seg_apellido) AS representado, a.fec_alta, a.fec_caducidad,
		e.des_estado_permiso AS nom_estado_perm,
		ce.des_canal_entrada AS nom_canal_ent,
		mc_intranet."SDireccionTexto"(a.cod_dir_postal) AS datos_inmueble
	FROM mc_intranet.t_autorizador a
	JOIN mc_intranet.t_persona t ON t.cod_persona = a.cod_persona
	JOIN mc_intranet.tt_condicion_autorizadora co ON co.cod_condicion_autorizadora = a.cod_condicion_aut
	JOIN mc_intranet.tt_tipo_representacion tr ON tr.cod_tipo_repr = a.cod_tipo_repr
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = a.cod_estado_perm
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = a.cod_canal_ent
	WHERE (a.cod_persona = persona OR a.cod_representante = persona) AND (fin IS NULL OR a.fec_alta <= fin)
		AND (inicio IS NULL OR coalesce(a.fec_baja, a.fec_caducidad, inicio) >= inicio)
	ORDER BY a.fec_alta, a.cod_autorizador;
	RETURN c;
END $$;

-- Filas de los permisos del informe del interesado; vigentes en [inicio, fin] (extremo nulo: sin limite).
CREATE FUNCTION mc_intranet."SPermisosInforme"(inicio date, fin date)
RETURNS TABLE (cod_permiso integer, cod_autorizador integer, nom_tipo_perm varchar, desc_subcond_aut varchar, nom_canal_ent varchar,
	txt_matricula varchar, fec_inicio date, fec_fin date, distintivo varchar, fec_registro date, nom_estado_perm varchar,
	des_motivo_baja varchar, cod_parking integer, cod_colectivo integer)
LANGUAGE sql AS $$
	SELECT p.cod_permiso, p.cod_autorizador, cp.des_categoria_permiso, s.des_subcondicion, ce.des_canal_entrada, p.txt_matricula,
		p.fec_inicio, p.fec_fin, d.des_letra_distintivo_ambiental, p.fec_registro::date, e.des_estado_permiso, mb.des_motivo_baja,
		p.cod_parking, p.cod_colectivo
	FROM mc_intranet.t_permiso_acceso p
	JOIN mc_intranet.tt_categoria_permiso cp ON cp.cod_categoria_permiso = p.cod_tipo_perm
	JOIN mc_intranet.tt_estado_permiso e ON e.cod_estado_permiso = p.cod_estado_perm
	LEFT JOIN mc_intranet.tt_subcondicion_autorizadora s ON s.cod_subcondicion = p.cod_subcond_aut
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = p.cod_canal_ent
	LEFT JOIN mc_intranet.tt_distintivo_ambiental d ON d.cod_distintivo_ambiental = p.cod_distintivo_ambiental
	LEFT JOIN mc_intranet.tt_motivo_baja mb ON mb.cod_motivo_baja = p.cod_motivo_baja
	WHERE (fin IS NULL OR p.fec_inicio IS NULL OR p.fec_inicio <= fin) AND (inicio IS NULL OR p.fec_fin IS NULL OR p.fec_fin >= inicio)
$$;

CREATE FUNCTION "SConsultarPermisosInteresado"(persona integer, inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT f.cod_permiso, f.cod_autorizador, f.nom_tipo_perm, f.desc_subcond_aut,
		CASE WHEN a.cod_persona = persona THEN 'Titular' ELSE tr.nom_tipo_repr END AS "Vinculacion", f.nom_canal_ent, f.txt_matricula,
		f.fec_inicio, f.fec_fin, f.distintivo, f.fec_registro, f.nom_estado_perm, f.des_motivo_baja
	FROM mc_intranet."SPermisosInforme"(inicio, fin) f JOIN mc_intranet.t_autorizador a ON a.cod_autorizador = f.cod_autorizador
	JOIN mc_intranet.tt_tipo_representacion tr ON tr.cod_tipo_repr = a.cod_tipo_repr
	WHERE a.cod_persona = persona OR a.cod_representante = persona ORDER BY f.fec_inicio, f.cod_permiso;
	RETURN c;
END $$;
CREATE FUNCTION "SConsultarPermisosInteresadoParking"(parking integer, inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT f.cod_permiso, f.nom_tipo_perm, f.desc_subcond_aut, f.txt_matricula, f.fec_inicio, f.fec_fin, f.distintivo,
		f.fec_registro, f.nom_estado_perm, f.des_motivo_baja
	FROM mc_intranet."SPermisosInforme"(inicio, fin) f WHERE f.cod_parking = parking ORDER BY f.fec_inicio, f.cod_permiso;
	RETURN c;
END $$;
CREATE FUNCTION "SConsultarPermisosInteresadoColectivo"(colectivo integer, inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT f.cod_permiso, f.nom_tipo_perm, f.desc_subcond_aut, f.txt_matricula, f.fec_inicio, f.fec_fin, f.distintivo,
		f.fec_registro, f.nom_estado_perm, f.des_motivo_baja
	FROM mc_intranet."SPermisosInforme"(inicio, fin) f WHERE f.cod_colectivo = colectivo ORDER BY f.fec_inicio, f.cod_permiso;
	RETURN c;
END $$;

CREATE FUNCTION "SConsultarDatosInteresadoPF"(persona integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT td.des_tipo_documento AS "nomTipoDoc", p.txt_documento AS "txtDocumento", p.cod_persona AS "codPersona",
		p.nom_persona AS "nomPersona", p.txt_prim_apellido AS "txtPrimerApellido", p.txt_seg_apellido AS "txtSegundoApellido",
		p.ind_empadronado AS "esEmpadronado", p.fec_nacimiento AS "fecNacimiento", NULL::date AS "fecConsiente",
		NULL::date AS "fecConsienteExterno", NULL::varchar AS "nomTipoAlta", ce.des_canal_entrada AS "nomCanalEntrada",
		dc.txt_email AS "txtEmail", dc.txt_telefono AS "txtTelefono", dc.txt_telefono_movil AS "txtTelefonoMovil",
		r.txt_documento AS "representanteLegalNumDoc", p.fec_baja::date AS "fechaBaja", mb.des_motivo_baja AS "descMotivoBaja"
	FROM mc_intranet.t_persona p
	JOIN mc_intranet.tt_tipo_documento td ON td.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = p.cod_dato_cont
	LEFT JOIN mc_intranet.t_persona r ON r.cod_persona = p.cod_representante_legal
	LEFT JOIN mc_intranet.tt_motivo_baja mb ON mb.cod_motivo_baja = p.cod_motivo_baja
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = p.cod_canal_entrada
	WHERE p.cod_persona = persona AND p.ind_persona_fisica;
	RETURN c;
END $$;
CREATE FUNCTION "SConsultarDatosInteresadoPJ"(persona integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT td.des_tipo_documento AS "nomTipoDoc", p.txt_documento AS "txtDocumento", p.cod_persona AS "codPersona",
		p.nom_persona AS "nomPersona", NULL::date AS "fecConsiente", NULL::date AS "fecConsienteExterno", NULL::varchar AS "nomTipoAlta",
		ce.des_canal_entrada AS "nomCanalEntrada", dc.txt_email AS "txtEmail", dc.txt_telefono AS "txtTelefono",
		dc.txt_telefono_movil AS "txtTelefonoMovil", p.fec_baja::date AS "fechaBaja", mb.des_motivo_baja AS "descMotivoBaja",
		te.des_tipologia_empresa AS "tipEmpresa"
	FROM mc_intranet.t_persona p
	JOIN mc_intranet.tt_tipo_documento td ON td.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = p.cod_dato_cont
	LEFT JOIN mc_intranet.tt_motivo_baja mb ON mb.cod_motivo_baja = p.cod_motivo_baja
	LEFT JOIN mc_intranet.tt_canal_entrada ce ON ce.cod_canal_entrada = p.cod_canal_entrada
	LEFT JOIN mc_intranet.tt_tipologia_empresa te ON te.cod_tipologia_empresa = p.cod_tipologia_empresa
	WHERE p.cod_persona = persona AND NOT p.ind_persona_fisica;
	RETURN c;
END $$;

-- Transitos y sanciones de las matriculas del interesado entre dos fechas (MCVAL).
CREATE FUNCTION public."STransitosInforme"(matriculas text[], inicio date, fin date)
RETURNS TABLE ("txtMatricula" varchar, "fecTransito" timestamp, "txtDescTipoTransito" varchar, "txtUbicacion" varchar, "codPdc" integer)
LANGUAGE sql AS $$
	SELECT t.txt_matricula, t.fec_transito, (CASE WHEN t.ind_entrada THEN 'Entrada' ELSE 'Salida' END)::varchar,
		coalesce(p.txt_ubicacion, public."SDireccionPunto"(t.cod_pdc)), t.cod_pdc::integer
	FROM public.t_transito t LEFT JOIN public.t_punto_captura p ON p.cod_pdc = t.cod_pdc
	WHERE t.txt_matricula = ANY (matriculas) AND (inicio IS NULL OR t.fec_transito::date >= inicio)
		AND (fin IS NULL OR t.fec_transito::date <= fin)
	ORDER BY t.fec_transito
$$;
CREATE FUNCTION "SObtenerTransitosInteresado"(matriculas text[], inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT * FROM public."STransitosInforme"(matriculas, inicio, fin);
	RETURN c;
END $$;
CREATE FUNCTION "SObtenerTransitosMatriculaInteresado"(matricula varchar, inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT * FROM public."STransitosInforme"(ARRAY[matricula::text], inicio, fin);
	RETURN c;
END $$;
CREATE FUNCTION "SObtenerSancionesInteresado"(matriculas text[], inicio date, fin date) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT s.txt_matricula, s.fec_denuncia::date AS fec_sancion, s.num_boletin FROM public.t_sancion s
	WHERE s.txt_matricula = ANY (matriculas) AND (inicio IS NULL OR s.fec_denuncia::date >= inicio)
		AND (fin IS NULL OR s.fec_denuncia::date <= fin)
	ORDER BY s.fec_denuncia, s.num_boletin;
	RETURN c;
END $$;

-- Colectivos (mc_internet.t_datos_colectivo, su titular en t_persona) y sus permisos (t_permiso_acceso.cod_colectivo).
CREATE FUNCTION mc_intranet."SConsultaEsColectivo"(documento varchar) RETURNS integer LANGUAGE sql AS $$
	SELECT count(*)::integer FROM mc_internet.t_datos_colectivo c JOIN mc_intranet.t_persona p ON p.cod_persona = c.cod_persona
	WHERE p.txt_documento = upper(documento)
$$;
CREATE FUNCTION mc_intranet."SObtenerColectivoInteresadaByDocumento"(documento varchar) RETURNS TABLE (cod_colectivo integer, nombre varchar)
LANGUAGE sql AS $$
	SELECT c.cod_colectivo, c.nom_colectivo FROM mc_internet.t_datos_colectivo c JOIN mc_intranet.t_persona p ON p.cod_persona = c.cod_persona
	WHERE p.txt_documento = upper(documento) ORDER BY c.cod_colectivo
$$;
CREATE FUNCTION "SConsultarDatosInteresadoColectivo"(colectivo integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT td.des_tipo_documento AS "nomTipoDoc", p.txt_documento AS "txtDocumento", p.cod_persona AS "codPersona",
		coalesce(col.nom_colectivo, p.nom_persona) AS "nomPersona", col.tms_creacion::date AS "fecCreacion", tc.des_tipo_colectivo AS "tipColectivo",
		(col.num_cuota_permanentes + col.num_cuota_puntuales) AS "numPlazas", col.num_cuota_permanentes AS "numPlazasPerm",
		mc_intranet."SDireccionTexto"(dc.cod_dir_postal) AS direccion, dc.txt_email AS "txtEmail", dc.txt_telefono AS "txtTelefono",
		dc.txt_telefono_movil AS "txtTelefonoMovil", col.fec_baja::date AS "fechaBaja", coalesce(col.txt_motivo_baja, mb.des_motivo_baja) AS "descMotivoBaja"
	FROM mc_internet.t_datos_colectivo col
	JOIN mc_intranet.t_persona p ON p.cod_persona = col.cod_persona
	JOIN mc_intranet.tt_tipo_documento td ON td.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.tt_tipo_colectivo tc ON tc.cod_tipo_colectivo = col.cod_tipo_col
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = coalesce(col.cod_dato_cont, p.cod_dato_cont)
	LEFT JOIN mc_intranet.tt_motivo_baja mb ON mb.cod_motivo_baja = col.cod_motivo_baja
	WHERE col.cod_colectivo = colectivo;
	RETURN c;
END $$;
CREATE FUNCTION mc_intranet."SListaColectivos"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE sql AS $$
	SELECT t.cod_tipo_colectivo, t.des_tipo_colectivo, count(*)::integer
	FROM mc_internet.t_datos_colectivo c JOIN mc_intranet.tt_tipo_colectivo t ON t.cod_tipo_colectivo = c.cod_tipo_col
	WHERE c.tms_creacion::date <= fecha AND (c.fec_baja IS NULL OR c.fec_baja::date > fecha) GROUP BY 1, 2 ORDER BY 1
$$;
-- Los permisos puntuales de colectivos son de la categoria 11001 'Puntual Colct' (41_colectivos.sql).
CREATE FUNCTION mc_intranet."SListaPermisosColectivos"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE sql AS $$
	SELECT t.cod_tipo_colectivo, t.des_tipo_colectivo, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_internet.t_datos_colectivo c ON c.cod_colectivo = p.cod_colectivo
	JOIN mc_intranet.tt_tipo_colectivo t ON t.cod_tipo_colectivo = c.cod_tipo_col
	WHERE mc_intranet."SPermisoVigente"(p, fecha) AND p.cod_tipo_perm NOT IN (2, 11001) GROUP BY 1, 2 ORDER BY 1
$$;
CREATE FUNCTION mc_intranet."SListaPermisosColectivosPuntuales"(fecha date, desde date) RETURNS TABLE (codigo integer, nombre varchar, valor integer)
LANGUAGE sql AS $$
	SELECT t.cod_tipo_colectivo, t.des_tipo_colectivo, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_internet.t_datos_colectivo c ON c.cod_colectivo = p.cod_colectivo
	JOIN mc_intranet.tt_tipo_colectivo t ON t.cod_tipo_colectivo = c.cod_tipo_col
	WHERE p.cod_tipo_perm IN (2, 11001) AND p.fec_registro::date > desde AND p.fec_registro::date <= fecha GROUP BY 1, 2 ORDER BY 1
$$;

-- Parkings (mc_internet.t_parking, su titular en t_persona) y sus permisos (t_permiso_acceso.cod_parking).
CREATE FUNCTION mc_intranet."SConsultaEsParking"(documento varchar) RETURNS integer LANGUAGE plpgsql AS $$
BEGIN
	RETURN (SELECT count(*)::integer FROM mc_internet.t_parking k JOIN mc_intranet.t_persona p ON p.cod_persona = k.cod_persona
		WHERE p.txt_documento = upper(documento));
END $$;
CREATE FUNCTION mc_intranet."SObtenerParkingInteresadaByDocumento"(documento varchar) RETURNS TABLE (cod_parking integer, nombre varchar)
LANGUAGE plpgsql AS $$
BEGIN
	RETURN QUERY SELECT k.cod_parking, k.nom_parking::varchar FROM mc_internet.t_parking k JOIN mc_intranet.t_persona p ON p.cod_persona = k.cod_persona
		WHERE p.txt_documento = upper(documento) ORDER BY k.cod_parking;
END $$;
CREATE FUNCTION "SConsultarDatosInteresadoParking"(parking integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT td.des_tipo_documento AS "nomTipoDoc", p.txt_documento AS "txtDocumento", p.cod_persona AS "codPersona",
		coalesce(k.nom_parking, p.nom_persona) AS "nomPersona", k.fec_creacion::date AS "fecCreacion", tp.des_tipo_parking AS "tipParking",
		k.num_plazas_totales AS "numPlazas", k.num_plazas_abonados AS "numPlazasAbo",
		CASE WHEN k.ind_captacion_automatica THEN 'Si' ELSE 'No' END AS "captAut", mc_intranet."SDireccionTexto"(k.cod_dir_postal) AS direccion,
		dc.txt_email AS "txtEmail", dc.txt_telefono AS "txtTelefono", dc.txt_telefono_movil AS "txtTelefonoMovil",
		k.fec_baja::date AS "fechaBaja", NULL::varchar AS "descMotivoBaja"
	FROM mc_internet.t_parking k
	JOIN mc_intranet.t_persona p ON p.cod_persona = k.cod_persona
	JOIN mc_intranet.tt_tipo_documento td ON td.cod_tipo_documento = p.cod_tipo_documento
	LEFT JOIN mc_intranet.tt_tipo_parking tp ON tp.cod_tipo_parking = k.cod_tipo_parking
	LEFT JOIN mc_intranet.t_dato_contacto dc ON dc.cod_dato_cont = coalesce(k.cod_dato_cont, p.cod_dato_cont)
	WHERE k.cod_parking = parking;
	RETURN c;
END $$;
CREATE FUNCTION mc_intranet."SListaParkings"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE plpgsql AS $$
BEGIN
	RETURN QUERY SELECT t.cod_tipo_parking, t.des_tipo_parking, count(*)::integer
	FROM mc_internet.t_parking k JOIN mc_intranet.tt_tipo_parking t ON t.cod_tipo_parking = k.cod_tipo_parking
	WHERE k.fec_creacion::date <= fecha AND (k.fec_baja IS NULL OR k.fec_baja::date > fecha) GROUP BY 1, 2 ORDER BY 1;
END $$;
CREATE FUNCTION mc_intranet."SListaPermisosParkings"(fecha date) RETURNS TABLE (codigo integer, nombre varchar, valor integer) LANGUAGE plpgsql AS $$
BEGIN
	RETURN QUERY SELECT t.cod_tipo_parking, t.des_tipo_parking, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_internet.t_parking k ON k.cod_parking = p.cod_parking
	JOIN mc_intranet.tt_tipo_parking t ON t.cod_tipo_parking = k.cod_tipo_parking
	WHERE mc_intranet."SPermisoVigente"(p, fecha) AND p.cod_tipo_perm <> 2 GROUP BY 1, 2 ORDER BY 1;
END $$;
CREATE FUNCTION mc_intranet."SListaPermisosParkingsPuntuales"(fecha date, desde date) RETURNS TABLE (codigo integer, nombre varchar, valor integer)
LANGUAGE plpgsql AS $$
BEGIN
	RETURN QUERY SELECT t.cod_tipo_parking, t.des_tipo_parking, count(*)::integer
	FROM mc_intranet.t_permiso_acceso p JOIN mc_internet.t_parking k ON k.cod_parking = p.cod_parking
	JOIN mc_intranet.tt_tipo_parking t ON t.cod_tipo_parking = k.cod_tipo_parking
	WHERE p.cod_tipo_perm = 2 AND p.fec_registro::date > desde AND p.fec_registro::date <= fecha GROUP BY 1, 2 ORDER BY 1;
END $$;
