/*
 * Reports K215 as required: the fixed K215 query runs against the metadata of the parent of the
 * register being validated, and each parent record it returns yields one error. The child metadata
 * is passed into getInconsistencia only to supply the register id shown in that error.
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

public class RegraObrigatorioK215 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// The search is scoped to getMetadadosRegistroPai(), so the rows iterated are parent
			// records, not records of the validated register; an empty result gives an empty list.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_OBRIGATORIO_K215.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure prints the trace and returns the errors gathered so far.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Two-argument form: the error points at the parent record but is labelled with
	 * metadadosRegistro.getId(), e.g. a parent row reported under MSG_OBRIGATORIO_K215 with the
	 * validated register's id.
	 */
	public Inconsistencia getInconsistencia(Registro registroPai, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_K215.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
