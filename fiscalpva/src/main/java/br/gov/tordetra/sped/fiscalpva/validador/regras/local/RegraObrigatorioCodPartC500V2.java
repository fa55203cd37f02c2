/*
 * Checks one field of a register against a conditional mandatory rule. The field passed in as
 * campo must be filled when IND_OPER is "1", COD_MOD is "66" and IND_DEST is "1", except when
 * COD_SIT is 02, 03, 04 or 05. The decision lives in an instance flag that validar resets at the
 * start of each call, so a result never carries over from an earlier register.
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

public class RegraObrigatorioCodPartC500V2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	private String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART_C500.name();
	private boolean isCodPartObrigatorio = false;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Reset first because the flag is a field, not a local; without this a true left by an
		// earlier register would still be set here.
		isCodPartObrigatorio = false;
		
		String indOper = registro.getCampo("IND_OPER").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
		String indDest = registro.getCampo("IND_DEST").getValor();
		String codSit = registro.getCampo("COD_SIT").getValor();
		// matches needs the whole value to equal one alternative, so "02" returns success early
		// but "002" does not.
		if (codSit.matches("02|03|04|05"))
			return new Sucesso();

		if (indOper.equals("1")) { 
			if (!codMod.equals("66")) {
				isCodPartObrigatorio = false;
			} 
			if (codMod.equals("66") && indDest.equals("1")) {
				isCodPartObrigatorio = true;
			}
		}
		
		// Example: IND_OPER "1", COD_MOD "66", IND_DEST "1", COD_SIT "00" and an empty field give
		// one error with the MSG_OBRIGATORIO_COD_PART_C500 message.
		if (isCodPartObrigatorio && Campo.verificaVazio(campo.getValor())) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		return new Sucesso();
	}

}
