/*
 * Field-content check for COD_PART that reads IND_OPER, COD_MOD and IND_DEST from the same record.
 * It returns an error only when the field value is exactly the empty string and the documented
 * conditions hold, and a Sucesso otherwise.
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

/**
 * 	Registro C500, campo COD_PART: é obrigatório o preenchimento para IND_OPER igual a "1" (saída),
 * 	exceto quando COD_MOD igual a "66" e IND_DEST diferente de "1".
 */
public class RegraObrigatorioCodPartC500 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART_C500.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String indOper = registro.getCampo("IND_OPER").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
		String indDest = registro.getCampo("IND_DEST").getValor();
		
		// Example: IND_OPER 1 with COD_MOD 55 and an empty field gives the error. IND_OPER 1 with
		// COD_MOD 66 and IND_DEST 0 gives Sucesso, and IND_OPER 0 gives Sucesso whatever the other
		// fields hold.
		if (campo.getValor().equals("") && indOper.equals("1") && 
				(!codMod.equals("66") || (codMod.equals("66") && indDest.equals("1")))) {
				return FabricaInconsistencia.getSingleton().getErro(idMsg,	registro, campo, null);
		} else {
			return new Sucesso();
		}
	}

}
