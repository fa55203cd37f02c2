/*
 * Decides whether the record this rule governs is required or must be absent, using the 0010 and
 * 0020 records and the period record that the validation session holds under "RegPerApur". The
 * 0010 and 0020 records come from the session unless absent or flagged as altered, in which case
 * they are fetched through the registro DAO. The period record is read only from the session.
 * OBRIGATORIO needs a period record and IND_LUC_EXP "S" on 0020. An A-prefixed period from 1 to 12
 * whose MES_BAL_RED character is 'E' turns that into NAO_DEVE_EXISTIR.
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

public class RegraRegistroObrigatorioN610 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
		Registro reg030 = (Registro)sessao.getObjetoNaSessao("RegPerApur");
		
		if (null!=registro0010)
		    if (registro0010.isAlterado())
		        registro0010=null;
		
		if (null!=registro0020)
		    if (registro0020.isAlterado()) {
		        registro0020 = null;
		    }
		
		// A failed lookup is printed and skips any later lookup in the block, so a 0020 that is
		// still null ends in NAO_DEVE_EXISTIR.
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
		
		if (reg030 != null && registro0020 != null && !Campo.verificaVazio(registro0020.getCampo("IND_LUC_EXP").getValor()) && (registro0020.getCampo("IND_LUC_EXP").getValor().equals("S"))) {
	        if (reg030!=null && !Campo.verificaVazio(reg030.getCampo("PER_APUR").getValor()) && reg030.getCampo("PER_APUR").getValor().startsWith("A")) {
			     String mesBalRed = registro0010 == null ? null : registro0010.getCampo("MES_BAL_RED").getValor();
			     
			     // "A03" gives per 3, so the third MES_BAL_RED character is tested and "BBE"
			     // yields NAO_DEVE_EXISTIR. A value shorter than 3 characters, or a missing 0010,
			     // keeps OBRIGATORIO.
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
