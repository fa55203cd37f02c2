/*
 * Reports H030 as required: a fixed stored query from EnumQueries is run against the metadata
 * given to validarRegistro, and every record it returns becomes one error built by
 * getInconsistencia. No parameters are bound, so the result depends only on the query and the
 * stored records.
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

/**
 * Regra global da obrigatoriedade do registro H030.
 */
public class RegraObrigatorioH030 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * validarRegistro reads the query through this protected method rather than the enum directly,
	 * so a subclass can swap the query without changing the loop.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_H030.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// If ExcecaoAcessoPersistencia is thrown, the stack trace is printed and the list is
			// returned with whatever errors were added before the failure.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : iterador) {
				inconsistencias.add(getInconsistencia(registro));
			}

			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_H030.name();
		// The error is tied to the returned record through getErroPai with the register name H030,
		// not to one of its fields.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "H030");
	}

	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
}
