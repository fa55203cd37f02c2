/*
 * Reports one error for each row returned by the REGRA_COD_IDT_UNICO_POR_CONTA query, each
 * pointing at the record's ID field with message MSG_COD_IDT_UNICO_POR_CONTA. The query runs with
 * an empty parameter list and no error cap. Persistence failures are logged at SEVERE, and the
 * list collected so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
import java.util.logging.Level;

/**
 * Aponta registros cujo COD_IDT não é único por conta; a pesquisa é feita a
 * partir dos metadados do registro pai.
 */
public class RegraCodIdtUnicoPorConta_I053 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		// Stays empty because the query binds no values.
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(),
					EnumQueries.REGRA_COD_IDT_UNICO_POR_CONTA.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closing happens only after a complete iteration. On a persistence exception, control
			// jumps to the logging catch instead.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * This method is public, so the error for a single row can be built outside validarRegistro.
	 * It attaches the error to the ID field rather than COD_IDT and passes no extra message
	 * arguments.
	 */
	public Inconsistencia getInconsistencia(final Registro registro) {
		String idMsg = MensagensValidador.MSG_COD_IDT_UNICO_POR_CONTA.name();
		Campo campo = registro.getCampo("ID");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns null rather than an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
