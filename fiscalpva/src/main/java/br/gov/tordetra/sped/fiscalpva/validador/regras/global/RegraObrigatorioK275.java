/*
 * Reports K275 as required: the fixed K275 query runs against the parent register's metadata
 * rather than the validated register's, and each parent record returned produces one error
 * carrying the validated register's id. Apart from the query and message it follows the same steps
 * as RegraObrigatorioK215.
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

public class RegraObrigatorioK275 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// Because the search uses getMetadadosRegistroPai(), the iterated rows are parent
			// records; no parameters are bound and no rows means no errors.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_OBRIGATORIO_K275.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure prints the trace and returns the errors added before it.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Takes the validated metadata so the error, though attached to the parent record, is labelled
	 * with metadadosRegistro.getId() rather than a fixed name.
	 */
	public Inconsistencia getInconsistencia(Registro registroPai, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_K275.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
