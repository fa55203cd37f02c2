/*
 * Reports, once all records have been read, each row returned by the stored REGRA_NAO_EXISTIR_G130
 * query as an error. validarRegistro runs the query with an empty parameter list, turns every
 * returned row into one error through getInconsistencia and collects them. A persistence failure
 * is printed rather than propagated, leaving the list as it was when the failure happened. No
 * state is kept between calls.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

public class RegraNaoExistirG130 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The rows returned are treated as parent records; which ones come back is decided
			// entirely by the stored query.
			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NAO_EXISTIR_G130.toString(),
					parametros);
			for (Registro registroPai : registrosPai) {
				inconsistencias.add(getInconsistencia(registroPai));
			}
			// The iterator is closed after the loop has consumed every row.
			registrosPai.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_EXISTIR_G130.name();
		// The error is attached to the first field of the returned row, so the query's column
		// order decides which field is marked.
		Campo campo = registro.getCampo(0);
		// No message argument is passed, so the text depends only on the message id and the row.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The message gets no extra fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
