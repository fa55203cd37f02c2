/*
 * Runs the REGRA_LCTO_4_FORMULA query and reports each returned record as a warning on its
 * IND_LCTO field. validarRegistro performs the search with the configured maximum number of
 * warnings and collects the results. The public getInconsistencia builds a single warning, so the
 * same message can be produced for a record outside the search.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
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
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraLcto4Formula extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		try {

			IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

			// Collections.emptyList() supplies an immutable empty parameter list, so no
			// field-value parameters reach the query.
			List<ParametroCampoValor> parametros = Collections.emptyList();

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_LCTO_4_FORMULA.toString(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}

			// Closing after the loop releases the iterator once every record has been converted.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are logged at SEVERE level, and the warnings already collected are
			// returned.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_LCTO_4_FORMULA.name();
		Campo campo = registro.getCampo("IND_LCTO");

		// Calling getAdvertencia rather than getErro makes this a warning, matching the warning
		// limit used in the search.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No extra message fields are supplied; the method returns null for them.
		return null;
	}

}
