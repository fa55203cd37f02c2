/*
 * Flags a filled field as an error (MSG_VL_AJ_NAO_PREENCHER) when the record's IND_OPER is "N". An
 * empty field passes whatever the indicator.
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

public class RegraVlAjNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, final Registro registro)
	{
	    String valorCampo = campo.getValor();
		// IND_OPER is read before the emptiness test, so the record must contain that field even
		// when the validated value is empty.
		String indOper = registro.getCampo("IND_OPER").getValor();
		
		if(!Campo.verificaVazio(valorCampo) && isNaoPreencher(indOper)) {
	    	return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_AJ_NAO_PREENCHER.name(), registro, campo, null);
	    }
		return new Sucesso();
	}
	
    /**
     * True only for exactly "N", case-sensitive; a null argument throws NullPointerException.
     */
    public static boolean isNaoPreencher(String indOper) {
        return indOper.equals("N");
    }
}
