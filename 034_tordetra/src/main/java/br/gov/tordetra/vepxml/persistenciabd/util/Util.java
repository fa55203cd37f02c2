package br.gov.tordetra.vepxml.persistenciabd.util;

import java.sql.ResultSet;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Conversões da persistência MySQL. */
public class Util {

	private Util() {
	}

	/** Registro do tipo dado com os campos da linha corrente do ResultSet (colunas = ids dos campos). */
	public static Registro converterResultSetEmRegistro(MetadadosRegistro metadadosRegistro, ResultSet resultSet,
			String nomeBanco) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}
}
