/*
 * Flags a record whose NAT_LIVR value conflicts with whether the bookkeeping uses a functional
 * currency. The conflicting cases are the RAS description when functional currency is in use, and
 * the RAS_MF description when it is not. validarRegistro asks UtilRegistro for that flag using the
 * rule's inherited sessao, persistencia and descritor. It then adds at most one warning, built by
 * getInconsistencia and pointed at NAT_LIVR.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumNaturezaLivro;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraValidaIdentMfLivroRas extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		boolean isMf = false;
		// If the lookup throws, the error is only logged and isMf stays false, so a RAS book
		// passes and a RAS_MF book is flagged.
		try{
			isMf = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
		}catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia ex) {			
			LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		}
		Campo campo = registro.getCampo("NAT_LIVR");
		// A missing NAT_LIVR field is read as an empty string instead of causing a null
		// dereference.
		String nat = campo != null ? campo.getValor() : "";
		if (EnumNaturezaLivro.RAS.getDescricao().equals(nat) && isMf) {
			inconsistencias.add(getInconsistencia(registro));	
		} else if (EnumNaturezaLivro.RAS_MF.getDescricao().equals(nat) && !isMf) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;		
	}

	/**
	 * Builds a warning rather than an error, with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_IDENT_MF_LIVRO_RAS.name();
		Campo campo = registro.getCampo("NAT_LIVR");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {		
	}

}
