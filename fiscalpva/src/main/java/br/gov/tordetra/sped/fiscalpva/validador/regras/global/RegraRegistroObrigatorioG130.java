/*
 * Reports a mandatory-record error for each row that a stored query returns, once all records have
 * been read. validarRegistro gets the record DAO from the inherited persistencia field and runs
 * the query keyed by REGRA_REGISTRO_OBRIGATORIO_G130 with an empty parameter list. It passes each
 * returned row to getInconsistencia, which builds the error. No state is kept between calls.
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

public class RegraRegistroObrigatorioG130 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros;

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros = new ArrayList<ParametroCampoValor>();
		try {
			// The query text lives behind the enum key. The metadata tells the DAO how to map each
			// result row into a Registro.
			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_G130.toString(), parametros);
			for (Registro registroPai: registrosPai) {
				// Every row returned becomes exactly one error. An empty result yields an empty
				// list, meaning the rule passed.
				inconsistencias.add(getInconsistencia(registroPai));
			}
			registrosPai.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed. The method still returns the errors collected
			// before the failure.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		// The row's first field, at index 0, is used as the location of the error. The null last
		// argument means no expected value is shown.
		Campo campo = registro.getCampo(0);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null, so no extra fields are named in the message.
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
