/*
 * Runs the REGRA_SAIDA_DO_BEM_G125 query with no parameters once all records are read. It reports
 * one error per returned row. Only each row's id is used: the error names the register "G125" and
 * points at that record id, with no field or expected value.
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

public class RegraSaidaDoBemG125 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		try {
			// An empty result means nothing violates the rule, and the returned list stays empty.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SAIDA_DO_BEM_G125.toString(), parametros);
			for (Registro registro: registrosSemReferencia) {
				// Calls the Long overload below, not a Registro-based getInconsistencia. Only the
				// row's id reaches the error.
				inconsistencias.add(this.getInconsistencia(registro.getId()));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Printed only. The caller still gets the errors added before the failure.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Long idRegistroPai) {
		String idMsg = MensagensValidador.MSG_REGRA_SAIDA_DO_BEM_G125.name();
		// The literal "G125" is the register name given to the error, alongside the id.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, idRegistroPai, "G125");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array, not null, means no extra message fields.
		String[] outrosCampos = {};
		return outrosCampos;
	}
	
}
