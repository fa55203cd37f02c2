/*
 * Requires the record only when the 0020 record has IND_RED_ISEN "S" and the 0010 record has
 * OPT_REFIS "S". If either record is missing or either flag differs, the record must not exist.
 * Both records are taken from the session unless absent or flagged as altered, in which case they
 * are fetched through the registro DAO. A persistence failure is printed, and the rule answers
 * FACULTATIVO instead of deciding.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioP130P230 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
	
		Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
		
		// Altered session copies are discarded so that the DAO lookup below supplies the record.
		if (null!=registro0010)
		    if (registro0010.isAlterado())
		        registro0010=null;
		
		if (null!=registro0020)
		    if (registro0020.isAlterado()) {
		        registro0020 = null;
		    }
		
		try {
	    	if (registro0010==null) {
		        registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
	    	}
	        if (registro0020==null)
	            registro0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList());
	        
	        // The null checks come first because an empty lookup can leave either record null.
	        // IND_RED_ISEN "S" with OPT_REFIS "N" gives NAO_DEVE_EXISTIR.
	        if (registro0010 != null && registro0020 != null && !Campo.verificaVazio(registro0020.getCampo("IND_RED_ISEN").getValor()) && (registro0020.getCampo("IND_RED_ISEN").getValor().equals("S")) && !Campo.verificaVazio(registro0010.getCampo("OPT_REFIS").getValor()) && registro0010.getCampo("OPT_REFIS").getValor().equals("S"))
	        	return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
	        else
	        	return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		// Reached only when a lookup threw, because the if/else above returns on every other path.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
