/*
 * Reports one error for each row returned by the REGRA_CODIGO_CONTA_NIVEL_SUPERIOR_INVALIDO query,
 * each attached to the record's COD_CTA_SUP field. The query runs with an empty parameter list and
 * no maximum error count. Persistence failures are logged at SEVERE, and the errors gathered so
 * far are returned.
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

public class RegraCodigoContaNivelSuperiorInvalido extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty because the query binds no values.
		List<ParametroCampoValor> parametros = new ArrayList<>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_CODIGO_CONTA_NIVEL_SUPERIOR_INVALIDO.toString(), parametros);
			for (Registro r : registros) {
				inconsistencias.add(getInconsistencia(r));
			}
			// Reached only if iteration completes without an exception.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(final Registro registro) {
		// The message reported is MSG_CONTA_NO_PLANO_CONTAS, not one named after this rule.
		// Changing that entry in MensagensValidador therefore also changes the text this rule
		// shows.
		String idMsg = MensagensValidador.MSG_CONTA_NO_PLANO_CONTAS.name();
		Campo campo = registro.getCampo("COD_CTA_SUP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null.
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
