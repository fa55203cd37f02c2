/*
 * Issues a warning when the field is blank, DT_INI's year is not 2014, IND_SIT_INI_PER is 0, 2 or
 * 3, and FORMA_TRIB is 1 to 4 (or 5 to 8 with TIP_ESC_PRE "C"). The values are read from
 * Registro0000 and Registro0010 in the injected session, so both records must be stored there
 * before this runs. A hit is first recorded through inserirRegistro9100 from the ECF base class
 * and then returned as a warning, not an error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

/**
 * Regra de obrigatoriedade condicional.
 * 
 * Identificador da ECF Anterior deve estar preenchido caso o ano de DT_INI não seja 2014,
 * IND_SIT_INI_PER = [0; 2; 3] e FORMA_TRIB = [1; 2; 3; 4] ou [5; 6; 7; 8] com TIP_ESC_PRE = C (CONTÁBIL)
 */
public class RegraEcfAnteriorObrigatoria extends ValidadorAbstratoEcf implements IValidadorCampoConteudo {

	@Inject
	private SessaoVep sessao;
	
	public Resultado validar(Campo campo, Registro registro) {
		
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		// Every session value is read before the field is checked, so both records and their
		// fields must exist even when the field is filled.
		String valorCampo = campo.getValor();
		String dtIni = reg0000.getCampo("DT_INI").getValor();
		// substring(4) keeps everything after the first four characters, so DT_INI is read as day,
		// month, then year: "01012015" gives "2015".
		String ano = dtIni.substring(4);
		String indSitIniPer = reg0000.getCampo("IND_SIT_INI_PER").getValor();
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();
		
		if (Campo.verificaVazio(valorCampo)) {
			if (!ano.equals("2014")) {
				if 	(indSitIniPer.matches("0|2|3")) {
					// Because of the parentheses, each of 1 to 4 qualifies alone, while 5 to 8
					// qualify only with TIP_ESC_PRE exactly "C".
					if (formaTrib.matches("1|2|3|4") || ((formaTrib.matches("5|6|7|8")) && tipEscPre.equals("C"))) {
						String idMsg = MensagensValidador.MSG_ECF_ANTERIOR_OBRIGATORIA.name();

						// The occurrence is registered under the rule id
						// REGRA_ECF_ANTERIOR_OBRIGATORIA before the warning result is built.
						inserirRegistro9100("REGRA_ECF_ANTERIOR_OBRIGATORIA", idMsg, campo, registro, null);

						return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);   					
					}
				}
			}
		}
		return new Sucesso();
	}
}
