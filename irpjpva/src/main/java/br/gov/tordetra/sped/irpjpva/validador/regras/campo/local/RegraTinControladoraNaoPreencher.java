/*
 * Rejects a filled field whenever the record's IND_CONTROLADORA is anything but exactly "N". An
 * empty field passes without the indicator being read. Together with the obligatory rule below,
 * the field must be filled exactly when the indicator is "N".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/*
 * TIN_CONTROLADORA não deve ser preenchido quando IND_CONTROLADORA diferente de N.
 */
public class RegraTinControladoraNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor()))
		{
			// The indicator is read only once the field is known to be filled. It must then be
			// non-null, since equals is called on it.
			String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();
			// The comparison is exact, so "S", "n" or an empty indicator give the error, and only
			// "N" lets the value stand.
			if (!indControladora.equals("N"))
			{
				String idMsg = MensagensValidador.MSG_TIN_CONTROLADORA_NAO_PREENCHER.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}	

	
	
}
