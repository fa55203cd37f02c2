/*
 * Rejects a filled CNPJ when the same register's PAIS field is not "105"; an empty CNPJ always
 * passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * Esta regra tem como objetivo verificar:
 * 
 * 		Não preencher o Campo CNPJ quando o campo PAIS for diferente de 105.
 *  
 */
public class RegraCnpjNaoPreencher implements IValidadorCampoConteudo {


	@Override
	public Resultado validar(Campo campo, Registro registro) {		
		
		final String valorCampo = campo.getValor();
		final String codPais = registro.getCampo("PAIS").getValor();
		
		// The constant is the receiver of equals, so a null PAIS counts as different from "105"
		// and a filled CNPJ then gets the error. Example: PAIS "105" with a filled CNPJ passes,
		// while PAIS "106" with a filled CNPJ fails.
		if(!Campo.verificaVazio(valorCampo) && !"105".equals(codPais)) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_CNPJ.name(), registro, campo, null);						
		}
				
		return new Sucesso();
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}
	
}
