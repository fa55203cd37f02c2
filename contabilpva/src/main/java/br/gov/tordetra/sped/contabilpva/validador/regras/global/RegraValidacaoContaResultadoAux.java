/*
 * Checks result accounts only when two conditions hold: UtilRegistro.isMoedaFuncional reports a
 * functional currency, and the I155 record metadata has auxiliary fields. When both hold, it runs
 * the REGRA_VALIDACAO_CONTA_RESULTADO_AUX query and reports each returned row as an error on
 * COD_CTA. Otherwise it returns an empty list. The inherited sessao, persistencia and descritor
 * fields feed both checks.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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
 * Valida as contas de resultado quando há moeda funcional e o I155 possui campos auxiliares.
 */
public class RegraValidacaoContaResultadoAux extends RegraGlobal{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Parâmetros da Query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		// chamada à query de teste
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// Starts false, so a failure while determining the functional currency skips the rule
		// instead of running it.
		boolean isMF = false;
		
		try {
			// This lookup runs before the I155 check and regardless of its outcome, so it happens
			// on every call.
			isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
		}  catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
			LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
		}
		
		// Both conditions must hold. If either is false, the query is skipped and the untouched
		// empty list is returned.
		if (isRegistrosValidos(metadadosRegistro) && isMF){
			try {
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_CONTA_RESULTADO_AUX.toString(), parametros);			
				for (Registro registro : registros) {				
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// A query failure is logged and swallowed, and the errors gathered up to that
				// point are returned.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
			return inconsistencias;	
		} else		
			return inconsistencias;	
	}
	
	/**
	 * Ignores its parameter and reads the I155 metadata from the descriptor, whatever register is
	 * being validated.
	 */
	private boolean isRegistrosValidos(MetadadosRegistro metadadosRegistro){
		return UtilRegistro.isI155ComCamposAuxiliares(descritor.getMetadadosRegistro("I155"));
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_CONTA_RESULTADO_AUX.name();
		Campo campo = registro.getCampo("COD_CTA");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	 public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array.
		return null;
	}

}
