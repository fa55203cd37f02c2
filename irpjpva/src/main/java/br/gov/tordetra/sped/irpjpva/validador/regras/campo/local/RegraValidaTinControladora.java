/*
 * Runs the inherited ValidadorCNPJ check on the field only when the record's
 * JURISDICAO_CONTROLADORA value is "BR". Any other jurisdiction passes unchecked.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;

public class RegraValidaTinControladora extends ValidadorCNPJ {

	public Resultado validar(Campo campo, Registro registro)
	{
		String jurisdicaoControladora = registro.getCampo("JURISDICAO_CONTROLADORA").getValor();
		
		// The comparison is exact and case-sensitive, so "br", " BR" or an empty value all skip
		// the inherited check.
		if (!jurisdicaoControladora.equals("BR"))
		{
			// Jurisdição não é nacional; não há validação a ser feita.
			return new Sucesso();
		}
		
		return super.validar(campo, registro);
	}

}
