/*
 * Validates ddMMyyyy dates. valida checks the length, numeric parts, month range and days per
 * month, using Gregorian leap years. When the session holds no DadosAssinatura, validar also
 * rejects years whose first digit is 0 or 1. Empty values pass.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Map;

public class RegraDataA3E3V1 implements IValidadorCampoEstrutura {
	@Inject
	protected SessaoVep sessao;
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();
		
		// This is looked up by class key before the emptiness check; its presence only lifts the
		// year rule.
		DadosAssinatura dadosAssinatura = (DadosAssinatura)sessao.getObjetoNaSessao(DadosAssinatura.class);
		
		if (Campo.verificaVazio(valorString)) {
			return new Sucesso();
		}
		
		if (valida(valorString)) {
			if (dadosAssinatura != null) {
				return new Sucesso();
			} else if (dadosAssinatura == null && Integer.parseInt(valorString.substring(4, 5)) >= 2) {
				// sem dados de assinatura, o ano deve comecar com 2 ou mais
				return new Sucesso();
			}
		}
		
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_VALIDA.name(), registro, campo, null);
	}
	
	public boolean valida(String data) {
		try {
			if (data == null || (data.length() != 8))
				return false;
			
			int dia = Integer.parseInt(data.substring(0, 2));
			int mes = Integer.parseInt(data.substring(2, 4));
			int ano = Integer.parseInt(data.substring(4, 8));
			
			int qtdDias[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
			
			// A year is leap when divisible by 400, or by 4 but not 100, so 2000 and 2024 get 29
			// days in February and 1900 gets 28.
			if (ano % 400 == 0) 
				qtdDias[1] = 29;
			else if (ano % 4 == 0 && (ano % 100 != 0)) 
				qtdDias[1] = 29;
			
			// The month is range-checked before mes - 1 indexes qtdDias.
			if (mes < 1 || mes > 12)  
				return false;
			if (ano < 1) 
				return false;
			if (dia < 1 || dia > qtdDias[mes - 1]) 
				return false;
		} catch (Exception e) {
			// Non-numeric parts such as AB012020 throw NumberFormatException and count as invalid.
			return false;
		}
		
		return true;
	}
	
	public void parametrizar(Map<String, Object> parametros) {	
	}
}
