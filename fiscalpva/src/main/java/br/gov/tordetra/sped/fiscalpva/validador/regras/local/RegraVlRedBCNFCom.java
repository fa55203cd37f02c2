/*
 * Validates a VL_RED_BC field value against the record's CST_ICMS. An empty value passes, and when
 * the second and third characters of CST_ICMS are "20" the value must be greater than zero. The
 * field text is parsed to BigDecimal after a comma separator is swapped for a point, and a failing
 * value yields an error built from idMsg with no message value.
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

/*
 * Regra: Validar o VL_RED_BC conforme o CST_ICMS.
 */
public class RegraVlRedBCNFCom extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String idMsg = MensagensValidador.MSG_VL_RED_BC_NFCOM.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String cSTICMS = registro.getCampo("CST_ICMS").getValor();
		BigDecimal BD_vlRedBC= BigDecimal.ZERO;
		
		// Empty values pass before any parsing, so empty text never reaches the BigDecimal
		// constructor.
		if(Campo.verificaVazio(campo.getValor())) {
			return new Sucesso();
		}
		
		String converte=campo.getValor();
		
		// A comma decimal separator is replaced because BigDecimal(String) accepts only a point.
		if(converte.contains(",")){
			 BD_vlRedBC= new BigDecimal(converte.replace(",", "."));
		}else{
			BD_vlRedBC= new BigDecimal(converte);
		}
					
		//Com CST_ICMS x20, o valor deve ser maior que zero
        boolean isVlRedBIgualOuMenorZero = BD_vlRedBC.compareTo(BigDecimal.ZERO) <= 0;
      
        // Example: CST_ICMS "020" gives substring "20", so a VL_RED_BC of "0,00" returns an error,
        // while a CST_ICMS of "000" passes any value.
        if(cSTICMS.substring(1, 3).equals("20") && isVlRedBIgualOuMenorZero) {   
        	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }	
       
		return new Sucesso();
	}
}
