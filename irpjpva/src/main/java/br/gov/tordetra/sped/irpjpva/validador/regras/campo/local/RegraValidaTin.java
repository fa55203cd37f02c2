/*
 * Runs the inherited ValidadorCNPJ check on the field only when the record's JURISDICAO_TIN value
 * is "BR". Any other jurisdiction returns Sucesso without checking.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;

public class RegraValidaTin extends ValidadorCNPJ {

	public Resultado validar(Campo campo, Registro registro)
	{
		String jurisdicaoTin = registro.getCampo("JURISDICAO_TIN").getValor();
		
		// The comparison is exact and case-sensitive, so "br" or an empty jurisdiction also skips
		// the inherited check.
		if (!jurisdicaoTin.equals("BR"))
		{
			// Jurisdição não é nacional; não há validação a ser feita.
			return new Sucesso();
		}
		
		return super.validar(campo, registro);
	}

}
