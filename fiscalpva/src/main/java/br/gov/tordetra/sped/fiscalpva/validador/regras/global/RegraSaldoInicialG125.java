/*
 * Runs the REGRA_SALDO_INICIAL_G125 query with no parameters once all records are read. It emits
 * one error per returned row. Each error is built from the row's id and the register name "G125"
 * alone, so it carries no field location or expected value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

public class RegraSaldoInicialG125 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		try {
			// The DAO maps rows using the given metadata. No rows means the rule passed.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SALDO_INICIAL_G125.toString(), parametros);
			for (Registro registro: registrosSemReferencia) {
				// Uses the Long overload of getInconsistencia. Only the id from each row is used.
				inconsistencias.add(this.getInconsistencia(registro.getId()));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is printed, not rethrown. Errors collected so far are still returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Long idRegistroPai) {
		String idMsg = MensagensValidador.MSG_REGRA_SALDO_INICIAL_G125.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, idRegistroPai, "G125");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array, not null, so the message lists no extra fields.
		String[] outrosCampos = {};
		return outrosCampos;
	}
	
}
