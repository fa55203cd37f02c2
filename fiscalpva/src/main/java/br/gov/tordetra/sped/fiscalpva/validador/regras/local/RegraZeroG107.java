/*
 * Runs as a field-content validator on the G1_07 field, whose value comes from campo, and looks up
 * G1_06 in the same record. If either value is blank, or G1_06 is not zero, it returns Sucesso;
 * otherwise G1_07 must also be zero.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;

/**
 * Regra G107: quando G1_06 for zero, o valor de G1_07 deve ser zero.
 *
 */
public class RegraZeroG107 extends ValidadorAbstrato implements IValidadorCampoConteudo{

	/**
	 * Message id for the error, resolved once per instance.
	 */
	String idMsg = MensagensValidador.MSG_ZERO_G1_07.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String g107 = campo.getValor();
		String g106 = registro.getCampo("G1_06").getValor();
		
		if(Campo.verificaVazio(g106) || Campo.verificaVazio(g107)){
			return new Sucesso();
		}else{
			
			BigDecimal bdG107 = new BigDecimal(g107.replace(',', '.'));
			BigDecimal bdG106 = new BigDecimal(g106.replace(',', '.'));
			
			// compareTo treats "0,00" and "0" alike. Example: G1_06 "0,00" and G1_07 "5" give an
			// error with argument "0"; G1_06 "3" passes whatever G1_07 holds.
			if(bdG106.compareTo(BigDecimal.ZERO) == 0){
				if(bdG107.compareTo(BigDecimal.ZERO) != 0){
					return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");
				}else{
					return new Sucesso();
				}
			}else{
				return new Sucesso();
			}
			
		}

	}

}
