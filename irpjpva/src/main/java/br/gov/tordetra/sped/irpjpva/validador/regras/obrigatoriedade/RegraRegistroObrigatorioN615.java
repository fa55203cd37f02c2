/*
 * Gates the record's presence on IND_FIN of the 0020 record being "S" and on a period record held
 * in the session under "RegPerApur". The 0010 and 0020 records are read from the session. Copies
 * that are missing or flagged as altered are fetched again through the registro DAO, while the
 * period record comes only from the session. When the gate passes the record is OBRIGATORIO. The
 * exception is an A-prefixed period from 1 to 12 whose matching MES_BAL_RED character is 'E',
 * which makes it NAO_DEVE_EXISTIR.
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

public class RegraRegistroObrigatorioN615 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
		Registro reg030 = (Registro)sessao.getObjetoNaSessao("RegPerApur");
		
		// Dropping an altered session copy forces the DAO lookup below to supply the record.
		if (null!=registro0010)
		    if (registro0010.isAlterado())
		        registro0010=null;
		
		if (null!=registro0020)
		    if (registro0020.isAlterado()) {
		        registro0020 = null;
		    }
		
		// Either persistence exception is only printed; the record stays null, and a null 0020
		// leads to NAO_DEVE_EXISTIR.
		try {
	    	if (registro0010==null) {
		        registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
	    	}
	        if (registro0020==null)
	            registro0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList());
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		if (reg030 != null && registro0020 != null && !Campo.verificaVazio(registro0020.getCampo("IND_FIN").getValor()) && (registro0020.getCampo("IND_FIN").getValor().equals("S"))) {
	        if (reg030!=null && !Campo.verificaVazio(reg030.getCampo("PER_APUR").getValor()) && reg030.getCampo("PER_APUR").getValor().startsWith("A")) {
			     String mesBalRed = registro0010 != null ? registro0010.getCampo("MES_BAL_RED").getValor() : null;
			     
			     // For "A12" per is 12 and the twelfth MES_BAL_RED character decides. "A13" falls
			     // outside 1 to 12 and stays OBRIGATORIO.
			     Integer per = Integer.valueOf(reg030.getCampo("PER_APUR").getValor().substring(1));
			     if (per >= 1 && per <= 12) {
				     if (mesBalRed != null && mesBalRed.length() >= per && mesBalRed.charAt(per-1)=='E')
					     return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
				 }
	        }
		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return  EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
	}

}
