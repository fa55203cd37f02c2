/*
 * Produces a warning for every row returned by the REGRA_SOMATORIO_X371_K155 query.
 * validarRegistro obtains the DAO from the RegraGlobal superclass, runs the query without
 * parameters, maps each row through getInconsistencia and closes the iterator after the loop. Rows
 * are read by field name, so the query result must expose columns named REG, COD_CTA and COD_CCUS.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraSomatorioX371K155 extends RegraGlobal {
	/**
	 * A persistence failure is printed, not thrown, and the method still returns the list built up
	 * to that point.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
		IIteradorRegistro registros = null;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMATORIO_X371_K155.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * COD_CTA then COD_CCUS fill the message parameters in that order. The expected value is null,
	 * and the warning points at the REG field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIO_X371_K155.name();
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("COD_CTA").getValor());
		parametros.add(registro.getCampo("COD_CCUS").getValor());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, registro.getCampo("REG"), null, parametros);
	}

}
