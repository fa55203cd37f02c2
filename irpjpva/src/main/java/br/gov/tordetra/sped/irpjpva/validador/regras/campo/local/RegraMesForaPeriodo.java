/*
 * Checks that a month number lies between the months of DT_INI and DT_FIN in the session's
 * "Registro0000" header. validar delegates to valida and reports MSG_MES_FORA_PERIODO on false.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

/**
 * O mes informado deve estar entre os meses de DT_INI e DT_FIN do registro 0000.
 */

public class RegraMesForaPeriodo implements IValidadorCampoConteudo {
	
	@Inject
	protected SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorString = (String) campo.getValor();
		
		if (valida(valorString, registro)){
			return new Sucesso();
		}
		
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MES_FORA_PERIODO.name(), registro, campo, null);
	}
	

	public boolean valida(String campo, Registro registro) {
		// An empty field passes before the session is read, so the header is needed only for
		// filled values.
		if(Campo.verificaVazio(campo)){
			return true;
		}
		
		Registro registro0000 =  (Registro) sessao.getObjetoNaSessao("Registro0000");
		
		String dtIni = (String) registro0000.getCampo("DT_INI").getValor();
		String dtFin = (String) registro0000.getCampo("DT_FIN").getValor();
		
		int mesIni = UtilData.pegaMes(dtIni);
		int mesFin = UtilData.pegaMes(dtFin);
		
		// The field must hold digits only; anything else makes Integer.parseInt throw
		// NumberFormatException out of validar.
		int mes = Integer.parseInt((String) campo);
		
		// The range is inclusive at both ends and compares months only. With DT_INI in month 3 and
		// DT_FIN in month 9, "03" and "09" pass and "10" fails. Years are not compared.
		if((mes >= mesIni) && (mesFin) >= mes){
			return true;
		}
		
		return false;
	}

	public void parametrizar(Map<String, Object> parametros) {

	}
}
