/*
 * Reports an error, not a warning, for each row returned by the REGRA_SUBCONTA_NO_PLANO_CONTAS
 * query. validarRegistro runs the query through the DAO inherited from ValidadorAbstrato with no
 * parameters, converts each row with getInconsistencia and closes the iterator after the loop.
 * Each error is anchored on the row's COD_CNT_CORR field, so the query must return that column by
 * name.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraSubcontaNoPlanoContas extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SUBCONTA_NO_PLANO_CONTAS.toString(),
					parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Skipped when ExcecaoAcessoPersistencia is thrown. The trace is printed and the list
			// built so far is returned to the caller.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_SUBCONTA_NO_PLANO_CONTAS.name();
		// getErro is used here where the neighbouring sum rules use getAdvertencia. The expected
		// value is null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("COD_CNT_CORR"), null);
	}
	/**
	 * Returns null rather than an empty array, so any caller must handle null.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
