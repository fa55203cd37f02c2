/*
 * Runs the consolidated-account query for the validated record type with an empty parameter list
 * and no error cap. Each returned record becomes an error anchored on COD_CTA_SUP. Persistence
 * failures are logged at SEVERE level rather than sent to the exception handler. The method then
 * returns the inconsistencies gathered up to that point.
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

public class RegraNivelDeContaConsolidadaNivelSuperiorInvalido extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The list stays empty, so the named query runs with no bound parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Unlike the rules that pass the maximum error count, this call has no limit argument.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_NIVEL_DE_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO.toString(), parametros);			
			for (Registro registro : registros) {				
				// Building each error goes through getInconsistencia, so a subclass override would
				// change every entry added here.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia ex) {
			// Only the message and stack trace are logged; the method still returns normally with
			// the partial list.
			LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NIVEL_DE_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO.name();
		// COD_CTA_SUP is the field the error points at.
		Campo campo = registro.getCampo("COD_CTA_SUP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// A zero-length array: the message takes no extra fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
	
	
}
