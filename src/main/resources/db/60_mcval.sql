-- Control de trafico (MCVAL, esquema public): barrios, puntos de captura (camaras), cortes de
-- trafico, transitos captados, sanciones, remesas de sanciones, funcionamiento de las camaras e
-- irregularidades de las personas.

CREATE TABLE public.tt_barrio (cod_barrio integer PRIMARY KEY, nom_barrio varchar(100) NOT NULL);
INSERT INTO public.tt_barrio VALUES (1, 'Palacio'), (2, 'Embajadores'), (3, 'Cortes'), (4, 'Justicia'),
	(5, 'Universidad'), (6, 'Sol');

-- Un punto de captura es una camara; fec_baja marca los dados de baja.
CREATE TABLE public.t_punto_captura (
	cod_pdc integer PRIMARY KEY,
	txt_nombre varchar(100) NOT NULL,
	cod_grupo_pdc integer,
	ind_entrada boolean NOT NULL DEFAULT true,
	num_carril integer,
	txt_gd_latitud varchar(30),
	txt_gd_longitud varchar(30),
	ind_sancionador boolean NOT NULL DEFAULT true,
	cod_barrio integer REFERENCES public.tt_barrio,
	txt_ubicacion varchar(200),
	cod_puerta_ayto varchar(20),
	txt_nombre_puerta_ayto varchar(100),
	txt_tipo_via varchar(20),
	txt_nombre_via varchar(200),
	num_numero_via integer,
	txt_calificador varchar(10),
	fec_baja timestamp,
	cod_usuario_baja integer,
	des_motivo_baja varchar(500),
	cod_motivo_baja integer,
	txt_observaciones_baja varchar(500)
);

-- Las 17 columnas en el orden del constructor de PuntoCapturaDTO.
CREATE FUNCTION public."SPuntoCapturaFilas"() RETURNS TABLE (cod_pdc integer, txt_nombre varchar, cod_grupo_pdc integer,
	ind_entrada boolean, num_carril integer, txt_gd_latitud varchar, txt_gd_longitud varchar, ind_sancionador boolean,
	cod_barrio integer, txt_ubicacion varchar, cod_puerta_ayto varchar, txt_nombre_puerta_ayto varchar, txt_tipo_via varchar,
	txt_nombre_via varchar, num_numero_via integer, txt_calificador varchar, barrio varchar, fec_baja timestamp)
LANGUAGE sql AS $$
	SELECT p.cod_pdc, p.txt_nombre, p.cod_grupo_pdc, p.ind_entrada, p.num_carril, p.txt_gd_latitud, p.txt_gd_longitud,
		p.ind_sancionador, p.cod_barrio, p.txt_ubicacion, p.cod_puerta_ayto, p.txt_nombre_puerta_ayto, p.txt_tipo_via,
		p.txt_nombre_via, p.num_numero_via, p.txt_calificador, b.nom_barrio, p.fec_baja
	FROM public.t_punto_captura p LEFT JOIN public.tt_barrio b ON b.cod_barrio = p.cod_barrio
$$;

-- Puntos de alta cuyo barrio y puerta cumplen los patrones LIKE; entrada nula: los dos sentidos.
CREATE FUNCTION public."SPuntosCaptura"(p_barrio varchar, p_puerta varchar, p_entrada boolean) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT f.cod_pdc, f.txt_nombre, f.cod_grupo_pdc, f.ind_entrada, f.num_carril, f.txt_gd_latitud, f.txt_gd_longitud,
		f.ind_sancionador, f.cod_barrio, f.txt_ubicacion, f.cod_puerta_ayto, f.txt_nombre_puerta_ayto, f.txt_tipo_via,
		f.txt_nombre_via, f.num_numero_via, f.txt_calificador, f.barrio
	FROM public."SPuntoCapturaFilas"() f
	WHERE f.fec_baja IS NULL AND coalesce(f.barrio, '') ILIKE p_barrio AND coalesce(f.txt_nombre_puerta_ayto, '') ILIKE p_puerta
		AND (p_entrada IS NULL OR f.ind_entrada = p_entrada)
	ORDER BY f.cod_pdc;
	RETURN c;
END $$;

-- Baja del punto de captura (PuntoCapturaImpl.bajaPuntoCaptura llama a este nombre en MCVAL), con
-- los argumentos de PuntoCaptura.bajaPuntoCaptura: punto, usuario, motivo, codigo del motivo, observaciones.
CREATE FUNCTION public."UBajaPersonaFisica"(codigo integer, usuario smallint, motivo varchar, cod_motivo integer, observaciones varchar)
RETURNS integer LANGUAGE sql AS $$
	UPDATE public.t_punto_captura SET fec_baja = now(), cod_usuario_baja = usuario, des_motivo_baja = motivo,
		cod_motivo_baja = cod_motivo, txt_observaciones_baja = observaciones
	WHERE cod_pdc = codigo AND fec_baja IS NULL RETURNING cod_pdc
$$;

-- Modificacion de un punto de captura (PuntoCapturaImpl.modificarPuntoCaptura): todas sus columnas salvo la clave y
-- la baja; el nombre del barrio es el de cod_barrio. Falso si no hay punto con ese codigo.
CREATE FUNCTION public."UPuntoCaptura"(codigo integer, nombre varchar, grupo integer, entrada boolean, carril integer,
	latitud varchar, longitud varchar, sancionador boolean, barrio integer, ubicacion varchar, puerta varchar,
	nombre_puerta varchar, tipo_via varchar, nombre_via varchar, numero_via integer, calificador varchar)
RETURNS boolean LANGUAGE plpgsql AS $$
BEGIN
	UPDATE public.t_punto_captura SET txt_nombre = nombre, cod_grupo_pdc = grupo, ind_entrada = entrada, num_carril = carril,
		txt_gd_latitud = latitud, txt_gd_longitud = longitud, ind_sancionador = sancionador, cod_barrio = barrio,
		txt_ubicacion = ubicacion, cod_puerta_ayto = puerta, txt_nombre_puerta_ayto = nombre_puerta, txt_tipo_via = tipo_via,
		txt_nombre_via = nombre_via, num_numero_via = numero_via, txt_calificador = calificador
	WHERE cod_pdc = codigo;
	RETURN FOUND;
END $$;

-- Cortes de trafico: en [fec_ini, fec_fin] las camaras del corte deniegan el paso; fec_baja es la cancelacion.
CREATE TABLE public.t_corte (
	id_corte serial PRIMARY KEY,
	fec_ini timestamp NOT NULL,
	fec_fin timestamp NOT NULL,
	nom_corte varchar(100) NOT NULL,
	desc_corte varchar(500) NOT NULL,
	fec_alta timestamp NOT NULL DEFAULT now(),
	fec_baja timestamp
);
CREATE TABLE public.t_corte_camara (
	id_corte integer NOT NULL REFERENCES public.t_corte,
	cod_pdc integer NOT NULL REFERENCES public.t_punto_captura,
	PRIMARY KEY (id_corte, cod_pdc)
);

CREATE FUNCTION "ICorte"(inicio timestamp, fin timestamp, nombre varchar, descripcion varchar) RETURNS integer LANGUAGE sql AS $$
	INSERT INTO public.t_corte (fec_ini, fec_fin, nom_corte, desc_corte) VALUES (inicio, fin, nombre, descripcion) RETURNING id_corte
$$;

-- Devuelve 0 si la camara no existe o esta de baja (no se anota).
CREATE FUNCTION "ICorteCamara"(corte integer, pdc integer) RETURNS integer LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO public.t_corte_camara SELECT corte, p.cod_pdc FROM public.t_punto_captura p
	WHERE p.cod_pdc = pdc AND p.fec_baja IS NULL ON CONFLICT DO NOTHING;
	RETURN CASE WHEN FOUND THEN pdc ELSE 0 END;
END $$;

-- Cortes que se solapan con [inicio, fin] (extremo nulo: sin limite) y cuyo nombre y descripcion
-- cumplen los patrones LIKE.
CREATE FUNCTION "SCorte"(inicio timestamp, fin timestamp, nombre varchar, descripcion varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT t.id_corte, t.fec_ini, t.fec_fin, t.nom_corte, t.desc_corte, t.fec_alta, t.fec_baja
	FROM public.t_corte t
	WHERE (inicio IS NULL OR t.fec_fin >= inicio) AND (fin IS NULL OR t.fec_ini <= fin)
		AND t.nom_corte ILIKE nombre AND t.desc_corte ILIKE descripcion
	ORDER BY t.fec_ini, t.id_corte;
	RETURN c;
END $$;

CREATE FUNCTION public."DCorte"(corte integer) RETURNS integer LANGUAGE sql AS $$
	UPDATE public.t_corte SET fec_baja = now() WHERE id_corte = corte AND fec_baja IS NULL RETURNING id_corte
$$;

CREATE FUNCTION "SCorteCamara"(corte integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT f.cod_pdc, f.txt_nombre, f.cod_grupo_pdc, f.ind_entrada, f.num_carril, f.txt_gd_latitud, f.txt_gd_longitud,
		f.ind_sancionador, f.cod_barrio, f.txt_ubicacion, f.cod_puerta_ayto, f.txt_nombre_puerta_ayto, f.txt_tipo_via,
		f.txt_nombre_via, f.num_numero_via, f.txt_calificador, f.barrio
	FROM public."SPuntoCapturaFilas"() f JOIN public.t_corte_camara cc ON cc.cod_pdc = f.cod_pdc
	WHERE cc.id_corte = corte ORDER BY f.cod_pdc;
	RETURN c;
END $$;

CREATE FUNCTION "SCamaraByIdCorte"(corte integer) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT p.txt_nombre FROM public.t_punto_captura p JOIN public.t_corte_camara cc ON cc.cod_pdc = p.cod_pdc
	WHERE cc.id_corte = corte ORDER BY p.cod_pdc;
	RETURN c;
END $$;

-- Transitos captados por las camaras. Un transito esta sin validar mientras su matricula no tiene
-- un permiso de acceso activo que cubra el dia del transito.
CREATE TABLE public.t_transito (
	cod_transito serial PRIMARY KEY,
	fec_transito timestamp NOT NULL,
	txt_matricula varchar(15) NOT NULL,
	cod_pdc smallint NOT NULL,
	ind_entrada boolean NOT NULL,
	ind_entrada_camara boolean NOT NULL,
	txt_codigo_transito varchar(100),
	ind_correcto boolean NOT NULL DEFAULT true,
	txt_foto varchar(500)
);

CREATE FUNCTION public."ITransitosSinValidar"(hora timestamp, matricula varchar, pdc smallint, entrada varchar,
	entrada_camara varchar, codigo varchar, correcto boolean) RETURNS integer LANGUAGE sql AS $$
	INSERT INTO public.t_transito (fec_transito, txt_matricula, cod_pdc, ind_entrada, ind_entrada_camara, txt_codigo_transito, ind_correcto)
	VALUES (hora, upper(matricula), pdc, entrada = 'E', entrada_camara = 'E', codigo, correcto) RETURNING cod_transito
$$;

CREATE FUNCTION public."STienePermisoValido"(matricula varchar, momento timestamp) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM mc_intranet.t_permiso_acceso p WHERE p.txt_matricula = upper(matricula) AND p.cod_estado_perm = 1
		AND (p.fec_inicio IS NULL OR p.fec_inicio <= momento::date) AND (p.fec_fin IS NULL OR p.fec_fin >= momento::date))
$$;

CREATE FUNCTION public."STransitosSinValidar"() RETURNS TABLE (fec_transito timestamp, txt_matricula varchar, cod_pdc integer,
	ind_entrada boolean, ind_entrada_camara boolean, txt_codigo_transito varchar, ind_correcto boolean)
LANGUAGE sql AS $$
	SELECT t.fec_transito, t.txt_matricula, t.cod_pdc::integer, t.ind_entrada, t.ind_entrada_camara, t.txt_codigo_transito, t.ind_correcto
	FROM public.t_transito t WHERE NOT public."STienePermisoValido"(t.txt_matricula, t.fec_transito)
	ORDER BY t.fec_transito, t.cod_transito
$$;

-- Direccion del punto: tipo y nombre de via con su numero (o la ubicacion).
CREATE FUNCTION public."SDireccionPunto"(pdc integer) RETURNS varchar LANGUAGE sql AS $$
	SELECT coalesce(NULLIF(concat_ws(' ', txt_tipo_via, txt_nombre_via, num_numero_via::text, txt_calificador), ''), txt_ubicacion)
	FROM public.t_punto_captura WHERE cod_pdc = pdc
$$;

-- Filtros nulos: sin filtro. calle es un patron LIKE sobre la direccion en mayusculas sin tildes; barrio, igual exacto.
CREATE FUNCTION public."STransitos"(matricula varchar, inicio timestamp, fin timestamp, entrada boolean, calle varchar, barrio varchar)
RETURNS TABLE (ind_entrada boolean, direccion varchar, fec_transito timestamp, txt_foto varchar, nom_barrio varchar, carril varchar,
	cod_camara varchar, txt_matricula varchar, ind_entrada_camara boolean)
LANGUAGE sql AS $$
	SELECT t.ind_entrada, public."SDireccionPunto"(t.cod_pdc), t.fec_transito, t.txt_foto, b.nom_barrio,
		'CARRIL ' || lpad(coalesce(p.num_carril, 0)::text, 2, '0'), t.cod_pdc::varchar, t.txt_matricula, t.ind_entrada_camara
	FROM public.t_transito t
	LEFT JOIN public.t_punto_captura p ON p.cod_pdc = t.cod_pdc
	LEFT JOIN public.tt_barrio b ON b.cod_barrio = p.cod_barrio
	WHERE (matricula IS NULL OR t.txt_matricula = matricula) AND (inicio IS NULL OR t.fec_transito >= inicio)
		AND (fin IS NULL OR t.fec_transito <= fin) AND (entrada IS NULL OR t.ind_entrada = entrada)
		AND (calle IS NULL OR upper(translate(public."SDireccionPunto"(t.cod_pdc), 'áéíóúüñÁÉÍÓÚÜÑ', 'aeiouunAEIOUUN')) LIKE calle)
		AND (barrio IS NULL OR upper(translate(b.nom_barrio, 'áéíóúüñÁÉÍÓÚÜÑ', 'aeiouunAEIOUUN')) = barrio)
$$;

CREATE FUNCTION public."STransitosTrackings"(matricula varchar, inicio timestamp, fin timestamp)
RETURNS TABLE (ind_entrada boolean, direccion varchar, fec_transito timestamp)
LANGUAGE sql AS $$
	SELECT t.ind_entrada, public."SDireccionPunto"(t.cod_pdc), t.fec_transito FROM public.t_transito t
	WHERE t.txt_matricula = matricula AND (inicio IS NULL OR t.fec_transito >= inicio) AND (fin IS NULL OR t.fec_transito <= fin)
	ORDER BY t.fec_transito
$$;

-- Sanciones (boletines de denuncia) de los transitos sin permiso.
CREATE TABLE public.t_sancion (
	num_boletin integer PRIMARY KEY,
	txt_matricula varchar(15) NOT NULL,
	fec_denuncia timestamp NOT NULL,
	fec_acceso timestamp NOT NULL,
	cod_pdc integer REFERENCES public.t_punto_captura,
	cod_sancion varchar(20),
	des_estado varchar(50) NOT NULL DEFAULT 'PROPUESTA'
);

CREATE FUNCTION public."SConsultarSancionesMC"(boletin integer, matricula varchar, inicio date, fin date)
RETURNS TABLE (num_boletin integer, fec_denuncia date, txt_matricula varchar, fec_acceso timestamp, punto_captura varchar, cod_sancion varchar)
LANGUAGE sql AS $$
	SELECT s.num_boletin, s.fec_denuncia::date, s.txt_matricula, s.fec_acceso, p.txt_nombre, s.cod_sancion
	FROM public.t_sancion s LEFT JOIN public.t_punto_captura p ON p.cod_pdc = s.cod_pdc
	WHERE (boletin IS NULL OR s.num_boletin = boletin) AND s.txt_matricula = matricula
		AND (inicio IS NULL OR s.fec_denuncia::date >= inicio) AND (fin IS NULL OR s.fec_denuncia::date <= fin)
	ORDER BY s.fec_denuncia, s.num_boletin
$$;

CREATE FUNCTION public."SSancionesTrackings"(matricula varchar, inicio timestamp, fin timestamp)
RETURNS TABLE (fec_denuncia timestamp, des_estado varchar, num_boletin integer)
LANGUAGE sql AS $$
	SELECT s.fec_denuncia, s.des_estado, s.num_boletin FROM public.t_sancion s
	WHERE s.txt_matricula = matricula AND (inicio IS NULL OR s.fec_denuncia >= inicio) AND (fin IS NULL OR s.fec_denuncia <= fin)
	ORDER BY s.fec_denuncia
$$;

-- Remesas de sanciones enviadas: clase MC (Madrid Central) o CBO (O'Donnell); fec_denuncia es el
-- dia de las denuncias que lleva y fec_envio el de su envio (nulo mientras no sale).
CREATE TABLE public.t_remesa (
	cod_remesa serial PRIMARY KEY,
	num_sanciones integer NOT NULL DEFAULT 0,
	fec_denuncia date NOT NULL,
	fec_generacion date NOT NULL DEFAULT current_date,
	fec_envio date,
	num_aceptadas integer,
	num_rechazadas integer,
	txt_observaciones varchar(500),
	nom_fichero varchar(200) NOT NULL,
	cod_clase varchar(5) NOT NULL
);

CREATE FUNCTION public."SConsultaRemesas"(clase varchar, den_desde date, den_hasta date, env_desde date, env_hasta date)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
	c refcursor;
BEGIN
	OPEN c FOR SELECT r.cod_remesa, r.num_sanciones, r.fec_denuncia, r.fec_generacion, r.fec_envio, r.num_aceptadas,
		r.num_rechazadas, r.txt_observaciones, r.nom_fichero, r.cod_clase
	FROM public.t_remesa r
	WHERE (clase IS NULL OR r.cod_clase = clase) AND (den_desde IS NULL OR r.fec_denuncia >= den_desde)
		AND (den_hasta IS NULL OR r.fec_denuncia <= den_hasta) AND (env_desde IS NULL OR r.fec_envio >= env_desde)
		AND (env_hasta IS NULL OR r.fec_envio <= env_hasta)
	ORDER BY r.fec_denuncia, r.cod_remesa;
	RETURN c;
END $$;

-- Si las denuncias de ese dia ya salieron en una remesa enviada.
CREATE FUNCTION mc_intranet."SEsRemesaEnviada"(fecha date) RETURNS boolean LANGUAGE sql AS $$
	SELECT EXISTS (SELECT 1 FROM public.t_remesa WHERE fec_denuncia = fecha AND fec_envio IS NOT NULL)
$$;

-- Irregularidades comunicadas a una persona (por ejemplo, accesos sin permiso).
CREATE TABLE mc_intranet.t_irregularidad (
	cod_irregularidad serial PRIMARY KEY,
	cod_persona integer NOT NULL REFERENCES mc_intranet.t_persona,
	fec_irregularidad date NOT NULL,
	des_motivo varchar(500) NOT NULL,
	cod_canal_comunicacion integer REFERENCES mc_intranet.tt_canal_comunicacion
);

CREATE FUNCTION mc_intranet."SIrregularidad"(persona integer) RETURNS TABLE (fec_irregularidad date, des_motivo varchar, des_canal varchar)
LANGUAGE sql AS $$
	SELECT i.fec_irregularidad, i.des_motivo, c.des_canal_comunicacion FROM mc_intranet.t_irregularidad i
	LEFT JOIN mc_intranet.tt_canal_comunicacion c ON c.cod_canal_comunicacion = i.cod_canal_comunicacion
	WHERE i.cod_persona = persona ORDER BY i.fec_irregularidad DESC, i.cod_irregularidad DESC
$$;

-- Horas que cada camara estuvo funcionando cada dia (informe KPI 4).
CREATE TABLE public.t_funcionamiento_camara (
	cod_pdc integer NOT NULL REFERENCES public.t_punto_captura,
	fec_dia date NOT NULL,
	num_horas integer NOT NULL CHECK (num_horas BETWEEN 0 AND 24),
	PRIMARY KEY (cod_pdc, fec_dia)
);
