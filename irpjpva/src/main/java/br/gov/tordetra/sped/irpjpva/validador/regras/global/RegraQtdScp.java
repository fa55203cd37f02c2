/*
 * Runs one stored query over the given record type once reading has finished, and turns every row
 * it returns into an error on that row's IND_QTE_SCP field. validarRegistro drives the query and
 * getInconsistencia builds each error; nothing is kept between calls.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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

public class RegraQtdScp extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The parameter list stays empty, so the stored query alone decides which rows are flagged; a
	 * query with no rows yields an empty list.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro, EnumQueries.REGRA_QTD_SCP.toString(),
					parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed after the loop has read every row. On
			// ExcecaoAcessoPersistencia the stack trace is printed and the list built so far,
			// possibly empty, is returned.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Reports an error rather than a warning, points at IND_QTE_SCP and passes no message
	 * parameters.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_QTD_SCP.name();
		Campo campo = registro.getCampo("IND_QTE_SCP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
