/*
 * Forbids the checked field on a record with IND_OPER 1 and COD_MOD 66 unless IND_DEST is 1. All
 * three are matched as exact strings, and a failure yields the MSG_NAO_INFORMAR_COD_PART_C500
 * error on the field.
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
 * Valida a informacao do campo
 */
public class RegraNaoInformarCodPartC500 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String idMsg = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_C500.name();
	

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String indOper = registro.getCampo("IND_OPER").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
		String indDest = registro.getCampo("IND_DEST").getValor();
		
		// All four conditions must hold. IND_OPER "1", COD_MOD "66", IND_DEST "0" and a filled
		// field fail; changing IND_DEST to "1", COD_MOD to another model or IND_OPER to "0" makes
		// it pass. An empty IND_DEST counts as not 1.
		if (!campo.getValor().equals("") && indOper.equals("1") && codMod.equals("66") && !indDest.equals("1")){			
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

}
