package br.gov.tordetra.vepxml.validador.resultado.relatorio.datasource;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** Resumo das advertências gravadas: uma linha por mensagem (_MENSAGEM) com a quantidade (_OCORRENCIA). */
public class DataSourceResultadoResumoAdvertencias implements JRDataSource {

	private final IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO;
	private final Object filtro;

	/** @param filtro restrição adicional da consulta (null: todas as advertências) */
	public DataSourceResultadoResumoAdvertencias(IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO, Object filtro) {
		this.inconsistenciaDAO = inconsistenciaDAO;
		this.filtro = filtro;
	}

	public IInconsistenciaDAO<Inconsistencia> getInconsistenciaDAO() {
		return inconsistenciaDAO;
	}

	public Object getFiltro() {
		return filtro;
	}

	@Override
	public boolean next() throws JRException {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Object getFieldValue(JRField campo) throws JRException {
		return getFieldValue(campo.getName());
	}

	/** O valor da coluna da linha atual (_MENSAGEM ou _OCORRENCIA). */
	public Object getFieldValue(String nomeCampo) throws JRException {
		throw new UnsupportedOperationException("TODO");
	}
}
