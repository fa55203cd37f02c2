/*
 * Rejects a record whose field value is "1" while the IND_ESC_CONS field of record 0000, taken
 * from the session, is "S".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 * Caso o campo IND_DEC seja igual a 1  e o campo IND_ESC_CONS do 0000 for igual a 'S' o registro é inválido.
 *
 */
public class RegraConglomeradoNaMatriz extends RegraCampo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
	final String indDec = campo.getValor();

	// Record 0000 must already be in the session under "Registro0000", since its field is read
	// without a null check.
	Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
	final String indEscCons = reg0000.getCampo("IND_ESC_CONS").getValor();
	
	// If either value is empty, the rule passes, so it only fires when both are filled; for
	// example "1" with "S" errors, and "0" with "S" passes.
	if (Campo.verificaVazio(indDec) || Campo.verificaVazio(indEscCons)) {
	    return new Sucesso();
	} else if (indDec.equals("1") && indEscCons.equals("S")) {
	    String idMsg = MensagensValidador.MSG_CONGLOMERADO_NA_MATRIZ.name();
	    return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null); 
	} else {
	    return new Sucesso();
	}
    }
}
