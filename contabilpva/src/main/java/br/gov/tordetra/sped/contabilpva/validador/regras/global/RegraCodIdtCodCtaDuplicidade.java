/*
 * Reports one error for each row returned by the REGRA_COD_IDT_COD_CTA_DUPLICIDADE query, each
 * attached to the record's COD_IDT field with that field's value as the message argument. Unlike
 * the capped rules, this query gets no maximum error count and an empty parameter list.
 * Persistence failures are only logged at SEVERE, and the errors gathered up to that point are
 * returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraCodIdtCodCtaDuplicidade extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array.
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_COD_IDT_COD_CTA_DUPLICIDADE.toString(), Collections.emptyList());
			for (Registro r : registros) {
				inconsistencias.add(criarInconsistencia(r));
			}
			// Reached only when iteration finishes without an exception.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	private Inconsistencia criarInconsistencia(Registro registro) {
		// Assumes every returned record carries COD_IDT, since getValor on a missing field would
		// throw NullPointerException. The value is passed as a one-element argument list.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_COD_IDT_COD_CTA_DUPLICIDADE.name(),
				registro, registro.getCampo("COD_IDT"), null,
				Collections.singletonList(registro.getCampo("COD_IDT").getValor()));
	}

}
