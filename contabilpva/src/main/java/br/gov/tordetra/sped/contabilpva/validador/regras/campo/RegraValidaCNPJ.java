/*
 * Runs the inherited CNPJ check only when the record's COD_ASSIN field is "001". Any other code,
 * null included, returns success without reading the field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;

public class RegraValidaCNPJ extends ValidadorCNPJ {
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codigo = registro.getCampo("COD_ASSIN").getValor();

		if ("001".equals(codigo)) {
			return super.validar(campo, registro);
		}

		return new Sucesso();
	}

}
