/*
 * Reports one error for each row returned by the
 * REGRA_CODIGO_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO query, each attached to the record's
 * COD_CTA_SUP field with message MSG_CODIGO_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO. The query
 * gets an empty parameter list and no error cap. Persistence failures are logged at SEVERE, and
 * the errors gathered before the failure are returned.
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

public class RegraCodigoContaConsolidadaNivelSuperiorInvalido extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty because nothing is bound into the query.
		List<ParametroCampoValor> parametros = new ArrayList<>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_CODIGO_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO.toString(), parametros);
			for (Registro r : registros) {
				inconsistencias.add(getInconsistencia(r));
			}
			// Runs only after the loop ends normally.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Builds the error for one returned row, pointing at COD_CTA_SUP and adding no extra message
	 * arguments. It is public, so it can also be called outside validarRegistro.
	 */
	public Inconsistencia getInconsistencia(final Registro registro) {
		String idMsg = MensagensValidador.MSG_CODIGO_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO.name();
		Campo campo = registro.getCampo("COD_CTA_SUP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null, unlike the COD_IDT rules.
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
