/*
 * Requires the CNPJ to be filled when the same register's PAIS field is "105"; any other country
 * value, including null, passes.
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
 * 		Preencher o Campo CNPJ quando o campo PAIS for 105.
 *  
 */
public class RegraCnpjPreencher implements IValidadorCampoConteudo {


	@Override
	public Resultado validar(Campo campo, Registro registro) {		
		
		final String valorCampo = campo.getValor();
		final String codPais = registro.getCampo("PAIS").getValor();
		
		// Mirrors RegraCnpjNaoPreencher: together the two make CNPJ mandatory for PAIS "105" and
		// forbidden otherwise. Example: PAIS "105" with an empty CNPJ fails, while PAIS "106" with
		// an empty CNPJ passes.
		if(Campo.verificaVazio(valorCampo) && "105".equals(codPais)) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHER_CNPJ.name(), registro, campo, null);						
		}
				
		return new Sucesso();
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}
	
}
