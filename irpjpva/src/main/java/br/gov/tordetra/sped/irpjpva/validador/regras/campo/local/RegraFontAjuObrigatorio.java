/*
 * Requires the field when the parent record's AJ_PAR is "S". It reads the parent from the session
 * under "Registro" plus the parent's metadata id, as the not-fill rule for the same field does.
 * The parent is fetched before the field is examined, so it must be in the session even when the
 * field is filled.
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
2. FONT_AJU: Obrigatório
- Em caso de AJ_PAR (campo do registro pai) for igual a [S] (Sim) 
	o FONT_AJU deve ser obrigatório
*/

public class RegraFontAjuObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		
		String idPai = registro.getMetadadosRegistro().getMetadadosRegistroPai().getId();
		
		Registro regPai 	= (Registro) sessao.getObjetoNaSessao("Registro" + idPai);
		String ajPar 		= regPai.getCampo("AJ_PAR").getValor();
		String fontAju 		= campo.getValor();
		
		// A blank AJ_PAR passes early, and any value other than "S" passes at the final return.
		if (Campo.verificaVazio(ajPar)) {
			return new Sucesso();
	 	}
		
		// For example, AJ_PAR "S" with a blank field gives the error, while "S" with any value
		// gives success.
		if (ajPar.equals("S") && Campo.verificaVazio(fontAju)) {
			return FabricaInconsistencia.getSingleton().getErro( MensagensValidador.MSG_FONT_AJU_OBRIGATORIO.name(), registro, campo, null);
		} 
		return new Sucesso();
	}
	
}
